/*
 * Robolectric tests that start each screen with setup, press its buttons and check the intents it
 * starts, the toasts it shows, the files it writes and what the shared bitmap holder holds. They
 * cover the intro, home, permissions, exit, picking, editor, gallery and display flows. setUp
 * clears the holder and mounts external storage before each test. Saved photos are listed from and
 * deleted in the gallery folder under that storage.
 */
package com.gp.ssh.photomakeover;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;

import unnamed.BitmapHolder;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The screens as a user reaches them from the launcher.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ScreensTest {

    private File galleryFolder;

    @Before
    public void setUp() {
        // The holder is static and outlives a test; the cancelled-pick test asserts it is still
        // null, which needs this reset.
        BitmapHolder.sharedBitmap = null;
        // The device's external storage, which holds the gallery folder
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // Only a File handle: each test that needs the folder fills it, deletes it or replaces it
        // with a plain file.
        galleryFolder = new File(Environment.getExternalStorageDirectory(), "Photo Makeover");
    }

    /**
     * setup takes the activity through create, start and resume before it is returned.
     */
    private static <T extends Activity> T start(Class<T> screen) {
        return Robolectric.buildActivity(screen).setup().get();
    }

    /**
     * Idles the main looper so work the click posts has run, then returns the next started intent,
     * consuming it, or null when nothing was started.
     */
    private static Intent click(Activity activity, int id) {
        activity.findViewById(id).performClick();
        ShadowLooper.idleMainLooper();
        return shadowOf(activity).getNextStartedActivity();
    }

    private static String target(Intent intent) {
        return intent.getComponent().getClassName();
    }

    /**
     * A solid red 40×60 bitmap, so any sampled pixel must read red and a width of 40 identifies
     * it.
     */
    private static Bitmap photo() {
        Bitmap bitmap = Bitmap.createBitmap(40, 60, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.RED);
        return bitmap;
    }

    @Test
    public void introRunsOnTheFirstLaunchOnly() {
        FE_Start first = start(FE_Start.class);
        // On a first launch, start leads into the intro.
        assertEquals(FE_HowToUse.class.getName(), target(click(first, R.id.fe_start)));

        FE_HowToUse intro = start(FE_HowToUse.class);
        assertEquals(FE_Previews.class.getName(), target(click(intro, R.id.fe_next)));
        // A new instance is built for each check: back from the intro returns to the start screen,
        // and back from the previews returns to the intro.
        intro = start(FE_HowToUse.class);
        intro.onBackPressed();
        assertEquals(FE_Start.class.getName(), target(shadowOf(intro).getNextStartedActivity()));

        FE_Previews previews = start(FE_Previews.class);
        previews.onBackPressed();
        assertEquals(FE_HowToUse.class.getName(), target(shadowOf(previews).getNextStartedActivity()));
        previews = start(FE_Previews.class);
        assertEquals(FE_Home.class.getName(), target(click(previews, R.id.fe_continue)));

        FE_Start later = start(FE_Start.class);
        // Once continue on the previews has been pressed, start goes straight home, so the state
        // deciding this persists across activities within the test.
        assertEquals(FE_Home.class.getName(), target(click(later, R.id.fe_start)));
    }

    @Test
    public void homeSendsEachCardToItsScreen() {
        FE_Home home = start(FE_Home.class);
        assertEquals(FE_SelectImg.class.getName(), target(click(home, R.id.fe_edit)));
        home = start(FE_Home.class);
        assertEquals(FE_MyGallery.class.getName(), target(click(home, R.id.fe_mycreation)));

        Intent share = click(home, R.id.fe_share);
        assertEquals(Intent.ACTION_CHOOSER, share.getAction());
        Intent sent = share.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, sent.getAction());
        // The app name, a newline, one space, then the store details link carrying this package's
        // id.
        assertEquals("Photo Makeover\n https://play.google.com/store/apps/details?id=com.gp.ssh.photomakeover",
                sent.getStringExtra(Intent.EXTRA_TEXT));

        Intent more = click(home, R.id.fe_more);
        assertEquals(Intent.ACTION_VIEW, more.getAction());
        // The more-apps link carries the package name with its last segment dropped.
        assertTrue(more.getData().toString().contains("com.gp.ssh"));

        home.onBackPressed();
        // Back from home opens the exit screen rather than leaving.
        assertEquals(FE_Exit.class.getName(), target(shadowOf(home).getNextStartedActivity()));
    }

    @Test
    public void homeAsksForThePermissionsAndToastsTheAnswer() {
        FE_Home home = start(FE_Home.class);
        ShadowActivity.PermissionsRequest request = shadowOf(home).getLastRequestedPermission();
        // Code 1 and three permissions are requested as soon as home is created.
        assertEquals(1, request.requestCode);
        assertEquals(3, request.requestedPermissions.length);

        // 0 is PERMISSION_GRANTED and −1 is PERMISSION_DENIED, so one denial among three gives the
        // not-granted toast.
        home.onRequestPermissionsResult(1, request.requestedPermissions, new int[]{0, 0, 0});
        assertEquals("Permissions granted.", ShadowToast.getTextOfLatestToast());
        home.onRequestPermissionsResult(1, request.requestedPermissions, new int[]{0, -1, 0});
        assertEquals("Permissions were not granted.", ShadowToast.getTextOfLatestToast());

        // Denied before, so a rationale is due: a toast explains, and they are asked for again
        shadowOf(home.getPackageManager()).setShouldShowRequestPermissionRationale("android.permission.CAMERA", true);
        home = start(FE_Home.class);
        assertEquals("Contacts permissions are needed to demonstrate access.", ShadowToast.getTextOfLatestToast());
        assertEquals(3, shadowOf(home).getLastRequestedPermission().requestedPermissions.length);
    }

    @Test
    public void exitLeavesOnYesAndReturnsHomeOnNo() {
        FE_Exit exit = start(FE_Exit.class);
        assertEquals(FE_Home.class.getName(), target(click(exit, R.id.fe_no)));
        exit = start(FE_Exit.class);
        // Yes starts nothing, so click returns null, and it finishes the screen.
        assertNull(click(exit, R.id.fe_yes));
        assertTrue(exit.isFinishing());
    }

    @Test
    public void aPickedPhotoOpensInTheEditor() throws Exception {
        // A real PNG on external storage, handed back as a file Uri in the pick result.
        File picked = new File(Environment.getExternalStorageDirectory(), "picked.png");
        try (FileOutputStream out = new FileOutputStream(picked)) {
            photo().compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        FE_SelectImg select = start(FE_SelectImg.class);
        Intent pick = click(select, R.id.fe_gallery);
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        shadowOf(select).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picked)));

        assertEquals(FE_Editor.class.getName(), target(shadowOf(select).getNextStartedActivity()));
        // A width of 40 shows the holder got the decoded picked file.
        assertEquals(40, BitmapHolder.sharedBitmap.getWidth());
        FE_Editor editor = start(FE_Editor.class);
        Bitmap shown = ((BitmapDrawable) ((ImageView) editor.findViewById(R.id.editor_img)).getDrawable()).getBitmap();
        // The centre pixel of the 40×60 photo.
        assertEquals(Color.RED, shown.getPixel(20, 30));
    }

    @Test
    public void aCameraShotOpensInTheEditorAndACancelledPickChangesNothing() {
        FE_SelectImg select = start(FE_SelectImg.class);
        Intent pick = click(select, R.id.fe_gallery);
        // A cancel with no data starts nothing, fills no holder and keeps the screen open.
        shadowOf(select).receiveResult(pick, Activity.RESULT_CANCELED, null);
        assertNull(shadowOf(select).getNextStartedActivity());
        assertNull(BitmapHolder.sharedBitmap);
        assertFalse(select.isFinishing());

        Intent camera = click(select, R.id.fe_camera);
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
        // The camera's result carries its bitmap under the standard data extra.
        shadowOf(select).receiveResult(camera, Activity.RESULT_OK, new Intent().putExtra("data", photo()));
        assertEquals(FE_Editor.class.getName(), target(shadowOf(select).getNextStartedActivity()));
        assertNotNull(BitmapHolder.sharedBitmap);
    }

    @Test
    public void aSavedPhotoIsListedShownSharedAndDeleted() {
        // A blank 1200×1600 bitmap; saving it writes exactly one file into the gallery folder.
        BitmapHolder.sharedBitmap = Bitmap.createBitmap(1200, 1600, Bitmap.Config.ARGB_8888);
        FE_Editor editor = start(FE_Editor.class);
        assertEquals(FE_MyGallery.class.getName(), target(click(editor, R.id.editor_save)));
        File[] saved = galleryFolder.listFiles();
        assertEquals(1, saved.length);

        FE_MyGallery gallery = start(FE_MyGallery.class);
        RecyclerView grid = gallery.findViewById(R.id.images_view);
        assertEquals(View.VISIBLE, grid.getVisibility());
        // Laid out at a fixed 320×470 px so the grid has children to count and their height can be
        // checked against the density.
        grid.measure(View.MeasureSpec.makeMeasureSpec(320, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(470, View.MeasureSpec.EXACTLY));
        grid.layout(0, 0, 320, 470);
        assertEquals(1, grid.getChildCount());
        // A thumbnail, 160dp tall, whatever the photo's size
        assertEquals(Math.round(160 * gallery.getResources().getDisplayMetrics().density), grid.getChildAt(0).getHeight());
        grid.getChildAt(0).performClick();
        Intent open = shadowOf(gallery).getNextStartedActivity();
        assertEquals(FE_ImgDisplay.class.getName(), target(open));
        // The first item opens the display at position 0.
        assertEquals(0, open.getIntExtra("POS", -1));

        FE_ImgDisplay display = Robolectric.buildActivity(FE_ImgDisplay.class, open).setup().get();
        Bitmap shown = ((BitmapDrawable) ((ImageView) display.findViewById(R.id.my_img)).getDrawable()).getBitmap();
        // The display shows the saved file at its full 1200 px width, not the thumbnail.
        assertEquals(1200, shown.getWidth());
        Intent share = click(display, R.id.fe_share);
        assertEquals(Intent.ACTION_CHOOSER, share.getAction());
        // Sharing writes temp.jpg at the storage root, and it must not be empty.
        assertTrue(new File(Environment.getExternalStorageDirectory(), "temp.jpg").length() > 0);

        assertEquals(FE_MyGallery.class.getName(), target(click(display, R.id.fe_delete)));
        // Delete removes the file and returns to the gallery.
        assertFalse(saved[0].exists());
        assertEquals(FE_Home.class.getName(), target(click(display, R.id.fe_home)));
    }

    @Test
    public void anEmptyGalleryShowsItsEmptyState() {
        FE_MyGallery gallery = start(FE_MyGallery.class);
        assertEquals(View.VISIBLE, gallery.findViewById(R.id.no_images).getVisibility());
        // Empty leaves the grid INVISIBLE, not GONE.
        assertEquals(View.INVISIBLE, gallery.findViewById(R.id.images_view).getVisibility());
        assertEquals(FE_SelectImg.class.getName(), target(click(gallery, R.id.select_img)));
        gallery.onBackPressed();
        assertEquals(FE_Home.class.getName(), target(shadowOf(gallery).getNextStartedActivity()));
    }

    // No storage, or a file where the folder should be: the gallery is empty. A saved file that
    // can't be decoded is not shared.
    @Test
    public void galleryAndDisplayCopeWithoutAReadableImage() throws Exception {
        // Unmounted storage gives an error toast and the empty state.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_UNMOUNTED);
        FE_MyGallery gallery = start(FE_MyGallery.class);
        assertEquals("Error! No SDCARD Found!", ShadowToast.getTextOfLatestToast());
        assertEquals(View.VISIBLE, gallery.findViewById(R.id.no_images).getVisibility());
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // A plain file at the folder's path also leaves the gallery empty.
        assertTrue(galleryFolder.createNewFile());
        gallery = start(FE_MyGallery.class);
        assertEquals(View.VISIBLE, gallery.findViewById(R.id.no_images).getVisibility());

        assertTrue(galleryFolder.delete() && galleryFolder.mkdir());
        try (FileOutputStream out = new FileOutputStream(new File(galleryFolder, "broken.jpg"))) {
            out.write("not an image".getBytes("UTF-8"));
        }
        gallery = start(FE_MyGallery.class);
        // A file that can't be decoded is still listed.
        assertEquals(View.VISIBLE, gallery.findViewById(R.id.images_view).getVisibility());
        FE_ImgDisplay display = Robolectric.buildActivity(FE_ImgDisplay.class, new Intent().putExtra("POS", 0)).setup().get();
        // Share starts no intent and shows a toast instead.
        assertNull(click(display, R.id.fe_share));
        assertEquals("This image can't be shared", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void editorBackGoesHome() {
        BitmapHolder.sharedBitmap = photo();
        FE_Editor editor = start(FE_Editor.class);
        editor.onBackPressed();
        // Back from the editor goes home, not to the picker.
        assertEquals(FE_Home.class.getName(), target(shadowOf(editor).getNextStartedActivity()));
    }
}
