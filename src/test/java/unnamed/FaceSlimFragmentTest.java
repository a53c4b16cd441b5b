/*
 * Drives the editor's slim tool under Robolectric with native drawing, on a 200 by 200 white photo
 * crossed by a 20-pixel black vertical stripe. Before each test the photo goes into BitmapHolder,
 * an editor is built, the slim button is clicked and the main looper is idled so the warp view can
 * be found. Drags are synthetic touch streams sent straight to the warp view. Results are read by
 * drawing that view into a bitmap and measuring where dark pixels sit on a row, or how many pixels
 * changed.
 */
package unnamed;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.gp.ssh.photomakeover.FE_Editor;
import com.gp.ssh.photomakeover.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLooper;

import java.io.FileOutputStream;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/**
 * The slim tool opened from the editor on a white photo with a black vertical stripe.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class FaceSlimFragmentTest {

    /**
     * Kept so the Done test can later pause, resume and destroy this same editor.
     */
    private ActivityController<FE_Editor> controller;
    private Activity editor;
    private View warp;

    @Before
    public void openTool() {
        // The stripe fills columns 90 to 109, so its centre is 99.5, the photo's middle; the
        // asserts therefore expect it near the warp view's horizontal middle.
        Bitmap photo = Bitmap.createBitmap(200, 200, Bitmap.Config.ARGB_8888);
        photo.eraseColor(Color.WHITE);
        for (int y = 0; y < 200; y++) {
            for (int x = 90; x < 110; x++) {
                photo.setPixel(x, y, Color.BLACK);
            }
        }
        // Set before the editor is built, so the editor is set up with this photo already in
        // place.
        BitmapHolder.sharedBitmap = photo;
        controller = Robolectric.buildActivity(FE_Editor.class).setup();
        editor = controller.get();
        editor.findViewById(R.id.editor_slim).performClick();
        // Runs the work the click posted to the main looper, such as showing the tool, before the
        // warp view is looked up.
        ShadowLooper.idleMainLooper();
        warp = editor.findViewById(R.id.wrapview);
    }

    @Test
    public void reshapeMovesTheStripeAlongTheDragAndRestoreBringsItBack() throws Exception {
        // Refine is highlighted before any mode click, so a drag made without clicking reshape is
        // a refine drag.
        assertEquals(color(R.color.blue), label(R.id.face_refine));
        Bitmap before = shot(warp);
        // Drag points and shots are both in the warp view's own coordinates, so a drag at row mid
        // is measured on row mid.
        float mid = warp.getHeight() / 2f;
        float stripe = warp.getWidth() / 2f;

        editor.findViewById(R.id.fe_reshape).performClick();
        assertEquals(color(R.color.blue), label(R.id.face_reshape));
        assertEquals(color(R.color.black), label(R.id.face_refine));
        // A 50-pixel push from 20 left of the stripe's centre to 30 right of it, in 5-pixel steps.
        drag(stripe - 20, mid, stripe + 30, mid);
        Bitmap warped = shot(warp);
        save(editor.getWindow().getDecorView(), "target/slim-reshape.png");
        // Across the drag the stripe was pushed to the right, above and below it stayed
        assertEquals(stripe, darkCentre(before, mid), 2);
        // The stripe on the dragged row must move right by more than half the 50-pixel drag.
        assertTrue(darkCentre(warped, mid) > stripe + 25);
        assertEquals(stripe, darkCentre(warped, 10), 2);

        editor.findViewById(R.id.fe_restore).performClick();
        assertEquals(color(R.color.blue), label(R.id.face_restore));
        // Six wider strokes, each 100 pixels long, rubbed over the warped area; restore is
        // expected to bring the stripe back, not push it further.
        for (int i = 0; i < 6; i++) {
            drag(stripe - 40, mid, stripe + 60, mid);
        }
        Bitmap restored = shot(warp);
        save(editor.getWindow().getDecorView(), "target/slim-restore.png");
        assertEquals(stripe, darkCentre(restored, mid), 3);
        // After restore, fewer than a tenth of the pixels the reshape changed may still differ
        // from the original.
        assertTrue(changed(before, restored) < changed(before, warped) / 10);
    }

    @Test
    public void refineMovesLessOfTheImageThanReshape() {
        Bitmap before = shot(warp);
        float mid = warp.getHeight() / 2f;
        float stripe = warp.getWidth() / 2f;
        // No mode was clicked yet, so this is a refine drag.
        drag(stripe - 20, mid, stripe + 30, mid);
        int refined = changed(before, shot(warp));

        // Restoring first lets the reshape below start from the original picture instead of
        // stacking on the refine warp.
        editor.findViewById(R.id.fe_restore).performClick();
        for (int i = 0; i < 6; i++) {
            drag(stripe - 40, mid, stripe + 60, mid);
        }
        editor.findViewById(R.id.fe_reshape).performClick();
        drag(stripe - 20, mid, stripe + 30, mid);
        int reshaped = changed(before, shot(warp));
        assertTrue(refined > 0);
        // Reshape must change more than twice as many pixels as refine for the same drag.
        assertTrue(refined * 2 < reshaped);
    }

    @Test
    public void doneHandsTheWarpedImageToANewEditorAndCloseReturnsToTheEditor() {
        editor.findViewById(R.id.fe_reshape).performClick();
        float mid = warp.getHeight() / 2f;
        float stripe = warp.getWidth() / 2f;
        drag(stripe - 20, mid, stripe + 30, mid);
        // Taken before Done so the handed image and the next editor's picture can be compared with
        // it pixel for pixel.
        Bitmap warped = shot(warp);

        editor.findViewById(R.id.fe_done).performClick();
        // The handed image is the square photo alone: its corners and the middles of its edges
        // are the photo's white or black, opaque
        Bitmap handed = BitmapHolder.sharedBitmap;
        // w and h are the last pixel indices, not sizes.
        int w = handed.getWidth() - 1, h = handed.getHeight() - 1;
        assertEquals(w, h);
        // Four corners and four edge midpoints: any border, padding or background colour would
        // fail the white-or-black check.
        for (int[] at : new int[][] { {0, 0}, {w, 0}, {0, h}, {w, h}, {w / 2, 0}, {w / 2, h}, {0, h / 2}, {w, h / 2} }) {
            int pixel = handed.getPixel(at[0], at[1]);
            assertTrue(pixel == Color.WHITE || pixel == Color.BLACK);
        }
        ShadowActivity.IntentForResult started = Shadows.shadowOf(editor).getNextStartedActivityForResult();
        assertNotNull(started);
        // The support library keeps the fragment's own request code in the low 16 bits
        assertEquals(104, started.requestCode & 0xffff);
        assertEquals(FE_Editor.class.getName(), started.intent.getComponent().getClassName());
        assertEquals("apply_slim", started.intent.getStringExtra("slim"));
        // Building a second editor from the started intent plays the part of the launched screen;
        // its image view must show exactly the warped pixels.
        Activity next = Robolectric.buildActivity(FE_Editor.class, started.intent).setup().get();
        Bitmap shown = ((BitmapDrawable) ((ImageView) next.findViewById(R.id.editor_img)).getDrawable()).getBitmap();
        // The comparison loops over the first bitmap's size, so the shown image must be at least
        // that large.
        assertEquals(0, changed(warped, shown));
        assertTrue(darkCentre(shown, mid) > stripe + 25);

        // Back on this editor, Done works again
        controller.pause().resume();
        assertTrue(editor.findViewById(R.id.fe_done).isEnabled());
        editor.findViewById(R.id.fe_close).performClick();
        Intent closed = Shadows.shadowOf(editor).getNextStartedActivity();
        assertEquals(FE_Editor.class.getName(), closed.getComponent().getClassName());
        // The handed image outlives this editor
        controller.pause().stop().destroy();
        assertFalse(handed.isRecycled());
        assertEquals(0, changed(warped, handed));
    }

    private int label(int id) {
        return ((TextView) editor.findViewById(id)).getCurrentTextColor();
    }

    private int color(int res) {
        return ColorUtils.getColor(editor, res);
    }

    /**
     * Sends a down at the start, ten evenly spaced moves stamped 1 to 10 ms later, and an up 11 ms
     * later at the end; from stripe-20 to stripe+30 each move advances 5 pixels.
     */
    private void drag(float x0, float y0, float x1, float y1) {
        long t = SystemClock.uptimeMillis();
        warp.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x0, y0, 0));
        for (int i = 1; i <= 10; i++) {
            warp.dispatchTouchEvent(MotionEvent.obtain(t, t + i, MotionEvent.ACTION_MOVE,
                    x0 + (x1 - x0) * i / 10, y0 + (y1 - y0) * i / 10, 0));
        }
        warp.dispatchTouchEvent(MotionEvent.obtain(t, t + 11, MotionEvent.ACTION_UP, x1, y1, 0));
    }

    /**
     * Renders the view at its laid-out size; a view with zero width or height makes createBitmap
     * throw.
     */
    private static Bitmap shot(View view) {
        Bitmap b = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(b));
        return b;
    }

    // The mean x of the dark pixels on a row
    private static float darkCentre(Bitmap b, float y) {
        float sum = 0;
        int n = 0;
        for (int x = 0; x < b.getWidth(); x++) {
            // The photo is grey only, so the red channel stands for brightness; a row with no dark
            // pixel gives 0/0, a NaN that fails every assert using it.
            if (Color.red(b.getPixel(x, (int) y)) < 128) {
                sum += x;
                n++;
            }
        }
        return sum / n;
    }

    // The number of pixels whose colour differs clearly between two images of one size
    private static int changed(Bitmap a, Bitmap b) {
        int n = 0;
        for (int y = 0; y < a.getHeight(); y++) {
            for (int x = 0; x < a.getWidth(); x++) {
                // Only red is compared, and changes of 64 or less, such as edge smoothing, are not
                // counted.
                if (Math.abs(Color.red(a.getPixel(x, y)) - Color.red(b.getPixel(x, y))) > 64) {
                    n++;
                }
            }
        }
        return n;
    }

    /**
     * Writes a PNG for viewing by eye; the target directory must already exist or opening the
     * stream throws.
     */
    private static void save(View view, String path) throws Exception {
        try (FileOutputStream out = new FileOutputStream(path)) {
            shot(view).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
