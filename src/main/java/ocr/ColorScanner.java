/*
 * Samples pixels from the RegionPredicate source to judge the color of scored lines and of the
 * areas around them. Every measurement goes through fillRowBuffer. It copies one row straight from
 * the source, or one column out of 64x32 blocks that loadBlock fetches once and caches. Any
 * refused read sets failed, and after that every read returns zero length. Coarse 512-bin color
 * histograms drive estimateColor and dominance, while countMatches marks positions that are far
 * from two reference colors and backs canMergeColors and findBaseline. The scratch arrays are
 * instance state that each call overwrites.
 */
package ocr;

import java.util.ArrayList;
import java.util.Arrays;
import util.IntMath;

public final class ColorScanner {

    /**
     * Eight levels per channel, taken from the top three bits of red, green and blue, give 8*8*8 =
     * 512 histogram bins.
     */
    private static final int HUE_BINS = 512;
    /**
     * Largest per-channel difference that countMatches still treats as near a reference color;
     * also the ColorDistance limit between two line colors in canMergeColors.
     */
    private static final int MATCH_THRESHOLD = 40;
    /**
     * Serves as the minimum line thickness in estimateColor, the minimum look-back distance in
     * findBaseline, and the number of agreeing passes countMatches needs.
     */
    private static final int GAP_TOLERANCE = 2;
    private static final int MIN_SPAN_LENGTH = 3;
    private static final int MIN_SIZE = 3;
    /**
     * Used as a ColorDistance cutoff in estimateColor and as a luma difference cutoff in findSpan.
     */
    private static final int CHROMA_THRESHOLD = 80;
    private static final int LUMA_SHIFT = 70;
    /**
     * loadBlock caches blocks 64 pixels wide and 32 tall; edge blocks hold only the pixels that
     * exist, with a row stride equal to their clipped width.
     */
    private static final int BLOCK_WIDTH = 64;
    private static final int BLOCK_HEIGHT = 32;
    /**
     * findBaseline looks back at most this many line sizes before the line's start.
     */
    private static final float BASELINE_RANGE = 12.0F;

    // Per-thread pool of recycled pixel blocks.
    public static final ThreadLocal<ArrayList> listPool = ThreadLocal.withInitial(ArrayList::new);

    public final RegionPredicate source;
    public final int width;
    public final int height;
    /**
     * One slot per block, indexed by by * blocksPerRow + bx; a null slot has not been loaded yet.
     */
    public final int[][] blockCache;
    public final int blocksPerRow;
    /**
     * Every block that loadBlock stores in blockCache is also appended here.
     */
    public final ArrayList cachedBlocks = new ArrayList<>();
    public final int[] binCount = new int[HUE_BINS];
    public final int[] binRed = new int[HUE_BINS];
    public final int[] binGreen = new int[HUE_BINS];
    public final int[] binBlue = new int[HUE_BINS];
    /**
     * 192 = three sampled lines of up to 64 samples each in estimateColor; dominance fills it too.
     */
    public final int[] sampled = new int[192];
    public boolean[] maskA = new boolean[0];
    public boolean[] maskB = new boolean[0];
    public int[] indexMap = new int[0];
    /**
     * markA and markB are growable hit arrays. canMergeColors and findBaseline share markA, and
     * findBaseline and findSpan share markB, so their contents last only until the next such call.
     */
    public boolean[] markA = new boolean[256];
    public boolean[] markB = new boolean[256];
    /**
     * Per-position pass votes for countMatches, grown on demand.
     */
    public byte[] counts = new byte[256];
    public int[] rowBuffer;
    public int[] scratch;
    /**
     * Set when the source refuses a read; from then on fillRowBuffer and loadBlock return nothing
     * new.
     */
    public boolean failed;

    public ColorScanner(final RegionPredicate source, final int width, final int height) {
        this.source = source;
        this.width = width;
        this.height = height;
        // Sized to the longer side, which covers the longest clamped row or column that
        // fillRowBuffer can copy.
        this.rowBuffer = new int[Math.max(width, height)];
        // Ceiling division: width 100 gives (100 + 63) / 64 = 2 block columns; with height 70, (70
        // + 31) / 32 = 3 block rows, so 6 slots.
        this.blocksPerRow = (width + 63) / BLOCK_WIDTH;
        this.blockCache = new int[(height + 31) / BLOCK_HEIGHT * this.blocksPerRow][];
    }

    // Integer approximation of perceived brightness: (2R + 5G + B) / 8.
    public static int luma(final int rgb) {
        final int green = rgb >> 8 & 255;
        final int red = rgb >> 16 & 255;
        final int blue = rgb & 255;
        // The shift binds after the additions, so the weighted sum is divided by 8; white gives 8
        // * 255 >> 3 = 255.
        return green * 5 + red * 2 + blue >> 3;
    }

    /**
     * Sets line.color to the average of the most common coarse color across three cuts through the
     * line. It sets line.fillRatio to the share of samples at ColorDistance 80 or more from that
     * color, and line.meanColor to their average when at least two exist. A line shorter than 3 or
     * thinner than 2 is left untouched.
     */
    public final void estimateColor(final ScoredLine line) {
        // For an untransposed line, A coordinates are rows and B coordinates are columns, matching
        // fillRowBuffer's horizontal mode; a transposed line swaps them.
        final boolean horizontal = !line.transposed;
        final int startA = horizontal ? line.startA : line.startB;
        final int endA = horizontal ? line.endA : line.endB;
        final int startB = horizontal ? line.startB : line.startA;
        final int endB = horizontal ? line.endB : line.endA;

        final int length = endA - startA;
        final int thickness = endB - startB;
        if (length < MIN_SIZE || thickness < GAP_TOLERANCE) {
            return;
        }

        // The bins are reused across calls, so all four must be cleared before accumulating.
        Arrays.fill(this.binCount, 0);
        Arrays.fill(this.binRed, 0);
        Arrays.fill(this.binGreen, 0);
        Arrays.fill(this.binBlue, 0);

        int n = 0;
        for (int pass = 1; pass <= 3; pass++) {
            final int coordinate = IntMath.scaledOffset(length, pass, 4, startA);
            final int count = this.fillRowBuffer(coordinate, startB, endB, horizontal);
            if (count == 0) {
                continue;
            }
            // About 64 samples per line: a 200-pixel cut gives stride 3 and samples 0, 3, ...,
            // 198, which is 67 values; the sampled capacity of 192 caps the total.
            final int stride = Math.max(1, count / 64);
            for (int x = 0; x < count && n < this.sampled.length; x += stride) {
                final int rgb = this.rowBuffer[x] & 16777215;
                this.sampled[n] = rgb;

                // 3 most significant bits of each channel form a 9-bit bin index
                final int coarseBin = (rgb >> 21 & 7) << 6 | (rgb >> 13 & 7) << 3 | rgb >> 5 & 7;
                ++this.binCount[coarseBin];
                this.binRed[coarseBin] += rgb >> 16 & 255;
                this.binGreen[coarseBin] += rgb >> 8 & 255;
                this.binBlue[coarseBin] += rgb & 255;
                ++n;
            }
        }

        // Fewer than six samples give too little to vote on, so the line keeps its previous color
        // fields.
        if (n < 6) {
            return;
        }

        // Ties go to the lowest bin index, because only a strictly larger count replaces the
        // current winner.
        int dominantBin = 0;
        for (int i = 1; i < HUE_BINS; i++) {
            if (this.binCount[i] > this.binCount[dominantBin]) {
                dominantBin = i;
            }
        }

        // This is nonzero, because n is at least six and the winning bin holds the largest count.
        final int sampleCount = this.binCount[dominantBin];
        final int avgRed = this.binRed[dominantBin] / sampleCount;
        final int avgGreen = this.binGreen[dominantBin] / sampleCount;
        final int avgBlue = this.binBlue[dominantBin] / sampleCount;
        final int dominantColor = avgRed << 16 | avgGreen << 8 | avgBlue;

        long rSum = 0L;
        long gSum = 0L;
        long bSum = 0L;
        int matched = 0;
        // Counts samples whose ColorDistance from the dominant color is at least CHROMA_THRESHOLD;
        // closer samples are skipped.
        for (int i = 0; i < n; i++) {
            final int rgb = this.sampled[i];
            if (ColorDistance.distance(rgb, dominantColor) < CHROMA_THRESHOLD) {
                continue;
            }
            rSum += rgb >> 16 & 255;
            gSum += rgb >> 8 & 255;
            bSum += rgb & 255;
            ++matched;
        }

        line.color = dominantColor;
        line.fillRatio = (float) matched / n;
        // With fewer than two such samples, meanColor keeps whatever value it had.
        if (matched >= 2) {
            line.meanColor = (int) (rSum / matched) << 16 | (int) (gSum / matched) << 8 | (int) (bSum / matched);
        }
    }

    /**
     * Tests whether a dark band runs across the fixed range. It first reads the band at the middle
     * of the span to set a bright reference. Then, at each position from lo + spanLen/5 to hi -
     * spanLen/5, it reads the band widened by an overhang. It returns true at the first position
     * where most pixels, including those near both widened ends, are far darker than that
     * reference.
     */
    public final boolean hasColorGap(final int fixedLo, final int fixedHi, final int spanLo, final int spanHi,
                                     final boolean horizontal) {
        final int lo = horizontal ? spanLo : fixedLo;
        final int hi = horizontal ? spanHi : fixedHi;
        final int bandStart = horizontal ? fixedLo : spanLo;
        final int bandEnd = horizontal ? fixedHi : spanHi;
        final int spanLen = hi - lo;
        final int bandLen = bandEnd - bandStart;
        // Needs a span of at least 2 and a band of at least 6 pixels.
        if (spanLen < 2 || bandLen < 6) {
            return false;
        }

        // Example bandLen 20: overhang is max(2, 6) = 6, so the scan runs 6 pixels past each end,
        // 32 pixels in all.
        final int overhang = Math.max(2, (int) (0.3F * bandLen));
        final int scanStart = bandStart - overhang;
        final int scanEnd = bandEnd + overhang;
        final int middle = lo + spanLen / 2;

        final int count = this.fillRowBuffer(middle, bandStart, bandEnd, horizontal);
        if (count < 4) {
            return false;
        }

        final int[] lumas = new int[count];
        for (int i = 0; i < count; i++) {
            lumas[i] = luma(this.rowBuffer[i]);
        }
        Arrays.sort(lumas);
        // The reference is the luma at index count - 1 - count / 4 of the sorted values: for 8
        // values that is index 5, the third brightest.
        final int threshold = lumas[count - 1 - count / 4];

        final int centerLow = lo + spanLen / 5;
        final int centerHigh = hi - spanLen / 5;
        final int probeStart = centerHigh > centerLow ? centerLow : middle;
        final int probeEnd = centerHigh > centerLow ? centerHigh : middle + 1;
        for (int pos = probeStart; pos < probeEnd; pos++) {
            final int width = this.fillRowBuffer(pos, scanStart, scanEnd, horizontal);
            final int outerWidth = scanEnd - scanStart;
            // Skips positions where the image edges clip the widened read below 90 percent of its
            // intended width.
            if (width < outerWidth * 9 / 10) {
                continue;
            }

            // Continuing the 20-pixel band: width 32 gives buffer min(6, 8) = 6, so at least 3
            // dark pixels are needed in the first 6 and at least 3 in the last 6.
            final int buffer = Math.min(overhang, width / 4);
            int gapCount = 0;
            int gapNear = 0;
            int gapFar = 0;
            for (int i = 0; i < width; i++) {
                // A pixel counts as dark when its luma is more than 70 below the reference.
                if (threshold - luma(this.rowBuffer[i]) > LUMA_SHIFT) {
                    ++gapCount;
                    if (i < buffer) {
                        ++gapNear;
                    }
                    if (i >= width - buffer) {
                        ++gapFar;
                    }
                }
            }
            if (gapCount >= 0.75F * width && gapNear >= buffer / 2 && gapFar >= buffer / 2) {
                return true;
            }
        }
        return false;
    }

    /**
     * Probes up to 8 evenly spaced positions along the fixed range and reads the inset band across
     * each one. It returns the share of probes where some pixel differs by more than 60 in some
     * channel from both colorA and colorB; -1 means the ranges were too small or nothing could be
     * read.
     */
    public final float colorMatchRatio(final int fixedLo, final int fixedHi, final boolean horizontal, final int spanLo, final int spanHi,
                                       final int colorA, final int colorB) {
        // When horizontal is set, the fixed range gives the probe positions and the span range
        // gives the band, and the reads run in the direction opposite to the flag.
        final int span = horizontal ? fixedLo : spanLo;
        final int spanEnd = horizontal ? fixedHi : spanHi;
        final int bandStart = horizontal ? spanLo : fixedLo;
        final int bandEnd = horizontal ? spanHi : fixedHi;
        final int spanLen = spanEnd - span;
        final int bandLen = bandEnd - bandStart;
        if (spanLen < 2 || bandLen < 2) {
            return -1.0F;
        }

        // Trims a sixth of the band from each end, at least 1 pixel: a 12-pixel band loses 2 at
        // each side.
        final int inset = Math.max(1, bandLen / 6);
        final int start = bandStart + inset;
        final int end = bandEnd - inset;
        if (end - start < 1) {
            return -1.0F;
        }

        // spanLen / 3 clamped to 2..8; for spanLen 12 that is 4 probes.
        final int probes = Math.min(8, Math.max(2, spanLen / 3));
        final int redA = colorA >> 16 & 255;
        final int greenA = colorA >> 8 & 255;
        final int blueA = colorA & 255;
        final int redB = colorB >> 16 & 255;
        final int greenB = colorB >> 8 & 255;
        final int blueB = colorB & 255;
        int hits = 0;
        int samples = 0;
        for (int probe = 0; probe < probes; probe++) {
            // With 4 probes they sit at odd eighths of the span: for spanLen 12 the offsets are
            // 12*1/8=1, 12*3/8=4, 12*5/8=7 and 12*7/8=10.
            final int fixed = span + (1 + probe * 2) * spanLen / (probes * 2);
            final int count = horizontal ? this.fillRowBuffer(fixed, start, end, false) : this.fillRowBuffer(fixed, start, end, true);
            if (count == 0) {
                continue;
            }

            ++samples;
            boolean hit = false;
            for (int i = 0; i < count; i++) {
                final int rgb = this.rowBuffer[i];
                final int red = rgb >> 16 & 255;
                final int green = rgb >> 8 & 255;
                final int blue = rgb & 255;
                // Per-channel maximum difference, the same measure countMatches uses.
                final int distA = Math.max(Math.abs(red - redA), Math.max(Math.abs(green - greenA), Math.abs(blue - blueA)));
                if (distA <= 60) {
                    continue;
                }
                final int distB = Math.max(Math.abs(red - redB), Math.max(Math.abs(green - greenB), Math.abs(blue - blueB)));
                if (distB > 60) {
                    hit = true;
                    break;
                }
            }
            if (hit) {
                ++hits;
            }
        }
        // A probe that reads nothing is not counted in samples.
        return samples != 0 ? (float) hits / samples : -1.0F;
    }

    /**
     * Decides whether two untransposed lines lying side by side along B can join. Both need a
     * non-negative color and sizes of at least 4 within a factor of 1.6. Their overlap along A
     * must reach 0.6 of the smaller size, the gap between them must be 0.6 to 6 times that size,
     * and their colors must lie within ColorDistance 40. Finally, countMatches must mark at least
     * 30 percent of the gap columns, and the longest unmarked run must not exceed 0.6 of the
     * larger size.
     */
    public final boolean canMergeColors(final ScoredLine lineA, final ScoredLine lineB) {
        if (lineA.transposed || lineB.transposed) {
            return false;
        }
        if (lineA.color < 0 || lineB.color < 0) {
            return false;
        }

        // Ordering the lines by startB makes right.startB - left.endB the gap between them.
        final ScoredLine left = lineA.startB <= lineB.startB ? lineA : lineB;
        final ScoredLine right = left == lineA ? lineB : lineA;
        final float minSize = Math.min(left.size, right.size);
        final float maxSize = Math.max(left.size, right.size);
        if (minSize < 4.0F || maxSize > minSize * 1.6F) {
            return false;
        }

        final int overlapStart = Math.max(left.startA, right.startA);
        final int overlapEnd = Math.min(left.endA, right.endA);
        if (overlapEnd - overlapStart < minSize * 0.6F) {
            return false;
        }

        final int betweenGap = right.startB - left.endB;
        // Example minSize 10: the gap must be 6 to 60 pixels.
        if (betweenGap < minSize * 0.6F || betweenGap > 6.0F * minSize) {
            return false;
        }

        if (ColorDistance.distance(left.color, right.color) > MATCH_THRESHOLD) {
            return false;
        }

        // markA must hold one entry per gap column before countMatches writes into it; it doubles
        // when grown, so repeated calls rarely reallocate.
        if (this.markA.length < betweenGap) {
            this.markA = new boolean[Math.max(betweenGap, this.markA.length * 2)];
        }
        boolean[] between = this.markA;
        if (left.state != 0 || right.weight == 3.0F) {
            return false;
        }

        // With GAP_TOLERANCE, a column is marked only after two of the three sampled rows in the
        // overlap differ from both colors; a clipped read returns -1, which fails the next test.
        final int hits = this.countMatches(left.endB, right.startB, overlapStart, overlapEnd, left.color, right.color, between, GAP_TOLERANCE);
        if (hits < betweenGap * 0.3F) {
            return false;
        }

        int longestGap = 0;
        int current = 0;
        // Finds the longest run of unmarked gap columns.
        for (int i = 0; i < betweenGap; i++) {
            if (between[i]) {
                current = 0;
            } else {
                ++current;
                if (current > longestGap) {
                    longestGap = current;
                }
            }
        }
        // Example maxSize 12: runs of up to 7 unmarked columns pass, since 0.6 * 12 = 7.2.
        return longestGap <= 0.6F * maxSize;
    }

    /**
     * Looks back from the line's startB for a run of columns that countMatches marks at the line's
     * height. The run must be long enough and dense enough, and the rows one size above and below
     * the line center must not match it. When all of that holds, the run's start becomes
     * line.spanStart.
     */
    public final void findBaseline(final ScoredLine line, final ScoredLine[] allLines) {
        if (line.color < 0) {
            return;
        }
        final float size = line.size;
        // Example size 20: an unmarked gap longer than 12 columns ends the run, and the view
        // reaches back 240 columns, clamped at 0.
        final int gapThreshold = (int) (0.6F * size);
        final int viewEnd = line.startB;
        final int viewStart = Math.max(0, viewEnd - (int) (BASELINE_RANGE * size));
        final int distance = viewEnd - viewStart;
        if (distance < GAP_TOLERANCE) {
            return;
        }
        // Samples rows within half a size of the center, clipped to the image.
        final int searchStart = (int) (line.center - 0.5F * size);
        final int searchEnd = (int) (line.center + 0.5F * size);
        if (this.markA.length < distance) {
            this.markA = new boolean[Math.max(distance, this.markA.length * 2)];
        }
        boolean[] baselineHits = this.markA;
        final int overlapStart = Math.max(0, searchStart);
        final int overlapEnd = Math.min(this.height - 1, searchEnd);
        // If countMatches marks nothing, or returns -1 on a clipped read, the search ends.
        if (countMatches(viewStart, viewEnd, overlapStart, overlapEnd, line.color, line.color, baselineHits, GAP_TOLERANCE) <= 0) {
            return;
        }

        int foundStart = -1;
        int gapSize = 0;
        int hitCount = 0;
        // Walks outward from the column next to the line; foundStart becomes the farthest marked
        // column reached before an unmarked run exceeds gapThreshold.
        for (int i = distance - 1; i >= 0; i--) {
            if (baselineHits[i]) {
                foundStart = i;
                gapSize = 0;
                ++hitCount;
                continue;
            }

            ++gapSize;
            if (gapSize > gapThreshold) {
                break;
            }
        }
        // Marked columns must fill at least 30 percent of the stretch from foundStart to the line.
        if (foundStart < 0 || hitCount < 0.3F * (distance - foundStart)) {
            return;
        }

        final int absoluteStart = viewStart + foundStart;
        // The run must reach at least 0.8 of a size to the left of the line.
        if (viewEnd - absoluteStart < 0.8F * size) {
            return;
        }
        final int strideStart = (int) (line.center - 1.0F * size);
        final int strideEnd = (int) (line.center + 1.0F * size);
        // Both check rows, one size above and one size below the center, must lie inside the
        // image.
        if (strideStart < 0 || strideEnd >= this.height) {
            return;
        }

        final int span = viewEnd - absoluteStart;
        if (this.markB.length < span) {
            this.markB = new boolean[Math.max(span, this.markB.length * 2)];
        }
        boolean[] topHits = this.markB;
        int strideHits = 0;
        int aboveCount;
        final int[] strideCoordinates = {strideStart, strideEnd};
        // aboveCount only indexes the two check rows.
        for (aboveCount = 0; aboveCount < strideCoordinates.length; aboveCount++) {
            final int strideCoordinate = strideCoordinates[aboveCount];
            // Because crossStart equals crossEnd, all three passes read the same row, and
            // strideSearch 1 lets a single pass mark a column.
            if (countMatches(absoluteStart, viewEnd, strideCoordinate, strideCoordinate, line.color, line.color, topHits, 1) <= 0) {
                continue;
            }

            // ignore rows covered by other lines crossing this column
            for (ScoredLine other : allLines) {
                if (other != line && other.startA <= strideCoordinate && other.endA >= strideCoordinate) {
                    // Indices are made relative to absoluteStart; clearing these columns stops
                    // other lines on the check row from counting.
                    for (int i = Math.max(absoluteStart, other.startB); i < Math.min(viewEnd, other.endB); i++) {
                        topHits[i - absoluteStart] = false;
                    }
                }
            }

            for (int i = 0; i < viewEnd - absoluteStart; i++) {
                if (topHits[i]) {
                    ++strideHits;
                }
            }
        }
        // If marked columns across both check rows exceed 30 percent of the run, the run is not
        // confined to the line's height and spanStart stays unchanged.
        if (strideHits > 0.3F * (viewEnd - absoluteStart)) {
            return;
        }

        line.spanStart = absoluteStart;
    }

    /**
     * Marks in hits each column from..to whose pixel differs by more than 40 in some channel from
     * both colorA and colorB. It reads rows at the quarter, half and three-quarter points between
     * crossStart and crossEnd. It returns the number of columns marked, or -1 when any of those
     * rows is clipped or fails to read. hits must hold at least to - from entries.
     */
    public final int countMatches(final int from, final int to, final int crossStart, final int crossEnd, final int colorA, final int colorB,
                                  final boolean[] hits, final int strideSearch) {
        final int length = to - from;
        Arrays.fill(hits, 0, length, false);

        // per-position vote counts, only needed when several passes must agree
        byte[] counts = null;
        // With strideSearch above 1, a column needs that many agreeing passes; with 2 and three
        // passes, two of three suffice.
        if (strideSearch > 1) {
            if (this.counts.length < length) {
                this.counts = new byte[Math.max(length, this.counts.length * 2)];
            }
            Arrays.fill(this.counts, 0, length, (byte) 0);
            counts = this.counts;
        }

        final int redA = colorA >> 16 & 255;
        final int greenA = colorA >> 8 & 255;
        final int blueA = colorA & 255;
        final int redB = colorB >> 16 & 255;
        final int greenB = colorB >> 8 & 255;
        final int blueB = colorB & 255;
        int distA = 0;
        for (int pass = 1; pass <= 3; pass++) {
            // Example rows 100..120: the passes read rows 105, 110 and 115.
            final int fixed = crossStart + (crossEnd - crossStart) * pass / 4;
            final int count = this.fillRowBuffer(fixed, from, to, true);
            if (count < length) {
                return -1;
            }

            for (int i = 0; i < length; i++) {
                // A marked column is skipped in later passes, so it is counted only once.
                if (hits[i]) {
                    continue;
                }

                final int rgb = this.rowBuffer[i];
                final int red = rgb >> 16 & 255;
                final int blue = rgb & 255;
                final int green = rgb >> 8 & 255;
                final int nearA = Math.max(Math.abs(red - redA), Math.max(Math.abs(green - greenA), Math.abs(blue - blueA)));
                if (nearA > MATCH_THRESHOLD) {
                    final int nearB = Math.max(Math.abs(red - redB), Math.max(Math.abs(green - greenB), Math.abs(blue - blueB)));
                    if (nearB > MATCH_THRESHOLD) {
                        // counts is non-null exactly when strideSearch is above 1, so the vote
                        // path is used just then.
                        if (strideSearch <= 1 || counts != null && ++counts[i] >= strideSearch) {
                            hits[i] = true;
                            ++distA;
                        }
                    }
                }
            }
        }
        return distA;
    }

    /**
     * Finds the row range around the middle of bounds whose rows contain pixels with a luma more
     * than 80 away from axis. The view widens bounds vertically by 0.6 of its height and trims 2
     * columns off each side, and each row is marked from about 24 samples. It returns the marked
     * run through the middle row, or through the nearest marked row, as [start, end) in image
     * rows, or null when nothing fits.
     */
    public final int[] findSpan(final Bounds bounds, final int axis) {
        final float margin = (bounds.end - bounds.start) * 0.6F;
        final int viewStart = Math.max(0, (int) (bounds.start - margin));
        final int viewEnd = Math.min(this.height, (int) (bounds.end + margin));
        final int leftEdge = Math.max(0, bounds.min + 2);
        final int rightEdge = Math.min(this.width, bounds.max - 2);
        final int width = rightEdge - leftEdge;
        if (width < MIN_SPAN_LENGTH) {
            return null;
        }

        final int height = viewEnd - viewStart;
        if (height < MIN_SIZE + 1) {
            return null;
        }

        if (this.markB.length < height) {
            this.markB = new boolean[Math.max(height, this.markB.length * 2)];
        }
        boolean[] mask = this.markB;
        // scratch holds the whole view row by row, width values per row, with at least 4096
        // entries allocated.
        if (this.scratch == null || this.scratch.length < width * height) {
            this.scratch = new int[Math.max(width * height, 4096)];
        }

        if (!this.source.matchesRegion(leftEdge, viewStart, width, height, this.scratch)) {
            return null;
        }

        // Example width 48: step 2 gives 24 samples, and a row is marked once more than 0.96 of
        // them, so at least 1, differ.
        final int step = Math.max(1, width / 24);
        for (int y = 0; y < height; y++) {
            final int rowOffset = y * width;
            int hits = 0;
            int samples = 0;
            for (int x = 0; x < width; x += step) {
                ++samples;
                if (Math.abs(luma(this.scratch[rowOffset + x]) - axis) > CHROMA_THRESHOLD) {
                    ++hits;
                }
            }
            mask[y] = hits > samples * 0.04F;
        }

        int peak = (bounds.start + bounds.end) / 2 - viewStart;
        if (peak < 0 || peak >= height) {
            return null;
        }
        if (!mask[peak]) {
            // nearest marked row, preferring the earlier one at equal distance
            int best = -1;
            // At equal distance the earlier row is tested first, and the loop stops as soon as
            // best is set.
            for (int i = 1; i < height && best < 0; i++) {
                final int earlier = peak - i;
                if (earlier >= 0 && mask[earlier]) {
                    best = earlier;
                    continue;
                }

                final int later = peak + i;
                if (later < height && mask[later]) {
                    best = later;
                }
            }
            if (best < 0) {
                return null;
            }
            peak = best;
        }

        // grow in both directions, bridging single-row gaps
        int start = peak;
        // A row is added while the next row or the one after it is marked, so a single unmarked
        // row between marked ones is crossed.
        while (start > 0 && (mask[start - 1] || start > 1 && mask[start - 2])) {
            --start;
        }

        int end = peak;
        while (end < height - 1 && (mask[end + 1] || end < height - 2 && mask[end + 2])) {
            ++end;
        }
        // end is inclusive here, so 1 is added to make an exclusive bound.
        return new int[]{viewStart + start, viewStart + end + 1};
    }

    // Copies a row (horizontal, fixed is y) or a column (fixed is x) into rowBuffer and returns its length.
    public final int fillRowBuffer(final int fixed, final int low, final int high, final boolean horizontal) {
        // Once a read has failed, every later call returns 0 without touching the source.
        if (this.failed) {
            return 0;
        }

        final int maxVariable = horizontal ? this.width : this.height;
        // An out-of-range fixed coordinate yields 0; the variable range is clamped to the image,
        // so the returned values start at max(0, low).
        if (fixed < 0 || fixed >= (horizontal ? this.height : this.width)) {
            return 0;
        }

        final int start = Math.max(0, low);
        final int end = Math.min(maxVariable, high);
        final int count = end - start;
        if (count <= 0) {
            return 0;
        }

        if (!horizontal) {
            // Unreachable tile-based row copy.
            if (horizontal) {
                final int by = fixed / BLOCK_HEIGHT;
                final int yWithin = by * BLOCK_HEIGHT;
                final int rowOffset = fixed - yWithin;
                int x = start;
                while (x < end) {
                    final int bx = x / BLOCK_WIDTH;
                    final int[] block = this.loadBlock(bx, by);
                    if (block == null) {
                        return 0;
                    }

                    final int xWithin = bx * BLOCK_WIDTH;
                    final int blockWidth = Math.min(BLOCK_WIDTH, this.width - xWithin);
                    final int blockEnd = Math.min(end, xWithin + blockWidth);
                    final int blockBase = rowOffset * blockWidth - xWithin;
                    while (x < blockEnd) {
                        this.rowBuffer[x - start] = block[blockBase + x];
                        ++x;
                    }
                }
                return count;
            }

            // Column reads go through cached blocks. Example: fixed 70 in a 100-wide image lands
            // in block column 1 starting at x 64, column 6 within it, block width 36. Rows 10..49
            // then come from block row 0 for rows 10..31 and block row 1 for rows 32..49.
            final int bx = fixed / BLOCK_WIDTH;
            final int xWithin = bx * BLOCK_WIDTH;
            final int column = fixed - xWithin;
            final int blockWidth = Math.min(BLOCK_WIDTH, this.width - xWithin);
            int y = start;
            while (y < end) {
                final int by = y / BLOCK_HEIGHT;
                final int[] block = this.loadBlock(bx, by);
                // A failed block load returns 0 even if part of rowBuffer was already filled.
                if (block == null) {
                    return 0;
                }

                final int yWithin = by * BLOCK_HEIGHT;
                final int blockEnd = Math.min(end, yWithin + BLOCK_HEIGHT);
                while (y < blockEnd) {
                    this.rowBuffer[y - start] = block[(y - yWithin) * blockWidth + column];
                    ++y;
                }
            }
            return count;
        }

        if (this.rowBuffer.length < count) {
            this.rowBuffer = new int[Math.max(count, this.width)];
        }
        // Rows are read straight from the source as a region one pixel high; a failure sets failed
        // for all later reads.
        if (!this.source.matchesRegion(start, fixed, count, 1, this.rowBuffer)) {
            this.failed = true;
            return 0;
        }
        return count;
    }

    /**
     * Reads three lines that span the larger of the two gaps, placed within the smaller gap. It
     * returns the fraction of samples that fall in the most common of the 512 coarse bins, or -1
     * when either gap is below 1 or nothing could be read.
     */
    public final float dominance(final int spanLo, final int spanHi, final int fixedLo, final int fixedHi) {
        final int posGap = fixedLo - spanLo;
        final int negGap = fixedHi - spanHi;
        if (posGap < 1 || negGap < 1) {
            return -1.0F;
        }

        // Example spanLo 0, fixedLo 30, spanHi 5, fixedHi 15: the gaps are 30 and 10, so rows are
        // read from x 0 to 30 at positions derived from the 10-pixel gap starting at 5.
        final boolean horizontal = posGap >= negGap;
        final int stableLen = horizontal ? negGap : posGap;
        final int fixedA = horizontal ? spanLo : spanHi;
        final int fixedB = horizontal ? fixedLo : fixedHi;
        final int variableStart = horizontal ? spanHi : spanLo;
        Arrays.fill(this.binCount, 0);
        int n = 0;
        for (int pass = 1; pass <= 3; pass++) {
            final int coordinate = IntMath.scaledOffset(stableLen, pass, 4, variableStart);
            final int count = horizontal ? this.fillRowBuffer(coordinate, fixedA, fixedB, true) : this.fillRowBuffer(coordinate, fixedA, fixedB, false);
            if (count == 0) {
                continue;
            }

            // About 32 samples per line, capped at 192 in total.
            final int stride = Math.max(1, count / 32);
            for (int x = 0; x < count && n < this.sampled.length; x += stride) {
                final int rgb = this.rowBuffer[x] & 16777215;
                this.sampled[n] = rgb;
                this.binCount[(rgb >> 21 & 7) << 6 | (rgb >> 13 & 7) << 3 | rgb >> 5 & 7]++;
                ++n;
            }
        }
        if (n == 0) {
            return -1.0F;
        }

        int dominantBin = 0;
        for (int i = 1; i < HUE_BINS; i++) {
            if (this.binCount[i] > this.binCount[dominantBin]) {
                dominantBin = i;
            }
        }
        // Example: 40 of 96 samples in one bin give about 0.42.
        return (float) this.binCount[dominantBin] / n;
    }

    /**
     * Returns the cached block at (bx, by), loading it on first use into an array taken from the
     * thread's pool or newly allocated. If the block is not cached and a read has already failed,
     * it returns null. Blocks at the right or bottom edge are read clipped, with their rows packed
     * at the clipped width.
     */
    public final int[] loadBlock(final int bx, final int by) {
        final int index = by * this.blocksPerRow + bx;
        int[] block = this.blockCache[index];
        if (block == null && !this.failed) {
            final ArrayList pool = (ArrayList) listPool.get();
            // Takes from the end of the list so the removal shifts no elements.
            block = pool.isEmpty() ? new int[BLOCK_WIDTH * BLOCK_HEIGHT] : (int[]) pool.remove(pool.size() - 1);
            final int xStart = bx * BLOCK_WIDTH;
            final int yStart = by * BLOCK_HEIGHT;
            final int blockWidth = Math.min(BLOCK_WIDTH, this.width - xStart);
            final int h = Math.min(BLOCK_HEIGHT, this.height - yStart);
            if (!this.source.matchesRegion(xStart, yStart, blockWidth, h, block)) {
                this.failed = true;
                // The array goes back to the pool, and nothing is cached.
                pool.add(block);
                return null;
            }

            this.blockCache[index] = block;
            this.cachedBlocks.add(block);
        }
        return block;
    }
}
