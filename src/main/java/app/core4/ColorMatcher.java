/*
 * Decides whether pixel (x, y) of a packed RGB array differs enough from a reference, with the
 * method chosen by mode. Mode 0 asks the ComponentContainer for a residual score. Any other mode
 * samples a reference color from a ColorSampleGrid and takes the largest absolute difference
 * across the three channels. Either way, the result is true when the score reaches threshold.
 */
package app.core4;

import model.ComponentContainer;

/**
 * Checks whether a pixel's color score against a reference reaches a threshold.
 */

public final class ColorMatcher {
    public final int mode;
    public final int width;
    public final Object data;   // ComponentContainer (mode 0) or ColorSampleGrid (other modes)
    public final int[] pixels;
    public final int threshold;

    public ColorMatcher(int width, Object data, int[] pixels, int threshold, int mode) {
        this.mode = mode;
        this.width = width;
        this.data = data;
        this.pixels = pixels;
        this.threshold = threshold;
    }

    public boolean isMatch(int x, int y) {
        if (mode == 0) {
            ComponentContainer c = (ComponentContainer) data;
            // Only x is bounds-checked: an out-of-range x returns false, while y must name an
            // existing row or the array index throws.
            if (x < 0 || x >= width) return false;
            return c.residual(pixels[y * width + x], x, y) >= threshold;
        } else {
            ColorSampleGrid grid = (ColorSampleGrid) data;
            if (x < 0 || x >= width) return false;
            float[] sample = new float[3];
            grid.sample(x, y, sample);
            int pixel = pixels[y * width + x];
            // Alpha is ignored. For example, pixel 0xFF102030 against sample (20, 30, 40) gives
            // channel differences 4, 2 and 8, so the score is 8 and the pixel matches when
            // threshold is at most 8.
            return Math.max(Math.abs(((pixel >> 16) & 0xFF) - sample[0]),
                    Math.max(Math.abs(((pixel >> 8) & 0xFF) - sample[1]),
                            Math.abs((pixel & 0xFF) - sample[2]))) >= threshold;
        }
    }
}
