package com.gp.ssh.photomakeover.EditorUtils;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * Base of the app's touch image views: an ImageView that shows its photo as its display type
 * says.
 */
public class FE_TouchBaseIV extends ImageView {

    public enum DisplayType {
        FIT_TO_SCREEN
    }

    public FE_TouchBaseIV(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    // FIT_TO_SCREEN shows the whole photo, as large as the view allows and centred
    public void setDisplayType(DisplayType type) {
        setScaleType(ScaleType.FIT_CENTER);
    }
}
