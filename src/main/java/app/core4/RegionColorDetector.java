/*
 * Segments icon-like foreground inside given rectangles of an Android bitmap, paints a replacement
 * tile from the surrounding background and picks each area's dominant foreground colour.
 * processRects clips the rectangles, runs a RectTask per rectangle for optional core rects, unions
 * overlapping cells of similar size and runs one RectBatchTask per group into a shared output
 * array. processGroup handles one such group: it reads and box-downsamples the group's area and
 * calls segmentRegion. segmentRegion labels pixels and fits a planar background colour model. It
 * then selects foreground either by a flat-model residual or by palette classification, seed
 * growth and a distance-transform fill, and paints the tile that dominantColor compares with the
 * source. Scratch arrays come from per-thread buffers, and stage times accumulate in stageNanos.
 */
package app.core4;

import android.graphics.Bitmap;
import android.graphics.Rect;


import app.core.bridge.TaskDispatcher;
import geometry.MarginCalculator;
import dispatch.PixelSumTable;
import model.ComponentContainer;
import ocr.ThreadLocalFactory;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.atomic.AtomicLongArray;

public abstract class RegionColorDetector {
    /**
     * Per-thread RegionWorkBuffers, cast on each get(). segmentRegion, processGroup, fitFlatModels
     * and findBackgroundBounds reuse its arrays between calls and replace them only when too
     * small. An array taken from it is only valid until the next such call on the same thread.
     */
    public static final ThreadLocalFactory workBuffers = new ThreadLocalFactory(19);

    /** Names of the timed pipeline stages, indexed like {@link #stageNanos}. */
    public static final String[] stageNames = {
            "detect", "read", "plane", "flat", "estimate", "distance", "colours+seeds", "grow", "fill", "output", "bitmap"};
    /**
     * One nanosecond total per stage, indexed like stageNames. recordStageTime adds to it with
     * atomic updates, so tasks running at the same time can add without locking.
     */
    public static final AtomicLongArray stageNanos = new AtomicLongArray(11);
    /**
     * Per-thread DominantColorBuffers for dominantColor: sampled colours, distances, foreground
     * flags, a 256-bin histogram and per-cluster channel bins. They grow on demand.
     */
    public static final ThreadLocalFactory colorBuffers = new ThreadLocalFactory(20);
    public static volatile boolean stageLogging;
    /** Set once the text-eraser warm-up (BitmapTestRunnable mode 6) has been started. */
    public static volatile boolean warmupStarted;

    /** Returns the index of the palette entry closest to {@code color} in RGB space. */
    public static int nearestColorIndex(int color, ArrayList palette) {
        // Channels are unpacked as 0..255 values and compared by squared Euclidean distance, which
        // orders entries the same way as the true distance without a square root. Ties keep the
        // earlier index because the test is strict, and an empty palette returns 0.
        float r = color >> 16 & 0xff;
        float g = color >> 8 & 0xff;
        float b = color & 0xff;
        float bestDistance = Float.MAX_VALUE;
        int bestIndex = 0;
        for (int i = 0; i < palette.size(); i++) {
            float[] entry = (float[]) palette.get(i);
            float dr = r - entry[0];
            float dg = g - entry[1];
            float db = b - entry[2];
            // Example: colour (100,100,100) against entries (90,100,100) and (100,130,100) gives
            // 100 and 900, so index 0 wins.
            float distance = db * db + (dg * dg + dr * dr);
            if (distance < bestDistance) {
                bestIndex = i;
                bestDistance = distance;
            }
        }
        return bestIndex;
    }

    /** Maps {@code index} in {@code [0, count)} onto {@code [-1, 1]}. */
    public static double normalizedCoord(int index, int count) {
        // A single position, or an empty axis, maps to the centre 0 instead of dividing by zero.
        if (count <= 1) {
            return 0.0;
        }
        // Linear map with both ends pinned: for count 5, indices 0, 2 and 4 give -1, 0 and 1. A
        // slope fitted on these coordinates in fitColorModel is therefore the change from the
        // centre to an edge, not a change per pixel.
        return index * 2.0 / (count - 1) - 1.0;
    }

    /** Whether colour (r, g, b) lies close to the segment between {@code start} and {@code end}. */
    public static boolean liesOnSegment(float[] start, int r, float[] end, int g, int b) {
        // Parameters arrive in the order start, r, end, g, b: the segment runs from start to end
        // in RGB space, and the tested colour is (r, g, b).
        float startR = start[0];
        float dr = end[0] - startR;
        float startG = start[1];
        float dg = end[1] - startG;
        float startB = start[2];
        float db = end[2] - startB;
        float lengthSq = db * db + (dg * dg + dr * dr);
        // Segments shorter than 20 (squared length below 400) count as a single point, so nothing
        // lies between two nearly equal colours.
        if (lengthSq < 400.0F) {
            return false;
        }
        float pr = r - startR;
        float pg = g - startG;
        float pb = b - startB;
        // t is the projection of the colour onto the segment as a fraction of its length. Values
        // outside 0..1 fall beyond an end point and are rejected.
        float t = (pb * db + (pg * dg + pr * dr)) / lengthSq;
        if (!(t < 0.0F) && !(t > 1.0F)) {
            float er = pr - dr * t;
            float eg = pg - dg * t;
            float eb = pb - t * db;
            // Accepts when the squared perpendicular error is at most max(900, 5% of the squared
            // length), that is, within 30 for short segments. Example: start (0,0,0), end
            // (200,0,0) gives length² 40000 and limit 2000; colour (100,30,0) gives t 0.5 and
            // error² 900, so it lies on the segment.
            if (eb * eb + (eg * eg + er * er) <= Math.max(900.0F, lengthSq * 0.05F)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Returns the first bin at which the running count reaches round(total × fraction). Example:
     * bins {3,0,5,2}, total 10, fraction 0.5 give target 5 and running sums 3, 3, 8, so bin 2. A
     * total of 0 returns bin 0 at once, and if the bins sum to less than the target the last bin
     * is returned.
     */
    public static int percentileIndex(int[] histogram, int total, float fraction) {
        int round = Math.round(total * fraction);
        int sum = 0;
        for (int i = 0; i < histogram.length; i++) {
            sum += histogram[i];
            if (sum >= round) {
                return i;
            }
        }
        return histogram.length - 1;
    }

    /** Renders a synthetic 720x520 test image with striped bars inside the given rects. */
    public static int[] buildTestImage(ArrayList rects) {
        // 374400 is 720 × 520 packed pixels, row-major with stride 720. Every rect must lie inside
        // that area, since positions are computed without bounds checks.
        int[] image = new int[374400];
        Arrays.fill(image, -1);
        // Rows 0..43 get one fill colour, and the block of rows 380..459 by columns 40..399 gets
        // another, giving fixed content outside the rects.
        for (int row = 0; row < 44; row++) {
            int rowStart = row * 720;
            Arrays.fill(image, rowStart, rowStart + 720, -2039584);
        }
        for (int row = 380; row < 460; row++) {
            int rowStart = row * 720;
            Arrays.fill(image, rowStart + 40, rowStart + 400, -14655296);
        }
        for (int i = 0; i < rects.size(); i++) {
            Rect rect = (Rect) rects.get(i);
            // The rect at list index 3 is drawn with -1, the same value as the base fill; every
            // other rect gets one shared bar colour.
            int color = i == 3 ? -1 : -14671840;
            // Bars are vertical stripes bar pixels wide, repeating every 3 × bar, so a third of
            // each row is painted. Example: height 48 gives bar 6 and period 18; rows top+8 to
            // bottom−8 are drawn, starting 2 pixels in from each side.
            int bar = Math.max(2, rect.height() / 8);
            int period = bar * 3;
            for (int top = rect.height() / 6 + rect.top; top < rect.bottom - rect.height() / 6; top++) {
                for (int x = rect.left + 2; x < rect.right - 2; x++) {
                    if ((x - rect.left) % period < bar) {
                        image[top * 720 + x] = color;
                    }
                }
            }
        }
        return image;
    }

    /** Fills pixels with weight below 1 from a recursively half-sized weighted average (push-pull). */
    public static void pushPullFill(float[] red, float[] green, float[] blue, float[] weights, int width, int height) {
        // A 1×1 image is the recursion's base case and is left as it is.
        if (width > 1 || height > 1) {
            // The scan only looks for the first pixel with weight below 1. If there is none, every
            // pixel is already known and nothing changes. Once one is found, the whole pull–push
            // runs once and returns, so the scan never goes past it.
            for (int i = 0; i < width * height; i++) {
                if (weights[i] < 1.0F) {
                    // Half size rounds up, so an odd last row or column gets a coarse cell of its
                    // own; for example 5×3 becomes 3×2.
                    int halfW = (width + 1) / 2;
                    int halfH = (height + 1) / 2;
                    int halfSize = halfW * halfH;
                    float[] halfRed = new float[halfSize];
                    float[] halfGreen = new float[halfSize];
                    float[] halfBlue = new float[halfSize];
                    float[] halfWeight = new float[halfSize];
                    for (int y = 0; y < height; y++) {
                        // Each fine pixel (x, y) adds into coarse cell (x/2, y/2), weighted by its
                        // own weight. Pixels with weight 0 or less contribute nothing.
                        int rowBase = (y >> 1) * halfW;
                        for (int x = 0; x < width; x++) {
                            int idx = y * width + x;
                            int halfIdx = rowBase + (x >> 1);
                            float w = weights[idx];
                            if (!(w <= 0.0F)) {
                                halfRed[halfIdx] = red[idx] * w + halfRed[halfIdx];
                                halfGreen[halfIdx] = green[idx] * w + halfGreen[halfIdx];
                                halfBlue[halfIdx] = blue[idx] * w + halfBlue[halfIdx];
                                halfWeight[halfIdx] += w;
                            }
                        }
                    }
                    // Turns the weighted sums into weighted means and caps the weight at 1, so a
                    // coarse cell whose weights sum to 1 or more counts as known at the next
                    // level. A cell nothing fed keeps weight 0 and is filled by the recursion.
                    for (int k = 0; k < halfSize; k++) {
                        float w = halfWeight[k];
                        if (w > 0.0F) {
                            halfRed[k] /= w;
                            halfGreen[k] /= w;
                            halfBlue[k] /= w;
                        }
                        halfWeight[k] = Math.min(1.0F, w);
                    }
                    // Recursion fills the coarse holes first. Each level halves the size, so the
                    // depth grows with log2 of the larger side.
                    pushPullFill(halfRed, halfGreen, halfBlue, halfWeight, halfW, halfH);
                    for (int y = 0; y < height; y++) {
                        // Maps the fine pixel centre into coarse coordinates, clamped, for
                        // bilinear sampling. Example: y 3 gives 3.5/2 − 0.5 = 1.25, so rows 1 and
                        // 2 with fy 0.25; y 0 gives −0.25, clamped to 0.
                        float sy = Math.max(0.0F, Math.min(halfH - 1.0F, (y + 0.5F) / 2.0F - 0.5F));
                        int y0 = (int) sy;
                        int y1 = Math.min(halfH - 1, y0 + 1);
                        float fy = sy - y0;
                        for (int x = 0; x < width; x++) {
                            int idx = y * width + x;
                            float w = weights[idx];
                            // Pixels already at full weight keep their colour. The others blend in
                            // the interpolated coarse colour by their missing weight: weight 0.25
                            // keeps a quarter of the old value and takes three quarters from the
                            // coarse level.
                            if (!(w >= 1.0F)) {
                                float sx = Math.max(0.0F, Math.min(halfW - 1.0F, (x + 0.5F) / 2.0F - 0.5F));
                                int x0 = (int) sx;
                                int x1 = Math.min(halfW - 1, x0 + 1);
                                float fx = sx - x0;
                                int row0 = y0 * halfW;
                                int i00 = row0 + x0;
                                int i01 = row0 + x1;
                                int row1 = y1 * halfW;
                                int i10 = row1 + x0;
                                int i11 = row1 + x1;
                                float ifx = 1.0F - fx;
                                float ify = 1.0F - fy;
                                float w00 = ifx * ify;
                                float w01 = ify * fx;
                                float w10 = ifx * fy;
                                float w11 = fx * fy;
                                float r = halfRed[i11] * w11 + (halfRed[i10] * w10 + (halfRed[i01] * w01 + halfRed[i00] * w00));
                                float g = halfGreen[i11] * w11 + (halfGreen[i10] * w10 + (halfGreen[i01] * w01 + halfGreen[i00] * w00));
                                float b = halfBlue[i11] * w11 + (halfBlue[i10] * w10 + (halfBlue[i01] * w01 + halfBlue[i00] * w00));
                                float kept = red[idx] * w;
                                float missing = 1.0F - w;
                                red[idx] = r * missing + kept;
                                green[idx] = g * missing + green[idx] * w;
                                blue[idx] = b * missing + blue[idx] * w;
                                // From here on the pixel counts as known.
                                weights[idx] = 1.0F;
                            }
                        }
                    }
                    // Returning here ends the outer scan, because the loops above have already
                    // handled every pixel below weight 1.
                    return;
                }
            }
        }
    }

    /**
     * Unpacks the red, green and blue bytes as floats in 0..255; the alpha byte is dropped.
     */
    public static float[] toRgb(int color) {
        return new float[]{color >> 16 & 0xff, color >> 8 & 0xff, color & 0xff};
    }

    /**
     * Walks outward from one side of {@code rect} (0 top, 1 bottom, 2 left, 3 right) and returns the
     * first distance at which less than half of the sampled pixels match the background colour.
     */
    public static int scanBorder(int[] pixels, int width, int height, Rect rect, int r, int g, int b, int tolerance,
            int step, int side) {
        // depth is the number of rows or columns between the chosen rect side and the image edge,
        // so probing never leaves the image.
        int depth = side == 0 ? rect.top : side == 1 ? height - rect.bottom : side == 2 ? rect.left : width - rect.right;
        for (int d = 1; d <= depth; d++) {
            int samples = 0;
            int matches;
            if (side <= 1) {
                // Row d past the side is top − d for the top and bottom + d − 1 for the bottom,
                // because bottom is exclusive. Either way, d 1 is the first row outside.
                int row = side == 0 ? rect.top - d : rect.bottom + d - 1;
                matches = 0;
                // Only every step-th pixel along the side is tested.
                for (int x = rect.left; x < rect.right; x += step) {
                    samples++;
                    if (channelDistance(pixels[row * width + x], r, g, b) <= tolerance) {
                        matches++;
                    }
                }
            } else {
                int col = side == 2 ? rect.left - d : rect.right + d - 1;
                matches = 0;
                for (int y = rect.top; y < rect.bottom; y += step) {
                    samples++;
                    if (channelDistance(pixels[y * width + col], r, g, b) <= tolerance) {
                        matches++;
                    }
                }
            }
            // Returns the first distance at which fewer than half the samples are within tolerance
            // of (r, g, b). Example: 7 samples with 3 matches give 6 < 7, so the scan stops. A
            // side that yields no samples never stops.
            if (samples > 0 && matches * 2 < samples) {
                return d;
            }
        }
        // -1 means background matched all the way to the image edge, or no sample was ever taken.
        // findBackgroundBounds treats it as failure.
        return -1;
    }

    /** Marks every position within {@code radius} of a set flag. */
    public static boolean[] dilate(boolean[] flags, int radius) {
        // Two linear passes instead of a window per position: the forward pass reaches radius
        // positions after each flag, and the backward pass radius positions before it.
        boolean[] result = new boolean[flags.length];
        // Starting last at −radius−1 keeps every position before the first flag more than radius
        // away. Example: a flag at 5 with radius 2 gives 5..7 forward and 3..5 backward, so 3..7
        // in all. Radius 0 just copies the flags.
        int last = -radius - 1;
        for (int i = 0; i < flags.length; i++) {
            if (flags[i]) {
                last = i;
            }
            if (i - last <= radius) {
                result[i] = true;
            }
        }
        // Same sentinel idea for the backward pass, so positions after the last flag stay
        // unmarked.
        int next = flags.length + radius + 1;
        for (int i = flags.length - 1; i >= 0; i--) {
            if (flags[i]) {
                next = i;
            }
            if (next - i <= radius) {
                result[i] = true;
            }
        }
        return result;
    }

    /**
     * Shorter side of the rect, clamped to 1..72: 200×30 gives 30, 500×400 gives 72 and an empty
     * rect gives 1. processRects and processGroup size their margins and scales from this value.
     */
    public static int cellSize(Rect rect) {
        return Math.max(1, Math.min(72, Math.min(rect.width(), rect.height())));
    }

    /**
     * Classifies a pixel against the palette: 255 when it is close to a palette colour, 254 when it lies
     * between a pair of palette colours, otherwise how far it projects from the local background towards
     * a palette colour (0..255). Results are cached per index.
     */
    public static int classifyPixel(int index, int[] pixels, int[] localColors, TaskDispatcher palette, int[] cache) {
        // A negative entry means not yet computed. segmentRegion resets candidate entries to −1
        // before classification, and every computed result is stored, including the 0 for a
        // missing palette.
        int cached = cache[index];
        if (cached >= 0) {
            return cached;
        }
        if (palette != null) {
            // primary holds the palette colours as float[3] rows and secondary the index pairs, as
            // segmentRegion builds them.
            float[][] colors = (float[][]) palette.primary;
            if (colors.length != 0) {
                int local = localColors[index];
                int pixel = pixels[index];
                int result = 255;
                int localR = local >> 16 & 0xff;
                int localG = local >> 8 & 0xff;
                int localB = local & 0xff;
                int pixelR = pixel >> 16 & 0xff;
                int pixelG = pixel >> 8 & 0xff;
                int pixelB = pixel & 0xff;
                boolean nearPaletteColor = false;
                for (float[] color : colors) {
                    // 255 means the pixel is within 40 of some palette colour on every channel.
                    // Example: pixel (120,40,40) against (100,30,60) differs by 20, 10 and 20, so
                    // it gets 255.
                    if (Math.abs(pixelR - color[0]) <= 40.0F && Math.abs(pixelG - color[1]) <= 40.0F
                            && Math.abs(pixelB - color[2]) <= 40.0F) {
                        nearPaletteColor = true;
                        break;
                    }
                }
                if (!nearPaletteColor) {
                    int[][] pairs = (int[][]) palette.secondary;
                    boolean betweenPair = false;
                    for (int[] pair : pairs) {
                        // 254 means the pixel is near no palette colour but lies on the segment
                        // between two colours kept together in one cell, which flags blended edge
                        // shades.
                        if (liesOnSegment(colors[pair[0]], pixelR, colors[pair[1]], pixelG, pixelB)) {
                            betweenPair = true;
                            break;
                        }
                    }
                    if (betweenPair) {
                        result = 254;
                    } else {
                        // Otherwise the pixel's offset from its local background is projected onto
                        // each background-to-palette direction. The largest fraction t that stays
                        // within the error limit is kept, capped at 1.
                        float dr = pixelR - localR;
                        float dg = pixelG - localG;
                        float db = pixelB - localB;
                        float best = 0.0F;
                        for (float[] color : colors) {
                            float cr = color[0] - localR;
                            float cg = color[1] - localG;
                            float cb = color[2] - localB;
                            float lengthSq = cb * cb + (cg * cg + cr * cr);
                            // Palette colours within 20 of the local background give no usable
                            // direction and are skipped.
                            if (!(lengthSq < 400.0F)) {
                                float t = (db * cb + (dg * cg + dr * cr)) / lengthSq;
                                // Only a t above the current best is checked, so best is the
                                // maximum and stays 0 when every projection is negative.
                                if (!(t <= best)) {
                                    float er = dr - cr * t;
                                    float eg = dg - cg * t;
                                    float eb = db - cb * t;
                                    if (eb * eb + (eg * eg + er * er) <= Math.max(1600.0F, lengthSq * 0.2F)) {
                                        best = Math.min(1.0F, t);
                                    }
                                }
                            }
                        }
                        // Example: background (200,200,200), palette (0,0,0) and pixel
                        // (100,100,100) give direction length² 120000, t 0.5 and error 0, so best
                        // is 0.5 and the result 128. Callers keep values of at least 120, other
                        // than 254, as foreground.
                        result = Math.round(best * 255.0F);
                    }
                }
                cache[index] = result;
                return result;
            }
        }
        // A null or empty palette is cached as 0, which every caller's threshold treats as not
        // foreground.
        cache[index] = 0;
        return 0;
    }

    /**
     * Maps a rect from the scaled grid back to source pixels: multiply by scale, then shift by the
     * origin. Example: scale 2, rect (3,4,10,12) and origin (100,50) give (106,58,120,74).
     */
    public static Rect toSourceRect(int scale, Rect rect, Rect origin) {
        int left = origin.left;
        int top = origin.top;
        return new Rect(rect.left * scale + left, rect.top * scale + top, rect.right * scale + left,
                rect.bottom * scale + top);
    }

    /**
     * Maps a source rect into the grid of scale-sized blocks whose top-left is origin. Outward
     * rounds left/top down and right/bottom up, so every touched block is included; inward rounds
     * the other way, so only fully covered blocks remain. floorDiv keeps the rounding right for
     * coordinates left of or above the origin.
     */
    public static Rect toScaledRect(Rect rect, Rect origin, int scale, boolean outward) {
        int left = rect.left - origin.left;
        int top = rect.top - origin.top;
        int right = rect.right - origin.left;
        int bottom = rect.bottom - origin.top;
        // Example with origin 100 and scale 2: left 105 becomes 5, so 2 outward and 3 inward;
        // right 111 becomes 11, so 6 outward and 5 inward; left 97 becomes −3, so −2 outward.
        if (outward) {
            return new Rect(Math.floorDiv(left, scale), Math.floorDiv(top, scale), -Math.floorDiv(-right, scale),
                    -Math.floorDiv(-bottom, scale));
        }
        return new Rect(-Math.floorDiv(-left, scale), -Math.floorDiv(-top, scale), Math.floorDiv(right, scale),
                Math.floorDiv(bottom, scale));
    }

    /**
     * Fits a constant background model per rect from the ring around it; returns null when any rect's
     * surroundings are not a single flat colour or its content does not look like a flat icon.
     */
    public static ComponentContainer[] fitFlatModels(int[] pixels, int width, int height, byte[] labels, Rect[] rects,
            int[] sizes, RegionWorkBuffers work) {
        // Slots for null rects stay null, and segmentRegion only reads slots whose sample rect
        // exists. work.histogram must hold 4096 bins, work.borderSums 16 entries and
        // work.borderCounts 4.
        ComponentContainer[] models = new ComponentContainer[rects.length];
        int[] hist = work.histogram;
        for (int i = 0; i < rects.length; i++) {
            Rect rect = rects[i];
            if (rect != null) {
                // The ring around the rect is 35% of the cell size wide, at least 2, clipped to
                // the grid.
                int pad = Math.max(2, Math.round(sizes[i] * 0.35F));
                int left = Math.max(0, rect.left - pad);
                int top = Math.max(0, rect.top - pad);
                int right = Math.min(width, rect.right + pad);
                int bottom = Math.min(height, rect.bottom + pad);
                Arrays.fill(hist, 0);
                int total = 0;
                for (int y = top; y < bottom; y++) {
                    boolean inY = y >= rect.top && y < rect.bottom;
                    for (int x = left; x < right; x++) {
                        if (inY && x >= rect.left && x < rect.right) {
                            // Jumps over the rect's interior, so after the loop's x++ the scan
                            // resumes at rect.right.
                            x = rect.right - 1;
                            continue;
                        }
                        int idx = y * width + x;
                        // Only label-0 pixels, the background samples set up by segmentRegion, are
                        // counted.
                        if (labels[idx] == 0) {
                            int pixel = pixels[idx];
                            // Quantises each channel to its top 4 bits, giving a 12-bit index into
                            // 4096 bins.
                            hist[(pixel >> 20 & 0xf) << 8 | (pixel >> 12 & 0xf) << 4 | pixel >> 4 & 0xf]++;
                            total++;
                        }
                    }
                }
                // Fewer than 8 ring samples for any rect makes the whole call return null, and
                // segmentRegion then takes its general path.
                if (total < 8) {
                    return null;
                }
                int bestBin = 0;
                for (int b = 1; b < hist.length; b++) {
                    if (hist[b] > hist[bestBin]) {
                        bestBin = b;
                    }
                }
                // The seed colour is the centre of the fullest bin, each 4-bit value × 16 + 8,
                // made opaque. Example: bin 0xA3F gives (168, 56, 248).
                int seed = (bestBin & 0xf) * 16 + 8
                        | ((bestBin >> 8) * 16 + 8 << 16 | 0xff000000 | (bestBin >> 4 & 0xf) * 16 + 8 << 8);
                int kept = 0;
                long sr = 0L;
                long sg = 0L;
                long sb = 0L;
                for (int y = top; y < bottom; y++) {
                    boolean inY = y >= rect.top && y < rect.bottom;
                    for (int x = left; x < right; x++) {
                        if (inY && x >= rect.left && x < rect.right) {
                            x = rect.right - 1;
                            continue;
                        }
                        int idx = y * width + x;
                        int pixel = pixels[idx];
                        // The second pass averages the ring pixels within 12 of the bin centre to
                        // refine the seed. If none is kept, the bin centre is used as it is.
                        if (labels[idx] == 0 && colorDistance(pixel, seed) <= 12) {
                            sr += (long) (pixel >> 16 & 0xff);
                            sg += (long) (pixel >> 8 & 0xff);
                            sb += (long) (pixel & 0xff);
                            kept++;
                        }
                    }
                }
                if (kept != 0) {
                    long keptCount = kept;
                    seed = (int) (sr / keptCount) << 16 | 0xff000000 | (int) (sg / keptCount) << 8
                            | (int) (sb / keptCount);
                }
                // The third pass measures the luma spread of the ring pixels that match the
                // refined seed.
                int keptLuma = 0;
                double sumLuma = 0.0;
                double sumLumaSq = 0.0;
                for (int y = top; y < bottom; y++) {
                    boolean inY = y >= rect.top && y < rect.bottom;
                    for (int x = left; x < right; x++) {
                        if (inY && x >= rect.left && x < rect.right) {
                            x = rect.right - 1;
                            continue;
                        }
                        int idx = y * width + x;
                        if (labels[idx] == 0 && colorDistance(pixels[idx], seed) <= 12) {
                            double lum = luma(pixels[idx]);
                            keptLuma++;
                            sumLuma += lum;
                            sumLumaSq = lum * lum + sumLumaSq;
                        }
                    }
                }
                // Rejects when the matching pixels are under 35% of all ring samples or their luma
                // standard deviation reaches 5, meaning the ring is not one flat colour.
                if (keptLuma < total * 0.35F) {
                    return null;
                }
                double keptCount = keptLuma;
                double meanLuma = sumLuma / keptCount;
                if (Math.sqrt(Math.max(0.0, sumLumaSq / keptCount - meanLuma * meanLuma)) >= 5.0) {
                    return null;
                }
                int w = rect.width();
                int h = rect.height();
                int stride = w + 1;
                // Summed-area table with an extra leading row and column of zeros. work.integral
                // only grows, so the slice in use is cleared first.
                int integralLen = (h + 1) * stride;
                if (work.integral.length < integralLen) {
                    work.integral = new int[integralLen];
                }
                Arrays.fill(work.integral, 0, integralLen, 0);
                int[] integral = work.integral;
                int stripX = Math.max(1, w / 4);
                int stripY = Math.max(1, h / 4);
                long[] borderSums = work.borderSums;
                Arrays.fill(borderSums, 0L);
                int[] borderCounts = work.borderCounts;
                Arrays.fill(borderCounts, 0);
                // Inside the rect, pixels within 12 of the seed are counted overall and per side
                // strip (a quarter of the width or height, at least 1). Pixels farther away are
                // misses and go into the summed-area table.
                int totalForeground = 0;
                for (int y = 0; y < h; y++) {
                    int rowOff = (rect.top + y) * width + rect.left;
                    int rowMisses = 0;
                    for (int x = 0; x < w; x++) {
                        int pixel = pixels[rowOff + x];
                        int diff = colorDistance(pixel, seed);
                        if (diff > 12) {
                            rowMisses++;
                        } else {
                            totalForeground++;
                            if (x < stripX) {
                                borderCounts[0]++;
                            } else if (x >= w - stripX) {
                                borderCounts[1]++;
                            }
                            if (y < stripY) {
                                borderCounts[2]++;
                            } else if (y >= h - stripY) {
                                borderCounts[3]++;
                            }
                        }
                        // rowMisses is the running miss count along this row, so each entry is
                        // that row prefix plus the entry above it.
                        integral[(y + 1) * stride + x + 1] = integral[y * stride + x + 1] + rowMisses;
                        // Pixels within 24 of the seed feed the per-strip colour sums at offsets 0
                        // (left), 4 (right), 8 (top) and 12 (bottom), which are used to compare
                        // opposite sides.
                        if (diff <= 24) {
                            if (x < stripX) {
                                accumulateColor(borderSums, 0, pixel);
                            } else if (x >= w - stripX) {
                                accumulateColor(borderSums, 4, pixel);
                            }
                            if (y < stripY) {
                                accumulateColor(borderSums, 8, pixel);
                            } else if (y >= h - stripY) {
                                accumulateColor(borderSums, 12, pixel);
                            }
                        }
                    }
                }
                // At least 40% of the rect must show the seed colour, so the content is sparse
                // marks on the flat colour.
                if (totalForeground < w * h * 0.4F) {
                    return null;
                }
                // Each side strip needs seed-coloured pixels in at least 24% of its area; for
                // example stripX 5 and h 20 need 24 pixels. The top/bottom test only runs for
                // rects at least 8 rows high.
                float minSide = stripX * 0.24000001F * h;
                if (borderCounts[0] < minSide || borderCounts[1] < minSide) {
                    return null;
                }
                if (h >= 8) {
                    float minTopBottom = stripY * 0.24000001F * w;
                    if (borderCounts[2] < minTopBottom || borderCounts[3] < minTopBottom) {
                        return null;
                    }
                }
                // The mean colours of opposite strips may differ by at most 8 per channel.
                // borderMeanDiff returns 0 when a strip has fewer than 4 samples, so sparse strips
                // never reject here.
                if (borderMeanDiff(borderSums, 0, 4) > 8 || borderMeanDiff(borderSums, 8, 12) > 8) {
                    return null;
                }
                // Counts cell × cell windows made entirely of misses, using four table lookups per
                // window (the box sum equals the cell area). The window side is 40% of the cell
                // size, at least 3, and the test is skipped when it does not fit.
                int cell = Math.max(3, Math.round(sizes[i] * 0.4F));
                if (cell <= Math.min(w, h)) {
                    int cellArea = cell * cell;
                    int solid = 0;
                    for (int y = 0; y + cell <= h; y++) {
                        int bottomRow = y + cell;
                        for (int x = 0; x + cell <= w; x++) {
                            int lower = bottomRow * stride + x;
                            int upper = y * stride + x;
                            if (integral[lower + cell] - integral[upper + cell] - integral[lower] + integral[upper] == cellArea) {
                                solid++;
                            }
                        }
                    }
                    // The rect is rejected when more than 3% of window positions are solid.
                    // Example: 20×20 with cell 6 has 15 × 15 = 225 positions and a limit of 6.75,
                    // so 7 solid windows reject it.
                    if (solid > (w - cell + 1) * 0.03F * (h - cell + 1)) {
                        return null;
                    }
                }
                double r = seed >> 16 & 0xff;
                double g = seed >> 8 & 0xff;
                double b = seed & 0xff;
                // Constant model in fitColorModel's coefficient layout: per channel, the intercept
                // followed by zero x and y slopes.
                models[i] = new ComponentContainer(new double[]{r, 0.0, 0.0, g, 0.0, 0.0, b, 0.0, 0.0}, width, height);
            }
        }
        return models;
    }

    /**
     * Segments the icons inside {@code rects} and computes each rect's dominant colour without
     * keeping it: only BitmapTestRunnable's warm-up calls this. TextRecognizer calls processRects and
     * dominantColor itself and uses their results.
     */
    public static void detectColors(Bitmap bitmap, ArrayList rects, boolean refine) {
        Region[] regions = processRects(bitmap, rects, refine);
        for (int i = 0; i < regions.length; i++) {
            Region region = regions[i];
            if (region != null) {
                // Cells built by processGroup keep the tile bitmap in tag, the tile origin in x/y,
                // the block scale in height and the cell colour in width. The tile's pixels are
                // read out so dominantColor can compare against them.
                Bitmap icon = (Bitmap) region.tag;
                int[] colors;
                if (icon != null) {
                    int width = icon.getWidth();
                    colors = new int[icon.getHeight() * width];
                    icon.getPixels(colors, 0, icon.getWidth(), 0, 0, icon.getWidth(), icon.getHeight());
                } else {
                    colors = null;
                }
                // region.width is passed as the fallback colour, which is the value processGroup
                // stores there.
                dominantColor(bitmap, (Rect) rects.get(i), region, colors, region.width);
            }
        }
    }

    /** Splits the marked pixels into runs along the rect's long axis, separated by gaps wider than a margin. */
    public static Rect[] splitIntoRuns(int[] indices, int count, int width, int height, Rect rect, int size) {
        // No marked pixels yields null rather than an empty array, and processGroup treats a null
        // entry as no runs.
        if (count == 0) {
            return null;
        }
        // Runs follow the rect's longer side, and a square counts as horizontal. width and height
        // are the grid size, and indices holds flat grid positions.
        boolean horizontal = rect.width() >= rect.height();
        int length = horizontal ? width : height;
        // For each position along the axis, these hold the smallest and largest cross-axis
        // coordinate of any marked pixel; maxAcross −1 marks an empty position.
        int[] minAcross = new int[length];
        int[] maxAcross = new int[length];
        Arrays.fill(minAcross, Integer.MAX_VALUE);
        Arrays.fill(maxAcross, -1);
        for (int k = 0; k < count; k++) {
            int pos = indices[k];
            int px = pos % width;
            int py = pos / width;
            int along = horizontal ? px : py;
            int across = horizontal ? py : px;
            minAcross[along] = Math.min(minAcross[along], across);
            maxAcross[along] = Math.max(maxAcross[along], across);
        }
        // Gaps up to 35% of the cell size, at least 2, stay inside one run.
        int gap = Math.max(2, Math.round(size * 0.35F));
        ArrayList runs = new ArrayList<>();
        int runMin = Integer.MAX_VALUE;
        int runStart = -1;
        int lastAlong = -1;
        int runMax = -1;
        // Looping up to length inclusive lets the final step flush the open run.
        for (int pos = 0; pos <= length; pos++) {
            boolean present = pos < length && maxAcross[pos] >= 0;
            // A present position more than gap past the last one closes the current run. Example
            // with gap 3: positions 2, 3, 4 and 9 give runs [2,5) and [9,10), while positions 4
            // and 7 stay together because 7 − 4 = 3.
            if (present && runStart >= 0 && pos - lastAlong > gap) {
                int endAlong = lastAlong + 1;
                int endAcross = runMax + 1;
                // Run rects use exclusive ends on both axes and span the min/max cross coordinates
                // of every position in the run.
                runs.add(horizontal ? new Rect(runStart, runMin, endAlong, endAcross)
                        : new Rect(runMin, runStart, endAcross, endAlong));
                runStart = -1;
            }
            if (present) {
                if (runStart < 0) {
                    runStart = pos;
                    runMin = Integer.MAX_VALUE;
                    runMax = -1;
                }
                runMin = Math.min(runMin, minAcross[pos]);
                runMax = Math.max(runMax, maxAcross[pos]);
                lastAlong = pos;
            } else if (pos == length && runStart >= 0) {
                int endAlong = lastAlong + 1;
                int endAcross = runMax + 1;
                runs.add(horizontal ? new Rect(runStart, runMin, endAlong, endAcross)
                        : new Rect(runMin, runStart, endAcross, endAlong));
            }
        }
        return (Rect[]) runs.toArray(new Rect[0]);
    }

    /**
     * Margin of 40% of a size, at least 2: 30 gives 12 and 3 gives 2. It sets the sample padding
     * in segmentRegion and the cell expansion in processRects.
     */
    public static int marginFor(int size) {
        return Math.max(2, Math.round(size * 0.4F));
    }

    /** Returns the index of a palette colour within 24 of {@code color} on every channel, adding it if none. */
    public static int findOrAddColor(ArrayList palette, float[] color) {
        // The first entry within 24 on every channel wins. Otherwise the given array itself is
        // appended and its new index returned. Example: entry (100,50,50) matches (110,60,40) but
        // not (124,50,50).
        for (int i = 0; i < palette.size(); i++) {
            float[] entry = (float[]) palette.get(i);
            if (Math.max(Math.abs(entry[0] - color[0]),
                    Math.max(Math.abs(entry[1] - color[1]), Math.abs(entry[2] - color[2]))) < 24.0F) {
                return i;
            }
        }
        palette.add(color);
        return palette.size() - 1;
    }

    /** Adds the pixel's channels and a count to the four accumulators starting at {@code offset}. */
    public static void accumulateColor(long[] sums, int offset, int pixel) {
        // Each group takes four slots, red, green and blue sums followed by the count, which is
        // the layout borderMeanDiff reads.
        sums[offset] += (long) (pixel >> 16 & 0xff);
        sums[offset + 1] += (long) (pixel >> 8 & 0xff);
        sums[offset + 2] += (long) (pixel & 0xff);
        sums[offset + 3] += 1L;
    }

    /**
     * Adds pixels of the ring between {@code inner} and {@code outer} that pass the residual threshold and
     * sit near the rows/columns already covered by {@code indices[start, end)}. Components touching an open
     * side of {@code outer} that continue outside it (according to {@code matcher}) are removed again.
     * Returns the new end of the index list.
     */
    public static int floodFill(int[] resid, boolean[] marked, int[] indices, int start, int end, int count, int width,
            int height, Rect inner, Rect outer, int margin, int threshold, int[] pixels, int[] localColors,
            TaskDispatcher palette, int[] cache, byte[] labels, ColorMatcher matcher) {
        // Without seed pixels nothing is added, and the list end is returned unchanged.
        if (end <= start) {
            return count;
        }
        // Rows and columns that hold a seed are widened by half the margin, at least 1. Ring
        // pixels above or below the inner rect must sit in such a column, those left or right of
        // it in such a row, and corner pixels need both, so growth stays in line with existing
        // content.
        int radius = Math.max(1, margin / 2);
        boolean[] columns = new boolean[width];
        boolean[] rows = new boolean[height];
        // This loop consumes start; the seeds in indices[start, end) are only read here.
        for (; start < end; start++) {
            int pos = indices[start];
            columns[pos % width] = true;
            rows[pos / width] = true;
        }
        boolean[] nearColumns = dilate(columns, radius);
        boolean[] nearRows = dilate(rows, radius);
        int added = count;
        // Scans outer minus inner. New pixels are appended from indices[count], not from end, and
        // are marked so no later cell adds them again.
        for (int y = outer.top; y < outer.bottom; y++) {
            boolean outsideY = !(y >= inner.top && y < inner.bottom);
            for (int x = outer.left; x < outer.right; x++) {
                boolean outsideX = !(x >= inner.left && x < inner.right);
                if (!outsideY && !outsideX) {
                    // Inside the inner rect the scan jumps to its right edge.
                    x = inner.right - 1;
                } else {
                    int idx = y * width + x;
                    // A pixel must be a candidate (label 1 when labels are given), unmarked, and
                    // at or above the residual threshold.
                    if ((labels == null || labels[idx] == 1) && !marked[idx]
                            && (resid[idx] >= threshold && (!outsideY || nearColumns[x]) && (!outsideX || nearRows[y]))) {
                        if (palette != null) {
                            int cls = classifyPixel(idx, pixels, localColors, palette, cache);
                            // With a palette, pixels classified below 120 or as blended shades
                            // (254) are skipped, the same rule segmentRegion uses to pick seeds.
                            if (cls < 120 || cls == 254) {
                                continue;
                            }
                        }
                        marked[idx] = true;
                        indices[added] = idx;
                        added++;
                    }
                }
            }
        }
        // Only the left and right sides are checked, and only where outer stops short of the image
        // edge, because content may continue beyond such a side.
        if (added > count) {
            boolean leftOpen = outer.left > 0;
            boolean rightOpen = outer.right < width;
            if (leftOpen || rightOpen) {
                // Maps flat position to list index for added pixels left or right of inner; only
                // these take part in the component search.
                HashMap<Integer, Integer> sidePixels = new HashMap<>();
                for (int k = count; k < added; k++) {
                    int pos = indices[k];
                    int px = pos % width;
                    if (px < inner.left || px >= inner.right) {
                        sidePixels.put(pos, k);
                    }
                }
                if (!sidePixels.isEmpty()) {
                    int addedCount = added - count;
                    boolean[] remove = new boolean[addedCount];
                    boolean[] visited = new boolean[addedCount];
                    int[] stack = new int[addedCount];
                    ArrayList component = new ArrayList<>();
                    for (int k = count; k < added; k++) {
                        int rel = k - count;
                        // Depth-first search over 8-connected side pixels. visited is indexed
                        // relative to count, and the stack cannot overflow because each pixel is
                        // pushed at most once.
                        if (!visited[rel] && sidePixels.containsKey(indices[k])) {
                            component.clear();
                            stack[0] = k;
                            visited[rel] = true;
                            int edgeHits = 0;
                            int edgeMatches = 0;
                            int stackSize = 1;
                            while (stackSize > 0) {
                                stackSize--;
                                int entry = stack[stackSize];
                                int pos = indices[entry];
                                int px = pos % width;
                                int py = pos / width;
                                component.add(Integer.valueOf(entry));
                                // Each component pixel on an open edge column asks matcher whether
                                // the pixel just outside also matches. The counts of hits and
                                // matches decide the component's fate.
                                if (leftOpen && px == outer.left) {
                                    edgeHits++;
                                    if (matcher.isMatch(px - 1, py)) {
                                        edgeMatches++;
                                    }
                                } else if (rightOpen && px == outer.right - 1) {
                                    edgeHits++;
                                    if (matcher.isMatch(px + 1, py)) {
                                        edgeMatches++;
                                    }
                                }
                                for (int dy = -1; dy <= 1; dy++) {
                                    for (int dx = -1; dx <= 1; dx++) {
                                        if (dx != 0 || dy != 0) {
                                            int nx = px + dx;
                                            int ny = py + dy;
                                            if (nx >= 0 && ny >= 0 && nx < width && ny < height) {
                                                Integer neighbor = sidePixels.get(ny * width + nx);
                                                if (neighbor != null && !visited[neighbor.intValue() - count]) {
                                                    visited[neighbor.intValue() - count] = true;
                                                    stack[stackSize] = neighbor;
                                                    stackSize++;
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                            // A component is removed when at least half of its edge pixels
                            // continue outside. Example: 4 edge hits with 2 matches give 4 ≥ 4, so
                            // it is removed; a component touching no open edge is always kept.
                            if (edgeHits > 0 && edgeMatches * 2 >= edgeHits) {
                                for (Object entry : component) {
                                    remove[((Integer) entry).intValue() - count] = true;
                                }
                            }
                        }
                    }
                    // Compacts the added pixels in order and unmarks the removed ones so later
                    // cells or passes may take them. Returns the new list end.
                    int write = count;
                    for (int k = count; k < added; k++) {
                        if (remove[k - count]) {
                            marked[indices[k]] = false;
                        } else {
                            indices[write] = indices[k];
                            write++;
                        }
                    }
                    return write;
                }
            }
        }
        return added;
    }

    /**
     * Pairs are unordered, so adding (5,2) after (2,5) does nothing. Uses a linear scan over the
     * existing pairs.
     */
    public static void addUniquePair(ArrayList pairs, int first, int second) {
        for (Object entry : pairs) {
            int[] pair = (int[]) entry;
            if (pair[0] == first && pair[1] == second || pair[0] == second && pair[1] == first) {
                return;
            }
        }
        pairs.add(new int[]{first, second});
    }

    /**
     * Clusters the above-threshold pixels of {@code content} into up to three colours and keeps those that
     * are clearly more frequent inside {@code content} than in the surrounding {@code sample} ring.
     */
    public static ArrayList extractPalette(int[] pixels, int[] localColors, int[] resid, int threshold, int width,
            Rect content, Rect sample, byte[] labels, int[] scratch) {
        // scratch must hold at least the content area, since every pixel can pass. segmentRegion
        // lends its index buffer here and overwrites it afterwards.
        ArrayList result = new ArrayList<>();
        int count = 0;
        for (int y = content.top; y < content.bottom; y++) {
            for (int x = content.left; x < content.right; x++) {
                int idx = y * width + x;
                if (resid[idx] >= threshold) {
                    scratch[count] = idx;
                    count++;
                }
            }
        }
        // No pixel at or above the threshold gives an empty list, leaving that cell without
        // palette colours.
        if (count == 0) {
            return result;
        }
        // The subsampling step is count / 1024, floored and at least 1. Example: 5000 pixels give
        // step 4 and 1250 samples.
        int step = Math.max(1, count / 1024);
        ArrayList centers = new ArrayList<>();
        // Farthest-point start: the first pixel in row order seeds centre 1, and each further
        // centre is the sample farthest from the existing ones, up to three centres.
        centers.add(toRgb(pixels[scratch[0]]));
        for (int k = 1; k < 3; k++) {
            float[] first = (float[]) centers.get(0);
            float[] second = centers.size() > 1 ? (float[]) centers.get(1) : null;
            int farthest = 0;
            float farthestDistance = -1.0F;
            for (int s = 0; s < count; s += step) {
                int pixel = pixels[scratch[s]];
                float r = pixel >> 16 & 0xff;
                float g = pixel >> 8 & 0xff;
                float b = pixel & 0xff;
                float dr = r - first[0];
                float dg = g - first[1];
                float db = b - first[2];
                float min = Math.min(Float.MAX_VALUE, db * db + (dg * dg + dr * dr));
                if (second != null) {
                    float dr2 = r - second[0];
                    float dg2 = g - second[1];
                    float db2 = b - second[2];
                    min = Math.min(min, db2 * db2 + (dg2 * dg2 + dr2 * dr2));
                }
                if (min > farthestDistance) {
                    farthestDistance = min;
                    farthest = pixel;
                }
            }
            // Stops adding centres when the farthest sample is within 48 (squared 2304) of an
            // existing centre.
            if (farthestDistance < 2304.0F) {
                break;
            }
            centers.add(toRgb(farthest));
        }
        int size = centers.size();
        int[][][] bins = new int[size][3][256];
        int[] members = new int[size];
        // Up to four rounds of k-medians: samples go to their nearest centre, and each centre
        // moves to the per-channel median read from 256-bin histograms.
        for (int iter = 0; iter < 4; iter++) {
            for (int[][] channelBins : bins) {
                for (int[] channel : channelBins) {
                    Arrays.fill(channel, 0);
                }
            }
            Arrays.fill(members, 0);
            for (int s = 0; s < count; s += step) {
                int pixel = pixels[scratch[s]];
                int cluster = size == 1 ? 0 : nearestColorIndex(pixel, centers);
                int[][] clusterBins = bins[cluster];
                clusterBins[0][pixel >> 16 & 0xff]++;
                clusterBins[1][pixel >> 8 & 0xff]++;
                clusterBins[2][pixel & 0xff]++;
                members[cluster]++;
            }
            boolean changed = false;
            for (int c = 0; c < size; c++) {
                // A cluster that lost all its samples keeps its previous centre.
                if (members[c] != 0) {
                    float[] prev = (float[]) centers.get(c);
                    float r = percentileIndex(bins[c][0], members[c], 0.5F);
                    float g = percentileIndex(bins[c][1], members[c], 0.5F);
                    float b = percentileIndex(bins[c][2], members[c], 0.5F);
                    if (r != prev[0] || g != prev[1] || b != prev[2]) {
                        changed = true;
                    }
                    centers.set(c, new float[]{r, g, b});
                }
            }
            if (!changed) {
                break;
            }
        }
        int[] inside = new int[size];
        int[] outside = new int[size];
        // Every pixel at or above the threshold, not only the samples, counts for its nearest
        // centre when it lies within 60 on every channel.
        for (int s = 0; s < count; s++) {
            int cluster = nearestColorIndex(pixels[scratch[s]], centers);
            if (cluster >= 0 && isNearColor(pixels[scratch[s]], (float[]) centers.get(cluster))) {
                inside[cluster]++;
            }
        }
        int ringCount = 0;
        // Ring pixels are the sample rect minus content, restricted to label 1. ringCount counts
        // them all; outside counts only those at or above the threshold and near a centre.
        for (int y = sample.top; y < sample.bottom; y++) {
            for (int x = sample.left; x < sample.right; x++) {
                if (content.contains(x, y)) {
                    x = content.right - 1;
                } else {
                    int idx = y * width + x;
                    if (labels[idx] == 1) {
                        ringCount++;
                        if (resid[idx] >= threshold) {
                            int cluster = nearestColorIndex(pixels[idx], centers);
                            if (isNearColor(pixels[idx], (float[]) centers.get(cluster))) {
                                outside[cluster]++;
                            }
                        }
                    }
                }
            }
        }
        // Shares are normalised by content area and by ring size so they can be compared. The
        // 0.0001 keeps the ratio finite when a colour never occurs in the ring.
        float area = Math.max(1, content.height() * content.width());
        float ringArea = Math.max(1, ringCount);
        int best = 0;
        float bestRatio = -1.0F;
        for (int c = 0; c < size; c++) {
            int insideCount = inside[c];
            float insideF = insideCount;
            float insideShare = insideF / area;
            float outsideShare = outside[c] / ringArea;
            float ratio = insideShare / (0.0001F + outsideShare);
            if (ratio > bestRatio && insideCount > 0) {
                best = c;
                bestRatio = ratio;
            }
            // A colour is kept when it occurs at least 2.5 times as often per pixel inside as in
            // the ring and holds at least 3% of the pixels at or above the threshold. Example:
            // inside share 0.10 against ring share 0.03 passes, since 0.10 ≥ 0.075.
            if (insideShare >= outsideShare * 2.5F && insideF >= count * 0.03F) {
                result.add((float[]) centers.get(c));
            }
        }
        // When nothing qualifies, the colour with the best ratio among clusters with inside pixels
        // is used, so a non-empty input always yields one colour. That is index 0 when no cluster
        // had inside pixels.
        if (result.isEmpty()) {
            result.add((float[]) centers.get(best));
        }
        if (result.size() > 1) {
            // drop colours that only lie between the local background and another kept colour
            float[] mean = new float[3];
            // mean becomes the average local background over the sampled pixels.
            int samples = 0;
            for (int s = 0; s < count; s += step) {
                int local = localColors[scratch[s]];
                mean[0] += (float) (local >> 16 & 0xff);
                mean[1] += (float) (local >> 8 & 0xff);
                mean[2] += (float) (local & 0xff);
                samples++;
            }
            float sampleCount = samples;
            mean[0] = mean[0] / sampleCount;
            mean[1] /= sampleCount;
            mean[2] /= sampleCount;
            ArrayList filtered = new ArrayList<>();
            for (Object entry : result) {
                float[] color = (float[]) entry;
                boolean between = false;
                for (Object otherEntry : result) {
                    float[] other = (float[]) otherEntry;
                    // liesOnSegment takes start, r, end, g, b, so this asks whether the colour
                    // sits between the mean background and another kept colour.
                    if (other != color && liesOnSegment(mean, Math.round(color[0]), other, Math.round(color[1]),
                            Math.round(color[2]))) {
                        between = true;
                    }
                }
                if (!between) {
                    filtered.add(color);
                }
            }
            // If every colour would be dropped, the unfiltered list is returned instead.
            if (!filtered.isEmpty()) {
                return filtered;
            }
        }
        return result;
    }

    /** 3-4 chamfer distance from the marked pixels, computed over {@code rect}. */
    public static void distanceTransform(boolean[] marked, int stride, Rect rect, int[] dist) {
        // dist must hold rect.width() × rect.height() entries, laid out row by row, and rect must
        // lie inside the stride-wide grid.
        int width = rect.width();
        int height = rect.height();
        for (int y = 0; y < height; y++) {
            int src = (rect.top + y) * stride + rect.left;
            int dst = y * width;
            for (int x = 0; x < width; x++) {
                // Marked pixels start at 0 and all others at 2^28, which is large enough to lose
                // every min and small enough that adding 3 or 4 cannot overflow.
                dist[dst + x] = marked[src + x] ? 0 : 268435456;
            }
        }
        // Forward pass: the first row runs from the left, then each row takes the left, up,
        // up-left and up-right neighbours, at cost 3 for straight and 4 for diagonal steps. The
        // first and last columns have their own cases so no neighbour index wraps into another
        // row.
        for (int x = 1; x < width; x++) {
            int value = dist[x];
            if (value != 0) {
                dist[x] = Math.min(value, dist[x - 1] + 3);
            }
        }
        for (int y = 1; y < height; y++) {
            int row = y * width;
            int value = dist[row];
            if (value != 0) {
                int up = row - width;
                int min = Math.min(value, dist[up] + 3);
                if (1 < width) {
                    up++;
                    min = Math.min(min, dist[up] + 4);
                }
                dist[row] = min;
            }
            for (int x = 1; x < width - 1; x++) {
                int idx = row + x;
                int current = dist[idx];
                if (current != 0) {
                    int min = Math.min(current, dist[idx - 1] + 3);
                    int up = idx - width;
                    // Example: a pixel two straight steps from a marked one gets 6 and one
                    // diagonal step gets 4, so dividing by 3 gives roughly pixels.
                    dist[idx] = Math.min(Math.min(Math.min(min, dist[up] + 3), dist[up - 1] + 4), dist[up + 1] + 4);
                }
            }
            if (width > 1) {
                int idx = row + width - 1;
                int current = dist[idx];
                if (current != 0) {
                    int min = Math.min(current, dist[idx - 1] + 3);
                    int up = idx - width;
                    dist[idx] = Math.min(Math.min(min, dist[up] + 3), dist[up - 1] + 4);
                }
            }
        }
        // The backward pass mirrors the forward one from the bottom-right, using the right, down,
        // down-right and down-left neighbours, so every pixel ends up with its distance to the
        // nearest marked pixel in any direction.
        int lastRow = (height - 1) * width;
        int lastInner = width - 2;
        for (int x = lastInner; x >= 0; x--) {
            int idx = lastRow + x;
            int value = dist[idx];
            if (value != 0) {
                dist[idx] = Math.min(value, dist[idx + 1] + 3);
            }
        }
        for (int y = height - 2; y >= 0; y--) {
            int row = y * width;
            int next = row + width;
            int idx = next - 1;
            int value = dist[idx];
            if (value != 0) {
                int down = idx + width;
                int min = Math.min(value, dist[down] + 3);
                if (width > 1) {
                    down--;
                    min = Math.min(min, dist[down] + 4);
                }
                dist[idx] = min;
            }
            for (int x = lastInner; x >= 1; x--) {
                int pos = row + x;
                int current = dist[pos];
                if (current != 0) {
                    int min = Math.min(current, dist[pos + 1] + 3);
                    int down = pos + width;
                    dist[pos] = Math.min(Math.min(Math.min(min, dist[down] + 3), dist[down + 1] + 4), dist[down - 1] + 4);
                }
            }
            if (width > 1) {
                int current = dist[row];
                if (current != 0) {
                    int min = Math.min(Math.min(current, dist[row + 1] + 3), dist[next] + 3);
                    dist[row] = Math.min(min, dist[next + 1] + 4);
                }
            }
        }
    }

    /**
     * Rounds to the nearest integer inside 0..255. NaN fails both tests, and Math.round turns it
     * into 0.
     */
    public static int clampChannel(float value) {
        if (value < 0.0F) {
            return 0;
        }
        if (value > 255.0F) {
            return 255;
        }
        return Math.round(value);
    }

    /**
     * Per-channel box test with half-width 60. Example: (200,100,50) against (150,130,100) differs
     * by 50, 30 and 50, so it is near; against (130,100,50) the red difference is 70, so it is
     * not.
     */
    public static boolean isNearColor(int pixel, float[] color) {
        float diff = Math.abs((pixel >> 16 & 0xff) - color[0]);
        float limit = 60;
        return diff <= limit && Math.abs((pixel >> 8 & 0xff) - color[1]) <= limit
                && Math.abs((pixel & 0xff) - color[2]) <= limit;
    }

    /**
     * Cofactor expansion along the first row: m00(m11m22 − m12m21) − m01(m10m22 − m12m20) +
     * m02(m10m21 − m11m20).
     */
    public static double determinant3(double[][] m) {
        double[] row0 = m[0];
        double m00 = row0[0];
        double[] row1 = m[1];
        double m11 = row1[1];
        double[] row2 = m[2];
        double m22 = row2[2];
        double m12 = row1[2];
        double m21 = row2[1];
        double m01 = row0[1];
        double m10 = row1[0];
        double m20 = row2[0];
        return (m10 * m21 - m11 * m20) * row0[2] + ((m11 * m22 - m12 * m21) * m00 - (m22 * m10 - m12 * m20) * m01);
    }

    /**
     * Estimates the uniform background around {@code rect} and returns the bounds up to which it extends on
     * every side, or null when the surroundings are not uniform.
     */
    public static Rect findBackgroundBounds(BitmapSnapshot image, Rect rect, int size) {
        // The window reaches along = 2 × size on the rect's long axis and across = max(4, 30% of
        // size) + margin on the short one. Example: size 20 on a wide rect gives margin 8, across
        // 14 and along 40.
        int margin = marginFor(size);
        float sizeF = size;
        int across = Math.max(4, Math.round(0.3F * sizeF)) + margin;
        int along = size * 2;
        boolean horizontal = rect.width() >= rect.height();
        int padX = horizontal ? along : across;
        int padY = horizontal ? across : along;
        Rect window = new Rect(rect.left - padX, rect.top - padY, rect.right + padX, rect.bottom + padY);
        // A window entirely outside the image gives null; otherwise it is clipped in place.
        if (!window.intersect(0, 0, image.width, image.height)) {
            return null;
        }
        int width = window.width();
        int height = window.height();
        RegionWorkBuffers work = (RegionWorkBuffers) workBuffers.get();
        int area = width * height;
        int[] cells;
        // Windows over 524288 pixels get their own array, so the per-thread buffer never grows
        // past that size.
        if (area > 524288) {
            cells = new int[area];
        } else {
            if (work.windowPixels.length < area) {
                work.windowPixels = new int[area];
            }
            cells = work.windowPixels;
        }
        Rect local = new Rect(rect);
        local.offset(-window.left, -window.top);
        // cells is read below as the window's pixels, row-major with stride width, in the same
        // window-local coordinates as local.
        PixelSumTable table = new PixelSumTable(image, cells, width, window);
        int ring = Math.max(2, Math.round(sizeF * 0.1F));
        // Each excludeRect call on the table comes just before the sampling or border scan that
        // matches it, in the order ring, left, right, top, bottom.
        table.excludeRect(Math.max(0, local.left - ring), Math.max(0, local.top - ring), Math.min(width, local.right + ring),
                Math.min(height, local.bottom + ring));
        // Rows above and below the rect are sampled every step pixels (size / 10, at least 1).
        // Rows beside the rect are read pixel by pixel, but only in the ring columns.
        int step = Math.max(1, size / 10);
        int[] hr = new int[256];
        int[] hg = new int[256];
        int[] hb = new int[256];
        int total = 0;
        for (int y = Math.max(0, local.top - ring); y < Math.min(height, local.bottom + ring); y++) {
            boolean outside = !(y >= local.top && y < local.bottom);
            // Inside the rect's rows the scan jumps over the rect, leaving only the ring columns.
            for (int x = Math.max(0, local.left - ring); x < Math.min(width, local.right + ring); x += outside ? step : 1) {
                if (!outside && x >= local.left && x < local.right) {
                    x = local.right - 1;
                    continue;
                }
                int pixel = cells[y * width + x];
                hr[pixel >> 16 & 0xff]++;
                hg[pixel >> 8 & 0xff]++;
                hb[pixel & 0xff]++;
                total++;
            }
        }
        // Fewer than 8 ring samples give no reliable estimate, so null.
        if (total < 8) {
            return null;
        }
        // The per-channel medians of the ring form the background estimate.
        int medianR = percentileIndex(hr, total, 0.5F);
        int medianG = percentileIndex(hg, total, 0.5F);
        int medianB = percentileIndex(hb, total, 0.5F);
        int[] histogram = new int[256];
        for (int y = Math.max(0, local.top - ring); y < Math.min(height, local.bottom + ring); y++) {
            boolean outside = !(y >= local.top && y < local.bottom);
            for (int x = Math.max(0, local.left - ring); x < Math.min(width, local.right + ring); x += outside ? step : 1) {
                if (!outside && x >= local.left && x < local.right) {
                    x = local.right - 1;
                    continue;
                }
                histogram[channelDistance(cells[y * width + x], medianR, medianG, medianB)]++;
            }
        }
        // The median Chebyshev distance to that estimate must be at most 12; otherwise the ring is
        // not uniform.
        int medianDistance = percentileIndex(histogram, total, 0.5F);
        if (medianDistance > 12) {
            return null;
        }
        // Tolerance for the border scans is max(18, 3 × median distance + 10); a median of 4 gives
        // 22.
        int tolerance = Math.max(18, medianDistance * 3 + 10);
        table.excludeRect(0, local.top, local.left, local.bottom);
        // Each side must reach a row or column where background no longer dominates before the
        // window edge. Any side without one returns null.
        int leftGap = scanBorder(cells, width, height, local, medianR, medianG, medianB, tolerance, step, 2);
        if (leftGap < 0) {
            return null;
        }
        table.excludeRect(local.right, local.top, width, local.bottom);
        int rightGap = scanBorder(cells, width, height, local, medianR, medianG, medianB, tolerance, step, 3);
        if (rightGap < 0) {
            return null;
        }
        table.excludeRect(local.left, 0, local.right, local.top);
        int topGap = scanBorder(cells, width, height, local, medianR, medianG, medianB, tolerance, step, 0);
        if (topGap < 0) {
            return null;
        }
        table.excludeRect(local.left, local.bottom, local.right, height);
        int bottomGap = scanBorder(cells, width, height, local, medianR, medianG, medianB, tolerance, step, 1);
        if (bottomGap < 0) {
            return null;
        }
        // Bounds stop at the last matching row or column on each side: left = local.left − leftGap
        // + 1, and right = local.right + rightGap − 1 (exclusive). Example: leftGap 5 includes
        // columns left−4 to left−1.
        Rect bounds = new Rect(leftGap >= 0 ? local.left - leftGap + 1 : 0, topGap >= 0 ? local.top - topGap + 1 : 0,
                rightGap >= 0 ? local.right + rightGap - 1 : width, bottomGap >= 0 ? local.bottom + bottomGap - 1 : height);
        // Shifts from window coordinates back to image coordinates.
        bounds.offset(window.left, window.top);
        return bounds;
    }

    /**
     * Chebyshev (largest per-channel) distance between two packed colours; alpha is ignored.
     */
    public static int colorDistance(int pixel, int color) {
        return channelDistance(pixel, color >> 16 & 0xff, color >> 8 & 0xff, color & 0xff);
    }

    /**
     * The min with 255 keeps the result usable as an index into 256-bin histograms. Example:
     * (10,200,30) against (20,180,30) gives 20.
     */
    public static int channelDistance(int pixel, int r, int g, int b) {
        return Math.min(255,
                Math.max(Math.abs((pixel >> 16 & 0xff) - r),
                        Math.max(Math.abs((pixel >> 8 & 0xff) - g), Math.abs((pixel & 0xff) - b))));
    }

    /** Largest channel difference between the mean colours of two accumulator groups, 0 if either is too small. */
    public static int borderMeanDiff(long[] sums, int first, int second) {
        // Uses integer means, truncated, from the sums. Example: red sums 1000 and 950 over 10
        // samples each give 100 − 95 = 5. A group with fewer than 4 samples returns 0, which
        // callers read as no difference.
        int firstCount = first + 3;
        if (sums[firstCount] >= 4L) {
            int secondCount = second + 3;
            if (sums[secondCount] >= 4L) {
                int maxDiff = 0;
                for (int c = 0; c < 3; c++) {
                    maxDiff = Math.max(maxDiff,
                            (int) Math.abs(sums[first + c] / sums[firstCount] - sums[second + c] / sums[secondCount]));
                }
                return maxDiff;
            }
        }
        return 0;
    }

    /**
     * Returns one Region per input rect, in input order. Entries stay null for null, empty or
     * off-image rects and for any cell the batch tasks do not fill.
     */
    public static Region[] processRects(Bitmap bitmap, ArrayList rects, boolean refine) {
        Region[] regions = new Region[rects.size()];
        // A null or recycled bitmap, or an empty list, yields the all-null array.
        if (bitmap != null && !bitmap.isRecycled() && !rects.isEmpty()) {
            int width = bitmap.getWidth();
            int height = bitmap.getHeight();
            // One snapshot is shared by every task in this call.
            BitmapSnapshot snapshot = new BitmapSnapshot(bitmap);
            int count = rects.size();
            Rect[] clipped = new Rect[count];
            Rect[] expanded = new Rect[count];
            Rect[] core = new Rect[count];
            ArrayList tasks = new ArrayList();
            for (int i = 0; i < count; i++) {
                Rect r = (Rect) rects.get(i);
                // Rects are clipped to the bitmap. clipped[i] stays null for rects that are empty
                // or lie outside it, and those take no further part.
                if (r != null && !r.isEmpty()) {
                    Rect clip = new Rect(r);
                    if (clip.intersect(0, 0, width, height)) {
                        clipped[i] = clip;
                        // core is read only after invokeAllTasks returns, and any entry a RectTask
                        // does not set stays null.
                        tasks.add(new RectTask(core, i, snapshot, clip));
                    }
                }
            }
            long start = System.nanoTime();
            ThreadPools.invokeAllTasks(tasks);
            // Stage 0 covers the per-rect tasks.
            recordStageTime(0, start);
            for (int i = 0; i < count; i++) {
                if (clipped[i] != null) {
                    // Each cell is expanded by marginFor of its size. When it has a core, expanded
                    // is narrowed in place to its overlap with the core, or reset to the clipped
                    // rect when the two do not overlap.
                    int margin = marginFor(cellSize(clipped[i]));
                    Rect padded = new Rect(clipped[i].left - margin, clipped[i].top - margin, clipped[i].right + margin, clipped[i].bottom + margin);
                    expanded[i] = padded;
                    if (core[i] != null && !padded.intersect(core[i])) {
                        expanded[i] = new Rect(clipped[i]);
                    }
                }
            }
            int[] parent = new int[count];
            for (int i = 0; i < count; i++) {
                parent[i] = i;
            }
            for (int i = 0; i < count; i++) {
                if (expanded[i] != null) {
                    for (int j = i + 1; j < count; j++) {
                        if (expanded[j] != null) {
                            // Two cells join when both lack cores and their expanded rects
                            // overlap, or when both have cores and the cores overlap. A cell with
                            // a core never joins one without.
                            boolean connect = core[i] == null && core[j] == null
                                    ? Rect.intersects(expanded[i], expanded[j])
                                    : core[i] != null && core[j] != null
                                    && Rect.intersects(core[i], core[j]);
                            int sizeA = cellSize(clipped[i]);
                            int sizeB = cellSize(clipped[j]);
                            // Cells whose sizes differ by more than a factor of 2 stay apart.
                            // Example: sizes 20 and 45 give 45 > 40, so they are not joined.
                            if (Math.max(sizeA, sizeB) > Math.min(sizeA, sizeB) * 2) {
                                connect = false;
                            }
                            if (connect) {
                                int root = i;
                                // Union-find with path halving; the root of i is linked under the
                                // root of j.
                                while (parent[root] != root) {
                                    root = (parent[root] = parent[parent[root]]);
                                }
                                int right = j;
                                while (parent[right] != right) {
                                    right = (parent[right] = parent[parent[right]]);
                                }
                                parent[root] = right;
                            }
                        }
                    }
                }
            }
            ArrayList groups = new ArrayList();
            int[] groupOfRoot = new int[count];
            Arrays.fill(groupOfRoot, -1);
            // Groups are numbered in order of their lowest index, and each group lists its indices
            // in ascending order.
            for (int i = 0; i < count; i++) {
                if (expanded[i] != null) {
                    int root = i;
                    while (parent[root] != root) {
                        root = (parent[root] = parent[parent[root]]);
                    }
                    if (groupOfRoot[root] < 0) {
                        groupOfRoot[root] = groups.size();
                        groups.add(new ArrayList());
                    }
                    ((List) groups.get(groupOfRoot[root])).add(Integer.valueOf(i));
                }
            }
            ArrayList batchTasks = new ArrayList();
            int groupCount = groups.size();
            for (int g = 0; g < groupCount; g++) {
                List indices = (List) groups.get(g);
                // One batch task per group, and all of them write into the shared regions array by
                // input index.
                batchTasks.add(new RectBatchTask(snapshot, indices, clipped, expanded, core, regions, refine));
            }
            ThreadPools.invokeAllTasks(batchTasks);
        }
        return regions;
    }

    /**
     * offX and offY are the grid width and height, and pixels is row-major over them. Returns null
     * when no cell is usable, the background model cannot be fitted, a sample grid fails to build
     * or the core comes out empty. Otherwise rects holds each cell's bounds and extra its colour;
     * the flat path adds runs in tag, the tile path the tile in payload with x, y, width and
     * height.
     */
    public static Region segmentRegion(int[] pixels, int offX, int offY, Rect[] rects, int[] sizes, Rect[] forbid, Rect[] seeds, long randomSeed, boolean refine) {
        int n = offX * offY;
        int rcount = rects.length;

        // Expanded sample rects and target rects clipped to them.
        Rect[] sampleRects = new Rect[rcount];
        Rect[] targetRects = new Rect[rcount];
        int[] pads = new int[rcount];
        float avgSize = 0.0f;
        int active = 0;
        for (int i = 0; i < rcount; i++) {
            pads[i] = marginFor(sizes[i]);
            int pad = pads[i];
            // Each sample rect is the cell rect padded by marginFor of its size. With seeds, the
            // sample is clipped to the seed inset by one pixel, and a cell with no overlap is
            // skipped.
            Rect sample = new Rect(rects[i].left - pad, rects[i].top - pad, rects[i].right + pad, rects[i].bottom + pad);
            Rect target = new Rect(rects[i]);
            if (seeds != null && seeds[i] != null) {
                Rect s = new Rect(seeds[i]);
                s.inset(1, 1);
                if (!sample.intersect(s)) {
                    continue;
                }
            }
            // Sample rects keep one pixel away from the grid border, and the target is the cell
            // rect clipped to its sample. Example: with offX 100 samples lie within columns 1..98.
            if (sample.intersect(1, 1, offX - 1, offY - 1) && target.intersect(sample)) {
                sampleRects[i] = sample;
                targetRects[i] = target;
                avgSize += (float) sizes[i];
                active++;
            }
        }
        if (active == 0) {
            return null;
        }
        // The average size of the active cells scales most of the later thresholds.
        avgSize /= active;

        // label mask buffers (grown if needed)
        RegionWorkBuffers work = (RegionWorkBuffers) workBuffers.get();
        // All per-pixel buffers are replaced together, keyed on the length of marked, so each
        // holds at least n entries. Their old contents are not cleared except where done below.
        if (work.marked.length < n) {
            work.marked = new boolean[n];
            work.inBackground = new boolean[n];
            work.ringMask = new boolean[n];
            work.indices = new int[n];
            work.residuals = new int[n];
            work.classCache = new int[n];
            work.localColors = new int[n];
            work.depths = new byte[n];
            work.labels = new byte[n];
        }
        byte[] lbl = work.labels;
        Arrays.fill(lbl, 0, n, (byte) 0);

        // labels: 0 background sample, 1 candidate, 2 excluded
        if (seeds != null) {
            // With seeds, only seed rects start as background and everything else is excluded.
            Arrays.fill(lbl, 0, n, (byte) 2);
            for (Rect s : seeds) {
                if (s != null) {
                    fillMaskRect(lbl, offX, offY, s, (byte) 0);
                }
            }
        }
        for (int i = 0; i < rcount; i++) {
            if (sampleRects[i] != null) {
                fillMaskRect(lbl, offX, offY, sampleRects[i], (byte) 1);
            }
        }
        // forbid holds padded rects of nearby cells outside this group. They become excluded
        // unless a target covers them afterwards.
        for (Rect r : forbid) {
            fillMaskRect(lbl, offX, offY, r, (byte) 2);
        }
        // target wins
        for (int i = 0; i < rcount; i++) {
            if (targetRects[i] != null) {
                fillMaskRect(lbl, offX, offY, targetRects[i], (byte) 1);
            }
        }
        // cat0 counts background samples and cat1 candidates; cat1 later caps seed growth.
        int cat0 = 0;
        int cat1 = 0;
        for (int i = 0; i < n; i++) {
            byte l = lbl[i];
            if (l == 0) {
                cat0++;
            } else if (l == 1) {
                cat1++;
            }
        }
        if (cat0 < 16) {
            // too few background samples: everything not excluded becomes background except the targets
            for (int i = 0; i < n; i++) {
                // All non-excluded pixels become background, then the targets become candidates
                // again.
                if (lbl[i] != 2) {
                    lbl[i] = 0;
                }
            }
            for (int i = 0; i < rcount; i++) {
                if (targetRects[i] != null) {
                    fillMaskRect(lbl, offX, offY, targetRects[i], (byte) 1);
                }
            }
            cat1 = 0;
            for (int i = 0; i < n; i++) {
                if (lbl[i] == 1) {
                    cat1++;
                }
            }
        }

        // background colour model: sample a grid over background pixels, fit a planar RGB model, refine
        long t3 = System.nanoTime();
        int step = (n > 40000) ? 2 : 1; // sample every second pixel on large areas
        // Upper bound on grid samples, used to size the buffer. Example: 101×50 with step 2 gives
        // 25 × 51 = 1275.
        int maxGrid = (offY + step - 1) / step * ((offX + step - 1) / step);
        if (work.samplePoints.length < maxGrid) {
            work.samplePoints = new int[maxGrid];
        }
        int[] grid = work.samplePoints;
        int g = 0;
        for (int y = 0; y < offY; y += step) {
            int rb = y * offX;
            for (int x = 0; x < offX; x += step) {
                if (lbl[rb + x] == 0) {
                    // Packs y into the high 16 bits and x into the low 16, so both must be below
                    // 65536.
                    grid[g++] = (y << 16) | x;
                }
            }
        }
        // Coordinates normalised to −1..1 are the model's inputs.
        double[] gx = new double[offX];
        double[] gy = new double[offY];
        for (int x = 0; x < offX; x++) {
            gx[x] = normalizedCoord(x, offX);
        }
        for (int y = 0; y < offY; y++) {
            gy[y] = normalizedCoord(y, offY);
        }
        // The first fit uses every background sample. A null model here (fewer than 8 samples)
        // ends the segmentation.
        ComponentContainer m2 = fitColorModel(pixels, offX, offY, grid, g, gx, gy, null, 0);
        if (m2 == null) {
            return null;
        }
        int[] residual = new int[256];
        if (work.sampleResiduals.length < g) {
            work.sampleResiduals = new byte[g];
        }
        byte[] flags = work.sampleResiduals;
        for (int i2 = 0; i2 < g; i2++) {
            int d = grid[i2];
            int y = d >>> 16;
            int x = d & 0xFFFF;
            // Residuals index a 256-bin histogram and are stored as one byte per sample, so they
            // are used as 0..255 values. fitColorModel reads the byte back with & 0xFF.
            int res = m2.residual(pixels[y * offX + x], x, y);
            flags[i2] = (byte) res;
            residual[res]++;
        }
        // The inlier limit is 2.5 × the median residual, at least 10; a median of 6 gives 15.
        int thr1 = Math.max(10, Math.round(percentileIndex(residual, g, 0.5F) * 2.5F));
        // Refits on inliers only, and keeps the first model when too few inliers remain.
        ComponentContainer m = fitColorModel(pixels, offX, offY, grid, g, gx, gy, flags, thr1);
        if (m == null) {
            m = m2;
        }
        // Luma noise of the inliers around the model, as a standard deviation computed from the
        // sum and the sum of squares.
        int m1inliers = 0;
        double lume2 = 0.0; // sum of squared residual luma over inliers
        double lume1 = 0.0; // sum of residual luma over inliers
        for (int i2 = 0; i2 < g; i2++) {
            int d = grid[i2];
            int y = d >>> 16;
            int x = d & 0xFFFF;
            int pixel = pixels[y * offX + x];
            if (m.residual(pixel, x, y) <= thr1) {
                double r3 = luma(pixel) - m.luma(x, y);
                lume1 += r3;
                lume2 = r3 * r3 + lume2;
                m1inliers++;
            }
        }
        double lumaStd;
        if (m1inliers > 0) {
            double count = m1inliers;
            double mean = lume1 / count;
            lumaStd = Math.sqrt(Math.max(0.0, lume2 / count - mean * mean));
        } else {
            lumaStd = 0.0;
        }
        double minModel = Double.MAX_VALUE;
        double maxModel = -1.7976931348623157E308;
        // Model luma at the four grid corners; their spread measures the background gradient.
        for (int c = 0; c < 4; c++) {
            double z = m.luma((c & 1) == 0 ? 0 : offX - 1, c < 2 ? 0 : offY - 1);
            minModel = Math.min(minModel, z);
            maxModel = Math.max(maxModel, z);
        }
        long t4 = recordStageTime(2, t3);

        // foreground assignment
        boolean[] pres = work.marked;
        // Work buffers are borrowed under new names: pres marks foreground, consider background
        // samples, parents holds pixel lists and the BFS queue, colors is the classifyPixel cache,
        // quads holds local background colours and roundMask BFS depths.
        boolean[] consider = work.inBackground;
        int[] resid = work.residuals;
        int[] parents = work.indices;
        int[] colors = work.classCache;
        int[] quads = work.localColors;
        byte[] roundMask = work.depths;
        Arrays.fill(pres, 0, n, false);
        Region result = new Region();
        // Per-cell outputs: rects holds the bounds, extra an int[] of colours, and tag a Rect[][]
        // of runs that only the flat path fills.
        result.rects = new Rect[rcount];
        result.extra = new int[rcount];
        result.tag = new Rect[rcount][];

        // The background counts as flat when luma noise is under 5 and the corner spread under 12.
        boolean isFlat = lumaStd < 5.0 && maxModel - minModel < 12.0;
        double sumDist = 0.0;
        ComponentContainer[] perRectModels = null;
        // Per-rect constant models are tried only when refine is set and the global background is
        // not flat. A null result means at least one rect failed, and the general path runs.
        if (!isFlat && refine) {
            perRectModels = fitFlatModels(pixels, offX, offY, lbl, sampleRects, sizes, work);
        }

        if (isFlat || perRectModels != null) {
            // ---- flat path: threshold the model residual and grow per cell ----
            int flatThreshold;
            if (isFlat) {
                // Example: lumaStd 2 gives max(16, 18) = 18, while per-rect models use 16.
                flatThreshold = (int) Math.max(16.0, lumaStd * 4.0 + 10.0);
            } else {
                flatThreshold = 16;
            }
            for (int i = 0; i < rcount; i++) {
                Rect clip = sampleRects[i];
                if (clip == null) {
                    continue;
                }
                ComponentContainer cm = isFlat ? m : perRectModels[i];
                // Residuals are computed over the whole sample rect, because floodFill reads the
                // ring as well.
                for (int y = clip.top; y < clip.bottom; y++) {
                    for (int x = clip.left; x < clip.right; x++) {
                        int idx = y * offX + x;
                        resid[idx] = cm.residual(pixels[idx], x, y);
                    }
                }
                Rect content = targetRects[i];
                int seedCount = 0;
                // Seeds are content pixels at or above the threshold, listed from parents[0]. Each
                // cell reuses the list from the start, while pres persists across cells.
                for (int y = content.top; y < content.bottom; y++) {
                    for (int x = content.left; x < content.right; x++) {
                        int idx = y * offX + x;
                        if (resid[idx] >= flatThreshold) {
                            parents[seedCount] = idx;
                            seedCount++;
                        }
                    }
                }
                // Bounds start at the content rect and grow by each pixel floodFill added.
                Rect bb = new Rect(content);
                int count = floodFill(resid, pres, parents, 0, seedCount, seedCount, offX, offY, content, clip,
                        pads[i], flatThreshold, null, null, null, null, null,
                        new ColorMatcher(offX, cm, pixels, flatThreshold, 0));
                for (int j = seedCount; j < count; j++) {
                    int pos = parents[j];
                    int px = pos % offX;
                    int py = pos / offX;
                    bb.union(px, py, px + 1, py + 1);
                }
                // Runs are built from seeds and grown pixels together, and the colour is the
                // model's value at the content centre.
                result.rects[i] = bb;
                ((Rect[][]) result.tag)[i] = splitIntoRuns(parents, count, offX, offY, content, sizes[i]);
                ((int[]) result.extra)[i] = cm.colorAt(content.centerX(), content.centerY());
            }
            // The flat path ends here without a tile, so payload stays null.
            recordStageTime(3, t4);
            return result;
        }

        // ---- general path ----
        float gain = avgSize / 8.0f;
        // Smooth background grid with cell size avgSize / 8, at least 2; avgSize 24 gives 3.
        ColorSampleGrid samples = new ColorSampleGrid(offX, offY, Math.max(2, Math.round(gain)));
        for (int y = 0; y < offY; y++) {
            int rb = y * offX;
            for (int x = 0; x < offX; x++) {
                int idx = rb + x;
                // Background pixels that fit the model within thr1 feed the grid, and consider
                // remembers them for the noise estimates.
                boolean inFg = lbl[idx] == 0 && m.residual(pixels[idx], x, y) <= thr1;
                consider[idx] = inFg;
                if (inFg) {
                    samples.add(x, y, pixels[idx]);
                }
            }
        }
        if (!samples.build()) {
            return null;
        }
        double colorNoise = 0.0;
        int countA = 0;
        // Sums horizontal luma differences between neighbouring background pixels on every second
        // row.
        for (int y = 0; y < offY; y += 2) {
            int rb = y * offX;
            double prevLum = consider[rb] ? luma(pixels[rb]) : 0.0;
            for (int x = 0; x + 1 < offX; x++) {
                int idx = rb + x;
                boolean nxtIn = consider[idx + 1];
                double nxtLum = nxtIn ? luma(pixels[idx + 1]) : 0.0;
                if (consider[idx] && nxtIn) {
                    colorNoise = Math.abs(prevLum - nxtLum) + colorNoise;
                    countA++;
                }
                prevLum = nxtLum;
            }
        }
        // 1.128 is the mean absolute difference of two independent normal samples in units of
        // their standard deviation, so meanDelta estimates the per-pixel luma noise.
        float meanDelta = countA == 0 ? 0.0F : (float) (colorNoise / countA / 1.128);
        float[] centerBuf = new float[3];
        int countB = 0;
        // colorNoise2 is the mean Chebyshev distance between background pixels and the smooth
        // grid, taken on every second row and column.
        for (int y = 0; y < offY; y += 2) {
            for (int x = 0; x < offX; x += 2) {
                int idx = y * offX + x;
                if (consider[idx]) {
                    samples.sample(x, y, centerBuf);
                    int pixel = pixels[idx];
                    sumDist += (double) Math.max(Math.abs((pixel >> 16 & 0xff) - centerBuf[0]),
                            Math.max(Math.abs((pixel >> 8 & 0xff) - centerBuf[1]),
                                    Math.abs((pixel & 0xff) - centerBuf[2])));
                    countB++;
                }
            }
        }
        float colorNoise2 = countB == 0 ? 0.0F : (float) (sumDist / countB);
        // colorThreshold = 2.5 × meanDelta + 22, clamped to 26..90, and loEdge = 1.2 × meanDelta +
        // 9, clamped to 12..45. Example: meanDelta 4 gives 32 and 13.
        int colorThreshold = (int) Math.max(26.0F, Math.min(90.0F, meanDelta * 2.5F + 22.0F));
        int loEdge = (int) Math.max(12.0F, Math.min(45.0F, 1.2F * meanDelta + 9.0F));
        long t5 = recordStageTime(4, t4);

        // local background colour and residual for every candidate pixel
        float[] qbuf = new float[3];
        for (int y = 0; y < offY; y++) {
            int rb = y * offX;
            boolean rowLoaded = false;
            for (int x = 0; x < offX; x++) {
                int idx = rb + x;
                if (lbl[idx] == 1) {
                    // prepareRow runs once per row that has a candidate, before any sampleInRow
                    // call on that row.
                    if (!rowLoaded) {
                        samples.prepareRow(y);
                        rowLoaded = true;
                    }
                    samples.sampleInRow(x, qbuf);
                    int pixel = pixels[idx];
                    int qr = clampChannel(qbuf[0]);
                    int qg = clampChannel(qbuf[1]);
                    int qb = clampChannel(qbuf[2]);
                    // quads stores the local background without alpha, and resid is the pixel's
                    // Chebyshev distance to it.
                    quads[idx] = qr << 16 | qg << 8 | qb;
                    resid[idx] = Math.max(Math.abs((pixel >> 16 & 0xff) - qr),
                            Math.max(Math.abs((pixel >> 8 & 0xff) - qg), Math.abs((pixel & 0xff) - qb)));
                    // Resets the classification cache for candidates, so classifyPixel computes
                    // fresh values in this call.
                    colors[idx] = -1;
                }
            }
        }
        long t6 = recordStageTime(5, t5);

        // palette per region -> global indexed palette + adjacency pairs
        ArrayList palette = new ArrayList();
        ArrayList pairs = new ArrayList();
        // roundMask is cleared here, before the seed search reads depths of listed pixels.
        Arrays.fill(roundMask, 0, n, (byte) 0);
        for (int i = 0; i < rcount; i++) {
            if (sampleRects[i] == null) {
                continue;
            }
            // parents serves as scratch here and is overwritten by the seed lists right after.
            ArrayList regionPalette = extractPalette(pixels, quads, resid, colorThreshold, offX, targetRects[i], sampleRects[i],
                    lbl, parents);
            int[] localToGlobal = new int[regionPalette.size()];
            for (int k = 0; k < localToGlobal.length; k++) {
                // Each cell's colours are merged into one global palette when within 24.
                localToGlobal[k] = findOrAddColor(palette, (float[]) regionPalette.get(k));
            }
            for (int k = 0; k < localToGlobal.length; k++) {
                for (int l = k + 1; l < localToGlobal.length; l++) {
                    // Every two distinct global colours kept in the same cell form a pair, which
                    // classifyPixel uses to flag blended shades as 254.
                    if (localToGlobal[k] != localToGlobal[l]) {
                        addUniquePair(pairs, localToGlobal[k], localToGlobal[l]);
                    }
                }
            }
        }
        // No palette colours at all makes paletteSpec null, so classifyPixel returns 0 everywhere.
        TaskDispatcher paletteSpec = palette.isEmpty() ? null
                : new TaskDispatcher(15, (float[][]) palette.toArray(new float[0][]), (int[][]) pairs.toArray(new int[0][]));

        int[] regionStart = new int[rcount];
        int[] regionEnd = new int[rcount];
        boolean[] hasExactRect = new boolean[rcount];
        Rect[] exactRects = new Rect[rcount];
        int bufOffset = 0;
        // Seeds per cell are content pixels above colorThreshold classified 120 or more and not
        // 254. pres stops a pixel shared by overlapping cells from being listed twice, while hits
        // still counts it for each cell.
        for (int i = 0; i < rcount; i++) {
            if (sampleRects[i] == null) {
                continue;
            }
            Rect content = targetRects[i];
            regionStart[i] = bufOffset;
            int hits = 0;
            for (int y = content.top; y < content.bottom; y++) {
                for (int x = content.left; x < content.right; x++) {
                    int idx = y * offX + x;
                    if (resid[idx] >= colorThreshold) {
                        int cls = classifyPixel(idx, pixels, quads, paletteSpec, colors);
                        if (cls >= 120 && cls != 254) {
                            hits++;
                            if (!pres[idx]) {
                                pres[idx] = true;
                                parents[bufOffset++] = idx;
                            }
                        }
                    }
                }
            }
            regionEnd[i] = bufOffset;
            // fill is the share of content pixels that qualified. The cell colour is the local
            // background at the content centre, made opaque.
            float fill = (float) hits / Math.max(1, content.height() * content.width());
            ((int[]) result.extra)[i] = quads[content.centerX() + content.centerY() * offX] | 0xff000000;
            result.rects[i] = new Rect(content);
            if (fill > 2.0f) {
                hasExactRect[i] = true;
                int margin = pads[i] / 3;
                Rect exact = new Rect(content.left - margin, content.top - margin, margin + content.right, margin + content.bottom);
                exact.intersect(sampleRects[i]);
                exactRects[i] = exact;
                for (int y = exact.top; y < exact.bottom; y++) {
                    for (int x = exact.left; x < exact.right; x++) {
                        pres[y * offX + x] = true;
                    }
                }
            } else if (fill < 0.003f) {
                // Below 0.3%, the cell's seeds are unmarked and the list is rewound. Rewinding to
                // regionStart works because this cell's seeds were the last ones appended.
                for (int q = regionStart[i]; q < regionEnd[i]; q++) {
                    pres[parents[q]] = false;
                }
                bufOffset = regionEnd[i] = regionStart[i];
            }
        }
        // Each cell with seeds is grown into its sample ring, with grown pixels appended at
        // bufOffset after all seed ranges.
        for (int i = 0; i < rcount; i++) {
            if (sampleRects[i] == null || hasExactRect[i] || regionEnd[i] == regionStart[i]) {
                continue;
            }
            bufOffset = floodFill(resid, pres, parents, regionStart[i], regionEnd[i], bufOffset, offX, offY, targetRects[i],
                    sampleRects[i], pads[i], colorThreshold, pixels, quads, paletteSpec, colors, lbl,
                    new ColorMatcher(offX, samples, pixels, colorThreshold, 1));
        }
        long t7 = recordStageTime(6, t6);

        // seed search: BFS from the marked pixels up to depth maxSeed
        int maxSeed = Math.min(100, Math.max(2, Math.round(avgSize * 0.3f)));
        // maxSeed limits BFS depth to 30% of avgSize within 2..100, which also fits the byte
        // depths. seedThreshold is the larger of max(8, loEdge / 2) and 1.5 × colorNoise2 + 6.
        int seedThreshold = (int) Math.max(Math.max(8, loEdge / 2), 1.5f * colorNoise2 + 6.0f);
        int pass = 0;
        boolean filterOn = false;
        int end5 = bufOffset;
        // At most two passes: a lenient one and, if that grows too much, a strict one.
        while (pass < 2) {
            for (int j = 0; j < bufOffset; j++) {
                // Listed pixels restart at depth 0.
                roundMask[parents[j]] = 0;
            }
            int start5 = 0;
            end5 = bufOffset;
            // Breadth-first search using parents past bufOffset as its queue; the neighbours are
            // the four direct ones inside the grid.
            while (start5 < end5) {
                int pos = parents[start5++];
                int depth = roundMask[pos] + 1;
                if (depth > maxSeed) {
                    continue;
                }
                int y = pos / offX;
                int x = pos - y * offX;
                for (int dir = 0; dir < 4; dir++) {
                    int nb;
                    if (dir == 0) {
                        if (x + 1 >= offX) {
                            continue;
                        }
                        nb = pos + 1;
                    } else if (dir == 1) {
                        if (x == 0) {
                            continue;
                        }
                        nb = pos - 1;
                    } else if (dir == 2) {
                        if (y + 1 >= offY) {
                            continue;
                        }
                        nb = pos + offX;
                    } else {
                        if (y == 0) {
                            continue;
                        }
                        nb = pos - offX;
                    }
                    // Skips marked pixels, non-candidates and residuals below seedThreshold.
                    if (pres[nb] || lbl[nb] != 1 || resid[nb] < seedThreshold) {
                        continue;
                    }
                    // The lenient pass keeps any class of 28 or more, except blended shades (254)
                    // deeper than depth 2.
                    int cls = classifyPixel(nb, pixels, quads, paletteSpec, colors);
                    if (filterOn) {
                        // The strict pass keeps a pixel only if it is a blended shade within depth
                        // 2, or classified 120 or more (not 254) with residual at or above
                        // colorThreshold.
                        if ((cls != 254 || depth > 2) && (cls < 120 || cls == 254 || resid[nb] < colorThreshold)) {
                            continue;
                        }
                    } else if (cls < 28 || cls == 254 && depth > 2) {
                        continue;
                    }
                    pres[nb] = true;
                    roundMask[nb] = (byte) depth;
                    parents[end5] = nb;
                    end5++;
                }
            }
            // Stops after the strict pass, or when the list holds at most 65% of cat1. Example:
            // with cat1 1000, up to 650 entries are accepted; more unmarks the grown pixels and
            // repeats with the strict test.
            if (filterOn || end5 <= cat1 * 0.65f) {
                break;
            }
            // grew too big: drop the grown pixels and retry once with the stricter test
            for (int j = bufOffset; j < end5; j++) {
                pres[parents[j]] = false;
            }
            pass++;
            filterOn = true;
        }

        // Bounds of all listed pixels, widened below by the exact rects.
        int rminX = Integer.MAX_VALUE;
        int rminY = Integer.MAX_VALUE;
        int rmaxY = Integer.MIN_VALUE;
        int rmaxX = Integer.MIN_VALUE;
        for (int j = 0; j < end5; j++) {
            int pos = parents[j];
            int y = pos / offX;
            int x2 = pos - y * offX;
            if (x2 < rminX) {
                rminX = x2;
            }
            if (x2 > rmaxX) {
                rmaxX = x2;
            }
            if (y < rminY) {
                rminY = y;
            }
            if (y > rmaxY) {
                rmaxY = y;
            }
        }
        for (int i3 = 0; i3 < rcount; i3++) {
            if (!hasExactRect[i3] || exactRects[i3].isEmpty()) {
                continue;
            }
            Rect exact = exactRects[i3];
            if (exact.left < rminX) {
                rminX = exact.left;
            }
            if (exact.right - 1 > rmaxX) {
                rmaxX = exact.right - 1;
            }
            if (exact.top < rminY) {
                rminY = exact.top;
            }
            if (exact.bottom - 1 > rmaxY) {
                rmaxY = exact.bottom - 1;
            }
        }
        // rmaxX stays negative only when nothing was listed and no exact rect applied. The result
        // then returns with cell rects and colours but no tile.
        Rect bounds = rmaxX >= 0 && rmaxX >= rminX ? new Rect(rminX, rminY, rmaxX + 1, rmaxY + 1) : null;
        if (bounds == null) {
            return result;
        }

        // fill: distance-transform the marked region, keep pixels near the core
        int size2 = Math.max(2, Math.round(0.15f * avgSize));
        // size2, seedHalf and borderHalf are 15%, 25% and 12% of avgSize, each at least 2. The
        // distance window adds MarginCalculator's margin on every side and is clipped to the grid.
        int seedHalf = Math.max(2, Math.round(0.25f * avgSize));
        int borderHalf = Math.max(2, Math.round(0.12f * avgSize));
        int marginD = MarginCalculator.computeMargin(size2, 1, seedHalf, borderHalf, 4);
        Rect dt = new Rect(bounds.left - marginD, bounds.top - marginD, bounds.right + marginD, bounds.bottom + marginD);
        dt.intersect(0, 0, offX, offY);
        int dtW = dt.width();
        int dtH = dt.height();

        int[] dist = new int[dtW * dtH];
        // Chamfer distances from all marked pixels, 3 per straight step.
        distanceTransform(pres, offX, dt, dist);

        // admit nearby candidate pixels whose colour is close to a palette colour
        boolean healed = false;
        for (int y = 0; y < dtH; y++) {
            for (int x = 0; x < dtW; x++) {
                int d = dist[y * dtW + x];
                // Unmarked pixels within size2 straight steps (d ≤ 3 × size2) join when they are
                // candidates with residual at or above colorThreshold and within 40 of a palette
                // colour. Example: size2 3 allows d up to 9.
                if (d != 0 && d <= size2 * 3) {
                    int p = (y + dt.top) * offX + x + dt.left;
                    if (lbl[p] == 1 && resid[p] >= colorThreshold && matchesPalette(pixels[p], paletteSpec)) {
                        pres[p] = true;
                        healed = true;
                    }
                }
            }
        }
        // Distances are recomputed only when pixels were added.
        if (healed) {
            distanceTransform(pres, offX, dt, dist);
        }
        // findStableIndex returns how many distance bands still differ from the outer background.
        // The kept radius adds 1 and borderHalf, in chamfer units; 2 bands with borderHalf 2 give
        // keepR2 15, about 5 pixels.
        int keepThreshold = findStableIndex(pixels, lbl, offX, dt, dist, seedHalf,
                Math.max(6.0f, colorNoise2 * 0.5f));
        int keepR2 = (keepThreshold + 1 + borderHalf) * 3;
        int coreALeft = Integer.MAX_VALUE;
        int coreATop = Integer.MAX_VALUE;
        int coreARight = Integer.MIN_VALUE;
        int coreABot = Integer.MIN_VALUE;
        // Marks every pixel within keepR2, except on the one-pixel grid border, and records the
        // bounds. Rows are visited in order, so the last hit row is the bottom.
        for (int y = 0; y < dtH; y++) {
            int ay = y + dt.top;
            if (ay < 1 || ay >= offY - 1) {
                continue;
            }
            for (int x = 0; x < dtW; x++) {
                if (dist[y * dtW + x] <= keepR2) {
                    int ax = dt.left + x;
                    if (ax >= 1 && ax < offX - 1) {
                        pres[ay * offX + ax] = true;
                        if (ax < coreALeft) {
                            coreALeft = ax;
                        }
                        if (ax > coreARight) {
                            coreARight = ax;
                        }
                        if (ay < coreATop) {
                            coreATop = ay;
                        }
                        coreABot = ay;
                    }
                }
            }
        }
        // An empty core ends the call with null, which drops the per-cell results as well.
        Rect coreA = coreARight >= 0 ? new Rect(coreALeft, coreATop, coreARight + 1, coreABot + 1) : null;
        if (coreA == null) {
            return null;
        }
        long t8 = recordStageTime(7, t7);

        // background ring around the core, sampled for the replacement colours
        int halfSize = marginFor(Math.round(avgSize));
        // The band around the core is marginFor(avgSize) plus max(4, 30% of avgSize), clipped to
        // the grid.
        int bandHalf = Math.max(4, Math.round(Math.round(avgSize) * 0.3f)) + halfSize;
        Rect coreB = new Rect(coreA.left - bandHalf, coreA.top - bandHalf, coreA.right + bandHalf, coreA.bottom + bandHalf);
        coreB.intersect(0, 0, offX, offY);
        int bandWidth = coreB.width();
        int bandHeight = coreB.height();

        // ringGrid is reset only inside coreB, the only part that boxBlur and blendOffset read.
        boolean[] ringGrid = work.ringMask;
        ColorSampleGrid ringSamples = new ColorSampleGrid(bandWidth, bandHeight, Math.max(1, Math.round(gain)));
        for (int y = coreB.top; y < coreB.bottom; y++) {
            int rb = y * offX;
            for (int x = coreB.left; x < coreB.right; x++) {
                int idx = rb + x;
                ringGrid[idx] = false;
                // Unmarked, non-excluded pixels become ring samples, unless they are candidates
                // that look like foreground: residual at or above seedThreshold and class 120 or
                // more, blended shades included.
                if (!pres[idx]) {
                    byte label = lbl[idx];
                    if (label != 2) {
                        if (label == 1 && resid[idx] >= seedThreshold
                                && classifyPixel(idx, pixels, quads, paletteSpec, colors) >= 120) {
                            continue;
                        }
                        // Grid coordinates are relative to coreB.
                        ringSamples.add(x - coreB.left, y - coreB.top, pixels[idx]);
                        ringGrid[idx] = true;
                    }
                }
            }
        }
        if (!ringSamples.build()) {
            return null;
        }
        // Blurred ring colours over coreB with radius avgSize / 6, at least 2, and −1 where no
        // ring sample is in reach.
        int[] halos = boxBlur(pixels, ringGrid, offX, coreB, Math.max(2, Math.round(avgSize / 6.0f)));
        long t9 = recordStageTime(8, t8);

        // build the final icon tile (one-pixel border around coreA)
        Rect coreC = new Rect(coreA.left - 1, coreA.top - 1, coreA.right + 1, coreA.bottom + 1);
        // The tile covers coreA plus one pixel on each side, clipped to the grid.
        coreC.intersect(0, 0, offX, offY);
        int tileW = coreC.width();
        int tileH = coreC.height();
        int tileSize = tileW * tileH;
        int[] tilePixels = new int[tileSize];

        // The noise amplitude is 0.6 × meanDelta, capped at 6; below 0.5 no noise is added.
        float noiseAmplitude = Math.min(6.0F, meanDelta * 0.6F);
        boolean doNoise = noiseAmplitude >= 0.5F;
        // Three 21-bit uniform values are summed and centred by subtracting 3 × 2^20. Scaled by
        // amplitude × 0.577 / 2^20, the noise has zero mean and a standard deviation of about
        // 0.577 × amplitude.
        float noiseScale = noiseAmplitude * 0.577F / 1.048576E06F;
        // randomSeed is the area rect's hash from processGroup, so equal areas get equal noise.
        long prng = randomSeed ^ 0x9e3779b97f4a7c15L;
        // Wide cores try the vertical probe first and tall ones the horizontal, so the short axis
        // is tried first.
        boolean horizontal = coreA.width() >= coreA.height();

        float[] offset = new float[3];
        int[] upDist = new int[tileSize];
        int[] downDist = new int[tileSize];
        int[] leftDist = new int[tileSize];
        int[] rightDist = new int[tileSize];
        // Run lengths of marked pixels in all four directions for each tile pixel, bounded by
        // coreB.
        computeRunLengths(pres, offX, coreC, coreB, upDist, downDist, leftDist, rightDist);

        // Probes reach at most 40% of avgSize (at least 3) past a run, and offsets are capped at
        // max(8, 2.5 × colorNoise2) per channel.
        int maxBlendSteps = Math.max(3, Math.round(avgSize * 0.4f));
        float maxLumaDiff = Math.max(8.0f, colorNoise2 * 2.5f);

        for (int y = coreC.top; y < coreC.bottom; y++) {
            // prepareRow must precede sampleInRow on each row, with coordinates relative to coreB.
            ringSamples.prepareRow(y - coreB.top);
            for (int x = coreC.left; x < coreC.right; x++) {
                int idx = y * offX + x;
                int tIdx = x - coreC.left + (y - coreC.top) * tileW;
                if (pres[idx]) {
                    ringSamples.sampleInRow(x - coreB.left, qbuf);
                    boolean blended;
                    if (horizontal) {
                        blended = blendOffset(pixels, halos, ringGrid, offX, coreB, x, y, true,
                                upDist[tIdx], downDist[tIdx], maxBlendSteps, maxLumaDiff, offset)
                                || blendOffset(pixels, halos, ringGrid, offX, coreB, x, y, false,
                                leftDist[tIdx], rightDist[tIdx], maxBlendSteps, maxLumaDiff, offset);
                    } else {
                        blended = blendOffset(pixels, halos, ringGrid, offX, coreB, x, y, false,
                                leftDist[tIdx], rightDist[tIdx], maxBlendSteps, maxLumaDiff, offset)
                                || blendOffset(pixels, halos, ringGrid, offX, coreB, x, y, true,
                                upDist[tIdx], downDist[tIdx], maxBlendSteps, maxLumaDiff, offset);
                    }
                    float noise2;
                    // A blended pixel takes the local offset and no noise, so background detail
                    // from beside the run replaces random noise.
                    if (blended) {
                        qbuf[0] += offset[0];
                        qbuf[1] += offset[1];
                        qbuf[2] += offset[2];
                        noise2 = 0.0f;
                    } else if (doNoise) {
                        // 64-bit linear congruential step; the three fields taken from it are 21
                        // bits each.
                        prng = prng * 6364136223846793005L + 1442695040888963407L;
                        noise2 = ((int) (prng >>> 43) + (int) (prng >>> 22 & 0x1fffffL)
                                + (int) (prng >>> 1 & 0x1fffffL) - 3145728) * noiseScale;
                    } else {
                        noise2 = 0.0f;
                    }
                    // Painted pixels are fully opaque, which dominantColor requires before
                    // comparing.
                    int redGreen = clampChannel(qbuf[0] + noise2) << 16 | 0xff000000 | clampChannel(qbuf[1] + noise2) << 8;
                    tilePixels[tIdx] = clampChannel(qbuf[2] + noise2) | redGreen;
                } else if (lbl[idx] != 2 && (x > 0 && pres[idx - 1] || x + 1 < offX && pres[idx + 1]
                        || y > 0 && pres[idx - offX] || y + 1 < offY && pres[idx + offX])) {
                    // Unmarked, non-excluded pixels beside a painted one keep their source colour
                    // with alpha 0x80, and dominantColor skips them because only alpha 255 counts.
                    // Pixels left at 0 are fully transparent.
                    tilePixels[tIdx] = pixels[idx] & 0xffffff | 0x80000000;
                }
            }
        }
        // grow each region rect to the marked pixels inside its sample area
        for (int i3 = 0; i3 < rcount; i3++) {
            if (sampleRects[i3] == null) {
                continue;
            }
            Rect rr = result.rects[i3];
            int minXr = Integer.MAX_VALUE;
            int minYr = Integer.MAX_VALUE;
            int maxXr = Integer.MIN_VALUE;
            int maxYr = Integer.MIN_VALUE;
            for (int y = sampleRects[i3].top; y < sampleRects[i3].bottom; y++) {
                for (int x = sampleRects[i3].left; x < sampleRects[i3].right; x++) {
                    if (pres[y * offX + x]) {
                        minXr = Math.min(minXr, x);
                        maxXr = Math.max(maxXr, x);
                        minYr = Math.min(minYr, y);
                        maxYr = Math.max(maxYr, y);
                    }
                }
            }
            // maxXr ≥ left only when some pixel in the sample was marked; the cell rect then grows
            // to cover those pixels.
            if (maxXr >= sampleRects[i3].left) {
                rr.union(minXr, minYr, maxXr + 1, maxYr + 1);
            }
        }
        recordStageTime(9, t9);

        // The tile is in grid coordinates, with its top-left at coreC.
        result.payload = tilePixels;
        result.x = coreC.left;
        result.y = coreC.top;
        result.width = tileW;
        result.height = tileH;
        return result;
    }

    /**
     * Reads (and downsamples when the cells are large) the area covering a group of connected cells,
     * segments it and stores one result per cell in {@code out}.
     */
    public static void processGroup(BitmapSnapshot image, List group, Rect[] rects, Rect[] expanded, Rect[] cores, Region[] out,
            boolean refine) {
        // The first member decides whether cores are used. processRects only links cells that both
        // have or both lack cores, so all members of its groups agree.
        boolean useCores = cores[((Integer) group.get(0)).intValue()] != null;
        int minSize = Integer.MAX_VALUE;
        int maxSize = 1;
        Rect area = null;
        // area is the union of the cores or of the expanded rects, while minSize and maxSize track
        // cell sizes.
        for (Integer index : (List<Integer>) group) {
            int idx = index;
            int size = cellSize(rects[idx]);
            maxSize = Math.max(maxSize, size);
            minSize = Math.min(minSize, size);
            Rect bounds = useCores ? cores[idx] : expanded[idx];
            if (area == null) {
                area = new Rect(bounds);
                continue;
            }
            area.union(bounds);
        }
        if (!useCores) {
            // Without cores the area grows by max(4, 30% of the largest size) on every side;
            // insetting by a negative amount enlarges it.
            int grow = -Math.max(4, Math.round(maxSize * 0.3F));
            area.inset(grow, grow);
        }
        // An area outside the image leaves the group's outputs untouched.
        if (!area.intersect(0, 0, image.width, image.height)) {
            return;
        }
        int scale;
        // The scale starts from the smallest cell and is raised until the scaled area is at most
        // 30000 pixels or the scale reaches 4. Example: minSize 40 on a 600×300 area starts at
        // scale 2 with 45000 pixels, then scale 3 gives 20000.
        if (minSize >= 60) {
            scale = 3;
        } else if (minSize >= 32) {
            scale = 2;
        } else {
            scale = 1;
        }
        while (scale < 4 && (long) (area.width() / scale) * (area.height() / scale) > 30000L) {
            scale++;
        }
        int scaledW = area.width() / scale;
        int scaledH = area.height() / scale;
        // Grids under 3 in either dimension are skipped.
        if (scaledW < 3 || scaledH < 3) {
            return;
        }
        // Trims the area to whole blocks, so downsampling never reads past it.
        area.right = scaledW * scale + area.left;
        area.bottom = scaledH * scale + area.top;
        // Above 2,000,000 grid pixels, a multi-cell group is retried one cell at a time; a single
        // cell is left unprocessed.
        if ((long) scaledW * scaledH > 2000000L) {
            if (group.size() > 1) {
                for (Integer index : (List<Integer>) group) {
                    processGroup(image, Collections.singletonList(index), rects, expanded, cores, out, refine);
                }
            }
            return;
        }
        long start = System.nanoTime();
        RegionWorkBuffers work = (RegionWorkBuffers) workBuffers.get();
        int width = area.width();
        int height = area.height();
        int[] pixels;
        if (scale == 1) {
            int total = width * height;
            // Buffers above 524288 ints are allocated fresh, so the per-thread arrays stay
            // bounded.
            if (total > 524288) {
                pixels = new int[total];
            } else {
                if (work.pixels.length < total) {
                    work.pixels = new int[total];
                }
                pixels = work.pixels;
            }
            ((Bitmap) image.bitmap).getPixels(pixels, 0, width, area.left, area.top, width, height);
        } else {
            int outW = width / scale;
            int outH = height / scale;
            int outTotal = outW * outH;
            if (outTotal > 524288) {
                pixels = new int[outTotal];
            } else {
                if (work.pixels.length < outTotal) {
                    work.pixels = new int[outTotal];
                }
                pixels = work.pixels;
            }
            int total = width * height;
            int[] source;
            if (total > 524288) {
                source = new int[total];
            } else {
                if (work.sourcePixels.length < total) {
                    work.sourcePixels = new int[total];
                }
                source = work.sourcePixels;
            }
            ((Bitmap) image.bitmap).getPixels(source, 0, width, area.left, area.top, width, height);
            // Box downsampling with rounding: each output pixel is the mean of a scale × scale
            // block.
            for (int row = 0; row < outH; row++) {
                int outRow = row * outW;
                int src = row * scale * width;
                if (scale == 2) {
                    for (int col = 0; col < outW; col++) {
                        int p00 = source[src];
                        int p01 = source[src + 1];
                        int below = width + src;
                        int p10 = source[below];
                        int p11 = source[below + 1];
                        // Scale 2 rounds the mean of four with (sum + 2) >> 2. Example: reds 1, 2,
                        // 2 and 2 give 9 >> 2 = 2.
                        pixels[outRow + col] = (p00 >> 16 & 0xff) + (p01 >> 16 & 0xff) + (p10 >> 16 & 0xff)
                                + (p11 >> 16 & 0xff) + 2 >> 2 << 16 | 0xff000000 | (p00 >> 8 & 0xff)
                                + (p01 >> 8 & 0xff) + (p10 >> 8 & 0xff) + (p11 >> 8 & 0xff) + 2 >> 2 << 8
                                | (p00 & 0xff) + (p01 & 0xff) + (p10 & 0xff) + (p11 & 0xff) + 2 >> 2;
                        src += 2;
                    }
                } else if (scale == 3) {
                    int twoRows = width * 2;
                    for (int col = 0; col < outW; col++) {
                        int blockStart = src;
                        int r = 0;
                        int g = 0;
                        int b = 0;
                        // Scale 3 walks three rows of three pixels, then src jumps to the next
                        // block in the top row; (sum + 4) / 9 rounds.
                        for (; src <= blockStart + twoRows; src += width) {
                            int p0 = source[src];
                            int p1 = source[src + 1];
                            int p2 = source[src + 2];
                            r += (p0 >> 16 & 0xff) + (p1 >> 16 & 0xff) + (p2 >> 16 & 0xff);
                            g += (p0 >> 8 & 0xff) + (p1 >> 8 & 0xff) + (p2 >> 8 & 0xff);
                            b = (p0 & 0xff) + (p1 & 0xff) + (p2 & 0xff) + b;
                        }
                        pixels[outRow + col] = (r + 4) / 9 << 16 | 0xff000000 | (g + 4) / 9 << 8 | (b + 4) / 9;
                        src = blockStart + 3;
                    }
                } else if (scale == 4) {
                    int threeRows = width * 3;
                    for (int col = 0; col < outW; col++) {
                        int blockStart = src;
                        int r = 0;
                        int g = 0;
                        int b = 0;
                        // Scale 4 sums four rows of four pixels and rounds with (sum + 8) >> 4.
                        while (src <= blockStart + threeRows) {
                            int p0 = source[src];
                            int p1 = source[src + 1];
                            int p2 = source[src + 2];
                            int p3 = source[src + 3];
                            g += (p0 >> 8 & 0xff) + (p1 >> 8 & 0xff) + (p2 >> 8 & 0xff) + (p3 >> 8 & 0xff);
                            b = (p0 & 0xff) + (p1 & 0xff) + (p2 & 0xff) + (p3 & 0xff) + b;
                            src += width;
                            r = (p0 >> 16 & 0xff) + (p1 >> 16 & 0xff) + (p2 >> 16 & 0xff) + (p3 >> 16 & 0xff) + r;
                        }
                        pixels[outRow + col] = r + 8 >> 4 << 16 | 0xff000000 | g + 8 >> 4 << 8 | b + 8 >> 4;
                        src = blockStart + 4;
                    }
                } else {
                    int blockArea = scale * scale;
                    int half = blockArea / 2;
                    for (int col = 0; col < outW; col++) {
                        int r = 0;
                        int g = 0;
                        int b = 0;
                        for (int dy = 0; dy < scale; dy++) {
                            int base = col * scale + (dy * width + src);
                            for (int dx = 0; dx < scale; dx++) {
                                int pixel = source[base + dx];
                                r += pixel >> 16 & 0xff;
                                g += pixel >> 8 & 0xff;
                                b += pixel & 0xff;
                            }
                        }
                        pixels[outRow + col] = (r + half) / blockArea << 16 | 0xff000000 | (g + half) / blockArea << 8
                                | (b + half) / blockArea;
                    }
                }
            }
        }
        // Stage 1 covers reading and downsampling.
        recordStageTime(1, start);
        int size = group.size();
        Rect[] cellRects = new Rect[size];
        Rect[] coreRects = useCores ? new Rect[size] : null;
        int[] sizes = new int[size];
        for (int k = 0; k < size; k++) {
            int idx = (Integer) group.get(k);
            // Cell rects scale outward to cover every touched block, and cores inward to keep only
            // fully covered ones. Sizes shrink by the scale, to at least 1.
            cellRects[k] = toScaledRect(rects[idx], area, scale, true);
            sizes[k] = Math.max(1, cellSize(rects[idx]) / scale);
            if (useCores) {
                coreRects[k] = toScaledRect(cores[idx], area, scale, false);
            }
        }
        // Other cells near the area, padded by 25% of their size (at least 2), become forbidden
        // rects, which segmentRegion labels as excluded.
        ArrayList forbidden = new ArrayList<>();
        boolean[] inGroup = new boolean[expanded.length];
        Iterator iterator = group.iterator();
        while (iterator.hasNext()) {
            inGroup[((Integer) iterator.next()).intValue()] = true;
        }
        for (int k = 0; k < expanded.length; k++) {
            if (expanded[k] != null && !inGroup[k]) {
                int pad = Math.max(2, Math.round(cellSize(rects[k]) * 0.25F));
                Rect cell = rects[k];
                Rect padded = new Rect(cell.left - pad, cell.top - pad, cell.right + pad, cell.bottom + pad);
                if (Rect.intersects(padded, area)) {
                    forbidden.add(toScaledRect(padded, area, scale, true));
                }
            }
        }
        // The area's hash seeds the tile noise.
        Region region = segmentRegion(pixels, scaledW, scaledH, cellRects, sizes, (Rect[]) forbidden.toArray(new Rect[0]),
                coreRects, area.hashCode(), refine);
        if (region == null) {
            return;
        }
        long bitmapStart = System.nanoTime();
        int[] tile = (int[]) region.payload;
        // One tile bitmap is shared by every cell of the group.
        Bitmap bitmap = tile == null ? null : Bitmap.createBitmap(tile, region.width, region.height, Bitmap.Config.ARGB_8888);
        recordStageTime(10, bitmapStart);
        for (int k = 0; k < size; k++) {
            Rect regionRect = region.rects[k];
            if (regionRect != null) {
                Rect[][] runs = (Rect[][]) region.tag;
                Rect[] cellRuns;
                Rect[] mapped;
                if (runs != null && (cellRuns = runs[k]) != null) {
                    int length = cellRuns.length;
                    mapped = new Rect[length];
                    for (int j = 0; j < length; j++) {
                        // Runs are mapped back to source coordinates; only the flat path produces
                        // them.
                        mapped[j] = toSourceRect(scale, ((Rect[][]) region.tag)[k][j], area);
                    }
                } else {
                    mapped = null;
                }
                int idx = (Integer) group.get(k);
                // The tile origin is in source pixels, while the tile itself stays at grid
                // resolution, so readers divide by the scale kept in height.
                int x = region.x * scale + area.left;
                int y = region.y * scale + area.top;
                Rect bounds = toSourceRect(scale, regionRect, area);
                int color = ((int[]) region.extra)[k];
                // The core is copied, so the stored rect does not change with the caller's array.
                Rect core = cores[idx] == null ? null : new Rect(cores[idx]);
                Region cell = new Region();
                cell.tag = bitmap;
                cell.x = x;
                cell.y = y;
                cell.extra = bounds;
                // Fields are reused: width holds the cell colour, height the scale, extra the
                // bounds, payload the core and rects the runs. dominantColor and detectColors read
                // them this way.
                cell.width = color;
                cell.height = scale;
                cell.payload = core;
                cell.rects = mapped;
                out[idx] = cell;
            }
        }
    }

    /**
     * Writes value into rect clipped to the stride × h grid. Math.max(iStart, iEnd) turns a rect
     * lying wholly left or right of the grid into an empty range instead of a reversed one, which
     * Arrays.fill would reject.
     */
    public static void fillMaskRect(byte[] buffer, int stride, int h, Rect rect, byte value) {
        int iStart = Math.max(0, rect.left);
        int jStart = Math.max(0, rect.top);
        int iEnd = Math.min(stride, rect.right);
        int jEnd = Math.min(h, rect.bottom);
        while (jStart < jEnd) {
            int rowOffset = jStart * stride;
            Arrays.fill(buffer, iStart + rowOffset, Math.max(iStart, iEnd) + rowOffset, value);
            jStart++;
        }
    }

    /**
     * Least-squares fit of each colour channel as {@code c0 + c1 * x + c2 * y} over the sampled points,
     * skipping points whose stored residual exceeds {@code maxLabel}.
     */
    public static ComponentContainer fitColorModel(int[] pixels, int width, int height, int[] points, int count, double[] gridX, double[] gridY, byte[] labelFilter, int maxLabel) {
        // Accumulates the normal equations of the least-squares plane: the 3×3 matrix of
        // coordinate sums and, per channel, the sums of value, value × x and value × y.
        double n = 0.0;
        double sumX = 0.0;
        double sumY = 0.0;
        double sumXX = 0.0;
        double sumXY = 0.0;
        double sumYY = 0.0;
        double r = 0.0;
        double g = 0.0;
        double b = 0.0;
        double rx = 0.0;
        double ry = 0.0;
        double gx = 0.0;
        double gy = 0.0;
        double bx = 0.0;
        double by = 0.0;
        for (int i = 0; i < count; i++) {
            // With a filter, points whose stored residual byte exceeds maxLabel are skipped.
            if (labelFilter == null || (labelFilter[i] & 0xFF) <= maxLabel) {
                int pos = points[i];
                int y = pos >>> 16;
                int x = pos & 0xFFFF;
                int pixel = pixels[y * width + x];
                double gyVal = gridY[y];
                double gxVal = gridX[x];
                n += 1.0;
                sumX += gxVal;
                sumY += gyVal;
                sumXX = gxVal * gxVal + sumXX;
                double rc = pixel >> 16 & 0xff;
                double gc = pixel >> 8 & 0xff;
                double bc = pixel & 0xff;
                r += rc;
                g += gc;
                b += bc;
                by = bc * gyVal + by;
                gy = gc * gyVal + gy;
                sumYY = gyVal * gyVal + sumYY;
                bx = gxVal * bc + bx;
                gx = gc * gxVal + gx;
                sumXY = gxVal * gyVal + sumXY;
                ry = rc * gyVal + ry;
                rx = rc * gxVal + rx;
            }
        }
        double[] nterms = {r, rx, ry, g, gx, gy, b, bx, by};
        // Fewer than 8 points give no model.
        if (n < 8.0) {
            return null;
        }
        double[][] xtx = {
            { n, sumX, sumY },
            { sumX, sumXX, sumXY },
            { sumY, sumXY, sumYY }
        };
        double det = determinant3(xtx);
        double[] coeffs = new double[9];
        for (int k = 0; k < 3; k++) {
            // A near-zero determinant, as when every point shares one row, falls back to the
            // channel mean with zero slopes.
            if (Math.abs(det) < 1.0E-9) {
                int base = k * 3;
                coeffs[base] = nterms[base] / n;
            } else {
                for (int j = 0; j < 3; j++) {
                    // Cramer's rule: replacing column j with the channel's right-hand side gives
                    // coefficient j. Coefficients are stored per channel as intercept, x slope and
                    // y slope.
                    double[][] mod = { xtx[0].clone(), xtx[1].clone(), xtx[2].clone() };
                    for (int rowIdx = 0; rowIdx < 3; rowIdx++) {
                        mod[rowIdx][j] = nterms[k * 3 + rowIdx];
                    }
                    coeffs[k * 3 + j] = determinant3(mod) / det;
                }
            }
        }
        return new ComponentContainer(coeffs, width, height);
    }

    /**
     * Averages the colours of distance bands around the marked region and returns how many inner bands
     * keep moving away from the outer background colour; 0 when the outer bands are not stable.
     */
    public static int findStableIndex(int[] pixels, byte[] bucket, int stride, Rect rect, int[] values, int max, float threshold) {
        // Bands are ceil(distance / 3), i.e. whole straight steps from the marked region: 3 gives
        // band 1, 4 band 2 and 7 band 3. Bands 1..max+3 are averaged, leaving out label-2 pixels;
        // with max 2 that is bands 1..5.
        int maxIndex = max + 3;
        int arraySize = max + 4;
        double[][] accum = new double[arraySize][3];
        int[] counts = new int[arraySize];
        int width = rect.width();
        int height = rect.height();
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                int val = values[(y * width) + x];
                if (val != 0) {
                    int index = (val + 2) / 3;
                    if (index <= maxIndex) {
                        int idx = (rect.top + y) * stride + x + rect.left;
                        if (bucket[idx] != 2) {
                            int pixel = pixels[idx];
                            double[] band = accum[index];
                            band[0] += (double) (pixel >> 16 & 0xff);
                            band[1] += (double) (pixel >> 8 & 0xff);
                            band[2] += (double) (pixel & 0xff);
                            counts[index]++;
                        }
                    }
                }
            }
        }
        float[][] avg = new float[arraySize][3];
        for (int i = 1; i <= maxIndex; i++) {
            // Any empty band makes the result 0.
            if (counts[i] == 0) {
                return 0;
            }
            for (int j = 0; j < 3; j++) {
                avg[i][j] = (float) (accum[i][j] / counts[i]);
            }
        }
        float[] sum = new float[3];
        // sum is the mean of the outer bands max+1..max+3, which serves as the background
        // reference.
        int first = max + 1;
        for (int i = first; i <= maxIndex; i++) {
            for (int j = 0; j < 3; j++) {
                sum[j] = avg[i][j] / (maxIndex - max) + sum[j];
            }
        }
        float[] current = avg[first];
        float[] tail = avg[maxIndex];
        float maxDiff = Math.max(Math.abs(current[0] - tail[0]),
                Math.max(Math.abs(current[1] - tail[1]), Math.abs(current[2] - tail[2])));
        // The outer bands must agree within threshold, otherwise the result is 0.
        if (!(maxDiff > threshold)) {
            float[] inner = avg[1];
            float[] direction = { inner[0] - sum[0], inner[1] - sum[1], inner[2] - sum[2] };
            float minDist = Float.MAX_VALUE;
            int stableIndex = 0;
            // Walks the inner bands from 1 and stops at the first that is within threshold of the
            // reference, or points the other way from band 1 relative to it, or moves more than
            // threshold farther than the closest band so far. The last band that passed is
            // returned.
            for (int i = 1; i <= max; i++) {
                float dr = avg[i][0] - sum[0];
                float dg = avg[i][1] - sum[1];
                float db = avg[i][2] - sum[2];
                float dist = Math.max(Math.abs(dr), Math.max(Math.abs(dg), Math.abs(db)));
                if (dist <= threshold) {
                    break;
                }
                float dot = dg * direction[1] + dr * direction[0];
                if (db * direction[2] + dot <= 0.0f || dist > minDist + threshold) {
                    break;
                }
                stableIndex = i;
                minDist = dist;
            }
            return stableIndex;
        }
        return 0;
    }

    /**
     * For every pixel of {@code rect}, the number of marked pixels between it and the nearest unmarked pixel
     * inside {@code strip} in each direction, or -1 when the marked run reaches the strip edge.
     */
    public static void computeRunLengths(boolean[] pres, int stride, Rect rect, Rect strip, int[] upRun, int[] downRun, int[] leftRun, int[] rightRun) {
        // Each output array is laid out over rect row by row. A value counts the marked pixels
        // strictly between the pixel and the nearest unmarked pixel on that side, not the pixel
        // itself.
        int width = rect.width();
        int height = rect.height();
        int[] current = new int[width];
        // upRun
        for (int x = 0; x < width; x++) {
            // Seeds each column by walking up from just above rect. Example: marked rows top−1 and
            // top−2 and an unmarked row top−3 give 2; reaching strip.top first gives −1.
            int px = rect.left + x;
            int py = rect.top;
            int count = -1;
            if (py > strip.top) {
                count = 0;
                py--;
                while (py >= strip.top && pres[py * stride + px]) {
                    count++;
                    py--;
                }
                if (py < strip.top) {
                    count = -1;
                }
            }
            current[x] = count;
        }
        for (int y = 0; y < height; y++) {
            int rowStart = (rect.top + y) * stride + rect.left;
            int dstIdx = y * width;
            for (int x = 0; x < width; x++) {
                int prev = current[x];
                upRun[dstIdx + x] = prev;
                // Moving down, a marked pixel extends the run, an unmarked one resets it to 0, and
                // −1 stays −1 through marked pixels.
                if (pres[rowStart + x]) {
                    if (prev < 0) {
                        prev = -1;
                    } else {
                        prev++;
                    }
                } else {
                    prev = 0;
                }
                current[x] = prev;
            }
        }
        // downRun
        for (int x = 0; x < width; x++) {
            // Seeds downRun the same way from just below rect, then walks upward through it.
            int px = rect.left + x;
            int py = rect.bottom;
            int count = -1;
            if (py < strip.bottom) {
                count = 0;
                while (py < strip.bottom && pres[py * stride + px]) {
                    count++;
                    py++;
                }
                if (py >= strip.bottom) {
                    count = -1;
                }
            }
            current[x] = count;
        }
        for (int y = height - 1; y >= 0; y--) {
            int rowStart = (rect.top + y) * stride + rect.left;
            int dstIdx = y * width;
            for (int x = 0; x < width; x++) {
                int prev = current[x];
                downRun[dstIdx + x] = prev;
                if (pres[rowStart + x]) {
                    if (prev < 0) {
                        prev = -1;
                    } else {
                        prev++;
                    }
                } else {
                    prev = 0;
                }
                current[x] = prev;
            }
        }
        // leftRun & rightRun
        for (int y = 0; y < height; y++) {
            // Left and right runs are seeded from outside the row in the same way, then swept
            // across it.
            int rowBase = (rect.top + y) * stride;
            int px = rect.left;
            int countLeft = -1;
            if (px > strip.left) {
                countLeft = 0;
                px--;
                while (px >= strip.left && pres[rowBase + px]) {
                    countLeft++;
                    px--;
                }
                if (px < strip.left) {
                    countLeft = -1;
                }
            }
            for (int x = 0; x < width; x++) {
                leftRun[y * width + x] = countLeft;
                if (pres[rowBase + x + rect.left]) {
                    if (countLeft < 0) {
                        countLeft = -1;
                    } else {
                        countLeft++;
                    }
                } else {
                    countLeft = 0;
                }
            }
            int pxRight = rect.right;
            int countRight = -1;
            if (pxRight < strip.right) {
                countRight = 0;
                while (pxRight < strip.right && pres[rowBase + pxRight]) {
                    countRight++;
                    pxRight++;
                }
                if (pxRight >= strip.right) {
                    countRight = -1;
                }
            }
            for (int x = width - 1; x >= 0; x--) {
                rightRun[y * width + x] = countRight;
                if (pres[rowBase + x + rect.left]) {
                    if (countRight < 0) {
                        countRight = -1;
                    } else {
                        countRight++;
                    }
                } else {
                    countRight = 0;
                }
            }
        }
    }

    /**
     * Adds the time since start to the stage's total and returns the end time, which callers pass
     * on as the next stage's start.
     */
    public static long recordStageTime(int stage, long start) {
        long end = System.nanoTime();
        stageNanos.addAndGet(stage, end - start);
        return end;
    }

    /**
     * Rec. 601 luma weights 0.299, 0.587 and 0.114 on red, green and blue.
     */
    public static double luma(int pixel) {
        return (pixel & 0xff) * 0.114 + ((pixel >> 8 & 0xff) * 0.587 + (pixel >> 16 & 0xff) * 0.299);
    }

    /** Box-averages the masked pixels of {@code rect}; -1 where no masked pixel is within the radius. */
    public static int[] boxBlur(int[] pixels, boolean[] mask, int stride, Rect rect, int radius) {
        // Separable running sums: horizontal window sums of masked pixels first, then vertical
        // sums of those, each window 2 × radius + 1 wide and cut at the rect edges.
        int width = rect.width();
        int height = rect.height();
        int[] rowSumR = new int[width * height];
        int[] rowSumG = new int[width * height];
        int[] rowSumB = new int[width * height];
        int[] rowCount = new int[width * height];
        for (int y = 0; y < height; y++) {
            int base = (rect.top + y) * stride + rect.left;
            int runningR = 0;
            int runningG = 0;
            int runningB = 0;
            int runningCount = 0;
            // x starts at −radius so the window is already filled at the first output. The pixel
            // entering is x + radius and the one leaving is x − radius − 1.
            for (int x = -radius; x < width + radius; x++) {
                if (x + radius >= 0 && x + radius < width) {
                    int idx = base + x + radius;
                    if (mask[idx]) {
                        int pixel = pixels[idx];
                        runningR += (pixel >> 16) & 255;
                        runningG += (pixel >> 8) & 255;
                        runningB += pixel & 255;
                        runningCount++;
                    }
                }
                if (x - radius - 1 >= 0 && x - radius - 1 < width) {
                    int idx = base + x - radius - 1;
                    if (mask[idx]) {
                        int pixel = pixels[idx];
                        runningR -= (pixel >> 16) & 255;
                        runningG -= (pixel >> 8) & 255;
                        runningB -= pixel & 255;
                        runningCount--;
                    }
                }
                if (x >= 0 && x < width) {
                    rowSumR[(y * width) + x] = runningR;
                    rowSumG[(y * width) + x] = runningG;
                    rowSumB[(y * width) + x] = runningB;
                    rowCount[(y * width) + x] = runningCount;
                }
            }
        }
        int[] blurred = new int[width * height];
        for (int x = 0; x < width; x++) {
            int runningR = 0;
            int runningG = 0;
            int runningB = 0;
            int runningCount = 0;
            for (int y = -radius; y < height + radius; y++) {
                if (y + radius >= 0 && y + radius < height) {
                    int idx = ((y + radius) * width) + x;
                    runningR += rowSumR[idx];
                    runningG += rowSumG[idx];
                    runningB += rowSumB[idx];
                    runningCount += rowCount[idx];
                }
                if (y - radius - 1 >= 0 && y - radius - 1 < height) {
                    int idx = ((y - radius - 1) * width) + x;
                    runningR -= rowSumR[idx];
                    runningG -= rowSumG[idx];
                    runningB -= rowSumB[idx];
                    runningCount -= rowCount[idx];
                }
                if (y >= 0 && y < height) {
                    // Averages only masked pixels, truncated. −1 marks no masked pixel in reach
                    // and cannot clash with a colour, because outputs carry no alpha byte.
                    if (runningCount == 0) {
                        blurred[(y * width) + x] = -1;
                    } else {
                        blurred[(y * width) + x] = ((runningR / runningCount) << 16) | ((runningG / runningCount) << 8) | (runningB / runningCount);
                    }
                }
            }
        }
        return blurred;
    }

    /**
     * Returns the dominant foreground colour of {@code rect}: pixels that differ strongly from the
     * replacement tile (or from {@code color} when there is no tile) are clustered into up to two colours
     * and the more significant one is returned; 0 when there are too few such pixels.
     */
    public static int dominantColor(Bitmap bitmap, Rect rect, Region region, int[] data, int color) {
        // 0 stands for no result.
        if (bitmap == null || rect == null || bitmap.isRecycled())
            return 0;
        Rect bounds = new Rect(rect);
        // Rects that clip to less than 2×2 also return 0.
        if (!bounds.intersect(0, 0, bitmap.getWidth(), bitmap.getHeight()) || bounds.width() < 2 || bounds.height() < 2)
            return 0;
        int w = bounds.width();
        int h = bounds.height();
        // The sampling step keeps about 5000 samples; 200×100 gives step 2 and 100 × 50 samples.
        int step = Math.max(1, (int) Math.ceil(Math.sqrt((double) w * h / 5000.0)));
        int sw = (w + step - 1) / step;
        int sh = (h + step - 1) / step;
        int size = sw * sh;
        DominantColorBuffers arena = (DominantColorBuffers) colorBuffers.get();
        int total = w * h;
        // The arena's pixel buffer grows only up to 524288 ints; larger areas use a fresh array
        // below.
        if (arena.pixels.length < total && total <= 524288)
            arena.pixels = new int[total];
        if (arena.colors.length < size) {
            arena.colors = new int[size];
            arena.distances = new int[size];
            arena.isForeground = new boolean[size];
        }
        int[] pixels = total > 524288 ? new int[total] : arena.pixels;
        bitmap.getPixels(pixels, 0, w, bounds.left, bounds.top, w, h);
        int[] colors = arena.colors;
        int[] distances = arena.distances;
        // With a tile, each sample is compared with the tile pixel at its position, otherwise with
        // the given colour.
        boolean hasMask = region != null && (Bitmap) region.tag != null && data != null;
        int mw = hasMask ? ((Bitmap) region.tag).getWidth() : 0;
        int mh = hasMask ? ((Bitmap) region.tag).getHeight() : 0;
        // region.height carries the block scale that maps source pixels onto tile pixels.
        int pixelScale = hasMask ? Math.max(1, region.height) : 1;

        int[] dist = arena.histogram;
        Arrays.fill(dist, 0);
        int valid = 0;
        int bestIdx = -1;

        for (int sy = 0; sy < sh; sy++) {
            int y = bounds.top + (sy * step);
            int base = (y - bounds.top) * w;
            for (int sx = 0; sx < sw; sx++) {
                int x = bounds.left + (sx * step);
                int idx = (sy * sw) + sx;
                int c = pixels[base + (x - bounds.left)];
                // −1 marks a skipped sample, which stays below any threshold.
                distances[idx] = -1;
                int matchColor;
                if (hasMask) {
                    int mx = (x - region.x) / pixelScale;
                    int my = (y - region.y) / pixelScale;
                    if (mx < 0 || my < 0 || mx >= mw || my >= mh)
                        continue;
                    matchColor = data[(my * mw) + mx];
                    // Only fully opaque tile pixels, the painted replacement, are compared;
                    // half-transparent edge copies and empty pixels are skipped.
                    if ((matchColor >>> 24) != 255)
                        continue;
                } else {
                    matchColor = color;
                }
                int d = Math.max(Math.abs((c >> 16 & 0xff) - (matchColor >> 16 & 0xff)),
                        Math.max(Math.abs((c >> 8 & 0xff) - (matchColor >> 8 & 0xff)),
                                Math.abs((c & 0xff) - (matchColor & 0xff))));
                colors[idx] = c;
                distances[idx] = d;
                dist[d]++;
                valid++;
            }
        }
        // Fewer than 12 compared samples give 0.
        if (valid < 12)
            return 0;

        // The foreground limit is 55% of the 95th-percentile distance, at least 40; a 95th
        // percentile of 120 gives 66.
        int threshold = Math.max(40, Math.round(percentileIndex(dist, valid, 0.95f) * 0.55f));
        boolean[] foreground = arena.isForeground;
        int count = 0;
        for (int i = 0; i < size; i++) {
            int d = distances[i];
            foreground[i] = d >= threshold;
            if (foreground[i]) {
                count++;
                // bestIdx is the foreground sample most different from the tile.
                if (bestIdx < 0 || d > distances[bestIdx])
                    bestIdx = i;
            }
        }
        if (count < 12)
            return 0;

        // Up to two seeds: the most different sample, and the foreground sample farthest from it
        // if that is at least 64 away (squared 4096).
        float[] seed = toRgb(colors[bestIdx]);
        float bestDist = -1.0f;
        int secondColor = 0;
        for (int i = 0; i < size; i++) {
            if (!foreground[i])
                continue;
            int c = colors[i];
            float dr = ((c >> 16) & 255) - seed[0];
            float dg = ((c >> 8) & 255) - seed[1];
            float db = (c & 255) - seed[2];
            float d2 = db * db + (dg * dg + dr * dr);
            if (d2 > bestDist) {
                secondColor = c;
                bestDist = d2;
            }
        }

        ArrayList centroids = new ArrayList();
        centroids.add(seed);
        if (bestDist >= 4096.0f)
            centroids.add(toRgb(secondColor));

        int k = centroids.size();
        // arena.bins must hold two clusters of three 256-bin channel histograms.
        int[][][] bins = arena.bins;
        int[] binCount = new int[k];
        int[] balance = new int[k];

        // Up to four k-medians rounds, as in extractPalette. balance counts samples whose four
        // neighbours are all foreground, a measure of solid interior.
        for (int iter = 0; iter < 4; iter++) {
            for (int i = 0; i < k; i++) {
                for (int[] channel : bins[i])
                    Arrays.fill(channel, 0);
            }
            Arrays.fill(binCount, 0);
            Arrays.fill(balance, 0);

            for (int i = 0; i < size; i++) {
                if (!foreground[i])
                    continue;
                int c = colors[i];
                int bin = k == 1 ? 0 : nearestColorIndex(c, centroids);
                bins[bin][0][(c >> 16) & 255]++;
                bins[bin][1][(c >> 8) & 255]++;
                bins[bin][2][c & 255]++;
                binCount[bin]++;
                int col = i % sw;
                int row = i / sw;
                if (col > 0 && col < sw - 1 && row > 0 && row < sh - 1 && foreground[i - 1] && foreground[i + 1]
                        && foreground[i - sw] && foreground[i + sw])
                    balance[bin]++;
            }

            boolean changed = false;
            for (int i = 0; i < k; i++) {
                if (binCount[i] == 0)
                    continue;
                float[] prev = (float[]) centroids.get(i);
                float nr = percentileIndex(bins[i][0], binCount[i], 0.5f);
                float ng = percentileIndex(bins[i][1], binCount[i], 0.5f);
                float nb = percentileIndex(bins[i][2], binCount[i], 0.5f);
                if (nr != prev[0] || ng != prev[1] || nb != prev[2])
                    changed = true;
                centroids.set(i, new float[] { nr, ng, nb });
            }
            if (!changed)
                break;
        }

        // By default the larger cluster wins, with ties going to cluster 0.
        int best = binCount[0] >= (k > 1 ? binCount[1] : 0) ? 0 : 1;
        if (k == 2 && binCount[0] > 0 && binCount[1] > 0) {
            float a0 = balance[0] / (float) binCount[0];
            float a1 = balance[1] / (float) binCount[1];
            // When both clusters hold at least 15%, their coverage along the long axis (vertical
            // if h > 1.5 × w) is compared: one covering under 60% of the other's positions loses,
            // otherwise the cluster with more solid interior wins. If only one reaches 15%, it
            // wins.
            float share = (binCount[0] + binCount[1]) * 0.15f;
            boolean balanced0 = binCount[0] >= share;
            boolean balanced1 = binCount[1] >= share;
            if (balanced0 && balanced1) {
                boolean vertical = h > w * 1.5f;
                int length = vertical ? sh : sw;
                boolean[][] profile = new boolean[2][length];
                for (int i = 0; i < size; i++) {
                    if (foreground[i])
                        profile[nearestColorIndex(colors[i], centroids)][vertical ? i / sw : i % sw] = true;
                }
                int c0 = 0;
                int c1 = 0;
                for (int i = 0; i < length; i++) {
                    if (profile[0][i])
                        c0++;
                    if (profile[1][i])
                        c1++;
                }
                boolean oneSided = Math.min(c0, c1) < Math.max(c0, c1) * 0.6f;
                best = oneSided ? (c1 > c0 ? 1 : 0) : (a1 > a0 ? 1 : 0);
            } else {
                best = balanced0 ? 0 : 1;
            }
        }

        float[] winner = (float[]) centroids.get(best);
        // Returned opaque, with each channel clamped to 0..255.
        int redGreen = clampChannel(winner[0]) << 16 | 0xff000000 | clampChannel(winner[1]) << 8;
        return clampChannel(winner[2]) | redGreen;
    }

    /**
     * Estimates the colour offset between the background just past the marked run and its blurred
     * surroundings, along one axis, and stores it clamped to {@code maxDelta} in {@code target}.
     */
    public static boolean blendOffset(int[] pixels, int[] colors, boolean[] mask, int stride, Rect rect, int x, int y, boolean vertical, int first, int second, int span, float maxDelta, float[] target) {
        // Probes one ring pixel beyond the marked run on each side along the axis and averages how
        // its real colour differs from the blurred ring colour there.
        float totalWeight = 0.0f;
        float sumR = 0.0f;
        float sumG = 0.0f;
        float sumB = 0.0f;
        for (int side = 0; side < 2; side++) {
            int distance = side == 0 ? first : second;
            if (distance < 0)
                continue;
            int direction = side == 0 ? -1 : 1;
            // The probe depth folds distance into 0..span−1 as a triangle wave and lands that far
            // beyond the run's end. Example: span 3 and distance 4 give period 6, offset 4 folded
            // to 1, and step 6.
            int period = span * 2;
            int offset = distance % period;
            if (offset >= span)
                offset = period - 1 - offset;
            int step = offset + distance + 1;
            int nx = x + (direction * (vertical ? 0 : 1) * step);
            int ny = y + (direction * (vertical ? 1 : 0) * step);
            // Probes outside coreB, on non-ring pixels or where the blur has no value are dropped.
            if (!rect.contains(nx, ny))
                continue;
            int idx = (ny * stride) + nx;
            if (!mask[idx])
                continue;
            int neighborIndex = ((ny - rect.top) * rect.width()) + nx - rect.left;
            int neighborColor = colors[neighborIndex];
            if (neighborColor < 0)
                continue;
            int pixel = pixels[idx];
            // The weight is 1/(distance + 1), reduced by up to 60% once distance exceeds span,
            // with the full reduction at 3 × span.
            float fade = Math.max(0.0f, Math.min(1.0f, (distance - span) / (span * 2.0f)));
            float weight = (1.0f - (fade * 0.6f)) / (distance + 1);
            sumR += (((pixel >> 16) & 255) - ((neighborColor >> 16) & 255)) * weight;
            sumG += (((pixel >> 8) & 255) - ((neighborColor >> 8) & 255)) * weight;
            sumB += ((pixel & 255) - (neighborColor & 255)) * weight;
            totalWeight += weight;
        }
        if (totalWeight == 0.0f)
            return false;
        float divisor = 0.0f;
        if (first >= 0)
            divisor = 1.0f / (first + 1) + 0.0f;
        if (second >= 0)
            divisor = divisor + 1.0f / (second + 1);
        // The divisor is at least the sum of the nominal weights, so a missing or faded side
        // shrinks the offset instead of being made up. Each channel is then clamped to ±maxDelta.
        divisor = Math.max(divisor, totalWeight);
        target[0] = Math.max(-maxDelta, Math.min(maxDelta, sumR / divisor));
        target[1] = Math.max(-maxDelta, Math.min(maxDelta, sumG / divisor));
        target[2] = Math.max(-maxDelta, Math.min(maxDelta, sumB / divisor));
        return true;
    }

    /** Whether {@code color} is within 40 of a palette colour on every channel. */
    public static boolean matchesPalette(int color, TaskDispatcher spec) {
        // A null spec has no colours, so nothing matches. Example: (130,60,60) matches palette
        // colour (100,30,90), since each channel differs by 30.
        if (spec == null)
            return false;
        float[][] colors = (float[][]) spec.primary;
        int r = (color >> 16) & 255;
        int g = (color >> 8) & 255;
        int b = color & 255;
        for (float[] p : colors) {
            if (Math.abs(r - p[0]) <= 40.0F && Math.abs(g - p[1]) <= 40.0F && Math.abs(b - p[2]) <= 40.0F)
                return true;
        }
        return false;
    }
}
