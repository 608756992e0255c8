/*
 * Copies a rectangle of the held bitmap's pixels into a caller array, answering false instead of
 * throwing when the rectangle or bitmap can't be read.
 */
package ocr;

import android.graphics.Bitmap;

/**
 * Reads pixels of a bitmap for the page-mode features and ColorScanner, within the bounds it was
 * made with.
 */
public final class BitmapPixelReader implements RegionPredicate {
    public final Object source;
    public final int boundsWidth;
    public final int boundsHeight;

    public BitmapPixelReader(Bitmap bitmap, int width, int height) {
        this.boundsWidth = width;
        this.boundsHeight = height;
        this.source = bitmap;
    }

    @Override
    public boolean matchesRegion(int startX, int startY, int width, int height, int[] out) {
        Bitmap bitmap = (Bitmap) source;
        // Bounds come from the width and height given at construction, not from the bitmap. With
        // boundsWidth 100, startX 90 and width 20, the call fails.
        if (startX < 0 || startY < 0 || width <= 0 || height <= 0
                || startX + width > boundsWidth || startY + height > boundsHeight
                || bitmap.isRecycled()) return false;
        try {
            // Stride equals width, so out needs at least width*height entries, with rows packed
            // back to back.
            bitmap.getPixels(out, 0, width, startX, startY, width, height);
            return true;
        } catch (RuntimeException e) {
            return false;
        }
    }
}
