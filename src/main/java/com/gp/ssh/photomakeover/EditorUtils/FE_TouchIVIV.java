package com.gp.ssh.photomakeover.EditorUtils;

import android.content.Context;
import android.util.AttributeSet;

/**
 * A touch image view that a tool stacks in layers over one photo (the smooth tool's background,
 * foreground and compare views).
 */
public class FE_TouchIVIV extends FE_TouchBaseIV {

    public FE_TouchIVIV(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
