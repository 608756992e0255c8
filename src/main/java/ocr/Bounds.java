/*
 * Immutable box. Its four edges are fixed at construction and read directly from the public
 * fields.
 */
package ocr;

/**
 * A box for ColorScanner.findSpan: rows start..end (y) and columns min..max (x).
 */
public final class Bounds {
    public final int start;
    public final int end;
    public final int min;
    public final int max;

    public Bounds(int start, int end, int min, int max) {
        this.start = start;
        this.end = end;
        this.min = min;
        this.max = max;
    }
}
