package unnamed;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.MotionEvent;

public class ViewUtils {

    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static float clamp(float value, float min, float max) {
        return Math.max(min, Math.min(value, max));
    }

    // The largest size at a bitmap's own aspect within width x height. The side that the bitmap
    // does not fill is rounded up, so the bitmap fitted and centred in it leaves no empty row or column.
    public static int[] fitToAspect(int width, int height, Bitmap bitmap) {
        long bitmapWidth = bitmap.getWidth(), bitmapHeight = bitmap.getHeight();
        if (width * bitmapHeight <= height * bitmapWidth) {
            return new int[] { width, (int) ((bitmapHeight * width + bitmapWidth - 1) / bitmapWidth) };
        }
        return new int[] { (int) ((bitmapWidth * height + bitmapHeight - 1) / bitmapHeight), height };
    }

    // Distance between the first two pointers of a gesture
    public static double getPointerDistance(MotionEvent event) {
        float dx = event.getX(0) - event.getX(1);
        float dy = event.getY(0) - event.getY(1);
        return Math.sqrt(dx * dx + dy * dy);
    }
}
