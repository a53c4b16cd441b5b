package unnamed;

import android.content.Context;
import android.graphics.Bitmap;

/**
 * Both bitmaps are static, so every instance shares them; context plays no part in them.
 */
public class BitmapHolder2 {

    Context context;

    public BitmapHolder2(Context c){
        context=c;
    }

    /* Bitmap to hold the image */
    public static Bitmap sharedBitmap;

    public static Bitmap resultBitmap;
}
