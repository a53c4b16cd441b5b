package unnamed;

import android.graphics.Rect;

/**
 * A corner moves a horizontal edge (TOP or BOTTOM) and a vertical edge (LEFT or RIGHT).
 */
class CornerHandle extends CropHandleBase {

  CornerHandle(CropEdge horizontalEdge, CropEdge verticalEdge) {
    super(horizontalEdge, verticalEdge);
  }

  /**
   * The leading edge follows the touch and the other is refit for the ratio. When that one ends
   * near or past the bounds, it snaps to them and the leading edge is refit instead.
   */
  @Override
  void resizeWithPivot(float x, float y, float aspectRatio, Rect rect, float tolerance) {
    EdgePair edges = chooseEdges(x, y, aspectRatio);
    CropEdge leading = edges.first;
    CropEdge following = edges.second;

    leading.adjust(x, y, rect, tolerance, aspectRatio);
    following.resolveOpposite(aspectRatio);

    if (following.isNear(rect, tolerance)) {
      following.snapToRect(rect);
      leading.resolveOpposite(aspectRatio);
    }
  }
}
