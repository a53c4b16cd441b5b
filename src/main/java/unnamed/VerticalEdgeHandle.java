package unnamed;

import android.graphics.Rect;

/**
 * Moves LEFT or RIGHT. With a fixed ratio, TOP and BOTTOM grow or shrink alike about their centre.
 */
class VerticalEdgeHandle extends CropHandleBase {

  private CropEdge edge;

  VerticalEdgeHandle(CropEdge edge) {
    super(null, edge);
    this.edge = edge;
  }

  @Override
  void resizeWithPivot(float x, float y, float aspectRatio, Rect rect, float tolerance) {
    edge.adjust(x, y, rect, tolerance, aspectRatio);

    float targetHeight = CropEdge.totalWidth() / aspectRatio;
    float halfDifference = (targetHeight - CropEdge.totalHeight()) / 2;
    CropEdge.TOP.offset(-halfDifference);
    CropEdge.BOTTOM.offset(halfDifference);

    // An end that left the bounds snaps back, the other end follows, and this edge is refit.
    if (CropEdge.TOP.isNear(rect, tolerance) && !edge.wouldExceedBounds(CropEdge.TOP, rect, aspectRatio)) {
      CropEdge.BOTTOM.offset(-CropEdge.TOP.snapToRect(rect));
      edge.resolveOpposite(aspectRatio);
    }
    if (CropEdge.BOTTOM.isNear(rect, tolerance) && !edge.wouldExceedBounds(CropEdge.BOTTOM, rect, aspectRatio)) {
      CropEdge.TOP.offset(-CropEdge.BOTTOM.snapToRect(rect));
      edge.resolveOpposite(aspectRatio);
    }
  }
}
