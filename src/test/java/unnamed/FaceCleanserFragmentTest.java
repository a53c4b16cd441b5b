package unnamed;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.SeekBar;

import com.gp.ssh.photomakeover.EditorUtils.FE_SpotSingleTapIV;
import com.gp.ssh.photomakeover.FE_Editor;
import com.gp.ssh.photomakeover.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The blemish tool in the editor, on a light face with one dark dot, at (160, 240) unless a test
 * puts it elsewhere, of the 320x480 photo that the tool works on.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class FaceCleanserFragmentTest {

    private static final int FACE = Color.rgb(230, 190, 170);

    private ActivityController<FE_Editor> controller;
    private FE_Editor editor;
    private FE_SpotSingleTapIV spotView;

    @Before
    public void openTool() {
        openTool(160, 240);
    }

    // Opens the tool on the face with its dark dot at (x, y)
    private void openTool(float x, float y) {
        Bitmap photo = Bitmap.createBitmap(320, 480, Bitmap.Config.ARGB_8888);
        photo.eraseColor(FACE);
        Paint dot = new Paint();
        dot.setColor(Color.rgb(60, 30, 20));
        new Canvas(photo).drawCircle(x, y, 2.5f, dot);
        BitmapHolder.sharedBitmap = photo;
        controller = Robolectric.buildActivity(FE_Editor.class).setup();
        editor = controller.get();
        editor.findViewById(R.id.editor_blemish).performClick();
        ShadowLooper.idleMainLooper();
        spotView = (FE_SpotSingleTapIV) editor.findViewById(R.id.blemish_removal_view);
    }

    // Taps the photo's pixel (x, y) where the spot view shows it
    private float[] tapPhoto(float x, float y) {
        float[] point = new float[] { x, y };
        spotView.getImageMatrix().mapPoints(point);
        long now = SystemClock.uptimeMillis();
        spotView.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, point[0], point[1], 0));
        spotView.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, point[0], point[1], 0));
        return point;
    }

    // Presses a control as a finger does: a down and an up on the editor's window at its centre
    private void press(int id) {
        View control = editor.findViewById(id);
        int[] at = new int[2];
        control.getLocationInWindow(at);
        float x = at[0] + control.getWidth() / 2f, y = at[1] + control.getHeight() / 2f;
        long now = SystemClock.uptimeMillis();
        View window = editor.getWindow().getDecorView();
        window.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        window.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, x, y, 0));
        ShadowLooper.idleMainLooper();
    }

    // Done, and the brightness of the captured image at the spot view's point. The capture is the
    // photo alone: its corners and the middles of its edges are the face, opaque.
    private int capturedBrightness(float[] point) {
        press(R.id.face_done);
        Bitmap captured = BitmapHolder.sharedBitmap;
        int w = captured.getWidth() - 1, h = captured.getHeight() - 1;
        for (int[] at : new int[][] { {0, 0}, {w, 0}, {0, h}, {w, h}, {w / 2, 0}, {w / 2, h}, {0, h / 2}, {w, h / 2} }) {
            assertEquals(FACE, captured.getPixel(at[0], at[1]));
        }
        int pixel = captured.getPixel((int) (spotView.getLeft() + point[0]), (int) (spotView.getTop() + point[1]));
        return Color.red(pixel) + Color.green(pixel) + Color.blue(pixel);
    }

    @Test
    public void tapEvensOutTheDotAndUndoBringsItBack() {
        float[] dot = tapPhoto(160, 240);
        assertTrue(capturedBrightness(dot) > 500);
        Intent next = shadowOf(editor).getNextStartedActivity();
        assertEquals(FE_Editor.class.getName(), next.getComponent().getClassName());
        assertEquals("apply_blemish", next.getStringExtra("blemish"));
        assertNull(shadowOf(editor).getNextStartedActivity());

        editor.findViewById(R.id.undo_blemish).performClick();
        assertTrue(capturedBrightness(dot) < 300);

        // A larger patch, set by the slider, covers the tap too; at the largest no pixel of the dot is left
        SeekBar slider = (SeekBar) editor.findViewById(R.id.sb_cleanser);
        slider.setProgress(6);
        tapPhoto(160, 240);
        assertTrue(capturedBrightness(dot) > 500);
        shadowOf(editor).getNextStartedActivity();
        editor.findViewById(R.id.undo_blemish).performClick();
        slider.setProgress(slider.getMax());
        tapPhoto(160, 240);
        capturedBrightness(dot);
        Bitmap captured = BitmapHolder.sharedBitmap;
        for (int y = 0; y < captured.getHeight(); y++) {
            for (int x = 0; x < captured.getWidth(); x++) {
                int pixel = captured.getPixel(x, y);
                assertTrue(Color.red(pixel) + Color.green(pixel) + Color.blue(pixel) > 500);
            }
        }

        editor.findViewById(R.id.face_close).performClick();
        assertEquals(FE_Editor.class.getName(), shadowOf(editor).getNextStartedActivity().getComponent().getClassName());
        // The handed image outlives the editor the tool was in
        controller.pause().stop().destroy();
        assertFalse(captured.isRecycled());
    }

    // A dot nearer the photo's right edge than half a patch: the patch is moved inside the photo
    // and evens it out. A tap beside the photo adds nothing, so undo takes the edge patch.
    @Test
    public void aTapByTheEdgeEvensOutADotThereAndATapBesideThePhotoAddsNothing() {
        openTool(317, 100);
        float[] edge = tapPhoto(317, 100);
        tapPhoto(-20, 240);
        assertTrue(capturedBrightness(edge) > 500);
        editor.findViewById(R.id.undo_blemish).performClick();
        assertTrue(capturedBrightness(edge) < 300);
    }
}
