/*
 * GL filter that adds one brightness value to the red, green and blue of each pixel and keeps
 * alpha. onInit looks up the uniform once, and onDrawUniforms sends the field's current value
 * before every draw. A setBrightness call therefore takes effect on the next draw.
 */
package unnamed;

import android.opengl.GLES20;

/**
 * Adds brightness (-1 black .. 0 unchanged .. 1 white) to each colour channel.
 */
public class BrightnessEffect extends FilterEffect {

    /**
     * For example, brightness 0.2 turns a channel of 0.5 into 0.7, and results above 1 are clamped
     * when written to the framebuffer.
     */
    static final String FRAGMENT_SHADER = ""
            + "precision mediump float;\n"
            + "varying vec2 textureCoordinate;\n"
            + "uniform sampler2D inputImageTexture;\n"
            + "uniform float brightness;\n"
            + "void main() {\n"
            + "    vec4 color = texture2D(inputImageTexture, textureCoordinate);\n"
            + "    gl_FragColor = vec4(color.rgb + vec3(brightness), color.a);\n"
            + "}\n";

    protected float brightness = 0f;
    private int brightnessLocation;

    public BrightnessEffect() {
        super(VERTEX_SHADER, FRAGMENT_SHADER);
    }

    @Override
    protected void onInit() {
        brightnessLocation = GLES20.glGetUniformLocation(program, "brightness");
    }

    @Override
    protected void onDrawUniforms() {
        GLES20.glUniform1f(brightnessLocation, brightness);
    }

    public void setBrightness(float brightness) {
        this.brightness = brightness;
    }
}
