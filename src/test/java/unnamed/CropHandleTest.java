/*
 * Drags the crop rectangle's handles inside 300x300 bounds and reads the four CropEdge positions
 * back. The edge positions are static, shared by every test, so each test sets all four with
 * setCrop before it calls resize or resizeWithPivot.
 */
package unnamed;

import android.graphics.Rect;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * The crop rectangle (the four CropEdge constants) dragged by its handles.
 */
@RunWith(RobolectricTestRunner.class)
public class CropHandleTest {

    private static final Rect BOUNDS = new Rect(0, 0, 300, 300);
    /**
     * The snap distance passed to every resize call.
     */
    private static final float SNAP = 5;

    private static void setCrop(float left, float top, float right, float bottom) {
        CropEdge.LEFT.setPosition(left);
        CropEdge.TOP.setPosition(top);
        CropEdge.RIGHT.setPosition(right);
        CropEdge.BOTTOM.setPosition(bottom);
    }

    private static void assertCrop(float left, float top, float right, float bottom) {
        // A tolerance of 0.01 absorbs float rounding in the edge arithmetic.
        assertEquals(left, CropEdge.LEFT.getPosition(), 0.01f);
        assertEquals(top, CropEdge.TOP.getPosition(), 0.01f);
        assertEquals(right, CropEdge.RIGHT.getPosition(), 0.01f);
        assertEquals(bottom, CropEdge.BOTTOM.getPosition(), 0.01f);
    }

    @Test
    public void cornerDraggedFreelyMovesItsTwoEdges() {
        setCrop(50, 50, 150, 150);
        // Only the right and bottom edges move, to the finger's x 200 and y 250; the left and top
        // stay at 50.
        CropHandle.BOTTOM_RIGHT.resize(200, 250, BOUNDS, SNAP);
        assertCrop(50, 50, 200, 250);
    }

    @Test
    public void edgeDraggedWithRatioKeepsRatioInsideBounds() {
        // Widening to 200 would need TOP at -20: the top snaps to the bounds and the bottom follows.
        setCrop(50, 30, 150, 130);
        CropHandle.RIGHT.resizeWithPivot(250, 80, 1f, BOUNDS, SNAP);
        // The ratio is 1, so width and height must match; the expected rectangle below is 160 by
        // 160.
        assertEquals(1f, CropEdge.totalWidth() / CropEdge.totalHeight(), 0.001f);
        assertTrue(CropEdge.LEFT.getPosition() >= 0 && CropEdge.TOP.getPosition() >= 0);
        assertTrue(CropEdge.RIGHT.getPosition() <= 300 && CropEdge.BOTTOM.getPosition() <= 300);
        assertCrop(50, 0, 210, 160);
    }

    @Test
    public void centreDraggedMovesTheRectangleAndKeepsItsSize() {
        setCrop(50, 50, 150, 150);
        // The 100x100 rectangle centred on (280, 200) would span x 230 to 330 and y 150 to 250. It
        // is pushed back to x 200 to 300, and y already fits.
        CropHandle.CENTER.resize(280, 200, BOUNDS, SNAP);
        // The centre would put RIGHT at 330; the rectangle stops at the bounds.
        assertCrop(200, 150, 300, 250);
    }
}
