/*
 * Wraps a Bitmap as an Android Drawable that also hands it out through FE_DrawableBitmap. The
 * bitmap is drawn with a dithering, filtering Paint, and the Drawable alpha and color-filter
 * setters change that Paint. The intrinsic and minimum sizes both report the bitmap size read at
 * construction.
 */
package unnamed;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;

import com.gp.ssh.photomakeover.EditorUtils.FE_DrawableBitmap;

public class BitmapDrawableWrapper extends Drawable implements FE_DrawableBitmap {

  protected Bitmap bitmap;
  protected int width, height;
  protected Paint paint;

  /**
   * A null bitmap gives zero sizes, and draw then paints nothing.
   */
  public BitmapDrawableWrapper(Bitmap bmp) {
    bitmap = bmp;
    if (bitmap != null) {
      width = bitmap.getWidth();
      height = bitmap.getHeight();
    } else {
      width = 0;
      height = 0;
    }

    paint = new Paint();
    paint.setDither(true);
    paint.setFilterBitmap(true);
  }

  @Override
  public void draw(Canvas canvas) {
    if(bitmap == null || bitmap.isRecycled()) return;
    Rect bounds = getBounds();
    // With bounds set, the bitmap is stretched to fill them. With empty bounds, it is drawn at its
    // own size from the canvas origin.
    if (!bounds.isEmpty()) {
      canvas.drawBitmap(bitmap, null, bounds, paint);
    } else {
      canvas.drawBitmap(bitmap, 0, 0, paint);
    }

  }

  @Override
  public void setAlpha(int alpha) {
    paint.setAlpha(alpha);
  }

  @Override
  public void setColorFilter(ColorFilter colorFilter) {
    paint.setColorFilter(colorFilter);
  }

  @Override
  public int getOpacity() {
    return android.graphics.PixelFormat.TRANSLUCENT;
  }

  @Override
  public int getIntrinsicWidth() {
    return width;
  }

  @Override
  public int getIntrinsicHeight() {
    return height;
  }

  @Override
  public int getMinimumWidth() {
    return width;
  }

  @Override
  public int getMinimumHeight() {
    return height;
  }

  @Override
  public Bitmap getBitmap() {
    return bitmap;
  }
}
