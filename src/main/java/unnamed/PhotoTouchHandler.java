/*
 * Turns touch gestures into the position and size of a circle over a photo: one finger moves it,
 * two fingers pinch its size, and a tap places it. Coordinates are raw screen positions, pushed to
 * both views through updateViews. Fade animations on the photo view drive a small state machine:
 * animState records which gesture started the animation, and AnimationCallback applies that
 * state's start and end actions. setViews must run before any touch event or showPhoto.
 */
package unnamed;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import com.gp.ssh.photomakeover.R;

public class PhotoTouchHandler {
  /**
   * Smallest size a pinch can shrink the circle to.
   */
  private static final int CROP_MIN = 40;
  private static final int ANIM_TAP = 1;
  private static final int ANIM_DRAG = 2;
  private static final int ANIM_RELEASE = 3;

  private Context context;
  private RoundShiftImageView roundView;
  private PhotoCircleView photoView;
  private Bitmap frontBitmap, backBitmap;

  private TouchPoint currentPoint = new TouchPoint();
  private TouchPoint previousPoint = new TouchPoint();
  private TouchPoint cropOffset = new TouchPoint();
  private float cropSize;
  private double scaleDistance;
  private boolean dragging;
  private long pressTime;
  private Animation fadeInAnimation, fadeOutAnimation, photoFadeInAnimation;
  private int animState, viewSize;

  public PhotoTouchHandler(Context ctx) {
    context = ctx;
    viewSize = ViewUtils.getScreenWidth(ctx);
    cropOffset.set(viewSize / 2, viewSize / 2);
    // The circle starts at the center of a screen-width square, sized at 0.1875 of that width:
    // 202.5 on a 1080-pixel-wide screen.
    cropSize = viewSize * 0.1875f;
  }

  /**
   * The end of a tap's fade-in starts a fade-out tagged ANIM_RELEASE. The end of a drag's fade-in
   * redraws with the back image and hides the photo view. The end of a release fade-out redraws
   * with the front image and hides it.
   */
  private void applyEndState() {
    switch (animState) {
      case ANIM_TAP:
        startViewAnimation(photoView, fadeOutAnimation, ANIM_RELEASE);
        break;
      case ANIM_DRAG:
        updateViews(0);
        photoView.setVisibility(View.GONE);
        break;
      case ANIM_RELEASE:
        updateViews(1);
        photoView.setVisibility(View.GONE);
        break;
    }
  }

  private void applyStartState() {
    switch (animState) {
      case ANIM_TAP:
        updateViews(0);
        photoView.setVisibility(View.VISIBLE);
        break;
      case ANIM_DRAG:
        photoView.setVisibility(View.VISIBLE);
        break;
      case ANIM_RELEASE:
        updateViews(0);
        break;
    }
  }

  private void loadAnimations() {
    fadeInAnimation = AnimationUtils.loadAnimation(context, R.anim.alpha_in);
    fadeOutAnimation = AnimationUtils.loadAnimation(context, R.anim.alpha_out);
    photoFadeInAnimation = AnimationUtils.loadAnimation(context, R.anim.photo_alpha_in);
    setupAnimation(fadeInAnimation);
    setupAnimation(fadeOutAnimation);
    setupAnimation(photoFadeInAnimation);
  }

  /**
   * Fill-after keeps each animation's final alpha, and each animation reports to its own
   * AnimationCallback, which reads animState.
   */
  private void setupAnimation(Animation anim) {
    anim.setFillAfter(true);
    anim.setFillEnabled(true);
    anim.setAnimationListener(new AnimationCallback());
  }

  /**
   * 0 draws the back bitmap and any other value the front one. Nothing is redrawn until a drag,
   * pinch or tap sets dragging.
   */
  private void updateViews(int frontProgress) {
    try {
      if (dragging) {
        roundView.drawShifted(frontProgress, cropOffset.x, cropOffset.y, cropSize, backBitmap, frontBitmap);
        roundView.invalidate();
        photoView.updateCircle(cropOffset.x, cropOffset.y, cropSize);
        photoView.invalidate();
      }
    } catch (Throwable e) {
    }
  }

  private void startViewAnimation(View view, Animation anim, int animState) {
    this.animState = animState;
    view.startAnimation(anim);
  }

  public boolean onTouchEvent(MotionEvent event) {
    switch (event.getActionMasked()) {
      case MotionEvent.ACTION_DOWN:
        previousPoint.x = event.getRawX();
        previousPoint.y = event.getRawY();
        if (event.getPointerCount() == 1) {
          dragging = false;
          pressTime = System.currentTimeMillis();
        }
        break;
      case MotionEvent.ACTION_POINTER_DOWN:
        if (event.getPointerCount() == 2) {
          scaleDistance = ViewUtils.getPointerDistance(event);
        }
        break;
      case MotionEvent.ACTION_MOVE:
        // The -1 pair marks a lifted finger, so the next move only re-anchors and the circle does
        // not jump to the remaining finger.
        if (previousPoint.x == -1 && previousPoint.y == -1) {
          previousPoint.x = event.getRawX();
          previousPoint.y = event.getRawY();
          break;
        }
        if (event.getPointerCount() == 2) {
          dragging = true;
          double newDist = ViewUtils.getPointerDistance(event);
          // Size scales by the change in finger spread, so 100 with the spread going from 200 to
          // 300 becomes 150, and it never drops below CROP_MIN.
          cropSize *= newDist / scaleDistance;
          cropSize = Math.max(cropSize, CROP_MIN);
          updateViews(0);
          scaleDistance = newDist;

          break;
        }

        currentPoint.x = event.getRawX();
        currentPoint.y = event.getRawY();

        // The first move of a drag sets dragging, so updateViews starts drawing, and starts the
        // fade-in tagged ANIM_DRAG.
        if (!dragging) {
          dragging = true;
          startViewAnimation(photoView, fadeInAnimation, ANIM_DRAG);
        }

        cropOffset.x += currentPoint.x - previousPoint.x;
        cropOffset.y += currentPoint.y - previousPoint.y;

        previousPoint.x = currentPoint.x;
        previousPoint.y = currentPoint.y;

        updateViews(0);
        break;
      case MotionEvent.ACTION_POINTER_UP:
        previousPoint.x = -1;
        previousPoint.y = -1;
        break;
      case MotionEvent.ACTION_UP:
        if (event.getPointerCount() == 1) {
          // No move since the single-finger down means this was a tap.
          if (!dragging) {
            cropOffset.x = event.getRawX();
            cropOffset.y = event.getRawY();
            // The tap places the circle, so the fade-in draws it there
            dragging = true;
            startViewAnimation(photoView, fadeInAnimation, ANIM_TAP);
          } else {
            startViewAnimation(photoView, fadeOutAnimation, ANIM_RELEASE);
            updateViews(1);
          }

        }

        break;
    }

    return true;
  }

  public void setViews(RoundShiftImageView rsiv, PhotoCircleView siv, Bitmap fBmp, Bitmap btmBmp) {
    roundView = rsiv;
    photoView = siv;
    frontBitmap = fBmp;
    backBitmap = btmBmp;

    loadAnimations();
  }

  /**
   * Runs the photo fade-in tagged as a tap, so its end chains into the release fade-out.
   */
  public void showPhoto() {
    roundView.setVisibility(View.VISIBLE);
    startViewAnimation(photoView, photoFadeInAnimation, ANIM_TAP);
  }

  class AnimationCallback implements Animation.AnimationListener {

    @Override
    public void onAnimationStart(Animation animation) {
      applyStartState();
    }

    @Override
    public void onAnimationEnd(Animation animation) {
      applyEndState();
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }
  }
}
