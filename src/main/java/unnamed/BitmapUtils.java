/*
 * Resizes a bitmap to exact pixel dimensions with filtering, without keeping its aspect ratio.
 */
package unnamed;

import android.graphics.Bitmap;

public class BitmapUtils {

    public static Bitmap scaleBitmap(Bitmap bitmap, int width, int height) {
        return Bitmap.createScaledBitmap(bitmap, width, height, true);
    }
}
