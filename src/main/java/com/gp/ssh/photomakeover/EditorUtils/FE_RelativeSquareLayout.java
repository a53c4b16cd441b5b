/*
 * Lays out a RelativeLayout whose height always equals its width, by measuring with the width spec
 * for both dimensions.
 */
package com.gp.ssh.photomakeover.EditorUtils;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

/**
 * A RelativeLayout as tall as it is wide.
 */
public class FE_RelativeSquareLayout extends RelativeLayout {

    public FE_RelativeSquareLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The parent's height constraint plays no part.
        super.onMeasure(widthMeasureSpec, widthMeasureSpec);
    }
}
