/*
 * A GPU filter that turns a kelvin value into a signed mix weight on the CPU. In the shader it
 * blends each pixel with an overlay of itself against a fixed warm colour, keeping alpha.
 */
package unnamed;

import android.opengl.GLES20;

/**
 * Warms or cools the photo: temperature in kelvin, 5000 unchanged. The shader mixes each pixel
 * towards a warm overlay of itself for warmer, or away from it for cooler.
 */
public class WhiteBalanceEffect extends FilterEffect {

    /**
     * The overlay is 2·c·w below 0.5 and the screen-like form at or above it; for grey 0.4 it is
     * (0.744, 0.432, 0). A weight of 0.5 gives (0.572, 0.416, 0.2), and −0.5 pushes the other way,
     * to (0.228, 0.384, 0.6).
     */
    static final String FRAGMENT_SHADER = ""
            + "precision mediump float;\n"
            + "varying vec2 textureCoordinate;\n"
            + "uniform sampler2D inputImageTexture;\n"
            + "uniform float temperature;\n"
            + "const vec3 warm = vec3(0.93, 0.54, 0.0);\n"
            + "void main() {\n"
            + "    vec4 color = texture2D(inputImageTexture, textureCoordinate);\n"
            + "    vec3 low = 2.0 * color.rgb * warm;\n"
            + "    vec3 high = 1.0 - 2.0 * (1.0 - color.rgb) * (1.0 - warm);\n"
            + "    vec3 overlay = mix(low, high, step(0.5, color.rgb));\n"
            + "    gl_FragColor = vec4(mix(color.rgb, overlay, temperature), color.a);\n"
            + "}\n";

    protected float temperature = 5000f;
    private int temperatureLocation;

    public WhiteBalanceEffect() {
        super(VERTEX_SHADER, FRAGMENT_SHADER);
    }

    @Override
    protected void onInit() {
        temperatureLocation = GLES20.glGetUniformLocation(program, "temperature");
    }

    @Override
    protected void onDrawUniforms() {
        // 5000 K maps to 0, 11000 K to 1 and 2000 K to −0.5; values beyond those extrapolate
        // further.
        GLES20.glUniform1f(temperatureLocation, (temperature - 5000f) / 6000f);
    }

    public void setTemperature(float temperature) {
        this.temperature = temperature;
    }
}
