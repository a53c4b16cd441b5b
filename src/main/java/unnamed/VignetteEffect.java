/*
 * A GPU filter that darkens pixels by their distance from the texture centre. It mixes each pixel
 * towards black along a smoothstep ramp whose inner edge is one uniform, and keeps alpha.
 */
package unnamed;

import android.opengl.GLES20;

/**
 * Darkens the photo towards its corners: black grows from vignetteStart (a distance from the
 * centre in texture units, 0 .. 0.75) out to 0.8.
 */
public class VignetteEffect extends FilterEffect {

    /**
     * Distance is in texture units, so the shape stretches with the image's aspect, and the
     * corners sit at about 0.707. With a start of 0.3 that gives t = 0.814 and smoothstep about
     * 0.91 black, never full. GLSL leaves smoothstep undefined unless the start is below 0.8.
     */
    static final String FRAGMENT_SHADER = ""
            + "precision mediump float;\n"
            + "varying vec2 textureCoordinate;\n"
            + "uniform sampler2D inputImageTexture;\n"
            + "uniform float vignetteStart;\n"
            + "const vec2 center = vec2(0.5, 0.5);\n"
            + "const float vignetteEnd = 0.8;\n"
            + "void main() {\n"
            + "    vec4 color = texture2D(inputImageTexture, textureCoordinate);\n"
            + "    float amount = smoothstep(vignetteStart, vignetteEnd, distance(textureCoordinate, center));\n"
            + "    gl_FragColor = vec4(mix(color.rgb, vec3(0.0), amount), color.a);\n"
            + "}\n";

    protected float vignetteStart = 0.3f;
    private int vignetteStartLocation;

    public VignetteEffect() {
        super(VERTEX_SHADER, FRAGMENT_SHADER);
    }

    @Override
    protected void onInit() {
        vignetteStartLocation = GLES20.glGetUniformLocation(program, "vignetteStart");
    }

    @Override
    protected void onDrawUniforms() {
        GLES20.glUniform1f(vignetteStartLocation, vignetteStart);
    }

    public void setVignetteStart(float vignetteStart) {
        this.vignetteStart = vignetteStart;
    }
}
