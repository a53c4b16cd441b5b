/*
 * A fixed 100dp by 20dp view that strokes a white rounded rectangle as a determinate progress bar.
 * onMeasure ignores the parent's specs and reports those two sizes. setMax stores the maximum and
 * invalidates the view.
 */
package unnamed;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.View;

import com.gp.ssh.photomakeover.EditorUtils.FE_Determinate;

/**
 * A bar: the rounded frame that stands for the whole of max.
 */
public class BarDeterminateView extends View implements FE_Determinate {

    private Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int width;
    private int height;
    private int max = 100;

    public BarDeterminateView(Context context) {
        super(context);
        width = DensityUtils.dpToPx(100, context);
        height = DensityUtils.dpToPx(20, context);
        paint.setColor(Color.WHITE);
        paint.setStyle(Paint.Style.STROKE);
        // The stroke is a tenth of the height, for example 4px on a 40px bar.
        paint.setStrokeWidth(height / 10f);
    }

    @Override
    public void setMax(int max) {
        this.max = max;
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float inset = paint.getStrokeWidth();
        // Every side is inset by the full stroke width, and the corner radius is half the height,
        // which rounds the ends. With width 200, height 40 and inset 4, the frame spans 4..196 by
        // 4..36.
        canvas.drawRoundRect(inset, inset, width - inset, height - inset, height / 2f, height / 2f, paint);
    }
}
