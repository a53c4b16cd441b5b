/*
 * Robolectric tests that drive the editor's height tool with real touches and slider changes. Down
 * one column of stripes, they check pixel by pixel where each source row lands in the stretched
 * result. openTool fills the shared holder, builds the editor and opens the tool. The tests then
 * read the tool's image view, drag its handles through the decor view, and follow the intent that
 * done or close starts. assertStretched computes the expected row for each source row, and save
 * writes screenshots.
 */
package com.gp.ssh.photomakeover;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.SeekBar;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;
import java.time.Duration;

import unnamed.BitmapHolder;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

/**
 * The height tool, opened from the editor on a photo of 10-row horizontal stripes, each stripe in
 * its own colour. The tool works on a 460x620 copy, so the screen is made large enough to hold it.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w480dp-h800dp")
public class Face_ScaleTest {

    private Bitmap photo;
    private ActivityController<FE_Editor> controller;
    private FE_Editor editor;

    @Before
    public void openTool() {
        photo = Bitmap.createBitmap(460, 620, Bitmap.Config.ARGB_8888);
        for (int y = 0; y < 620; y++) {
            int stripe = y / 10;
            for (int x = 0; x < 460; x++) {
                // Red rises and green falls by 4 per stripe while blue alternates, so each of the
                // 62 stripes, 0 to 61, has its own colour and a row's colour names its stripe.
                photo.setPixel(x, y, Color.rgb(stripe * 4, 255 - stripe * 4, stripe % 2 * 255));
            }
        }
        // The editor shows the holder's bitmap when it is created, as the done test's assertSame
        // shows, so the holder is filled before setup.
        BitmapHolder.sharedBitmap = photo;
        controller = Robolectric.buildActivity(FE_Editor.class).setup();
        editor = controller.get();
        editor.findViewById(R.id.editor_height).performClick();
        // Runs the work the click posts, and any due within a second, before a test begins.
        idle();
    }

    @Test
    public void stretchesTheBandAndHandsTheResultToANewEditor() throws Exception {
        save("target/face-scale-open.png");
        ((SeekBar) editor.findViewById(R.id.sb_scale)).setProgress(52);
        idle();
        save("target/face-scale-stretched.png");

        // The default band is rows 206..310 of the 620-high copy: 104 rows drawn 156 high.
        Bitmap stretched = ((BitmapDrawable) ((ImageView) editor.findViewById(R.id.face_img)).getDrawable()).getBitmap();
        // 620 + 52: the progress is the number of rows added.
        assertEquals(672, stretched.getHeight());
        assertStretched(stretched, 206, 104, 52);

        editor.findViewById(R.id.face_done).performClick();
        assertEquals(View.GONE, editor.findViewById(R.id.fe_msg).getVisibility());
        Intent next = shadowOf(editor).getNextStartedActivity();
        assertEquals(FE_Editor.class.getName(), next.getComponent().getClassName());
        // Done starts a fresh editor whose height extra is apply_height.
        assertEquals("apply_height", next.getStringExtra("height"));

        FE_Editor nextEditor = Robolectric.buildActivity(FE_Editor.class, next).setup().get();
        Bitmap shown = ((BitmapDrawable) ((ImageView) nextEditor.findViewById(R.id.editor_img)).getDrawable()).getBitmap();
        // The new editor shows the holder's bitmap object itself, which already holds the
        // stretched rows.
        assertSame(BitmapHolder.sharedBitmap, shown);
        assertEquals(460, shown.getWidth());
        assertEquals(672, shown.getHeight());
        assertStretched(shown, 206, 104, 52);
        // The handed image outlives the editor the tool was in
        controller.pause().stop().destroy();
        // Destroying the editor the tool ran in leaves the handed bitmap usable.
        assertFalse(shown.isRecycled());
        editor = nextEditor;
        save("target/face-scale-done.png");
    }

    @Test
    public void aTapOnTheSliderChangesNothingAndEachDragSetsTheWholeStretch() {
        // A press and release at the track's start leaves progress 0 and the image at its 620
        // rows.
        assertEquals(0, slide(0, 0));
        assertEquals(620, face().getHeight());
        int first = slide(0, 0.5f);
        assertEquals(620 + first, face().getHeight());
        // The second drag starts where the first ended, yet the height is 620 + second, not 620 +
        // first + second.
        int second = slide(0.5f, 0.2f);
        assertEquals(620 + second, face().getHeight());
        assertStretched(face(), 206, 104, second);
    }

    @Test
    public void theBandFollowsTheHandlesWhereverTheToolSitsOnTheScreen() {
        // As under a status bar, the tool sits 24 px below the top of the screen
        editor.findViewById(android.R.id.content).setPadding(0, 24, 0, 0);
        idle();
        ViewGroup overlay = (ViewGroup) editor.findViewById(R.id.height_increment_window_overlay);
        SeekBar slider = (SeekBar) editor.findViewById(R.id.sb_scale);
        // The top handle, dragged 100 px up, moves the band's start from image row 206 to 131
        // despite the 24 px offset.
        drag(overlay.getChildAt(overlay.getChildCount() - 2), -100);
        slider.setProgress(30);
        assertStretched(face(), 131, 204, 30);
        slider.setProgress(0);
        drag(overlay.getChildAt(overlay.getChildCount() - 1), 100);
        slider.setProgress(30);
        // The bottom handle, dragged 100 px down, lengthens the band from 204 to 304 rows, with
        // the start still at 131.
        assertStretched(face(), 131, 304, 30);
    }

    @Test
    public void draggingTheHandlesChoosesAnotherBand() {
        ViewGroup overlay = (ViewGroup) editor.findViewById(R.id.height_increment_window_overlay);
        // The handles are the two views the tool adds last, at 206 and 310
        View topHandle = overlay.getChildAt(overlay.getChildCount() - 2);
        View bottomHandle = overlay.getChildAt(overlay.getChildCount() - 1);
        assertEquals(206f, topHandle.getY(), 0f);
        assertEquals(310f, bottomHandle.getY(), 0f);

        // Each handle is pressed at its middle and dragged 100 px away from the other
        drag(topHandle, -100);
        drag(bottomHandle, 100);
        assertEquals(106f, topHandle.getY(), 0f);
        assertEquals(410f, bottomHandle.getY(), 0f);

        // The band now runs between the handles' middles, 131 to 435
        ((SeekBar) editor.findViewById(R.id.sb_scale)).setProgress(30);
        Bitmap stretched = ((BitmapDrawable) ((ImageView) editor.findViewById(R.id.face_img)).getDrawable()).getBitmap();
        // 620 + 30.
        assertEquals(650, stretched.getHeight());
        assertStretched(stretched, 131, 304, 30);
    }

    @Test
    public void closeReturnsToTheEditorWithThePhotoUnchanged() {
        editor.findViewById(R.id.face_close).performClick();
        idle();
        Intent next = shadowOf(editor).getNextStartedActivity();
        assertEquals(FE_Editor.class.getName(), next.getComponent().getClassName());
        // The tool's fragment is gone from the container and the editor's own image view is back.
        assertNull(editor.getSupportFragmentManager().findFragmentById(R.id.editor_container));
        // Close leaves the holder pointing at the very photo the test put there.
        assertSame(photo, BitmapHolder.sharedBitmap);
        assertNull(editor.findViewById(R.id.fe_main));
        assertNotNull(editor.findViewById(R.id.editor_img));
    }

    /**
     * Rows above the band are unchanged, the band's stripes are drawn (height + grow) / height
     * taller, and the rows below are shifted down by grow.
     */
    private void assertStretched(Bitmap stretched, int top, int height, int grow) {
        // Column 230 is the middle of the 460-wide photo.
        for (int y = 0; y < top; y++) {
            assertEquals("row " + y, photo.getPixel(230, y), stretched.getPixel(230, y));
        }
        for (int y = top + height; y < 620; y++) {
            assertEquals("row " + y, photo.getPixel(230, y), stretched.getPixel(230, y + grow));
        }
        for (int y = top; y < top + height; y++) {
            // The cast floors the position of each source row's middle within the stretched span.
            // With top 206, height 104 and grow 52, rows 206, 207 and 309 land on 206, 208 and
            // 361.
            int drawnAt = top + (int) ((y - top + 0.5f) * (height + grow) / height);
            assertEquals("band row " + y, photo.getPixel(230, y), stretched.getPixel(230, drawnAt));
        }
    }

    private Bitmap face() {
        return ((BitmapDrawable) ((ImageView) editor.findViewById(R.id.face_img)).getDrawable()).getBitmap();
    }

    // Drags the slider as a finger does, between two shares of its track, and returns where it ends
    private int slide(float from, float to) {
        SeekBar slider = (SeekBar) editor.findViewById(R.id.sb_scale);
        int[] at = new int[2];
        slider.getLocationInWindow(at);
        // The events go to the decor view, so the track's ends are taken in window coordinates.
        // from and to are shares of the track between its paddings.
        float left = at[0] + slider.getPaddingLeft();
        float track = slider.getWidth() - slider.getPaddingLeft() - slider.getPaddingRight();
        float y = at[1] + slider.getHeight() / 2f;
        touch(MotionEvent.ACTION_DOWN, left + from * track, y);
        touch(MotionEvent.ACTION_MOVE, left + to * track, y);
        touch(MotionEvent.ACTION_UP, left + to * track, y);
        idle();
        return slider.getProgress();
    }

    private void drag(View handle, int dy) {
        int[] at = new int[2];
        handle.getLocationInWindow(at);
        // The press lands 100 px in and 25 px down from the handle's top-left corner.
        float x = at[0] + 100, y = at[1] + 25;
        touch(MotionEvent.ACTION_DOWN, x, y);
        // dy / 2 is integer division, so −100 moves by −50 first and then to the full −100 before
        // the release.
        touch(MotionEvent.ACTION_MOVE, x, y + dy / 2);
        touch(MotionEvent.ACTION_MOVE, x, y + dy);
        touch(MotionEvent.ACTION_UP, x, y + dy);
    }

    private void touch(int action, float x, float y) {
        long now = SystemClock.uptimeMillis();
        // Each event stamps both its down and event time with the current uptime; meta state is 0.
        MotionEvent event = MotionEvent.obtain(now, now, action, x, y, 0);
        // The event is recycled only after dispatch has returned.
        editor.getWindow().getDecorView().dispatchTouchEvent(event);
        event.recycle();
    }

    private static void idle() {
        // Runs main-looper tasks, including delayed ones that fall due within one second of the
        // simulated clock.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    private void save(String file) throws Exception {
        View screen = editor.getWindow().getDecorView();
        // Draws the whole decor view at its current size; PNG is lossless, so the quality of 100
        // has no effect.
        Bitmap shot = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(shot));
        try (FileOutputStream out = new FileOutputStream(file)) {
            shot.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
