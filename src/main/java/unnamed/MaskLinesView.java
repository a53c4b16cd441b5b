/*
 * Draws two parallel white lines marking the slice edges, rotated about the slice centre, into its
 * own square bitmap. drawRotatedLines clears the bitmap and divides the coordinates by scale, as
 * GradientShiftView does. It places the lines at y minus and plus half the slice height, clamped
 * to 0..size, which are the same band edges the gradient uses. Only the (context, size, scale)
 * constructor creates the bitmap, canvas and paints.
 */
package unnamed;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.util.AttributeSet;

public class MaskLinesView extends BaseImageView {
    private Canvas canvas;
    private Paint strokePaint;
    private Bitmap bitmap;
    private Paint clearPaint;
    private int size = 0;
    private double scale = 0.0;
    public MaskLinesView(Context context, int size, double scale) {
        this(context, null);
        this.size = size;
        this.scale = scale;
        bitmap = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
        canvas = new Canvas(bitmap);
        initPaints();
    }

    public MaskLinesView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    private void initPaints() {
        clearPaint = new Paint();
        clearPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
        strokePaint = new Paint();
        // Alpha 178 of 255, about 70% opaque.
        strokePaint.setARGB(178, 255, 255, 255);
        strokePaint.setStrokeWidth(3);
        strokePaint.setAntiAlias(true);
    }

    public void drawRotatedLines(float x, float y, float rotate, float sliceHeight) {
        canvas.drawPaint(clearPaint);
        x /= scale;
        y /= scale;
        sliceHeight /= scale;
        float halfHeight = sliceHeight / 2;
        float upperY = ViewUtils.clamp(y - halfHeight, 0, size);
        float downY = ViewUtils.clamp(y + halfHeight, 0, size);

        canvas.save();
        canvas.rotate(rotate, x, y);
        // Lines extend a full size past each side, leaving length to cross the bitmap after
        // rotation.
        canvas.drawLine(-size, upperY, size * 2, upperY, strokePaint);
        canvas.drawLine(-size, downY, size * 2, downY, strokePaint);
        canvas.restore();
        setImageBitmap(bitmap);
    }
}
