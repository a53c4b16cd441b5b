package com.gp.ssh.photomakeover.EditorUtils;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

/**
 * The layer that a tool paints on with the finger: its touch listener maps touches through the
 * image matrix onto the bitmap it shows.
 */
public class FETouchIVAndDrawIV extends FE_TouchIVIV {

    public FETouchIVAndDrawIV(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    // ImageView stretches FIT_XY through the drawable's bounds and reports no matrix for it, so
    // the stretch is given here as the matrix from the bitmap onto the view.
    @Override
    public Matrix getImageMatrix() {
        Drawable d = getDrawable();
        if (getScaleType() != ScaleType.FIT_XY || d == null) return super.getImageMatrix();
        Matrix matrix = new Matrix();
        matrix.setRectToRect(new RectF(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight()),
                new RectF(0, 0, getWidth(), getHeight()), Matrix.ScaleToFit.FILL);
        return matrix;
    }
}
