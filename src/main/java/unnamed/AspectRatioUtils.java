package unnamed;

/**
 * The aspect ratio of the crop rectangle is its width over its height. Each calculate method gives
 * one edge from the other three so that the rectangle keeps the ratio.
 */
public class AspectRatioUtils {

  public static float calculateAspectRatio(float left, float top, float right, float bottom) {
    return (right - left) / (bottom - top);
  }

  public static float calculateLeft(float top, float right, float bottom, float aspectRatio) {
    return right - (bottom - top) * aspectRatio;
  }

  public static float calculateTop(float left, float right, float bottom, float aspectRatio) {
    return bottom - (right - left) / aspectRatio;
  }

  public static float calculateRight(float left, float top, float bottom, float aspectRatio) {
    return left + (bottom - top) * aspectRatio;
  }

  public static float calculateBottom(float left, float top, float right, float aspectRatio) {
    return top + (right - left) / aspectRatio;
  }
}
