/*
 * Base for crop handle strategies, holding the edges a handle drags. resizeEdges moves its edges
 * toward a touch point with an aspect ratio of 1, and subclasses supply resizeWithPivot.
 * chooseEdges orders the edges by comparing a threshold against the aspect ratio of the rectangle
 * formed when the touch point replaces the handle's edges.
 */
package unnamed;

import android.graphics.Rect;

abstract class CropHandleBase {

  private CropEdge primaryEdge, secondaryEdge;
  /**
   * One EdgePair is reused, and chooseEdges rewrites it in place, so getEdgePair returns whatever
   * order was chosen last.
   */
  private EdgePair edgePair;

  CropHandleBase(CropEdge e1, CropEdge e2) {
    primaryEdge = e1;
    secondaryEdge = e2;
    edgePair = new EdgePair(primaryEdge, secondaryEdge);
  }

  void resizeEdges(float x, float y, Rect container, float tolerance) {
    EdgePair edges = getEdgePair();
    CropEdge horizontal = edges.first;
    CropEdge vertical = edges.second;

    if (horizontal != null) {
      horizontal.adjust(x, y, container, tolerance, 1.0f);
    }
    if (vertical != null) {
      vertical.adjust(x, y, container, tolerance, 1.0f);
    }
  }

  EdgePair getEdgePair() {
    return edgePair;
  }

  EdgePair chooseEdges(float xAnchor, float yAnchor, float threshold) {
    if (computeCorner(xAnchor, yAnchor) > threshold) {
      edgePair.first = secondaryEdge;
      edgePair.second = primaryEdge;
    } else {
      edgePair.first = primaryEdge;
      edgePair.second = secondaryEdge;
    }

    return edgePair;
  }

  abstract void resizeWithPivot(float x, float y, float aspectRatio, Rect rect, float tolerance);

  private float computeCorner(float x, float y) {
    return AspectRatioUtils.calculateAspectRatio(secondaryEdge == CropEdge.LEFT ? x : CropEdge.LEFT.getPosition(), primaryEdge == CropEdge.TOP ? y : CropEdge.TOP.getPosition(),
        secondaryEdge == CropEdge.RIGHT ? x : CropEdge.RIGHT.getPosition(), primaryEdge == CropEdge.BOTTOM ? y : CropEdge.BOTTOM.getPosition());
  }
}
