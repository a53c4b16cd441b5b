package unnamed;

import android.graphics.Bitmap;

/**
 * Exposes a bitmap and its size through getters only.
 */
public class BitmapHolder{

    private Bitmap bitmap;
    private int width;
    private int height;

    public Bitmap getBitmap() {
        return bitmap;
    }

    public int getHeight() {
        return height;
    }

    public int getWidth() {
        return width;
    }
}
