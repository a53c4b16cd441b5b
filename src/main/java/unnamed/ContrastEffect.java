/*
 * GL filter that pushes each colour channel away from 0.5, or pulls it toward 0.5, by the contrast
 * factor, and keeps alpha. The factor is a field sent as a uniform before every draw, so
 * setContrast applies from the next draw. The default of 1 leaves the image as it is.
 */
package unnamed;

import android.opengl.GLES20;

/**
 * Scales each channel around mid grey by contrast (0 flat grey .. 1 unchanged .. 2 double).
 */
public class ContrastEffect extends FilterEffect {

    /**
     * For example, contrast 2 maps 0.6 to 0.7 and 0.4 to 0.3, while contrast 0 sends every channel
     * to 0.5.
     */
    static final String FRAGMENT_SHADER = ""
            + "precision mediump float;\n"
            + "varying vec2 textureCoordinate;\n"
            + "uniform sampler2D inputImageTexture;\n"
            + "uniform float contrast;\n"
            + "void main() {\n"
            + "    vec4 color = texture2D(inputImageTexture, textureCoordinate);\n"
            + "    gl_FragColor = vec4((color.rgb - vec3(0.5)) * contrast + vec3(0.5), color.a);\n"
            + "}\n";

    protected float contrast = 1f;
    private int contrastLocation;

    public ContrastEffect() {
        super(VERTEX_SHADER, FRAGMENT_SHADER);
    }

    @Override
    protected void onInit() {
        contrastLocation = GLES20.glGetUniformLocation(program, "contrast");
    }

    @Override
    protected void onDrawUniforms() {
        GLES20.glUniform1f(contrastLocation, contrast);
    }

    public void setContrast(float contrast) {
        this.contrast = contrast;
    }
}
