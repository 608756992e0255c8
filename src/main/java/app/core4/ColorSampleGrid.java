/*
 * Estimates a background colour anywhere in an image from sparse samples. Callers add pixels, call
 * build once, then read colours with sample, or with prepareRow followed by several sampleInRow
 * calls. rowY0, rowY1 and rowFy are mutable state shared between prepareRow and sampleInRow, so
 * one instance must not be sampled from two threads at once.
 */
package app.core4;

/**
 * A smooth background colour field for RegionColorDetector: background samples are averaged in
 * square cells of cell x cell pixels, cells without samples are filled from their neighbours
 * (RegionColorDetector.pushPullFill), and a colour is read back by bilinear interpolation between
 * cell centres.
 */
public final class ColorSampleGrid {
    public final int cell;
    public final int gridWidth;
    public final int gridHeight;
    public final float[] red;
    public final float[] green;
    public final float[] blue;
    public final float[] weights;
    public int rowY0;
    public int rowY1;
    public float rowFy;

    public ColorSampleGrid(int width, int height, int cell) {
        this.cell = Math.max(1, cell);
        // Ceiling division keeps partial cells at the edges: width 10 with cell 4 gives 3 columns.
        this.gridWidth = Math.max(1, (width + this.cell - 1) / this.cell);
        this.gridHeight = Math.max(1, (height + this.cell - 1) / this.cell);
        int size = gridWidth * gridHeight;
        red = new float[size];
        green = new float[size];
        blue = new float[size];
        weights = new float[size];
    }

    /** Adds the background pixel at (x, y) to its cell. */
    public void add(int x, int y, int pixel) {
        // x must lie in 0..width-1 and y in 0..height-1; otherwise the index lands in another cell
        // or falls outside the arrays.
        int idx = (y / cell) * gridWidth + x / cell;
        red[idx] += pixel >> 16 & 0xff;
        green[idx] += pixel >> 8 & 0xff;
        blue[idx] += pixel & 0xff;
        weights[idx] += 1.0F;
    }

    /** Turns the sums into cell means and fills the empty cells; false when there was no sample. */
    public boolean build() {
        boolean any = false;
        for (int i = 0; i < weights.length; i++) {
            float w = weights[i];
            if (w > 0.0F) {
                red[i] /= w;
                green[i] /= w;
                blue[i] /= w;
                // After this loop every filled cell has weight 1 and every empty cell still has 0
                // when pushPullFill runs.
                weights[i] = 1.0F;
                any = true;
            }
        }
        if (!any) {
            return false;
        }
        RegionColorDetector.pushPullFill(red, green, blue, weights, gridWidth, gridHeight);
        return true;
    }

    /** The interpolated background colour at (x, y) as red, green, blue into out. */
    public void sample(int x, int y, float[] out) {
        prepareRow(y);
        sampleInRow(x, out);
    }

    /** Sets up row y for the following sampleInRow calls. */
    public void prepareRow(int y) {
        // The pixel centre is mapped to cell-centre coordinates and clamped. With cell 8 and y 12:
        // 12.5 / 8 - 0.5 = 1.0625, so rows 1 and 2 are blended, with weight 0.0625 on row 2.
        float sy = Math.max(0.0F, Math.min(gridHeight - 1.0F, (y + 0.5F) / cell - 0.5F));
        rowY0 = (int) sy;
        rowY1 = Math.min(gridHeight - 1, rowY0 + 1);
        rowFy = sy - rowY0;
    }

    /** The interpolated background colour at x of the row set by prepareRow. */
    public void sampleInRow(int x, float[] out) {
        // Same mapping for x; past the last centre, clamping makes x0 equal x1, so edge pixels
        // take the edge cells' colour.
        float sx = Math.max(0.0F, Math.min(gridWidth - 1.0F, (x + 0.5F) / cell - 0.5F));
        int x0 = (int) sx;
        int x1 = Math.min(gridWidth - 1, x0 + 1);
        float fx = sx - x0;
        int i00 = rowY0 * gridWidth + x0;
        int i01 = rowY0 * gridWidth + x1;
        int i10 = rowY1 * gridWidth + x0;
        int i11 = rowY1 * gridWidth + x1;
        // The four weights sum to 1, so each channel stays within the range of the cell means.
        float w00 = (1.0F - fx) * (1.0F - rowFy);
        float w01 = fx * (1.0F - rowFy);
        float w10 = (1.0F - fx) * rowFy;
        float w11 = fx * rowFy;
        out[0] = red[i00] * w00 + red[i01] * w01 + red[i10] * w10 + red[i11] * w11;
        out[1] = green[i00] * w00 + green[i01] * w01 + green[i10] * w10 + green[i11] * w11;
        out[2] = blue[i00] * w00 + blue[i01] * w01 + blue[i10] * w10 + blue[i11] * w11;
    }
}
