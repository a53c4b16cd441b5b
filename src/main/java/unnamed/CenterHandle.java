package unnamed;

import android.graphics.Rect;

/**
 * Moves the whole rectangle so that its centre follows the touch; its size does not change.
 */
class CenterHandle extends CropHandleBase {

  CenterHandle() {
    super(null, null);
  }

  /**
   * A side that ends near or past the bounds snaps to them, and the side facing it moves by the
   * same amount.
   */
  @Override
  void resizeEdges(float x, float y, Rect container, float tolerance) {
    float dx = x - (CropEdge.LEFT.getPosition() + CropEdge.RIGHT.getPosition()) / 2;
    float dy = y - (CropEdge.TOP.getPosition() + CropEdge.BOTTOM.getPosition()) / 2;
    CropEdge.LEFT.offset(dx);
    CropEdge.RIGHT.offset(dx);
    CropEdge.TOP.offset(dy);
    CropEdge.BOTTOM.offset(dy);

    if (CropEdge.LEFT.isNear(container, tolerance)) {
      CropEdge.RIGHT.offset(CropEdge.LEFT.snapToRect(container));
    } else if (CropEdge.RIGHT.isNear(container, tolerance)) {
      CropEdge.LEFT.offset(CropEdge.RIGHT.snapToRect(container));
    }
    if (CropEdge.TOP.isNear(container, tolerance)) {
      CropEdge.BOTTOM.offset(CropEdge.TOP.snapToRect(container));
    } else if (CropEdge.BOTTOM.isNear(container, tolerance)) {
      CropEdge.TOP.offset(CropEdge.BOTTOM.snapToRect(container));
    }
  }

  @Override
  void resizeWithPivot(float x, float y, float aspectRatio, Rect rect, float tolerance) {
    resizeEdges(x, y, rect, tolerance);
  }
}
