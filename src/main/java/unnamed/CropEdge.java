/*
 * Each of the four edges of a crop rectangle holds its own position. Because enum constants are
 * single shared instances, the four positions together form one rectangle shared across the
 * process. adjust moves an edge toward a touch point, snapping to a container within a tolerance
 * and clamping to a 40-unit minimum width and height. resolveOpposite recomputes an edge from the
 * other three and an aspect ratio through AspectRatioUtils. The remaining methods compare edges
 * with a container Rect or read the current size.
 */
package unnamed;

import android.graphics.Rect;

public enum CropEdge {

  LEFT, TOP, RIGHT, BOTTOM;

  private static final float CROP_MIN_WIDTH = 40;
  private static final float CROP_MIN_HEIGHT = 40;

  /**
   * This is an x coordinate for LEFT and RIGHT and a y coordinate for TOP and BOTTOM, and a change
   * is seen by every user of the constant.
   */
  private float position;

  public void setPosition(float x) {
    position = x;
  }

  public void offset(float d) {
    position += d;
  }

  public float getPosition() {
    return position;
  }

  /**
   * LEFT and RIGHT read only x, and TOP and BOTTOM read only y. Each clamp reads the opposite
   * edge's current position, so that edge must already be placed.
   */
  public void adjust(float x, float y, Rect content, float tolerance, float aspectRatio) {
    switch (CropEdge.this) {
      case LEFT:
        position = clampLeft(x, content, tolerance, aspectRatio);
        break;
      case TOP:
        position = clampTop(y, content, tolerance, aspectRatio);
        break;
      case RIGHT:
        position = clampRight(x, content, tolerance, aspectRatio);
        break;
      case BOTTOM:
        position = clampBottom(y, content, tolerance, aspectRatio);
        break;
    }
  }

  public void resolveOpposite(float aspectRatio) {
    float left = LEFT.getPosition();
    float top = TOP.getPosition();
    float right = RIGHT.getPosition();
    float bottom = BOTTOM.getPosition();

    switch (CropEdge.this) {
      case LEFT:
        position = AspectRatioUtils.calculateLeft(top, right, bottom, aspectRatio);
        break;
      case TOP:
        position = AspectRatioUtils.calculateTop(left, right, bottom, aspectRatio);
        break;
      case RIGHT:
        position = AspectRatioUtils.calculateRight(left, top, bottom, aspectRatio);
        break;
      case BOTTOM:
        position = AspectRatioUtils.calculateBottom(left, top, right, aspectRatio);
        break;
    }
  }

  /**
   * Snaps the opposite edge to content, moves the edge parallel to it by the negated distance,
   * recomputes this edge from the aspect ratio, and reports whether anything lands outside
   * content. For example, with TOP at 50, BOTTOM at 200 and content.top 0, LEFT tests with top 0
   * and bottom 250. Only perpendicular pairs are handled; a parallel edge or this edge itself
   * returns true.
   */
  public boolean wouldExceedBounds(CropEdge opposite, Rect content, float aspectRatio) {
    float distance = opposite.distanceTo(content);
    float left, top, right, bottom;

    switch (CropEdge.this) {
      case LEFT:
        if (opposite.equals(TOP)) {
          top = content.top;
          bottom = BOTTOM.getPosition() - distance;
          right = RIGHT.getPosition();
          left = AspectRatioUtils.calculateLeft(top, right, bottom, aspectRatio);
          return isOutside(top, left, bottom, right, content);
        } else if (opposite.equals(BOTTOM)) {
          bottom = content.bottom;
          top = TOP.getPosition() - distance;
          right = RIGHT.getPosition();
          left = AspectRatioUtils.calculateLeft(top, right, bottom, aspectRatio);
          return isOutside(top, left, bottom, right, content);
        }
        break;

      case TOP:
        if (opposite.equals(LEFT)) {
          left = content.left;
          right = RIGHT.getPosition() - distance;
          bottom = BOTTOM.getPosition();
          top = AspectRatioUtils.calculateTop(left, right, bottom, aspectRatio);
          return isOutside(top, left, bottom, right, content);
        } else if (opposite.equals(RIGHT)) {
          right = content.right;
          left = LEFT.getPosition() - distance;
          bottom = BOTTOM.getPosition();
          top = AspectRatioUtils.calculateTop(left, right, bottom, aspectRatio);
          return isOutside(top, left, bottom, right, content);
        }
        break;

      case RIGHT:
        if (opposite.equals(TOP)) {
          top = content.top;
          bottom = BOTTOM.getPosition() - distance;
          left = LEFT.getPosition();
          right = AspectRatioUtils.calculateRight(left, top, bottom, aspectRatio);
          return isOutside(top, left, bottom, right, content);
        } else if (opposite.equals(BOTTOM)) {
          bottom = content.bottom;
          top = TOP.getPosition() - distance;
          left = LEFT.getPosition();
          right = AspectRatioUtils.calculateRight(left, top, bottom, aspectRatio);
          return isOutside(top, left, bottom, right, content);
        }
        break;

      case BOTTOM:
        if (opposite.equals(LEFT)) {
          left = content.left;
          right = RIGHT.getPosition() - distance;
          top = TOP.getPosition();
          bottom = AspectRatioUtils.calculateBottom(left, top, right, aspectRatio);
          return isOutside(top, left, bottom, right, content);
        } else if (opposite.equals(RIGHT)) {
          right = content.right;
          left = LEFT.getPosition() - distance;
          top = TOP.getPosition();
          bottom = AspectRatioUtils.calculateBottom(left, top, right, aspectRatio);
          return isOutside(top, left, bottom, right, content);
        }
        break;
    }

    return true;
  }

  /**
   * Touching a side of content counts as inside.
   */
  private boolean isOutside(float top, float left, float bottom, float right, Rect content) {
    return top < content.top || left < content.left || bottom > content.bottom || right > content.right;
  }

  /**
   * Returns the signed distance moved: LEFT at 30 with content.left 10 returns -20.
   */
  public float snapToRect(Rect content) {
    float originalPosition = position;
    switch (CropEdge.this) {
      case LEFT:
        position = content.left;
        break;
      case TOP:
        position = content.top;
        break;
      case RIGHT:
        position = content.right;
        break;
      case BOTTOM:
        position = content.bottom;
        break;
      default:
        break;
    }

    return position - originalPosition;
  }

  /**
   * Gives the same signed distance as snapToRect, without moving the edge.
   */
  public float distanceTo(Rect content) {
    float original = position;
    float destination;
    switch (CropEdge.this) {
      case LEFT:
        destination = content.left;
        break;
      case TOP:
        destination = content.top;
        break;
      case RIGHT:
        destination = content.right;
        break;
      case BOTTOM:
        destination = content.bottom;
        break;
      default:
        destination = original;
        break;
    }

    return destination - original;
  }

  public static float totalWidth() {
    return RIGHT.getPosition() - LEFT.getPosition();
  }

  public static float totalHeight() {
    return BOTTOM.getPosition() - TOP.getPosition();
  }

  /**
   * Each gap is measured inward from its container side, so LEFT at 12 with bounds.left 10 and
   * tolerance 5 is near. An edge outside the bounds gives a negative gap and also counts as near.
   */
  public boolean isNear(Rect bounds, float tolerance) {
    switch (CropEdge.this) {
      case LEFT:
        return position - bounds.left < tolerance;
      case TOP:
        return position - bounds.top < tolerance;
      case RIGHT:
        return bounds.right - position < tolerance;
      case BOTTOM:
        return bounds.bottom - position < tolerance;
      default:
        return false;
    }
  }

  /**
   * Snaps to container.left when within tolerance. Otherwise it pulls x back so the width stays at
   * least CROP_MIN_WIDTH and the width divided by aspectRatio stays at least CROP_MIN_HEIGHT. With
   * RIGHT at 300 and ratio 1, x 280 becomes 260 by the first rule, and the second rule leaves it
   * there.
   */
  private static float clampLeft(float x, Rect container, float tolerance, float aspectRatio) {
    if (x - container.left < tolerance) return container.left;

    // Required to maintain minimum width
    float maxViableWidth = RIGHT.getPosition() - CROP_MIN_WIDTH;
    // Infinity as the other operand leaves x unchanged when the limit is not reached.
    x = Math.min(x, x >= maxViableWidth ? RIGHT.getPosition() - CROP_MIN_WIDTH : Float.POSITIVE_INFINITY);

    // Required to maintain minimum height
    float selectionHeight = (RIGHT.getPosition() - x) / aspectRatio;
    x = Math.min(x, selectionHeight <= CROP_MIN_HEIGHT ? RIGHT.getPosition() - CROP_MIN_HEIGHT * aspectRatio
        : Float.POSITIVE_INFINITY);

    return x;
  }

  /**
   * Mirrors clampLeft measured from LEFT: x is pushed right to at least LEFT + CROP_MIN_WIDTH, and
   * to LEFT + CROP_MIN_HEIGHT * aspectRatio once the derived height reaches the minimum.
   */
  private static float clampRight(float x, Rect container, float tolerance, float aspectRatio) {
    if (container.right - x < tolerance) return container.right;

    float minViableWidth = LEFT.getPosition() + CROP_MIN_WIDTH;
    x = Math.max(x, x <= minViableWidth ? LEFT.getPosition() + CROP_MIN_WIDTH : Float.NEGATIVE_INFINITY);

    float selectionHeight = (x - LEFT.getPosition()) / aspectRatio;
    x = Math.max(x, selectionHeight <= CROP_MIN_HEIGHT ? LEFT.getPosition() + CROP_MIN_HEIGHT * aspectRatio
        : Float.NEGATIVE_INFINITY);

    return x;
  }

  /**
   * Keeps y at least CROP_MIN_HEIGHT above BOTTOM, and keeps the width implied by height *
   * aspectRatio at CROP_MIN_WIDTH or more. With BOTTOM at 200 and ratio 2, y 190 becomes 160,
   * which gives width 80, so the second rule leaves it.
   */
  private static float clampTop(float y, Rect container, float tolerance, float aspectRatio) {
    if (y - container.top < tolerance) return container.top;

    float maxViableHeight = BOTTOM.getPosition() - CROP_MIN_HEIGHT;
    y = Math.min(y, y >= maxViableHeight ? BOTTOM.getPosition() - CROP_MIN_HEIGHT : Float.POSITIVE_INFINITY);

    float viableWidth = (BOTTOM.getPosition() - y) * aspectRatio;
    y = Math.min(y, viableWidth <= CROP_MIN_WIDTH ? BOTTOM.getPosition() - CROP_MIN_WIDTH / aspectRatio
        : Float.POSITIVE_INFINITY);

    return y;
  }

  /**
   * Mirrors clampTop measured from TOP, pushing y downward instead.
   */
  private static float clampBottom(float y, Rect container, float tolerance, float aspectRatio) {
    if (container.bottom - y < tolerance) return container.bottom;

    float minViableHeight = TOP.getPosition() + CROP_MIN_HEIGHT;
    y = Math.max(y, y <= minViableHeight ? TOP.getPosition() + CROP_MIN_HEIGHT : Float.NEGATIVE_INFINITY);

    float viableWidth = (y - TOP.getPosition()) * aspectRatio;
    y = Math.max(y, viableWidth <= CROP_MIN_WIDTH ? TOP.getPosition() + CROP_MIN_WIDTH / aspectRatio
        : Float.NEGATIVE_INFINITY);

    return y;
  }

}
