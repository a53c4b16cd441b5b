/*
 * Renders one of two bitmaps into a square ARGB bitmap, then cuts a rotated, soft-edged
 * transparent band through it. drawShift divides the coordinates by scale and clears the bitmap.
 * It then draws the chosen image fitted and centred through drawCentered, masks it with a vertical
 * gradient rotated about (x, y), and shows the result. Only the (context, size, scale) constructor
 * creates the bitmap, canvas and paint that drawShift needs.
 */
package unnamed;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Shader;
import android.util.AttributeSet;

public class GradientShiftView extends BaseImageView {
    private Bitmap shiftBitmap;
    private int size = 0;
    private Canvas canvas;
    private Paint paint;
    private double scale = 0;

    public GradientShiftView(Context context, int size, double scale) {
        this(context, null);
        this.size = size;
        this.scale = scale;
        shiftBitmap = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
        canvas = new Canvas(shiftBitmap);
        paint = new Paint();
    }

    public GradientShiftView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Fits the longer side to size and keeps the aspect ratio with integer maths. A 400x200 bitmap
     * with size 300 becomes 300x150, drawn at (0, 75). A null or recycled bitmap draws nothing and
     * leaves the cleared canvas.
     */
    private void drawCentered(Bitmap bitmap) {
        if (bitmap == null || bitmap.isRecycled()) return;
        int w, h;
        if (bitmap.getWidth() > bitmap.getHeight()) {
            w = size;
            h = w * bitmap.getHeight() / bitmap.getWidth();
        } else {
            h = size;
            w = h * bitmap.getWidth() / bitmap.getHeight();
        }
        Bitmap scaledBitmap = BitmapUtils.scaleBitmap(bitmap, w, h);
        if (scaledBitmap != null && !scaledBitmap.isRecycled()) {
            canvas.drawBitmap(scaledBitmap, (size - w) / 2, (size - h) / 2, null);
        }
    }

    /**
     * Returns the same bitmap every time, and each drawShift call overwrites it.
     */
    public Bitmap getLinearShiftBitmap() {
        return shiftBitmap;
    }

    public void drawShift(int part, float x, float y, float rotate, float sliceHeight, Bitmap bitmap1, Bitmap bitmap2) {
        x /= scale;
        y /= scale;
        sliceHeight /= scale;
        // Cleared first, so no earlier image shows in the margins beside this one
        canvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
        if (part == 0) {
            drawCentered(bitmap1);
        } else {
            drawCentered(bitmap2);
        }
        // opaque outside the slice, transparent band inside it
        int[] colors = new int[]{0xffffffff, 0xffffffff, 0x00ffffff, 0x00ffffff, 0xffffffff, 0xffffffff};
        float center = sliceHeight / 2;
        float bandTop = ViewUtils.clamp(y - center, 0, size);
        float clearTop, clearBottom, bandBottom;
        if (part == 0) {
            // Example, after scaling, with y 100 and sliceHeight 40: the band spans 80 to 120.
            // Part 0 is fully clear from 83 to 117 with 3-pixel fades, and part 1 only from 90 to
            // 110 with wider fades. Clamping keeps every stop within 0..1 once divided by size.
            clearTop = ViewUtils.clamp(y - center + 3, 0, size);
            clearBottom = ViewUtils.clamp(y + center - 3, 0, size);
        } else {
            clearTop = ViewUtils.clamp(y - center / 2, 0, size);
            clearBottom = ViewUtils.clamp(y + center / 2, 0, size);
        }
        bandBottom = ViewUtils.clamp(y + center, 0, size);
        LinearGradient linearGradient = new LinearGradient(0, 0, 0, size, colors, new float[]{0, bandTop / size, clearTop / size, clearBottom / size, bandBottom / size, 1}, Shader.TileMode.CLAMP);
        paint.setShader(linearGradient);
        paint.setAntiAlias(true);
        // DST_IN keeps the drawn image only where the gradient is opaque, so the band turns
        // transparent with faded edges.
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_IN));
        canvas.save();
        canvas.rotate(rotate, x, y);
        // The rectangle reaches a full size past each bitmap edge, giving the rotated mask room to
        // span the bitmap.
        canvas.drawRect(-size, -size, size * 2, size * 2, paint);
        canvas.restore();
        setImageBitmap(shiftBitmap);
    }
}
