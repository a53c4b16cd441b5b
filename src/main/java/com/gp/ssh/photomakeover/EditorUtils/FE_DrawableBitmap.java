package com.gp.ssh.photomakeover.EditorUtils;

import android.graphics.Bitmap;

/**
 * A drawable that shows a bitmap and hands it out.
 */
public interface FE_DrawableBitmap {

    Bitmap getBitmap();
}
