/*
 * Keeps a square size×size bitmap holding a photo fitted and centered in it, with a soft-edged
 * circle cut out where the user's circle sits, and shows that bitmap as the view's image.
 * drawShifted redraws the whole bitmap on each call, reusing one bitmap and canvas. The
 * two-argument constructor leaves these unset, so only the three-argument one prepares the view
 * for drawing.
 */
package unnamed;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RadialGradient;
import android.graphics.Shader;
import android.util.AttributeSet;

public class RoundShiftImageView extends BaseImageView {

  private int size;
  private Bitmap roundBitmap;
  private double scale;
  private Canvas canvas;
  private Paint paint;

  public RoundShiftImageView(Context context, int sz, double factor) {
    this(context, null);

    size = sz;
    scale = factor;

    roundBitmap = Bitmap.createBitmap(sz, sz, Bitmap.Config.ARGB_8888);
    canvas = new Canvas(roundBitmap);
    paint = new Paint();
  }

  public RoundShiftImageView(Context context, AttributeSet attrs) {
    super(context, attrs);
  }

  /**
   * Fits the longer side to size and centers the other, so 1000×500 with size 400 becomes 400×200
   * drawn at (0, 100).
   */
  private void drawScaledBitmap(Bitmap bitmap) {
    if (bitmap == null || bitmap.isRecycled()) {
      return;
    }

    int imgWidth, imgHeight;
    if (bitmap.getWidth() > bitmap.getHeight()) {
      imgWidth = size;
      imgHeight = size * bitmap.getHeight() / bitmap.getWidth();
    } else {
      imgWidth = size * bitmap.getWidth() / bitmap.getHeight();
      imgHeight = size;
    }

    bitmap = BitmapUtils.scaleBitmap(bitmap, imgWidth, imgHeight);
    if (bitmap != null && !bitmap.isRecycled()) {
      canvas.drawBitmap(bitmap, (size - imgWidth) / 2, (size - imgHeight) / 2, null);
    }
  }

  public Bitmap getRoundShiftBitmap() {
    return roundBitmap;
  }

  public void drawShifted(int frontImageProgress, float cropX, float cropY, float cropSize,
                          Bitmap backImg, Bitmap frontImg) {

    float r = cropSize / 2;
    // Cleared first, so no earlier image shows in the margins beside this one
    canvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);

    if (frontImageProgress == 0) {
      drawScaledBitmap(backImg);
    } else {
      drawScaledBitmap(frontImg);
    }

    int[] colors;
    if (frontImageProgress == 0) {
      // The mask is transparent from the center to inner/cropSize of the gradient radius and
      // opaque from outer/cropSize on. DST_IN then keeps the image only where the mask is opaque.
      // With cropSize 100 and size 500, the stops are 0, 0.97, 1, 1, a thin 3% fade.
      colors = new int[]{0x00FFFFFF, 0x00FFFFFF, 0xFFFFFFFF, 0xFFFFFFFF};
      float outer = cropSize - 3;
      float inner = Math.max(Math.min(outer, size), 0);
      outer = Math.max(Math.min(cropSize, size), 0);
      // Touch position and size are divided by scale to place the gradient in bitmap pixels.
      paint.setShader(new RadialGradient((float) (cropX / scale), (float) (cropY / scale), (float) (cropSize / scale),
          colors, new float[]{0, inner / cropSize, outer / cropSize, 1}, Shader.TileMode.CLAMP));
    } else {
      colors = new int[]{0x00FFFFFF, 0x00FFFFFF, 0xFFFFFFFF, 0xFFFFFFFF};
      // For the front image the fade starts at half the radius, giving stops 0, 0.5, 1, 1 for
      // cropSize 100.
      float outer = cropSize - r;
      float inner = Math.max(Math.min(outer, size), 0);
      outer = Math.max(Math.min(cropSize, size), 0);
      paint.setShader(new RadialGradient((float) (cropX / scale), (float) (cropY / scale), (float) (cropSize / scale),
          colors, new float[]{0, inner / cropSize, outer / cropSize, 1}, Shader.TileMode.CLAMP));
    }

    paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_IN));

    canvas.drawRect(0, 0, size, size, paint);
    setImageBitmap(roundBitmap);
  }
}
