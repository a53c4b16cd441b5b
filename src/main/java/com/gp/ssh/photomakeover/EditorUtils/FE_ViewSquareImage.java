/*
 * Shows an image in a square view: onMeasure passes the width spec as the height spec too, so
 * height follows width.
 */
package com.gp.ssh.photomakeover.EditorUtils;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * An ImageView as tall as it is wide.
 */
public class FE_ViewSquareImage extends ImageView {

    public FE_ViewSquareImage(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The parent's height limit is never consulted.
        super.onMeasure(widthMeasureSpec, widthMeasureSpec);
    }
}
