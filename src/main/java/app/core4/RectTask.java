/*
 * Computes background bounds for one rect and stores them at rects[index], so tasks sharing one
 * array each write their own slot. It first estimates a cell size from the rect. Any Throwable is
 * caught and leaves that slot unchanged, and call returns null.
 */
package app.core4;

import android.graphics.Rect;

import java.util.concurrent.Callable;

/**
 * {@link Callable} computing one bounding rect into its slot of a shared result array.
 */

public final class RectTask implements Callable {
    public final Rect[] rects;
    public final int index;
    public final BitmapSnapshot source;
    public final Rect rect;

    public RectTask(Rect[] rects, int index, BitmapSnapshot source, Rect rect) {
        this.rects = rects;
        this.index = index;
        this.source = source;
        this.rect = rect;
    }

    @Override
    public Object call() {
        try {
            int estSize = RegionColorDetector.cellSize(rect);
            rects[index] = RegionColorDetector.findBackgroundBounds(source, rect, estSize);
        } catch (Throwable ignored) {
        }
        return null;
    }
}
