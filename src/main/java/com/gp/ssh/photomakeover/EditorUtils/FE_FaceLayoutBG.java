package com.gp.ssh.photomakeover.EditorUtils;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import unnamed.DensityUtils;

/**
 * The face of the loading dialog: a layout whose background is a rounded rectangle in its base
 * colour.
 */
public class FE_FaceLayoutBG extends LinearLayout {

    private GradientDrawable face = new GradientDrawable();

    public FE_FaceLayoutBG(Context context, AttributeSet attrs) {
        super(context, attrs);
        setBackground(face);
    }

    public void setBaseColor(int color) {
        face.setColor(color);
    }

    // The radius is in dp
    public void setCornerRadius(float radius) {
        face.setCornerRadius(DensityUtils.dpToPx(radius, getContext()));
    }
}
