/*
 * A fixed square view, 40 dp a side, that draws a white anti-aliased ring. The ring's stroke is
 * one twentieth of that side, and the view takes the same size whatever its parent offers.
 */
package unnamed;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.View;

import com.gp.ssh.photomakeover.EditorUtils.FE_Determinate;

/**
 * A pie: the circle that stands for the whole of max.
 */
public class PieDeterminateView extends View implements FE_Determinate {

    private Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int size;
    private int max = 100;

    public PieDeterminateView(Context context) {
        super(context);
        size = DensityUtils.dpToPx(40, context);
        paint.setColor(Color.WHITE);
        paint.setStyle(Paint.Style.STROKE);
        // At 80 px a side the stroke is 4 px.
        paint.setStrokeWidth(size / 20f);
    }

    @Override
    public void setMax(int max) {
        this.max = max;
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        setMeasuredDimension(size, size);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The stroke straddles the path, so pulling the radius in by a full stroke width leaves
        // half a stroke of margin. At 80 px the radius is 36 and the ring's outer edge lies 38 px
        // from the centre.
        canvas.drawCircle(size / 2f, size / 2f, size / 2f - paint.getStrokeWidth(), paint);
    }
}
