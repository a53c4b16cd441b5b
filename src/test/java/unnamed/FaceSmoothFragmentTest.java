/*
 * Tests the editor's smooth tool: one test runs the whole flow from opening the tool, through its
 * background preparation and a manual brush stroke, to Done and the handed image; the other checks
 * ConvolutionFilter arithmetic on a 3 by 3 bitmap. The flow test captures AsyncTask work in a list
 * instead of running it, so the progress dialog can be seen up while the work waits and gone once
 * it has run.
 */
package unnamed;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.gp.ssh.photomakeover.FE_Editor;
import com.gp.ssh.photomakeover.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class FaceSmoothFragmentTest {

    @Test
    public void manualStrokeSmoothsOnlyWhatItCovers() throws Exception {
        // Sharp detail: one-pixel black and white columns
        int[] stripes = new int[320 * 480];
        // With an even width of 320, every row starts white at x 0, so even columns are white and
        // odd ones black.
        for (int i = 0; i < stripes.length; i++) stripes[i] = i % 2 == 0 ? Color.WHITE : Color.BLACK;
        BitmapHolder.sharedBitmap = Bitmap.createBitmap(stripes, 320, 480, Bitmap.Config.ARGB_8888);
        final List<Runnable> background = new ArrayList<>();
        // Queued tasks are held, not run, until the test runs them itself.
        ShadowPausedAsyncTask.overrideExecutor(new Executor() {
            @Override
            public void execute(Runnable task) {
                background.add(task);
            }
        });
        ActivityController<FE_Editor> controller = Robolectric.buildActivity(FE_Editor.class).setup();
        FE_Editor editor = controller.get();
        editor.findViewById(R.id.editor_smooth).performClick();
        ShadowLooper.idleMainLooper();
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        // Runs the first queued task by hand; the idle that follows delivers its result on the
        // main thread, which should close the dialog.
        background.get(0).run();
        ShadowLooper.idleMainLooper();
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertEquals(View.VISIBLE, editor.findViewById(R.id.smooth_imageview_compare).getVisibility());

        editor.findViewById(R.id.face_manual).performClick();
        ShadowLooper.idleMainLooper();
        View edit = editor.findViewById(R.id.smooth_edit_layout);
        Bitmap before = Bitmap.createBitmap(edit.getWidth(), edit.getHeight(), Bitmap.Config.ARGB_8888);
        edit.draw(new Canvas(before));
        View foreground = editor.findViewById(R.id.smooth_imageview_foreground);
        // The stroke runs along a quarter of the height, leaving row 3y, three quarters down, far
        // from it for the unchanged check.
        int y = edit.getHeight() / 4;
        long t = SystemClock.uptimeMillis();
        // A brush stroke from x 20 to 200 in 10-pixel steps; all events share one timestamp.
        foreground.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 20, y, 0));
        for (int x = 30; x <= 200; x += 10) {
            foreground.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, x, y, 0));
        }
        foreground.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 200, y, 0));
        ShadowLooper.idleMainLooper();
        View screen = editor.getWindow().getDecorView();
        Bitmap shot = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(shot));
        try (FileOutputStream out = new FileOutputStream("target/smooth-screen.png")) {
            shot.compress(Bitmap.CompressFormat.PNG, 100, out);
        }

        editor.findViewById(R.id.face_done).performClick();
        assertEquals("apply_smooth", shadowOf(editor).getNextStartedActivity().getStringExtra("smooth"));
        Bitmap after = BitmapHolder.sharedBitmap;
        // Under the stroke the columns are blurred: far less contrast, the same mean brightness
        int contrastBefore = 0, contrastAfter = 0, sumBefore = 0, sumAfter = 0;
        // Columns 80 to 139 lie well inside the stroke, away from its ends; the before image is
        // the drawn edit layout and the after image the handed bitmap, read at the same
        // coordinates.
        for (int x = 80; x < 140; x++) {
            contrastBefore += Math.abs(Color.red(before.getPixel(x + 1, y)) - Color.red(before.getPixel(x, y)));
            contrastAfter += Math.abs(Color.red(after.getPixel(x + 1, y)) - Color.red(after.getPixel(x, y)));
            sumBefore += Color.red(before.getPixel(x, y));
            sumAfter += Color.red(after.getPixel(x, y));
        }
        // The message prints both sums on failure; contrast must fall to under a third.
        assertTrue(contrastBefore + " " + contrastAfter, contrastAfter * 3 < contrastBefore);
        // Half the columns are 255 and half 0, so the mean before is 7650 / 60 = 127, and the
        // blurred mean must stay within 20 of it.
        assertEquals(sumBefore / 60, sumAfter / 60, 20);
        // Far from the stroke nothing changed
        for (int x = 1; x < 319; x++) {
            assertEquals(before.getPixel(x, 3 * y), after.getPixel(x, 3 * y));
        }
        // The handed image outlives the editor the tool was in
        controller.pause().stop().destroy();
        assertFalse(after.isRecycled());
    }

    @Test
    public void smoothingIsTheKernelDividedByItsDivisor() {
        Bitmap photo = Bitmap.createBitmap(3, 3, Bitmap.Config.ARGB_8888);
        // Red: (8*26 + 5*130) / 13 = 858 / 13 = 66, plus 1 gives 67; blue: (8*13 + 5*255) / 13 =
        // 1379 / 13 truncates to 106, plus 1 gives 107.
        photo.eraseColor(Color.rgb(26, 52, 13));
        photo.setPixel(1, 1, Color.rgb(130, 0, 255));
        ConvolutionFilter filter = new ConvolutionFilter(3);
        filter.setKernel(new double[][]{{1, 1, 1}, {1, 5, 1}, {1, 1, 1}});
        filter.divisor = 13;
        // Each channel: offset 1 + (8 neighbours + 5 x centre) / 13
        assertEquals(Color.rgb(67, 33, 107), ConvolutionFilter.applyKernel(photo, filter).getPixel(1, 1));
    }
}
