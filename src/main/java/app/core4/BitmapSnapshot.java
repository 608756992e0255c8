/*
 * Wraps a bitmap and copies its width and height into final fields once, so readers need no
 * further getter calls.
 */
package app.core4;

import android.graphics.Bitmap;

/**
 * A bitmap with its size read once, shared by the parallel tasks of
 * RegionColorDetector.processRects.
 */
public final class BitmapSnapshot {
    public final int width;
    public final int height;
    public final Bitmap bitmap;

    public BitmapSnapshot(Bitmap bitmap) {
        this.bitmap = bitmap;
        this.width = bitmap.getWidth();
        this.height = bitmap.getHeight();
    }
}
