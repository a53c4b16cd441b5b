/*
 * Drives the editor's adjust tool under Robolectric. Before each test the editor starts on a solid
 * 80x60 photo placed in BitmapHolder, the adjust control is clicked, and the FaceAdjustFragment is
 * taken from the editor container. TOOLS links each control to its label, slider maximum, filter
 * class, parameter field and the parameter's values at both ends of the slider. The tests click
 * controls, move the slider and read the fragment's filter and its parameter by reflection.
 * Another test writes every filter type's shaders to temporary files and runs the external
 * glslangValidator on them.
 */
package unnamed;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.widget.TextView;

import com.gp.ssh.photomakeover.EditorUtils.FACEImageFilterTools;
import com.gp.ssh.photomakeover.FE_Editor;
import com.gp.ssh.photomakeover.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.util.ReflectionHelpers;

import java.io.ByteArrayOutputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.HashSet;
import java.util.Set;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

/**
 * The adjust tool opened from FE_Editor's control on a photo. No OpenGL ES runs here, so the
 * shaders are checked with glslang's validator instead.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class FaceAdjustFragmentTest {

    // Per tool: control, label, slider maximum, filter class, parameter, its value at 0 and at the maximum
    private static final Object[][] TOOLS = {
            {R.id.fe_brightness, R.id.face_brightness, 50, BrightnessEffect.class, "brightness", -1f, 0f},
            {R.id.fe_contarst, R.id.face_contrast, 75, ContrastEffect.class, "contrast", 0f, 1.5f},
            {R.id.fe_saturation, R.id.face_saturation, 100, SaturationEffect.class, "saturation", 0f, 2f},
            {R.id.fe_sharpen, R.id.face_sharpen, 100, SharpenEffect.class, "sharpness", -0.25f, 0.25f},
            {R.id.fe_hue, R.id.face_hue, 100, HueEffect.class, "hue", 0f, 360f},
            {R.id.fe_whitebalance, R.id.face_whitebalance, 100, WhiteBalanceEffect.class, "temperature", 2000f, 8000f},
            {R.id.fe_shadows, R.id.face_shadows, 100, HighlightShadowEffect.class, "shadows", 0f, 1f},
            {R.id.fe_vignette, R.id.face_vignette, 50, VignetteEffect.class, "vignetteStart", 0f, 0.375f},
    };

    private FaceAdjustFragment fragment;

    @Before
    public void openAdjustTool() {
        Bitmap photo = Bitmap.createBitmap(80, 60, Bitmap.Config.ARGB_8888);
        photo.eraseColor(0xFFCC8844);
        BitmapHolder.sharedBitmap = photo;
        FE_Editor editor = Robolectric.buildActivity(FE_Editor.class).setup().get();
        editor.findViewById(R.id.editor_adjust).performClick();
        // Fragment transactions are committed asynchronously, so the looper has to run before the
        // fragment can be found in the container.
        ShadowLooper.idleMainLooper();
        fragment = (FaceAdjustFragment) editor.getSupportFragmentManager().findFragmentById(R.id.editor_container);
    }

    private FilterEffect filter() {
        // Reads the private field by its name, so renaming it breaks the test only at run time.
        return ReflectionHelpers.getField(fragment, "filter");
    }

    private void assertSelected(Object[] tool) throws Exception {
        int blue = ColorUtils.getColor(fragment.getContext(), R.color.blue);
        for (Object[] other : TOOLS) {
            TextView label = (TextView) fragment.getView().findViewById((Integer) other[1]);
            // Each label must be blue exactly when it belongs to the given tool. The comparison
            // uses ==, so tool has to be an element of TOOLS itself.
            assertEquals(label.getText().toString(), other == tool, label.getCurrentTextColor() == blue);
        }
        assertEquals((int) (Integer) tool[2], fragment.adjustSeekBar.getMax());
        // The slider starts half way, rounded down by integer division: a maximum of 75 gives 37.
        assertEquals((Integer) tool[2] / 2, fragment.adjustSeekBar.getProgress());
        assertEquals(tool[3], filter().getClass());
        // The filter is as strong as the slider shows: half way from its value at 0 to that at the maximum
        float half = (Float) tool[5] + ((Float) tool[6] - (Float) tool[5]) * ((Integer) tool[2] / 2) / (Integer) tool[2];
        assertEquals((String) tool[4], half, (Float) ReflectionHelpers.getField(filter(), (String) tool[4]), 1e-4f);
    }

    @Test
    public void eachToolControlSelectsItsOwnFilterAndSlider() throws Exception {
        // The first tool is already selected when the tool opens, with no click.
        assertSelected(TOOLS[0]);
        View screen = fragment.getActivity().getWindow().getDecorView();
        Bitmap shot = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(shot));
        // Writes the screen to target/adjust-tool.png, and that directory has to exist.
        try (FileOutputStream out = new FileOutputStream("target/adjust-tool.png")) {
            shot.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        Set<Class<?>> classes = new HashSet<Class<?>>();
        for (Object[] tool : TOOLS) {
            fragment.getView().findViewById((Integer) tool[0]).performClick();
            assertSelected(tool);
            classes.add(filter().getClass());
        }
        // Eight distinct classes means no two controls share a filter class.
        assertEquals(TOOLS.length, classes.size());
    }

    @Test
    public void sameToolKeepsItsFilterAndTheSliderMovesItsParameter() throws Exception {
        for (Object[] tool : TOOLS) {
            // The filter left by the previous tool, or by the opening for the first one.
            FilterEffect before = filter();
            fragment.getView().findViewById((Integer) tool[0]).performClick();
            FilterEffect chosen = filter();
            // The first tool is selected from the start, so clicking it need not make a new
            // filter.
            if (tool != TOOLS[0]) {
                assertNotSame(before, chosen);
            }
            // A second click on the selected control must keep the same filter instance.
            fragment.getView().findViewById((Integer) tool[0]).performClick();
            assertSame(chosen, filter());
            String parameter = (String) tool[4];
            // Setting the progress from code still reaches the SeekBar's change listener, which
            // sets the parameter.
            fragment.adjustSeekBar.setProgress(0);
            assertEquals(parameter, (Float) tool[5], (Float) ReflectionHelpers.getField(chosen, parameter), 1e-4f);
            fragment.adjustSeekBar.setProgress((Integer) tool[2]);
            assertEquals(parameter, (Float) tool[6], (Float) ReflectionHelpers.getField(chosen, parameter), 1e-4f);
            if (chosen instanceof HighlightShadowEffect) {
                // Its slider tones the highlights down as it lifts the shadows
                assertEquals(0f, ((HighlightShadowEffect) chosen).highlights, 1e-4f);
            }
        }
    }

    @Test
    public void applyAndDoneShowTheLoadingDialog() {
        fragment.getView().findViewById(R.id.fe_apply).performClick();
        // getLatestDialog returns the most recently shown dialog.
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        // Dismissed first, so the next check passes only if done shows a dialog again.
        ShadowDialog.getLatestDialog().dismiss();
        fragment.getView().findViewById(R.id.fe_done).performClick();
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }

    // Each filter's shaders compile and link as GLSL ES 100, with its parameter's uniforms in use
    @Test
    public void eachFiltersShadersPassGlslangValidator() throws Exception {
        // Indexed by FilterType ordinal, so the rows must follow the enum's declaration order.
        String[][] uniforms = {{"brightness"}, {"contrast"}, {"saturation"}, {"sharpness", "texelSize"}, {"hue"},
                {"temperature"}, {"shadows", "highlights"}, {"vignetteStart"}};
        Path dir = Files.createTempDirectory("shaders");
        for (FACEImageFilterTools.FilterType type : FACEImageFilterTools.FilterType.values()) {
            FilterEffect effect = FACEImageFilterTools.createFilterForType(RuntimeEnvironment.getApplication(), type);
            // The .vert and .frag extensions tell glslangValidator which stage each file holds.
            Path vertex = dir.resolve(type + ".vert");
            Path fragment = dir.resolve(type + ".frag");
            // The #version 100 line is prepended, so the sources are checked as GLSL ES 1.00.
            Files.write(vertex, ("#version 100\n" + effect.vertexShader).getBytes(StandardCharsets.UTF_8));
            Files.write(fragment, ("#version 100\n" + effect.fragmentShader).getBytes(StandardCharsets.UTF_8));
            // -l links both stages into one program, and -q prints the reflection of its active
            // inputs and uniforms. glslangValidator has to be on the PATH, or start throws an
            // IOException.
            Process validator = new ProcessBuilder("glslangValidator", "-l", "-q", vertex.toString(), fragment.toString())
                    .redirectErrorStream(true).start();
            ByteArrayOutputStream output = new ByteArrayOutputStream();
            // All output is read before waitFor, so the process cannot stall on a full pipe.
            try (InputStream in = validator.getInputStream()) {
                byte[] buffer = new byte[4096];
                for (int n; (n = in.read(buffer)) > 0; ) {
                    output.write(buffer, 0, n);
                }
            }
            String report = output.toString("UTF-8");
            // A non-zero exit code fails the test, and the report goes into the failure message.
            assertEquals(type + ":\n" + report, 0, validator.waitFor());
            String[] inputs = {"position:", "inputTextureCoordinate:", "inputImageTexture:"};
            for (String name : inputs) {
                // Names are matched only at the start of a reflection line, so a longer name that
                // merely ends with the same text does not count.
                assertTrue(type + " lacks " + name + "\n" + report, report.contains("\n" + name));
            }
            for (String name : uniforms[type.ordinal()]) {
                // The added colon requires the whole uniform name, so "shadows" does not match a
                // line for a longer name that begins with it.
                assertTrue(type + " lacks " + name + "\n" + report, report.contains("\n" + name + ":"));
            }
        }
    }
}
