/*
 * Each request is clipped to the window, checked against the rectangles copied so far, and only
 * then copied from the bitmap into cells.
 */
package dispatch;

import android.graphics.Rect;

import app.core4.BitmapSnapshot;

import java.util.ArrayList;

/**
 * Reads the pixels of a window of an image into cells (row stride width) on demand, one part at a
 * time, so RegionColorDetector.findBackgroundBounds reads only the parts it scans before it gives
 * up. Coordinates are relative to the window; a part already read is not read again.
 */
public final class PixelSumTable {
    public final BitmapSnapshot image;
    public final int[] cells;
    public final int width;
    public final Rect window;
    public final ArrayList loaded = new ArrayList();

    public PixelSumTable(BitmapSnapshot image, int[] cells, int width, Rect window) {
        this.image = image;
        this.cells = cells;
        this.width = width;
        this.window = window;
    }

    /** Reads the part left..right, top..bottom of the window into cells unless it is already there. */
    public void excludeRect(int left, int top, int right, int bottom) {
        Rect part = new Rect(left, top, right, bottom);
        // intersect clips part to the window in place. A part lying wholly outside returns without
        // touching cells.
        if (!part.intersect(0, 0, window.width(), window.height())) {
            return;
        }
        // A copy is skipped only when one earlier part alone covers the request.
        for (Object done : loaded) {
            if (((Rect) done).contains(part)) {
                return;
            }
        }
        // The start index puts each pixel at its window position in cells. A part at left 3, top 2
        // with width 100 starts at index 203, while the bitmap is read at window.left + 3,
        // window.top + 2.
        image.bitmap.getPixels(cells, part.top * width + part.left, width, window.left + part.left,
                window.top + part.top, part.width(), part.height());
        loaded.add(part);
    }
}
