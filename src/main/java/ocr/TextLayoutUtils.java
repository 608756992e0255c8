/*
 * Converts ML Kit text recognition results into LayoutLines that carry word boxes, optional
 * per-symbol boxes and an estimated character-width ratio. It also converts a LayoutLine into a
 * model.TextBlock. buildLines measures text with a per-thread Paint through measureWidth.
 * measureWidth keeps per-thread char widths in a float array, so cached widths are never shared
 * between threads.
 */
package ocr;

import android.graphics.Paint;
import android.graphics.Rect;

import com.google.mlkit.vision.text.Text;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public abstract class TextLayoutUtils {
    public static final ThreadLocalFactory paintLocal = new ThreadLocalFactory(1);

    public static volatile int pageMode = 0;

    /**
     * Sums widths per char, caching single chars and measuring surrogate pairs uncached as one
     * span.
     */
    public static float measureWidth(Paint paint, String text) {
        // Indexed by char value, so the cached array must hold at least 65536 entries.
        float[] cache = (float[]) widthCache.get();
        final int length = text.length();
        float width = 0f;
        for (int i = 0; i < length; i++) {
            final char c = text.charAt(i);
            // A well-formed high/low pair is measured together and the low half is skipped. A lone
            // surrogate falls to the cached single-char path.
            if (Character.isHighSurrogate(c) && i + 1 < length
                    && Character.isLowSurrogate(text.charAt(i + 1))) {
                width += paint.measureText(text, i, i + 2);
                i++;
            } else {
                // widths are cached per char; -1 marks a char without a positive width
                float cached = cache[c];
                // 0 means not yet measured. A stored -1 prevents re-measuring and is excluded from
                // the sum.
                if (cached == 0f) {
                    cached = paint.measureText(text, i, i + 1);
                    cache[c] = cached > 0f ? cached : -1f;
                }
                if (cached > 0)
                    width += cached;
            }
        }
        return width;
    }
    public static final ThreadLocalFactory widthCache = new ThreadLocalFactory(2);
    public static volatile long modeDetectNanos;
    public static volatile int detectedMode = -1;

    /**
     * Turns recognized paragraphs into LayoutLines. iParagraph counts every paragraph,
     * including ones that produce no line.
     */
    public static ArrayList buildLines(
            List paragraphs, boolean vertical) {
        // Used only for measuring line text in measureWidth.
        Paint tmpPaint = (Paint) paintLocal.get();
        ArrayList result = new ArrayList<>();
        int iParagraph = 0;
        for (Text.TextBlock paragraph : (List<Text.TextBlock>) paragraphs) {
            List tmpLines;
            synchronized(paragraph) {
                tmpLines = paragraph.getLines();
            }
            // A paragraph without lines yields one LayoutLine from its own box and text, with
            // angle 0, no words and NaN char width. This happens only if the box is non-empty and
            // the text is not blank. The line loop below then adds nothing.
            if (tmpLines.isEmpty()) {
                final Rect bound = paragraph.getBoundingBox();
                final String text = paragraph.getText();
                if (bound != null && !bound.isEmpty()
                        && !text.trim().isEmpty())
                    result.add(
                            new LayoutLine(text, bound.left,
                                    bound.top, bound.right,
                                    bound.bottom, 0f,
                                    iParagraph, Float.NaN, null));
            }
            for (Text.Line line : (List<Text.Line>) tmpLines) {
                List tmpWords;
                synchronized(line) {
                    tmpWords = line.getElements();
                }
                final int iLength = tmpWords.size();
                final RecognizedWord[] words = new RecognizedWord[iLength];
                int minx = Integer.MAX_VALUE;
                int miny = Integer.MAX_VALUE;
                int maxx = Integer.MIN_VALUE;
                int maxy = Integer.MIN_VALUE;
                int k = 0;
                for (Text.Element element : (List<Text.Element>) tmpWords) {
                    final Rect wordBound = element.getBoundingBox();
                    // Skipped elements leave k below iLength and don't widen the fallback box.
                    if (wordBound == null || wordBound.isEmpty())
                        continue;

                    words[k] = new RecognizedWord(element.getText(), wordBound.left,
                            wordBound.top, wordBound.right,
                            wordBound.bottom);
                    int[] symbolBounds = null;
                    // Symbol boxes are gathered only for words of two or more chars that report at
                    // least two symbols.
                    if (element.getText().length() >= 2) {
                        final List tmpSymbols;
                        synchronized(element) {
                            tmpSymbols = element.getSymbols();
                        }
                        if (tmpSymbols != null
                                && tmpSymbols.size() >= 2) {
                            // left, top, right, bottom per symbol; dropped when a symbol has no bounds
                            symbolBounds = new int[tmpSymbols.size() * 4];
                            // For example, 3 symbols fill 12 ints in left, top, right, bottom
                            // order.
                            int symbolOffset = 0;
                            for (Text.Symbol symbol : (List<Text.Symbol>) tmpSymbols) {
                                final Rect symBound = symbol.getBoundingBox();
                                if (symBound == null) {
                                    symbolBounds = null;
                                    break;
                                }
                                symbolBounds[symbolOffset++] = symBound.left;
                                symbolBounds[symbolOffset++] = symBound.top;
                                symbolBounds[symbolOffset++] = symBound.right;
                                symbolBounds[symbolOffset++] = symBound.bottom;
                            }
                        }
                    }
                    words[k].symbolBounds = symbolBounds;
                    // The union of word boxes is used only when the line's own box is missing or
                    // empty.
                    minx = Math.min(minx, wordBound.left);
                    miny = Math.min(miny, wordBound.top);
                    maxx = Math.max(maxx, wordBound.right);
                    maxy = Math.max(maxy, wordBound.bottom);
                    k++;
                }
                // Trims unused slots: 5 elements with 2 skipped give a 3-word array.
                final RecognizedWord[] resultWords = (k < iLength
                        ? Arrays.copyOf(words, k)
                        : words);
                final Rect lineBound = line.getBoundingBox();
                // The line's own box overrides the word union. With no usable line box and no
                // usable words, the line is dropped.
                if (lineBound != null && !lineBound.isEmpty()) {
                    minx = lineBound.left;
                    miny = lineBound.top;
                    maxx = lineBound.right;
                    maxy = lineBound.bottom;
                } else if (k <= 0)
                    continue;

                final String text = line.getText();
                final float rotateDegrees = line.getAngle();
                final float measuredWidth = measureWidth(tmpPaint, text);
                final float charWidth;
                // charWidth is box length along the reading direction times 100 over the
                // Paint-measured width. For example, 200 px over a measured 50 gives 400. Text
                // with zero measured width gets NaN.
                if (measuredWidth > 0) {
                    final float rotateDegreesFactor = Math.abs(rotateDegrees); // Assume text direction only have two type
                    // Height is used only when vertical is set and either the absolute angle lies
                    // strictly between 45 and 135, or the box is over 1.8 times taller than wide
                    // with more than one code point. For example, a 20 by 60 box with 3 code
                    // points uses 60.
                    final int tmpLength = vertical && (rotateDegreesFactor > 45f
                            && rotateDegreesFactor < 135f || (maxy - miny) > (maxx - minx) * 1.8f
                            && text.codePointCount(0, text.length()) > 1) ? maxy - miny : maxx - minx;
                    charWidth = tmpLength * 100f / measuredWidth;
                } else
                    charWidth = Float.NaN;

                result.add(new LayoutLine(text, minx,
                        miny, maxx, maxy,
                        rotateDegrees, iParagraph, charWidth, resultWords));
            }
            iParagraph++;
        }
        return result;
    }

    /**
     * Copies the line box and s2t. Each group of four ints in lineBoxes becomes one region.
     */
    public static model.TextBlock toLayout(LayoutLine line) {
        model.TextBlock result = new model.TextBlock(
                line.layout, line.coverLeft, line.coverTop,
                line.coverRight, line.coverBottom);
        result.s2t = line.s2t;
        // A trailing partial group is ignored, so 10 ints give 2 regions. A null array, or fewer
        // than 4 ints, returns the block without setting regions.
        final int regionCount = line.lineBoxes == null ? 0 : (line.lineBoxes.length / 4);
        if (regionCount <= 0)
            return result;
        List<model.TextRegion> tmpRegions = new ArrayList<>(regionCount);
        // Requiring i + 3 below the length keeps all four reads of each group in bounds.
        for (int i = 0; i + 3 < line.lineBoxes.length; i += 4) {
            tmpRegions
                    .add(new model.TextRegion(new Rect(
                            line.lineBoxes[i], line.lineBoxes[i + 1],
                            line.lineBoxes[i + 2], line.lineBoxes[i + 3])));
        }
        result.regions = new ArrayList<>(tmpRegions);
        return result;
    }
}
