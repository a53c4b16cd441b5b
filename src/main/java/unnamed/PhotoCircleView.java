package unnamed;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;

/**
 * Overlay that draws the outline of the focus circle into its own square bitmap of size pixels.
 */
public class PhotoCircleView extends BaseImageView {
    private Canvas canvas;
    private Paint strokePaint;
    private Bitmap bitmap;
    private Paint clearPaint;
    private double scale;

    public PhotoCircleView(Context context, int size, double scale) {
        super(context, null);
        this.scale = scale;
        bitmap = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
        canvas = new Canvas(bitmap);
        clearPaint = new Paint();
        clearPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
        strokePaint = new Paint();
        strokePaint.setARGB(178, 255, 255, 255);
        strokePaint.setStyle(Paint.Style.STROKE);
        strokePaint.setStrokeWidth(3);
        strokePaint.setAntiAlias(true);
    }

    /**
     * Callers pass screen coordinates; cropSize is the radius that RoundShiftImageView keeps
     * clear.
     */
    public void updateCircle(float x, float y, float cropSize) {
        canvas.drawPaint(clearPaint);
        canvas.drawCircle((float) (x / scale), (float) (y / scale), (float) (cropSize / scale), strokePaint);
        setImageBitmap(bitmap);
    }
}
