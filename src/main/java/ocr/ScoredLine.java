/*
 * Wraps a LayoutLine with the values the layout step compares, copying its box once at
 * construction so later scoring reads plain fields. The final fields come only from the line. The
 * rest start from the defaults below and are changed by other steps.
 */
package ocr;

/**
 * One text line as ColorDistance.layoutBlocks scores it. startA..endA is the line box along y,
 * startB..endB along x, for horizontal lines and for vertical columns (transposed) alike. size is
 * the text height across the reading direction and center the middle of the line on that axis.
 * ColorScanner.estimateColor fills color (the background colour, -1 while unknown), meanColor
 * (the text colour) and fillRatio (the share of text pixels); findBaseline moves spanStart (the
 * left edge) over text that the recognizer missed. confidence is the reading-order key of the
 * line (its row, or its top for a column), leftEdge and rightEdge its x edges; LineComparator
 * orders lines by them. state is 0 while the line stands alone and 1 once it is joined into
 * another line; weight counts the fragments joined into it.
 */
public final class ScoredLine {
    public final LayoutLine line;
    public final boolean transposed;
    public final int startA;
    public final int endA;
    public final int startB;
    public final int endB;
    public final float size;
    public final float center;
    public int color = -1;
    public int meanColor = -1;
    public float fillRatio;
    public int spanStart;
    public float confidence;
    public float leftEdge;
    public float rightEdge;
    public int state;
    public float weight = 1.0F;

    public ScoredLine(LayoutLine line, boolean transposed) {
        this.line = line;
        this.transposed = transposed;
        this.startA = line.top;
        this.endA = line.bottom;
        this.startB = line.left;
        this.endB = line.right;
        // For example, a box with left 10, top 20, right 110, bottom 50 gives size 30 and center
        // 35 when horizontal, and size 100 and center 60 when transposed.
        this.size = transposed ? line.right - line.left : line.bottom - line.top;
        this.center = transposed ? (line.left + line.right) * 0.5F : (line.top + line.bottom) * 0.5F;
        this.spanStart = line.left;
        this.leftEdge = line.left;
        this.rightEdge = line.right;
        // confidence starts at top for every line, transposed or not.
        this.confidence = line.top;
    }
}
