/*
 * Drives the editor's blur tool under Robolectric on a 700x960 green photo. Setup opens the tool
 * and hands its blur controller one solid red bitmap in place of the blurred image. Tests then
 * draw the fragment's blurLayout on its own and sample it: alpha 0 marks the clear focus, and red
 * marks blurred area. Drags and taps go to the editor's window, a pinch goes straight to
 * squarePhoto, and the last test checks what done and close start. AsyncTask work runs inline
 * through a replaced executor.
 */
package unnamed;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RelativeLayout;

import com.gp.ssh.photomakeover.FE_Editor;
import com.gp.ssh.photomakeover.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.util.ReflectionHelpers;

import java.io.FileOutputStream;
import java.util.concurrent.Executor;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/**
 * The blur tool in the editor. RenderScript computes nothing here, so the controller gets a
 * stand-in blurred bitmap of one solid colour.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class FaceBlurFragmentTest {
    /**
     * The colour every blurred pixel shows.
     */
    private static final int BLURRED = Color.RED;
    private FE_Editor editor;
    private FaceBlurFragment blur;

    @Before
    public void openBlurTool() {
        Bitmap photo = Bitmap.createBitmap(700, 960, Bitmap.Config.ARGB_8888);
        photo.eraseColor(Color.GREEN);
        BitmapHolder.sharedBitmap = photo;
        // The blur task runs at once, so its result is posted before the looper idles
        ShadowPausedAsyncTask.overrideExecutor(new Executor() {
            @Override
            public void execute(Runnable command) {
                command.run();
            }
        });
        editor = Robolectric.buildActivity(FE_Editor.class).setup().get();
        editor.findViewById(R.id.editor_blur).performClick();
        ShadowLooper.idleMainLooper();
        blur = (FaceBlurFragment) editor.getSupportFragmentManager().findFragmentById(R.id.editor_container);
        // Half the photo's size in each direction: 700 / 2 and 960 / 2.
        Bitmap blurred = Bitmap.createBitmap(350, 480, Bitmap.Config.ARGB_8888);
        blurred.eraseColor(BLURRED);
        BlurPreviewController controller = ReflectionHelpers.getField(blur, "blurController");
        // Called after the tool is open, so it replaces whatever the tool's own blur task had set.
        controller.setBitmaps(true, blurred, blurred);
    }

    private void drag(float fromX, float fromY, float toX, float toY) {
        // One move event takes the finger straight from the start point to the end point.
        editor.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, fromX, fromY, 0));
        editor.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_MOVE, toX, toY, 0));
        editor.dispatchTouchEvent(MotionEvent.obtain(0, 20, MotionEvent.ACTION_UP, toX, toY, 0));
    }

    private Bitmap overlay() {
        // The layout is drawn alone, so sampled coordinates are relative to blurLayout rather than
        // to the screen.
        RelativeLayout layout = blur.blurLayout;
        Bitmap shot = Bitmap.createBitmap(layout.getWidth(), layout.getHeight(), Bitmap.Config.ARGB_8888);
        layout.draw(new Canvas(shot));
        return shot;
    }

    @Test
    public void dragMovesTheClearFocusOfTheActiveMode() throws Exception {
        // Circular mode is active when the tool opens, shown by its label in blue.
        assertEquals(ColorUtils.getColor(editor, R.color.blue), blur.circularLabel.getCurrentTextColor());
        // The circle starts at (160, 160) and follows the finger to (220, 250)
        drag(160, 160, 220, 250);
        Bitmap circle = overlay();
        // The new centre is clear, and the old centre (160, 160) is now blurred.
        assertEquals(0, Color.alpha(circle.getPixel(220, 250)));
        assertEquals(BLURRED, circle.getPixel(160, 160));

        // The band's views are laid out when the looper idles; the band follows the finger down to
        // y 260 and spans the photo's width, where the hidden circle left colour
        blur.squareIcon.performClick();
        ShadowLooper.idleMainLooper();
        drag(160, 160, 160, 260);
        View screen = editor.getWindow().getDecorView();
        Bitmap shot = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(shot));
        try (FileOutputStream out = new FileOutputStream("target/blur-screen.png")) {
            shot.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        Bitmap band = overlay();
        assertEquals(0, Color.alpha(band.getPixel(160, 260)));
        // x 60 is 100 px left of the finger yet still clear, so the band runs across rather than
        // being a spot.
        assertEquals(0, Color.alpha(band.getPixel(60, 260)));
        assertEquals(BLURRED, band.getPixel(160, 160));
    }

    private void tap(float x, float y) {
        editor.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0));
        editor.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_UP, x, y, 0));
        // Runs what the tap posted, so the overlay is drawn after it.
        ShadowLooper.idleMainLooper();
    }

    // A tap, with no drag before it, places the clear focus of each mode at the tap
    @Test
    public void aTapPlacesTheFocus() {
        // No drag came before this tap, so the focus is placed by the tap alone.
        tap(220, 250);
        Bitmap circle = overlay();
        assertEquals(0, Color.alpha(circle.getPixel(220, 250)));
        assertEquals(BLURRED, circle.getPixel(160, 160));

        blur.squareIcon.performClick();
        ShadowLooper.idleMainLooper();
        tap(160, 260);
        Bitmap band = overlay();
        assertEquals(0, Color.alpha(band.getPixel(160, 260)));
        assertEquals(BLURRED, band.getPixel(160, 160));
    }

    /**
     * Builds a two-finger event at y 160, with pointer ids 0 and 1 at x0 and x1.
     */
    private MotionEvent twoFingers(int action, float x0, float x1) {
        MotionEvent.PointerProperties[] ids = new MotionEvent.PointerProperties[2];
        MotionEvent.PointerCoords[] at = new MotionEvent.PointerCoords[2];
        for (int i = 0; i < 2; i++) {
            ids[i] = new MotionEvent.PointerProperties();
            ids[i].id = i;
            at[i] = new MotionEvent.PointerCoords();
            at[i].x = i == 0 ? x0 : x1;
            at[i].y = 160;
        }
        return MotionEvent.obtain(0, 10, action, 2, ids, at, 0, 0, 1, 1, 0, 0, 0, 0);
    }

    @Test
    public void pinchSizesTheCircle() {
        View photo = blur.squarePhoto;
        photo.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 130, 160, 0));
        // Pointer index 1 goes in the action's index bits, so this is the second finger going
        // down, 60 px from the first.
        photo.dispatchTouchEvent(twoFingers(MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), 130, 190));
        // The fingers spread from 60 to 120 px apart, so the circle at (160, 160) doubles to 120
        photo.dispatchTouchEvent(twoFingers(MotionEvent.ACTION_MOVE, 100, 220));
        Bitmap circle = overlay();
        // 90 px right of the centre lies inside the enlarged clear circle, and 140 px below it
        // lies outside and stays red.
        assertEquals(0, Color.alpha(circle.getPixel(250, 160)));
        assertEquals(BLURRED, circle.getPixel(160, 300));
    }

    @Test
    public void doneHandsTheCapturedPhotoToANewEditor() {
        blur.doneButton.performClick();
        Intent next = shadowOf(editor).getNextStartedActivity();
        assertEquals(FE_Editor.class.getName(), next.getComponent().getClassName());
        assertEquals("apply_blur", next.getStringExtra("blur"));
        // The captured image replaces sharedBitmap, and its size is 224 by 256, not the photo's
        // 700 by 960.
        assertEquals(224, BitmapHolder.sharedBitmap.getWidth());
        assertEquals(256, BitmapHolder.sharedBitmap.getHeight());

        // getNextStartedActivity removes each intent it returns, so this sees only what close
        // started.
        blur.closeButton.performClick();
        assertEquals(FE_Editor.class.getName(), shadowOf(editor).getNextStartedActivity().getComponent().getClassName());
    }
}
