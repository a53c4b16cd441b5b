/*
 * A GPU filter that sharpens or softens with a four-neighbour kernel weighted by one uniform. The
 * texel size is derived from the output size each time uniforms are sent, so the neighbours sit
 * one output pixel away.
 */
package unnamed;

import android.opengl.GLES20;

/**
 * Sharpens by sharpness (-0.25 soft .. 0 unchanged .. above 0 sharper): each pixel moves away
 * from its four neighbours, one output pixel apart, or towards them.
 */
public class SharpenEffect extends FilterEffect {

    /**
     * The result equals colour + sharpness × (4 × colour − neighbour sum). At 0.5, a 0.5 pixel
     * among 0.3 neighbours gives 1.5 − 0.6 = 0.9. At −0.25 the centre weight is 0, and the result
     * is the mean of the four neighbours.
     */
    static final String FRAGMENT_SHADER = ""
            + "precision mediump float;\n"
            + "varying vec2 textureCoordinate;\n"
            + "uniform sampler2D inputImageTexture;\n"
            + "uniform float sharpness;\n"
            + "uniform vec2 texelSize;\n"
            + "void main() {\n"
            + "    vec4 color = texture2D(inputImageTexture, textureCoordinate);\n"
            + "    vec3 left = texture2D(inputImageTexture, textureCoordinate - vec2(texelSize.x, 0.0)).rgb;\n"
            + "    vec3 right = texture2D(inputImageTexture, textureCoordinate + vec2(texelSize.x, 0.0)).rgb;\n"
            + "    vec3 top = texture2D(inputImageTexture, textureCoordinate - vec2(0.0, texelSize.y)).rgb;\n"
            + "    vec3 bottom = texture2D(inputImageTexture, textureCoordinate + vec2(0.0, texelSize.y)).rgb;\n"
            + "    vec3 sharpened = color.rgb * (1.0 + 4.0 * sharpness) - (left + right + top + bottom) * sharpness;\n"
            + "    gl_FragColor = vec4(sharpened, color.a);\n"
            + "}\n";

    protected float sharpness = 0f;
    private int sharpnessLocation;
    private int texelSizeLocation;

    public SharpenEffect() {
        super(VERTEX_SHADER, FRAGMENT_SHADER);
    }

    @Override
    protected void onInit() {
        sharpnessLocation = GLES20.glGetUniformLocation(program, "sharpness");
        texelSizeLocation = GLES20.glGetUniformLocation(program, "texelSize");
    }

    @Override
    protected void onDrawUniforms() {
        GLES20.glUniform1f(sharpnessLocation, sharpness);
        // Math.max keeps a zero size from dividing by zero, in which case the step is one whole
        // texture width. A 460-wide output gives a step of 1/460 in texture units.
        GLES20.glUniform2f(texelSizeLocation, 1f / Math.max(outputWidth, 1), 1f / Math.max(outputHeight, 1));
    }

    public void setSharpness(float sharpness) {
        this.sharpness = sharpness;
    }
}
