/*
 * Line box of a block. bounds is fixed at construction; the colour fields and region are assigned
 * later.
 */
package model;

import android.graphics.Rect;

import app.core4.Region;

/**
 * One line box of a TextBlock, with the background colour found there (rawColor), its text colour
 * (dominantColor, 0 when none was found) and the background colour model of its area (region).
 */
public final class TextRegion {
    public final Rect bounds;
    public int rawColor;
    /**
     * 0 is also the value of transparent black, so that colour cannot be told apart from "none
     * found".
     */
    public int dominantColor;
    public Region region;

    public TextRegion(Rect bounds) {
        this.bounds = bounds;
    }

    public Rect getBounds() {
        return bounds;
    }
}
