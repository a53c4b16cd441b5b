/*
 * Applies a 3x3 convolution to an Android bitmap and returns a new bitmap of the same size and
 * config. A caller fills the kernel with setKernel, may change divisor and offset, then passes the
 * filter to the static applyKernel. For each pixel, each colour channel becomes the weighted sum
 * of its 3x3 neighbourhood, divided by divisor, plus offset, clamped to 0..255.
 */
package unnamed;

import android.graphics.Bitmap;
import android.graphics.Color;

public class ConvolutionFilter {
    /**
     * Only the top-left 3x3 cells are read or written, whatever size the constructor was given.
     */
    public double[][] kernel;
    public double divisor = 1.0;
    public double offset = 1.0;

    public ConvolutionFilter(int size) {
        this.kernel = new double[size][size];
    }

    // applies the 3x3 kernel to every pixel that is not on the border
    public static Bitmap applyKernel(Bitmap bitmap, ConvolutionFilter filter) {
        int w = bitmap.getWidth();
        int h = bitmap.getHeight();
        // Border pixels are never set and keep the new bitmap's initial content. Images under 3
        // pixels in either dimension come back with no pixel written.
        Bitmap newImage = Bitmap.createBitmap(w, h, bitmap.getConfig());
        int[][] window = new int[3][3];
        int currentY = 0;
        while (currentY < h - 2) {
            int currentX = 0;
            while (currentX < w - 2) {
                for (int i = 0; i < 3; ++i) {
                    for (int j = 0; j < 3; ++j) {
                        window[i][j] = bitmap.getPixel(currentX + i, currentY + j);
                    }
                }
                // Alpha is copied from the centre pixel, not convolved.
                int a = Color.alpha(window[1][1]);
                int red = 0;
                int green = 0;
                int blue = 0;
                for (int k = 0; k < 3; ++k) {
                    for (int m = 0; m < 3; ++m) {
                        red += Color.red(window[k][m]) * filter.kernel[k][m];
                        green += Color.green(window[k][m]) * filter.kernel[k][m];
                        blue += Color.blue(window[k][m]) * filter.kernel[k][m];
                    }
                }
                // Example: all-ones kernel, divisor 9, default offset 1, nine red values of 90.
                // The sum is 810, and 810 / 9 + 1 gives 91.
                red = (int) (filter.offset + red / filter.divisor);
                if (red < 0) {
                    red = 0;
                } else if (red > 255) {
                    red = 255;
                }
                green = (int) (filter.offset + green / filter.divisor);
                if (green < 0) {
                    green = 0;
                } else if (green > 255) {
                    green = 255;
                }
                blue = (int) (filter.offset + blue / filter.divisor);
                if (blue < 0) {
                    blue = 0;
                } else if (blue > 255) {
                    blue = 255;
                }
                newImage.setPixel(currentX + 1, currentY + 1, Color.argb(a, red, green, blue));
                ++currentX;
            }
            ++currentY;
        }
        return newImage;
    }

    /**
     * The kernel must be at least 3x3 and values must hold three rows of three, or an
     * ArrayIndexOutOfBoundsException is thrown.
     */
    public void setKernel(double[][] values) {
        int i = 0;
        while (i < 3) {
            int k = 0;
            while (k < 3) {
                this.kernel[i][k] = values[i][k];
                ++k;
            }
            ++i;
        }
    }
}
