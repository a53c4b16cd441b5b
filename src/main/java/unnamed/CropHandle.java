/*
 * Maps each of nine grab points (four corners, four edges and the center) to a CropHandleBase
 * strategy built on the CropEdge constants it moves. Both public methods forward straight to that
 * strategy, so all resize behaviour lives in the strategy classes. Free resizing and resizing with
 * a fixed aspect ratio are separate calls.
 */
package unnamed;

import android.graphics.Rect;

public enum CropHandle {

  TOP_LEFT(
      new CornerHandle(CropEdge.TOP, CropEdge.LEFT)
  ),

  TOP_RIGHT(
      new CornerHandle(CropEdge.TOP, CropEdge.RIGHT)
  ),

  BOTTOM_LEFT(
      new CornerHandle(CropEdge.BOTTOM, CropEdge.LEFT)
  ),

  BOTTOM_RIGHT(
      new CornerHandle(CropEdge.BOTTOM, CropEdge.RIGHT)
  ),

  LEFT(
      new VerticalEdgeHandle(CropEdge.LEFT)
  ),

  TOP(
      new HorizontalEdgeHandle(CropEdge.TOP)
  ),

  RIGHT(
      new VerticalEdgeHandle(CropEdge.RIGHT)
  ),

  BOTTOM(
      new HorizontalEdgeHandle(CropEdge.BOTTOM)
  ),

  CENTER(
      new CenterHandle()
  );

  private CropHandleBase strategy;

  private CropHandle(CropHandleBase strategy) {
    this.strategy = strategy;
  }

  public void resize(float targetX, float targetY, Rect bitmapRect, float snapRadius) {
    strategy.resizeEdges(targetX, targetY, bitmapRect, snapRadius);
  }

  public void resizeWithPivot(float targetX, float targetY, float fixedAspectRatio,
                              Rect bitmapRect, float snapRadius) {
    strategy.resizeWithPivot(targetX, targetY, fixedAspectRatio, bitmapRect, snapRadius);
  }

}
