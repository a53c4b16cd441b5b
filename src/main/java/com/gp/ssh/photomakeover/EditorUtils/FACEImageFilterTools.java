/*
 * Turns an adjust-tool filter type into a new GPU effect, and a slider position into that effect's
 * parameter. createFilterForType builds the effect. A FilterAdjuster wrapped around it writes each
 * slider value into it by linear interpolation between the two ends of that effect's range.
 */
package com.gp.ssh.photomakeover.EditorUtils;

import android.content.Context;

import unnamed.BrightnessEffect;
import unnamed.ContrastEffect;
import unnamed.FilterEffect;
import unnamed.HighlightShadowEffect;
import unnamed.HueEffect;
import unnamed.SaturationEffect;
import unnamed.SharpenEffect;
import unnamed.VignetteEffect;
import unnamed.WhiteBalanceEffect;

/**
 * The adjust tool's filters: one FilterEffect class per type, and the adjuster that sets a
 * filter's parameter from the slider.
 */
public class FACEImageFilterTools {

    public enum FilterType {
        BRIGHTNESS, CONTRAST, SATURATION, SHARPEN, HUE, WHITE_BALANCE, HIGHLIGHT_SHADOW, VIGNETTE
    }

    /**
     * Each call returns a new effect. VIGNETTE has no case of its own and reaches the default
     * branch, as would any constant added to FilterType without a case.
     */
    public static FilterEffect createFilterForType(Context context, FilterType type) {
        switch (type) {
            case BRIGHTNESS:
                return new BrightnessEffect();
            case CONTRAST:
                return new ContrastEffect();
            case SATURATION:
                return new SaturationEffect();
            case SHARPEN:
                return new SharpenEffect();
            case HUE:
                return new HueEffect();
            case WHITE_BALANCE:
                return new WhiteBalanceEffect();
            case HIGHLIGHT_SHADOW:
                return new HighlightShadowEffect();
            default:
                return new VignetteEffect();
        }
    }

    /**
     * Maps a slider value, read as a percentage (0..100), onto the parameter range of its filter.
     * Brightness, contrast, saturation, sharpen and white balance leave the photo unchanged at 50,
     * hue at 0 and 100, highlight/shadow at 0.
     */
    public static class FilterAdjuster {

        private final FilterEffect filter;

        public FilterAdjuster(FilterEffect filter) {
            this.filter = filter;
        }

        /**
         * The effect's class picks the setter, and an effect of none of these classes is left as
         * it was. Example: at 50, white balance gets 2000 + 6000 * 50 / 100 = 5000.
         */
        public void adjust(int percentage) {
            // Highlight/shadow sets both of its parameters from one value, in opposite directions.
            // At 30, shadows become 0.3 and highlights become 1 + (0 - 1) * 30 / 100 = 0.7.
            if (filter instanceof BrightnessEffect) {
                ((BrightnessEffect) filter).setBrightness(range(percentage, -1f, 1f));
            } else if (filter instanceof ContrastEffect) {
                ((ContrastEffect) filter).setContrast(range(percentage, 0f, 2f));
            } else if (filter instanceof SaturationEffect) {
                ((SaturationEffect) filter).setSaturation(range(percentage, 0f, 2f));
            } else if (filter instanceof SharpenEffect) {
                ((SharpenEffect) filter).setSharpness(range(percentage, -0.25f, 0.25f));
            } else if (filter instanceof HueEffect) {
                ((HueEffect) filter).setHue(range(percentage, 0f, 360f));
            } else if (filter instanceof WhiteBalanceEffect) {
                ((WhiteBalanceEffect) filter).setTemperature(range(percentage, 2000f, 8000f));
            } else if (filter instanceof HighlightShadowEffect) {
                ((HighlightShadowEffect) filter).setShadows(range(percentage, 0f, 1f));
                ((HighlightShadowEffect) filter).setHighlights(range(percentage, 1f, 0f));
            } else if (filter instanceof VignetteEffect) {
                ((VignetteEffect) filter).setVignetteStart(range(percentage, 0f, 0.75f));
            }
        }

        /**
         * Interpolates linearly, from start at 0 to end at 100, and end may lie below start.
         * Nothing clamps, so 120 in the range -1..1 gives 1.4.
         */
        private static float range(int percentage, float start, float end) {
            return start + (end - start) * percentage / 100f;
        }
    }
}
