package unnamed;

import android.graphics.Rect;

/**
 * Moves TOP or BOTTOM. With a fixed ratio, LEFT and RIGHT grow or shrink alike about their centre.
 */
class HorizontalEdgeHandle extends CropHandleBase {

  private CropEdge edge;

  HorizontalEdgeHandle(CropEdge edge) {
    super(edge, null);
    this.edge = edge;
  }

  @Override
  void resizeWithPivot(float x, float y, float aspectRatio, Rect rect, float tolerance) {
    edge.adjust(x, y, rect, tolerance, aspectRatio);

    float targetWidth = CropEdge.totalHeight() * aspectRatio;
    float halfDifference = (targetWidth - CropEdge.totalWidth()) / 2;
    CropEdge.LEFT.offset(-halfDifference);
    CropEdge.RIGHT.offset(halfDifference);

    // An end that left the bounds snaps back, the other end follows, and this edge is refit.
    if (CropEdge.LEFT.isNear(rect, tolerance) && !edge.wouldExceedBounds(CropEdge.LEFT, rect, aspectRatio)) {
      CropEdge.RIGHT.offset(-CropEdge.LEFT.snapToRect(rect));
      edge.resolveOpposite(aspectRatio);
    }
    if (CropEdge.RIGHT.isNear(rect, tolerance) && !edge.wouldExceedBounds(CropEdge.RIGHT, rect, aspectRatio)) {
      CropEdge.LEFT.offset(-CropEdge.RIGHT.snapToRect(rect));
      edge.resolveOpposite(aspectRatio);
    }
  }
}
