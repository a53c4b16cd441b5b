/*
 * A 40 dp spinner of twelve spokes drawn at rising alpha. A self-reposting runnable advances a
 * shared angle by one spoke and redraws. It is posted on attach and removed on detach, so it runs
 * only while the view is in a window.
 */
package unnamed;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.View;

import com.gp.ssh.photomakeover.EditorUtils.FE_Indeterminate;

/**
 * A spinner of twelve spokes, fading from the leading one, that turns one spoke at a time while
 * it is on screen.
 */
public class SpinIndeterminateView extends View implements FE_Indeterminate {

    private Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int size;
    /**
     * Degrees, always a multiple of 30 below 360; onDraw turns the whole spoke pattern by it.
     */
    private int angle;
    private float speed = 1;

    /**
     * 1000 / 12 is integer division, 83, so each step waits 83 / speed ms: 83 ms at speed 1, a
     * turn of 996 ms, and 41 ms at speed 2 once the cast truncates 41.5. At speed 0 the float
     * quotient is infinite and the cast gives Long.MAX_VALUE.
     */
    private Runnable turn = new Runnable() {
        @Override
        public void run() {
            angle = (angle + 30) % 360;
            invalidate();
            // A turn takes one second at speed 1
            postDelayed(this, (long) (1000 / 12 / speed));
        }
    };

    public SpinIndeterminateView(Context context) {
        super(context);
        size = DensityUtils.dpToPx(40, context);
        paint.setColor(Color.WHITE);
        paint.setStrokeWidth(size / 12f);
        paint.setStrokeCap(Paint.Cap.ROUND);
    }

    @Override
    public void setAnimationSpeed(float speed) {
        // Read only when the next step is posted; the step already waiting keeps its delay.
        this.speed = speed;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        post(turn);
    }

    @Override
    protected void onDetachedFromWindow() {
        removeCallbacks(turn);
        super.onDetachedFromWindow();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        setMeasuredDimension(size, size);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float c = size / 2f;
        canvas.rotate(angle, c, c);
        for (int i = 0; i < 12; i++) {
            // Integer alpha rises from 21 for the first spoke to 255 for the twelfth. After eleven
            // 30° turns the twelfth spoke sits 30° behind the angle.
            paint.setAlpha(255 * (i + 1) / 12);
            // Each spoke runs from a twelfth to a third of the side down from the top, above the
            // centre, before the canvas turns 30° for the next one.
            canvas.drawLine(c, size / 12f, c, size / 3f, paint);
            canvas.rotate(30, c, c);
        }
    }
}
