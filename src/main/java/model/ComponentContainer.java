/*
 * Evaluates a per-channel plane, a constant plus x and y slopes, to rebuild a background colour at
 * any pixel. It can also measure how far a real pixel or its brightness strays from that plane.
 */
package model;

import app.core4.RegionColorDetector;

/**
 * A planar background colour model from RegionColorDetector.fitColorModel: per channel a
 * constant, an x slope and a y slope (coeffs r0, rx, ry, g0, gx, gy, b0, bx, by) over x and y
 * mapped onto -1..1 across an area of width x height pixels.
 */
public final class ComponentContainer {
    public final double[] coeffs;
    public final int width;
    public final int height;

    public ComponentContainer(double[] coeffs, int width, int height) {
        this.coeffs = coeffs;
        this.width = width;
        this.height = height;
    }

    /** The model's value of channel (0 red, 1 green, 2 blue) at (x, y). */
    public double channelAt(int channel, int x, int y) {
        int base = channel * 3;
        // For example, with r0 100, rx 20 and ry -10, at an x that maps to 1 and a y that maps to
        // -1, red is 100 + 20 + 10 = 130.
        return coeffs[base] + coeffs[base + 1] * RegionColorDetector.normalizedCoord(x, width)
                + coeffs[base + 2] * RegionColorDetector.normalizedCoord(y, height);
    }

    /** The model colour at (x, y), opaque. */
    public int colorAt(int x, int y) {
        // The channels are packed as ARGB, with red in bits 16 to 23, green in bits 8 to 15, blue
        // in the low byte and full alpha.
        return 0xff000000 | RegionColorDetector.clampChannel((float) channelAt(0, x, y)) << 16
                | RegionColorDetector.clampChannel((float) channelAt(1, x, y)) << 8
                | RegionColorDetector.clampChannel((float) channelAt(2, x, y));
    }

    /** Largest per-channel difference between the pixel and the model at (x, y), 0..255. */
    public int residual(int pixel, int x, int y) {
        return RegionColorDetector.colorDistance(pixel, colorAt(x, y));
    }

    /** BT.601 luma of the model at (x, y), as RegionColorDetector.luma weighs a pixel. */
    public double luma(int x, int y) {
        // The weights 0.299, 0.587 and 0.114 sum to 1, so a grey model of value v has a luma of v.
        return channelAt(2, x, y) * 0.114 + channelAt(1, x, y) * 0.587 + channelAt(0, x, y) * 0.299;
    }
}
