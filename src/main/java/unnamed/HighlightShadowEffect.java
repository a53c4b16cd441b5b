/*
 * GL filter that brightens dark pixels and darkens bright ones, each by an amount that depends on
 * the pixel's luminance. Both parameters are fields sent as uniforms before every draw, so each
 * setter applies from the next draw. At the defaults, shadows 0 and highlights 1, both terms are
 * zero and the image is unchanged.
 */
package unnamed;

import android.opengl.GLES20;

/**
 * Lifts the shadows (0 unchanged .. 1 brightest) and tones down the highlights (1 unchanged ..
 * 0 darkest), each weighted by how dark or bright the pixel's luminance is.
 */
public class HighlightShadowEffect extends FilterEffect {

    /**
     * Pixels with luminance between 0.4 and 0.6 receive both terms. Example with shadows 1:
     * luminance 0.3 gives smoothstep(0, 0.6, 0.3) = 0.5, so lift is 0.2, and drop is 0. Example
     * with highlights 0: luminance 0.9 gives smoothstep(0.4, 1, 0.9) ≈ 0.926, so drop ≈ 0.37, and
     * lift is 0.
     */
    static final String FRAGMENT_SHADER = ""
            + "precision mediump float;\n"
            + "varying vec2 textureCoordinate;\n"
            + "uniform sampler2D inputImageTexture;\n"
            + "uniform float shadows;\n"
            + "uniform float highlights;\n"
            + "const vec3 luminanceWeights = vec3(0.2125, 0.7154, 0.0721);\n"
            + "void main() {\n"
            + "    vec4 color = texture2D(inputImageTexture, textureCoordinate);\n"
            + "    float luminance = dot(color.rgb, luminanceWeights);\n"
            + "    float lift = shadows * 0.4 * (1.0 - smoothstep(0.0, 0.6, luminance));\n"
            + "    float drop = (1.0 - highlights) * 0.4 * smoothstep(0.4, 1.0, luminance);\n"
            + "    gl_FragColor = vec4(color.rgb + vec3(lift - drop), color.a);\n"
            + "}\n";

    protected float shadows = 0f;
    protected float highlights = 1f;
    private int shadowsLocation;
    private int highlightsLocation;

    public HighlightShadowEffect() {
        super(VERTEX_SHADER, FRAGMENT_SHADER);
    }

    @Override
    protected void onInit() {
        shadowsLocation = GLES20.glGetUniformLocation(program, "shadows");
        highlightsLocation = GLES20.glGetUniformLocation(program, "highlights");
    }

    @Override
    protected void onDrawUniforms() {
        GLES20.glUniform1f(shadowsLocation, shadows);
        GLES20.glUniform1f(highlightsLocation, highlights);
    }

    public void setShadows(float shadows) {
        this.shadows = shadows;
    }

    public void setHighlights(float highlights) {
        this.highlights = highlights;
    }
}
