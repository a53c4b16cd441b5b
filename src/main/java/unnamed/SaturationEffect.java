/*
 * A GPU filter that blends each pixel between its luminance grey and its own colour by one
 * uniform, keeping alpha. The uniform's location is looked up in onInit, and the stored value is
 * sent to it in onDrawUniforms.
 */
package unnamed;

import android.opengl.GLES20;

/**
 * Mixes each pixel between its grey and its colour by saturation (0 grey .. 1 unchanged .. 2 vivid).
 */
public class SaturationEffect extends FilterEffect {

    /**
     * mix extrapolates past 1. Pure red (1, 0, 0) has luminance 0.2125, so at 2 it becomes about
     * (1.79, -0.21, -0.21) before a normalized colour buffer clamps it back to red.
     */
    static final String FRAGMENT_SHADER = ""
            + "precision mediump float;\n"
            + "varying vec2 textureCoordinate;\n"
            + "uniform sampler2D inputImageTexture;\n"
            + "uniform float saturation;\n"
            + "const vec3 luminanceWeights = vec3(0.2125, 0.7154, 0.0721);\n"
            + "void main() {\n"
            + "    vec4 color = texture2D(inputImageTexture, textureCoordinate);\n"
            + "    float luminance = dot(color.rgb, luminanceWeights);\n"
            + "    gl_FragColor = vec4(mix(vec3(luminance), color.rgb, saturation), color.a);\n"
            + "}\n";

    protected float saturation = 1f;
    private int saturationLocation;

    public SaturationEffect() {
        super(VERTEX_SHADER, FRAGMENT_SHADER);
    }

    @Override
    protected void onInit() {
        saturationLocation = GLES20.glGetUniformLocation(program, "saturation");
    }

    @Override
    protected void onDrawUniforms() {
        GLES20.glUniform1f(saturationLocation, saturation);
    }

    /**
     * Only stores the value; it reaches the shader when onDrawUniforms next runs.
     */
    public void setSaturation(float saturation) {
        this.saturation = saturation;
    }
}
