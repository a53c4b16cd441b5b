/*
 * Shows LoadingDialogBuilder dialogs over a live editor and checks them. One test goes through
 * each style, checking that the dialog shows the label, holds one progress view of the style's
 * class in its container, and closes on dismiss. The other checks that a non-cancelable dialog
 * stays up on back.
 */
package unnamed;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.gp.ssh.photomakeover.FE_Editor;
import com.gp.ssh.photomakeover.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.io.FileOutputStream;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class LoadingDialogBuilderTest {

    /**
     * JUnit makes a new test instance per test, so each test gets its own freshly set-up editor.
     */
    private Activity activity = Robolectric.buildActivity(FE_Editor.class).setup().get();

    @Test
    public void showsEachStyleWithItsLabelAndDismisses() throws Exception {
        // Indexed by style ordinal, so this array must list views in the order and number of the
        // Style constants.
        Class<?>[] views = {SpinIndeterminateView.class, PieDeterminateView.class,
                AnnularDeterminateView.class, BarDeterminateView.class};
        for (LoadingDialogBuilder.Style style : LoadingDialogBuilder.Style.values()) {
            LoadingDialogBuilder builder = LoadingDialogBuilder.create(activity).setStyle(style)
                    .setLabel("Please wait...").setDetails("").show();
            ShadowLooper.idleMainLooper();
            Dialog dialog = ShadowDialog.getLatestDialog();
            assertTrue(dialog.isShowing());
            TextView label = (TextView) dialog.findViewById(R.id.label);
            assertEquals("Please wait...", label.getText().toString());
            assertEquals(View.VISIBLE, label.getVisibility());
            FrameLayout container = (FrameLayout) dialog.findViewById(R.id.container);
            assertEquals(1, container.getChildCount());
            // Compares exact classes, so a subclass of the expected view would fail.
            assertEquals(views[style.ordinal()], container.getChildAt(0).getClass());
            if (style == LoadingDialogBuilder.Style.SPIN_INDETERMINATE) {
                View face = dialog.getWindow().getDecorView();
                Bitmap shot = Bitmap.createBitmap(face.getWidth(), face.getHeight(), Bitmap.Config.ARGB_8888);
                face.draw(new Canvas(shot));
                try (FileOutputStream out = new FileOutputStream("target/loading-dialog.png")) {
                    shot.compress(Bitmap.CompressFormat.PNG, 100, out);
                }
            }
            builder.dismiss();
            assertFalse(dialog.isShowing());
        }
    }

    @Test
    public void nonCancelableDialogStaysUpOnBack() {
        LoadingDialogBuilder.create(activity).setCancelable(false).setLabel("Please wait...").show();
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Back on a cancelable dialog would cancel it; with cancelable false the dialog must still
        // be showing after the looper runs.
        dialog.onBackPressed();
        ShadowLooper.idleMainLooper();
        assertTrue(dialog.isShowing());
    }
}
