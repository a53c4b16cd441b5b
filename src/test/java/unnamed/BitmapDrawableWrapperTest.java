/*
 * Checks how BitmapDrawableWrapper draws on a canvas with native graphics. A 2x1 red and blue
 * bitmap drawn into 40x10 bounds has to come out stretched and confined to the bounds, and a
 * bitmap recycled after the wrapper was built has to leave the canvas untouched.
 */
package unnamed;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class BitmapDrawableWrapperTest {

    /** A 2x1 bitmap, red on the left and blue on the right. */
    private static Bitmap redBlue() {
        Bitmap bitmap = Bitmap.createBitmap(2, 1, Bitmap.Config.ARGB_8888);
        bitmap.setPixel(0, 0, Color.RED);
        bitmap.setPixel(1, 0, Color.BLUE);
        return bitmap;
    }

    @Test
    public void drawsItsBitmapStretchedIntoItsBounds() {
        Bitmap screen = Bitmap.createBitmap(40, 20, Bitmap.Config.ARGB_8888);
        BitmapDrawableWrapper drawable = new BitmapDrawableWrapper(redBlue());
        drawable.setBounds(0, 0, 40, 10);
        drawable.draw(new Canvas(screen));
        // Each source pixel covers 20 px across the bounds, so x 2 lies in the red half and x 37
        // in the blue half. Both are far from x 20, where filtering could blend the two colours.
        assertEquals(Color.RED, screen.getPixel(2, 5));
        assertEquals(Color.BLUE, screen.getPixel(37, 5));
        // y 15 is below the bounds' bottom of 10, so that pixel keeps the empty canvas's
        // transparent 0.
        assertEquals(0, screen.getPixel(20, 15));
    }

    @Test
    public void drawsNothingForARecycledBitmap() {
        Bitmap screen = Bitmap.createBitmap(40, 20, Bitmap.Config.ARGB_8888);
        Bitmap bitmap = redBlue();
        BitmapDrawableWrapper drawable = new BitmapDrawableWrapper(bitmap);
        drawable.setBounds(0, 0, 40, 10);
        // The bitmap is recycled after the wrapper and its bounds are set, so the wrapper can only
        // find out when it draws.
        bitmap.recycle();
        drawable.draw(new Canvas(screen));
        assertEquals(0, screen.getPixel(2, 5));
        assertEquals(0, screen.getPixel(37, 5));
    }
}
