/*
 * Drives a movable, rotatable slice over a pair of bitmaps from touch input. setup wires the shift
 * and mask views, bitmaps and animations, and must run before show or onTouchEvent. onTouchEvent
 * turns drags into offset moves, two-finger gestures into rotation and radius changes, and taps
 * into placement, and calls applyShift to redraw both views. All fade animations on the mask view
 * share the mode field, which runAnimation sets just before each start, to decide what their start
 * and end callbacks draw.
 */
package unnamed;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import com.gp.ssh.photomakeover.R;

public class ImageEditor {
    private Context context;
    private TouchPoint lastPosition = new TouchPoint();
    private TouchPoint pointer1 = new TouchPoint();
    private TouchPoint pointer2 = new TouchPoint();
    /**
     * Raw screen position of the previous single-finger event. The value (-1, -1) means the next
     * move only re-anchors it.
     */
    private TouchPoint startRaw = new TouchPoint();
    private TouchPoint startPointer1 = new TouchPoint();
    private TouchPoint startPointer2 = new TouchPoint();
    /**
     * Slice centre in raw screen coordinates. It starts at the middle of a screen-width square,
     * and the views divide it by their scale.
     */
    private TouchPoint offset = new TouchPoint();
    private float rotation = 0;
    private long lastTapTime = 0;
    /**
     * Slice height handed to both views. It starts at 3/8 of the screen width, and a pinch keeps
     * it at 40 or more.
     */
    private float radius = 0;
    private double lastDistance = 0;
    private int viewSize = 0;
    /**
     * Read by the animation callbacks: 1 hands over to a fade-out, 2 is the fade-in after a drag
     * starts, and 3 is the closing fade-out.
     */
    private int mode = 0;
    private boolean moving;
    private Bitmap sourceBitmap, overlayBitmap;
    private MaskLinesView maskView;
    private GradientShiftView shiftView;
    private Animation fadeOutAnimation;
    private Animation photoFadeInAnimation;
    private Animation fadeInAnimation;

    public ImageEditor(Context context) {
        this.context = context;
        viewSize = ViewUtils.getScreenWidth(context);
        offset.set(viewSize / 2, viewSize / 2);
        rotation = 0;
        radius = viewSize * 0.375f;
    }

    /**
     * Mode 1 starts the fade-out, which sets mode 3 first. Modes 2 and 3 redraw and hide the mask,
     * and mode 3 draws part 1, the source bitmap.
     */
    private void onAnimationEnded() {
        switch (mode) {
            default:
                break;
            case 1:
                runAnimation(maskView, fadeOutAnimation, 3);
                break;
            case 2:
                applyShift(0);
                maskView.setVisibility(View.GONE);
                break;
            case 3:
                applyShift(1);
                maskView.setVisibility(View.GONE);
                break;
        }
    }

    class AnimationEndHandler implements Animation.AnimationListener {

        @Override
        public void onAnimationStart(Animation animation) {
            onAnimationStarted();
        }

        @Override
        public void onAnimationEnd(Animation animation) {
            onAnimationEnded();
        }

        @Override
        public void onAnimationRepeat(Animation animation) {

        }

    }

    /**
     * Modes 1 and 3 redraw with part 0, the overlay bitmap, and modes 1 and 2 make the mask
     * visible.
     */
    private void onAnimationStarted() {
        switch (mode) {
            default:
                break;
            case 1:
                applyShift(0);
                maskView.setVisibility(View.VISIBLE);
                break;
            case 2:
                maskView.setVisibility(View.VISIBLE);
                break;
            case 3:
                applyShift(0);
                break;
        }
    }

    private void loadAnimations() {
        fadeInAnimation = AnimationUtils.loadAnimation(context, R.anim.alpha_in);
        fadeOutAnimation = AnimationUtils.loadAnimation(context, R.anim.alpha_out);
        photoFadeInAnimation = AnimationUtils.loadAnimation(context, R.anim.photo_alpha_in);
        configureAnimation(photoFadeInAnimation);
        configureAnimation(fadeInAnimation);
        configureAnimation(fadeOutAnimation);
    }

    /**
     * fillAfter keeps each animation's final alpha on the view after it ends. Each animation gets
     * its own listener, but all of them read the shared mode.
     */
    private void configureAnimation(Animation animation) {
        animation.setFillAfter(true);
        animation.setFillEnabled(true);
        animation.setAnimationListener(new AnimationEndHandler());
    }

    /**
     * Nothing is drawn until a drag, pinch or tap has set moving. Anything thrown while drawing is
     * caught here and never reaches the touch handler.
     */
    private void applyShift(int part) {
        try {
            if (moving) {
                // Part 0 draws overlayBitmap and part 1 draws sourceBitmap. radius serves as the
                // slice height for both the gradient band and the mask lines.
                shiftView.drawShift(part, offset.x, offset.y, rotation, radius, overlayBitmap, sourceBitmap);
                shiftView.invalidate();
                maskView.drawRotatedLines(offset.x, offset.y, rotation, radius);
                maskView.invalidate();
            }
        } catch (Throwable t) {
        }
    }

    /**
     * mode is set before startAnimation because the start callback reads it.
     */
    private void runAnimation(View view, Animation anim, int mode) {
        this.mode = mode;
        view.startAnimation(anim);
    }

    public boolean onTouchEvent(MotionEvent event) {
        int action = event.getActionMasked();
        switch (action) {
            default:
                break;
            case MotionEvent.ACTION_MOVE:
                // ACTION_POINTER_UP sets this marker, so after one pinch finger lifts, the next
                // move re-anchors instead of applying a delta from an older position.
                if (startRaw.x == -1 && startRaw.y == -1) {
                    startRaw.x = event.getRawX();
                    startRaw.y = event.getRawY();
                } else {
                    if (event.getPointerCount() == 2) {
                        moving = true;
                        pointer1.x = event.getX(0);
                        pointer1.y = event.getY(0);
                        pointer2.x = event.getX(1);
                        pointer2.y = event.getY(1);
                        // Compares the finger-to-finger vector from the last event with the
                        // current one. Clamping the cosine to [-1, 1] stops rounding from giving
                        // acos a NaN, and Math.acos(-1.0) is pi, which converts radians to
                        // degrees.
                        float x1 = startPointer2.x - startPointer1.x;
                        float y1 = startPointer2.y - startPointer1.y;
                        float x2 = pointer2.x - pointer1.x;
                        float y2 = pointer2.y - pointer1.y;
                        // angle in degrees between the previous and the current two-finger vector
                        float angle = (float) ((float) Math.acos(Math.max(Math.min(
                                (x1 * x2 + y1 * y2) / Math.sqrt(x1 * x1 + y1 * y1) / Math.sqrt(x2 * x2 + y2 * y2),
                                1.0), -1.0)) * 180 / Math.acos(-1.0));
                        // The sign comes from the cross product. Example: previous (100, 0) and
                        // current (0, 100) give dot 0, so 90 degrees, and cross 10000 is positive,
                        // so rotation grows by 90.
                        if (x1 * y2 - x2 * y1 < 0)
                            angle = -angle;
                        rotation += angle;
                        // Brings rotation back into the 0 to 360 degree range.
                        while (rotation > 360)
                            rotation -= 360;
                        while (rotation < 0)
                            rotation += 360;
                        double newDistance = ViewUtils.getPointerDistance(event);
                        // Scales by the ratio of finger spacings: lastDistance 200, now 250, and
                        // radius 100 give 125.
                        radius = (float) (newDistance / lastDistance * radius);
                        radius = Math.max(radius, 40);
                        applyShift(0);
                        // Current positions become the baseline, so each event applies only the
                        // change since the previous one.
                        lastDistance = newDistance;
                        startPointer1.x = pointer1.x;
                        startPointer1.y = pointer1.y;
                        startPointer2.x = pointer2.x;
                        startPointer2.y = pointer2.y;
                    } else {
                        lastPosition.x = event.getRawX();
                        lastPosition.y = event.getRawY();
                        // The first single-finger move after ACTION_DOWN starts the mode 2
                        // fade-in, and later moves only shift offset.
                        if (!moving) {
                            moving = true;
                            runAnimation(maskView, fadeInAnimation, 2);
                        }
                        lastPosition.x = event.getRawX();
                        lastPosition.y = event.getRawY();
                        offset.x += lastPosition.x - startRaw.x;
                        offset.y += lastPosition.y - startRaw.y;
                        startRaw.x = lastPosition.x;
                        startRaw.y = lastPosition.y;
                        applyShift(0);
                    }
                }
                break;
            case MotionEvent.ACTION_DOWN:
                startRaw.x = event.getRawX();
                startRaw.y = event.getRawY();
                startPointer1.x = event.getX(0);
                startPointer1.y = event.getY(0);
                if (event.getPointerCount() >= 2) {
                    startPointer2.x = event.getX(1);
                    startPointer2.y = event.getY(1);
                }
                // A new single touch clears moving, so a release with no move in between counts as
                // a tap.
                if (event.getPointerCount() == 1) {
                    moving = false;
                    lastTapTime = System.currentTimeMillis();
                }
                break;
            case MotionEvent.ACTION_POINTER_UP:
                startRaw.x = -1;
                startRaw.y = -1;
                break;
            case MotionEvent.ACTION_POINTER_DOWN:
                startPointer1.x = event.getX(0);
                startPointer1.y = event.getY(0);
                if (event.getPointerCount() >= 2) {
                    startPointer2.x = event.getX(1);
                    startPointer2.y = event.getY(1);
                    // Baseline for the pinch ratio, set only when a second finger lands.
                    lastDistance = ViewUtils.getPointerDistance(event);
                }
                break;
            case MotionEvent.ACTION_UP:
                // During ACTION_UP the count includes the lifting pointer, so 1 means the last
                // finger is leaving.
                if (event.getPointerCount() == 1) {
                    if (!moving) {
                        offset.x = event.getRawX();
                        offset.y = event.getRawY();
                        // The tap places the slice, so the fade-in draws it there
                        moving = true;
                        runAnimation(maskView, fadeInAnimation, 1);
                    } else {
                        // After a drag or pinch, the fade-out runs in mode 3 and part 1 is drawn
                        // at once.
                        runAnimation(maskView, fadeOutAnimation, 3);
                        applyShift(1);
                    }
                }
                break;
        }
        // Every event is reported as consumed.
        return true;
    }

    public void setup(GradientShiftView shiftView, MaskLinesView maskView, Bitmap sourceBitmap, Bitmap overlayBitmap) {
        this.shiftView = shiftView;
        this.maskView = maskView;
        this.sourceBitmap = sourceBitmap;
        this.overlayBitmap = overlayBitmap;
        loadAnimations();
    }

    public void show() {
        shiftView.setVisibility(View.VISIBLE);
        // Running in mode 1 makes the end of this fade-in chain into the fade-out.
        runAnimation(maskView, photoFadeInAnimation, 1);
    }
}
