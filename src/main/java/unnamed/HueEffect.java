/*
 * GL filter that shifts hue by converting each pixel to YIQ, rotating the I/Q pair by the angle
 * and converting back. Y is left alone, so luma stays the same. The angle is stored in degrees and
 * turned into radians when the uniform is set before each draw.
 */
package unnamed;

import android.opengl.GLES20;

/**
 * Turns each pixel's hue by hue degrees, in the chroma plane of YIQ, which keeps its luma.
 */
public class HueEffect extends FilterEffect {

    /**
     * GLSL mat3 constructors fill column by column, so the first three numbers form the first
     * column. The Y row of toYiq is therefore 0.299, 0.587, 0.114.
     */
    static final String FRAGMENT_SHADER = ""
            + "precision mediump float;\n"
            + "varying vec2 textureCoordinate;\n"
            + "uniform sampler2D inputImageTexture;\n"
            + "uniform float hue;\n"
            + "const mat3 toYiq = mat3(0.299, 0.596, 0.211, 0.587, -0.274, -0.523, 0.114, -0.322, 0.312);\n"
            + "const mat3 toRgb = mat3(1.0, 1.0, 1.0, 0.956, -0.272, -1.106, 0.621, -0.647, 1.703);\n"
            + "void main() {\n"
            + "    vec4 color = texture2D(inputImageTexture, textureCoordinate);\n"
            + "    vec3 yiq = toYiq * color.rgb;\n"
            + "    float c = cos(hue);\n"
            + "    float s = sin(hue);\n"
            + "    yiq.yz = vec2(yiq.y * c - yiq.z * s, yiq.y * s + yiq.z * c);\n"
            + "    gl_FragColor = vec4(toRgb * yiq, color.a);\n"
            + "}\n";

    protected float hue = 0f;
    private int hueLocation;

    public HueEffect() {
        super(VERTEX_SHADER, FRAGMENT_SHADER);
    }

    @Override
    protected void onInit() {
        hueLocation = GLES20.glGetUniformLocation(program, "hue");
    }

    @Override
    protected void onDrawUniforms() {
        // Java's % keeps the sign, so 450 becomes 90 and -90 stays -90. cos and sin treat each the
        // same as its equivalent angle. For example, 90 degrees is sent as about 1.5708 radians.
        GLES20.glUniform1f(hueLocation, (float) Math.toRadians(hue % 360f));
    }

    public void setHue(float hue) {
        this.hue = hue;
    }
}
