/*
 * Estimates the background color around a rectangle in a bitmap by sampling only a band of pixels
 * just outside it. extractDominantColor copies the four strips of that band into a PaletteBuffers
 * scratch object. It samples them on a grid and weights each sample by its closeness to the box,
 * while gathering per-channel histograms, luma variance and neighbor contrast. Those statistics
 * choose one of three results: the per-channel median, a median-centered weighted mean, or a
 * slightly desaturated weighted mean around the heaviest coarse color bin. Inputs that leave
 * nothing to sample yield the fixed fallback color.
 */
package app.core4;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Rect;

import ocr.ThreadLocalFactory;

public abstract class ColorExtractor {
    /**
     * Source of the scratch buffers: extractDominantColor casts get() to PaletteBuffers, so it
     * must return one, and arrays grown during a call are stored back into that object for later
     * calls.
     */
    public static final ThreadLocalFactory threadLocalBuffers = new ThreadLocalFactory(18);
    /**
     * Opaque ARGB value returned whenever the inputs leave no pixels to sample.
     */
    private static final int fallbackColor = 0xFF888888;

    public static int extractDominantColor(Bitmap bitmap, Rect bounds) {
        if (bitmap == null || bounds == null) return fallbackColor;
        int imgW = bitmap.getWidth(),
                imgH = bitmap.getHeight();
        // Bounds are clamped into the image so every getPixels call below stays inside it; a
        // rectangle lying wholly outside collapses to zero width or height and returns the
        // fallback at the next check.
        int left = clamp(bounds.left, 0, imgW),
                top = clamp(bounds.top, 0, imgH),
                right = clamp(bounds.right, 0, imgW),
                bottom = clamp(bounds.bottom, 0, imgH);
        int w = right - left,
                h = bottom - top;
        // A box 0 or 1 pixel wide or tall is rejected, for example bounds 10..11 give w = 1.
        if (w <= 1 || h <= 1) return fallbackColor;

        // 1. Vùng bên ngoài bounding box (band)
        int band = Math.min(12, Math.max(5, h / 10));
        // The band above is a tenth of the box height held to 5..12 pixels: h = 40 gives 5, h = 80
        // gives 8, h = 300 gives 12.
        PaletteBuffers buf = (PaletteBuffers) threadLocalBuffers.get();

        // The expanded box adds the band on every side and is cut at the image edges, so a box
        // touching an edge gets no strip on that side.
        int ebLeft = Math.max(0, left - band),
                ebTop = Math.max(0, top - band),
                ebRight = Math.min(imgW, right + band),
                ebBottom = Math.min(imgH, bottom + band);
        int ewExp = ebRight - ebLeft;
        int ehExp = ebBottom - ebTop;
        if (ewExp <= 0 || ehExp <= 0) return fallbackColor;

        // Buffer layout: top rows, then the left+right side rows packed together, then bottom rows
        int topH = top - ebTop;
        // Example: box 20..100 by 20..60 in a large image with band 5 gives ewExp 90, ehExp 50,
        // topH 5, leftW 5, rightEdge 85, sideStride 10 (5 left plus 5 right pixels per row),
        // innerH 40, sideOffset 450, bottomOffset 850, bottomH 5 and needed 1300 ints.
        int leftW = left - ebLeft;
        int rightEdge = right - ebLeft;
        int bottomEdge = bottom - ebTop;
        int sideStride = leftW + ewExp - rightEdge;
        int innerH = bottomEdge - topH;
        int sideOffset = topH * ewExp;
        int bottomOffset = innerH * sideStride + sideOffset;
        int bottomH = ehExp - bottomEdge;
        int needed = bottomH * ewExp + bottomOffset;
        // Growing to at least double means a run of slightly larger boxes does not reallocate each
        // time; old contents need not be kept because every strip is refilled below.
        if (buf.pixels.length < needed) {
            buf.pixels = new int[Math.max(needed, buf.pixels.length * 2)];
        }
        int[] allPixels = buf.pixels;

        // Lấy 1 dải top strip
        if (topH > 0) bitmap.getPixels(allPixels, 0, ewExp, ebLeft, ebTop, ewExp, topH);
        // Dải left strip
        if (leftW > 0)
            bitmap.getPixels(allPixels, sideOffset, sideStride, ebLeft, top, leftW, innerH);
        // Right strip
        int rightW = ewExp - rightEdge;
        // Right-strip pixels go after the left ones in each side row, at column leftW of the
        // stride, so a packed side row holds the left strip then the right strip with the box
        // interior left out.
        if (rightW > 0)
            bitmap.getPixels(allPixels, sideOffset + leftW, sideStride, right, top, rightW, innerH);
        // Bottom strip
        if (bottomH > 0)
            bitmap.getPixels(allPixels, bottomOffset, ewExp, ebLeft, bottom, ewExp, bottomH);

        // Sampling (dùng để xác định màu nền)
        int step = 1;
        // The grid step is chosen so about maxScan exterior pixels are visited: 6000 exterior
        // pixels give step sqrt(4) = 2 and roughly 1500 visits.
        final int maxScan = 1500;
        // Exterior count is expanded area minus box area, at least 1; in the example above 4500 -
        // 3200 = 1300, so the step stays 1.
        int totalExterior = Math.max(1, ewExp * ehExp - (h * w));
        if (totalExterior > maxScan) {
            // Truncating the square root can leave the count above maxScan: 3300 / 1500 = 2.2
            // gives step 1, so all 3300 pixels are read.
            step = Math.max(1, (int) Math.sqrt((float) totalExterior / maxScan));
        }
        // Grid rounding can still exceed this estimate, which the loop handles by doubling the
        // arrays.
        int sampleCount = totalExterior / Math.max(1, step * step) + 32; // margin &ensure no overflow
        // pixelBuffer and pixelWeights are replaced together so they keep the same length, which
        // the shared sample index relies on.
        if (buf.pixelBuffer.length < sampleCount) {
            int newSize = Math.max(sampleCount, buf.pixelBuffer.length * 2);
            buf.pixelBuffer = new int[newSize];
            buf.pixelWeights = new float[newSize];
        }
        int[] sampled = buf.pixelBuffer;
        float[] sampledWeights = buf.pixelWeights;

        // Histogram R/G/B
        int[] hR = buf.redHistogram, hG = buf.greenHistogram, hB = buf.blueHistogram;
        // The histograms are reused scratch and must be zeroed on each call, or counts from the
        // previous box would mix in.
        java.util.Arrays.fill(hR, 0);
        java.util.Arrays.fill(hG, 0);
        java.util.Arrays.fill(hB, 0);
        // sampleIdx counts samples, contrastSamples and adjacentDiffCount count neighbor
        // comparisons, and the two luma sums later give the mean and the variance.
        int sampleIdx = 0;
        int contrastSamples = 0;
        int adjacentDiffCount = 0;
        double meanLuma = 0;
        double meanSqLuma = 0;
        // Positions advance by step from the expanded box's corner, so x and y are offsets from
        // ebLeft and ebTop.
        for (int y = 0; y < ehExp; y += step) {
            int py = ebTop + y;
            boolean yInBox = py >= top && py < bottom;
            for (int x = 0; x < ewExp; x += step) {
                int px = ebLeft + x;
                boolean xInBox = px >= left && px < right;
                if (yInBox && xInBox) {
                    // Inside the box the column jumps so the next iteration lands on the first
                    // grid column at or past rightEdge: with rightEdge 85, step 1 sets x to 84 and
                    // then 85, and step 2 sets 84 and then 86.
                    x = ((rightEdge + step - 1) / step) * step - step; // nhảy qua box
                    continue;
                }
                // collect ngoài box
                if (sampleIdx >= sampled.length) {
                    sampled = java.util.Arrays.copyOf(sampled, sampled.length * 2);
                    sampledWeights = java.util.Arrays.copyOf(sampledWeights, sampledWeights.length * 2);
                    buf.pixelBuffer = sampled;
                    buf.pixelWeights = sampledWeights;
                }
                int color;
                // Maps a grid position into the packed buffer: top rows use width ewExp, side rows
                // use sideStride with right-strip columns shifted left by rightEdge - leftW, and
                // bottom rows start at bottomOffset; in the example, x = 87 on side row 3 reads
                // 450 + 30 + 5 + 2 = 487.
                if (y < topH) {
                    color = allPixels[y * ewExp + x];
                } else if (y >= innerH + topH) {
                    int yShift = y - (innerH + topH);
                    color = allPixels[bottomOffset + yShift * ewExp + x];
                } else {
                    int sy = y - topH;
                    int offset;
                    if (x < leftW) {
                        offset = sideOffset + sy * sideStride + x;
                    } else {
                        offset = sideOffset + sy * sideStride + leftW + x - rightEdge;
                    }
                    color = allPixels[offset];
                }
                sampled[sampleIdx] = color;
                // tính khoảng cách tới box
                int dxBox = (px < left) ? left - px : (px >= right) ? px - right + 1 : 0;
                int dyBox = (py < top) ? top - py : (py >= bottom) ? py - bottom + 1 : 0;
                float dist = dxBox + dyBox;
                // Weight falls with distance: 1 gives 1 / 1.35 ≈ 0.74 and 10 gives 1 / 4.5 ≈ 0.22,
                // so pixels hugging the box count most.
                float weight = 1.0f / (1.0f + dist * 0.35f);
                sampledWeights[sampleIdx] = weight;
                int r = (color >> 16) & 0xFF, g = (color >> 8) & 0xFF, b = color & 0xFF;
                hR[r]++;
                hG[g]++;
                hB[b]++;
                // Integer luma weights 77, 150 and 29 sum to 256, so the shift by 8 keeps the
                // result in 0..255, with white giving 255.
                int luma = (r * 77 + g * 150 + b * 29) >> 8;
                meanLuma += luma;
                meanSqLuma += (double) luma * luma;
                // Contrast check local (nếu có pixel side ngoài vùng bounding box)
                if (x + step < ewExp) {
                    int nx = ebLeft + x + step;
                    if (!yInBox || nx < left || nx >= right) {
                        int nextColor;
                        if (y < topH) {
                            nextColor = allPixels[y * ewExp + x + step];
                        } else if (y >= innerH + topH) {
                            int yShift = y - (innerH + topH);
                            nextColor = allPixels[bottomOffset + yShift * ewExp + x + step];
                        } else {
                            int sy = y - topH;
                            int rowOffset = sideOffset + sy * sideStride;
                            // The neighbor's own column decides whether it is read from the left
                            // or the right part of the packed side row.
                            if (x + step < leftW)
                                nextColor = allPixels[rowOffset + x + step];
                            else
                                nextColor = allPixels[rowOffset + leftW + x + step - rightEdge];
                        }
                        int nextLuma = ((nextColor >> 16) & 0xFF) * 77 +
                                ((nextColor >> 8) & 0xFF) * 150 +
                                (nextColor & 0xFF) * 29;
                        nextLuma >>= 8;
                        int diff = Math.abs(luma - nextLuma);
                        if (diff >= 24) adjacentDiffCount++;
                        contrastSamples++;
                    }
                }
                // Same comparison with the grid sample one step below, testing that row against
                // the box.
                if (y + step < ehExp) {
                    int ny = ebTop + y + step;
                    if (ny < top || ny >= bottom || !xInBox) {
                        int nextColor;
                        if (y + step < topH) {
                            nextColor = allPixels[(y + step) * ewExp + x];
                        } else if (y + step >= innerH + topH) {
                            int yShift = y + step - (innerH + topH);
                            nextColor = allPixels[bottomOffset + yShift * ewExp + x];
                        } else {
                            int sy = y + step - topH;
                            int offset;
                            if (x < leftW)
                                offset = sideOffset + sy * sideStride + x;
                            else
                                offset = sideOffset + sy * sideStride + leftW + x - rightEdge;
                            nextColor = allPixels[offset];
                        }
                        int nextLuma = ((nextColor >> 16) & 0xFF) * 77 +
                                ((nextColor >> 8) & 0xFF) * 150 +
                                (nextColor & 0xFF) * 29;
                        nextLuma >>= 8;
                        int diff = Math.abs(luma - nextLuma);
                        if (diff >= 24) adjacentDiffCount++;
                        contrastSamples++;
                    }
                }
                sampleIdx++;
            }
        }
        // When the box fills the whole image the band is clipped away on every side and nothing is
        // sampled.
        if (sampleIdx == 0) return fallbackColor;

        // Per-channel medians need not come from a single pixel; together they form a color that
        // resists a minority of off-color samples.
        int medR = histogramMedian(sampleIdx, hR);
        int medG = histogramMedian(sampleIdx, hG);
        int medB = histogramMedian(sampleIdx, hB);
        int medianColor = Color.rgb(medR, medG, medB);

        int mr = (medianColor >> 16) & 0xFF;
        int mg = (medianColor >> 8) & 0xFF;
        int mb = medianColor & 0xFF;
        int closeCount = 0;
        // cluster is the share of samples within weighted distance 40 of the median, using 0.3,
        // 0.59 and 0.11 weights on the squared channel differences.
        int closeThr = 40;
        for (int i = 0; i < sampleIdx; i++) {
            int c = sampled[i];
            int dr = ((c >> 16) & 0xFF) - mr,
                    dg = ((c >> 8) & 0xFF) - mg,
                    db = (c & 0xFF) - mb;
            if (0.3f * dr * dr + 0.59f * dg * dg + 0.11f * db * db <= closeThr * closeThr) closeCount++;
        }
        float cluster = (float) closeCount / sampleIdx;
        double meanAll = meanLuma / sampleIdx;
        float lumaStdDev = (float) Math.sqrt(Math.max(0, (meanSqLuma / sampleIdx) - (meanAll * meanAll)));
        float contrastRate = contrastSamples > 0 ? (float) adjacentDiffCount / contrastSamples : 0.0f;

        // With 82 percent or more of samples near the median the surround is treated as one color
        // and the median is returned unchanged.
        if (cluster >= 0.82f) return medianColor;

        // Moderately clustered, or flat and low-contrast, surrounds use a mean of samples within
        // distance 90 of the median, each weighted (0.65 × closeness + 0.35) × its box weight: a
        // sample on the median with box weight 0.74 adds 0.74, and one at half the squared limit
        // adds 0.675 × 0.74.
        if (cluster >= 0.55f || (lumaStdDev <= 24f && contrastRate <= 0.14f)) {
            // MEDIAN (uniform/màu ổn định)
            double weightSum = 0, rSum = 0, gSum = 0, bSum = 0;
            int thr2 = 90 * 90;
            for (int i = 0; i < sampleIdx; i++) {
                int c = sampled[i];
                int r = (c >> 16) & 0xFF, g = (c >> 8) & 0xFF, b = c & 0xFF;
                float dr = r - mr, dg = g - mg, db = b - mb;
                float distSq = 0.3f * dr * dr + 0.59f * dg * dg + 0.11f * db * db;
                if (distSq > thr2) continue;
                float wcluster = 1f - (distSq / thr2);
                wcluster = Math.max(0f, wcluster);
                float wFinal = (0.65f * wcluster + 0.35f) * sampledWeights[i];
                rSum += r * wFinal;
                gSum += g * wFinal;
                bSum += b * wFinal;
                weightSum += wFinal;
            }
            // If every sample lies beyond distance 90 of the median nothing is summed, so the
            // median is returned.
            if (weightSum <= 0) return medianColor;
            return Color.rgb(toColorChannel(rSum / weightSum), toColorChannel(gSum / weightSum), toColorChannel(bSum / weightSum));
        }

        // Xét patch
        int[] cell = buf.binHistogram;
        // Busy surround: samples are binned by the top 4 bits of each channel into 16 × 16 × 16 =
        // 4096 cells; for example (200, 40, 10) lands in (12 << 8) | (2 << 4) | 0 = 3104.
        java.util.Arrays.fill(cell, 0);
        for (int i = 0; i < sampleIdx; i++) {
            int c = sampled[i];
            int r = (c >> 16) & 0xFF, g = (c >> 8) & 0xFF, b = c & 0xFF;
            int binIdx = ((r / 16) << 8) | ((g / 16) << 4) | (b / 16);
            // Each sample adds its box weight times 100, at least 1, so bins are ranked by
            // weighted rather than raw count.
            cell[binIdx] += Math.max(1, (int) (sampledWeights[i] * 100f));
        }
        int maxBin = -1,
                maxCount = 0;
        // Strict comparison keeps the lowest-index bin when two bins tie.
        for (int i = 0; i < cell.length; i++)
            if (cell[i] > maxCount) {
                maxCount = cell[i];
                maxBin = i;
            }
        int referenceColor = medianColor;
        // The reference color is the box-weighted mean of the samples in the winning bin, which
        // refines its 16-level cell to an actual average.
        if (maxBin >= 0) {
            double cr = 0, cg = 0, cb = 0, cw = 0;
            for (int i = 0; i < sampleIdx; i++) {
                int c = sampled[i];
                int r = (c >> 16) & 0xFF, g = (c >> 8) & 0xFF, b = c & 0xFF;
                int binIdx = ((r / 16) << 8) | ((g / 16) << 4) | (b / 16);
                if (binIdx != maxBin) continue;
                float weight = sampledWeights[i];
                cr += r * weight;
                cg += g * weight;
                cb += b * weight;
                cw += weight;
            }
            if (cw > 0)
                referenceColor = Color.rgb(toColorChannel(cr / cw), toColorChannel(cg / cw), toColorChannel(cb / cw));
        }

        // Weighted filter
        int ir = (referenceColor >> 16) & 0xFF, ig = (referenceColor >> 8) & 0xFF, ib = referenceColor & 0xFF;
        // The final pass averages samples within distance 95 of the reference, weighting each by
        // (0.25 + 0.75 × tightness) × its box weight, so samples near the limit keep a quarter of
        // their weight.
        int closeThr2 = 95;
        double wSum = 0, rr = 0, gg = 0, bb = 0;
        for (int i = 0; i < sampleIdx; i++) {
            int c = sampled[i];
            int r = (c >> 16) & 0xFF, g = (c >> 8) & 0xFF, b = c & 0xFF;
            float dr = r - ir, dg = g - ig, db = b - ib;
            float distSq = 0.30f * dr * dr + 0.59f * dg * dg + 0.11f * db * db;
            if (distSq > closeThr2 * closeThr2) continue;
            float tightness = 1f - (distSq / (closeThr2 * closeThr2));
            if (tightness < 0) tightness = 0;
            float weight = (0.25f + 0.75f * tightness) * sampledWeights[i];
            wSum += weight;
            rr += r * weight;
            gg += g * weight;
            bb += b * weight;
        }
        // With nothing in range, the bin average itself is returned.
        if (wSum <= 0) return referenceColor;

        int baseColor = Color.rgb(toColorChannel(rr / wSum), toColorChannel(gg / wSum), toColorChannel(bb / wSum));
        // Only this branch scales saturation, by 0.92, with hue and value unchanged; hsvTemp is
        // reused scratch.
        float[] hsv = buf.hsvTemp;
        Color.colorToHSV(baseColor, hsv);
        hsv[1] *= 0.92f;//desaturate
        return Color.HSVToColor(hsv);
    }

    // ---- STATIC HELPERS --------------
    public static int clamp(int value, int min, int max) {
        // Forces value into min..max; if min exceeds max the result is min.
        return Math.max(min, Math.min(max, value));
    }

    /**
     * Rounds to the nearest integer and limits to 0..255, so 255.6 gives 255 and -0.4 gives 0.
     */
    public static int toColorChannel(double value) {
        return clamp((int) Math.round(value), 0, 255);
    }

    /**
     * Accumulates the 256 bins until half the samples, rounded up, are reached: with 5 samples
     * this returns the third smallest value, with 4 the second; 0 is returned if the counts never
     * reach the target.
     */
    public static int histogramMedian(int totalSamples, int[] channel) {
        int target = (totalSamples + 1) / 2, cumulative = 0;
        for (int v = 0; v < 256; ++v) {
            cumulative += channel[v];
            if (cumulative >= target) return v;
        }
        return 0;
    }
}
