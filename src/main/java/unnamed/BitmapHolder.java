package unnamed;

import android.content.Context;
import android.graphics.Bitmap;

/**
 * Exposes a bitmap and its size through getters only. The two static bitmaps are shared by every
 * instance; context plays no part in them.
 */
public class BitmapHolder{

    private Bitmap bitmap;
    private int width;
    private int height;

    Context context;

    public BitmapHolder(Context c){
        context=c;
    }

    /* Bitmap to hold the image */
    public static Bitmap sharedBitmap;

    public static Bitmap resultBitmap;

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
