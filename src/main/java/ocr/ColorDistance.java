/*
 * Joins the recognized text lines of one page into drawable blocks and sorts those blocks into
 * reading order. layoutBlocks wraps each line in a ScoredLine and, when pixels can be read,
 * samples colours through a ColorScanner. It then merges lines with a union-find over a parent
 * array: row fragments first, then every pair that joinable accepts. Each resulting group becomes
 * one block through toBlock, and assignRows with LineComparator orders both the lines inside a
 * block and the blocks themselves. The two static fields are volatile, so writes from one thread
 * are seen by others. The remaining entry points feed the same path with synthetic input.
 */
package ocr;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;

/**
 * Page layout of the recognized lines of one capture: joins them into the text blocks that the
 * overlay draws, for a normal page (mode 0: one block per recognizer paragraph) or a manga page
 * read in horizontal rows (mode 1) or vertical columns (mode 2: speech bubbles). Colours and gaps
 * come from ColorScanner when the page pixels can be read. Also holds the state of the page-mode
 * auto-detection that TextRecognizer scores with a TreeEnsemble.
 */
public abstract class ColorDistance {
    /** Whether TextRecognizer may detect the page mode (setting HAWK_AUTO_DETECT_MODE). */
    public static volatile boolean autoDetectMode;
    /** The last page-mode score of the model, -1 until a page was scored. */
    public static volatile float lastScore = -1.0F;

    /** Largest per-channel difference of two RGB colours, 0..255. */
    public static int distance(int first, int second) {
        // Each 8-bit channel is masked out, so the alpha byte never counts. For 0x102030 against
        // 0x152A20 the channel gaps are 5, 10 and 16, so the result is 16.
        return Math.max(Math.abs((first >> 16 & 0xff) - (second >> 16 & 0xff)),
                Math.max(Math.abs((first >> 8 & 0xff) - (second >> 8 & 0xff)), Math.abs((first & 0xff) - (second & 0xff))));
    }

    /** Median of the values (mean of the two middle ones for an even count), 0 for none. */
    public static float median(float[] values) {
        int n = values.length;
        if (n == 0) {
            return 0.0F;
        }
        // The sort runs on a copy, so the caller's array keeps its order.
        float[] sorted = Arrays.copyOf(values, n);
        Arrays.sort(sorted);
        // For example, {3, 1, 2} sorts to 1, 2, 3 and gives index 1, which is 2. {4, 1, 3, 2}
        // sorts to 1, 2, 3, 4 and gives (2 + 3) / 2 = 2.5.
        return n % 2 == 1 ? sorted[n / 2] : (sorted[n / 2 - 1] + sorted[n / 2]) * 0.5F;
    }

    /**
     * The page-mode model: gradient-boosted trees over the 23 page features of TextRecognizer,
     * whose logistic score is the chance that the page is manga. The trained trees were constants
     * that are not part of this source, so there is no model: TextRecognizer then gives no opinion
     * and keeps the stored mode.
     */
    public static TreeEnsemble loadModel() {
        // This always returns null, so every caller must handle a null model; warmUpShared checks
        // for null before scoring.
        return null;
    }

    /**
     * Joins the lines (LayoutLine, from TextLayoutUtils.buildLines) into blocks for page mode
     * mode. horizontal: the source language is never written in columns. rtl: the target language
     * reads right to left, so blocks sharing a row are listed from the right. reader reads the
     * page pixels (width x height), or is null when they cannot be read.
     */
    public static ArrayList layoutBlocks(ArrayList lines, int mode, boolean horizontal, boolean rtl,
                                         RegionPredicate reader, int width, int height) {
        ArrayList blocks = new ArrayList();
        int n = lines.size();
        // Empty input returns before any scanner exists, so no tiles are taken or handed back to
        // the pool.
        if (n == 0) {
            return blocks;
        }
        // Lines are tested as columns only in mode 2 and only when the source language may be
        // vertical. Otherwise every line is treated as a row, even one that isColumn would accept.
        boolean columns = mode == 2 && !horizontal;
        // A scanner needs both a reader and a positive page size. Without one, colours stay
        // unknown and every pixel test below is skipped.
        ColorScanner scanner = reader != null && width > 0 && height > 0 ? new ColorScanner(reader, width, height) : null;
        ScoredLine[] scored = new ScoredLine[n];
        for (int i = 0; i < n; i++) {
            LayoutLine line = (LayoutLine) lines.get(i);
            scored[i] = new ScoredLine(line, columns && isColumn(line));
            if (scanner != null) {
                // Colours are estimated for all lines before the merge passes run, because those
                // passes compare lines by colour.
                scanner.estimateColor(scored[i]);
            }
        }
        // Union-find over line indices: each line starts as its own root, and a shared root later
        // means a shared block.
        int[] parent = new int[n];
        for (int i = 0; i < n; i++) {
            parent[i] = i;
        }
        // The fragment pass needs pixels and never runs in mode 0, where recognizer paragraph ids
        // alone decide the blocks.
        if (mode != 0 && scanner != null) {
            // Fragments of one row that the recognizer split: the right one joins the left one.
            for (int i = 0; i < n; i++) {
                for (int j = 0; j < n; j++) {
                    // Line j may be absorbed only while its state is 0, and only by a line i whose
                    // startB is no larger than its own.
                    if (i != j && scored[i].startB <= scored[j].startB && scored[j].state == 0
                            && scanner.canMergeColors(scored[i], scored[j])) {
                        // Marking j as 1 stops a later i from absorbing the same fragment again.
                        // Meanwhile i's weight accumulates the weight of everything it has
                        // absorbed.
                        scored[j].state = 1;
                        scored[i].weight += scored[j].weight;
                        union(parent, i, j);
                    }
                }
            }
            // Baselines are searched only for row lines, and only after fragments are merged; each
            // search gets every scored line to compare against.
            for (ScoredLine line : scored) {
                if (!line.transposed) {
                    scanner.findBaseline(line, scored);
                }
            }
        }
        // Each unordered pair is checked once (j > i). Lines already in one set are skipped
        // without calling joinable. Joining is transitive: if A joins B and B joins C, all three
        // end in one block even when A and C alone would fail.
        for (int i = 0; i < n; i++) {
            for (int j = i + 1; j < n; j++) {
                if (find(parent, i) != find(parent, j) && joinable(scored[i], scored[j], mode, scanner)) {
                    union(parent, i, j);
                }
            }
        }
        // Groups are numbered by the first line index that reaches each root, so before sorting
        // they follow input order. groupOf is indexed by root index, not by group.
        ArrayList groups = new ArrayList();
        int[] groupOf = new int[n];
        Arrays.fill(groupOf, -1);
        for (int i = 0; i < n; i++) {
            int root = find(parent, i);
            if (groupOf[root] < 0) {
                groupOf[root] = groups.size();
                groups.add(new ArrayList());
            }
            ((ArrayList) groups.get(groupOf[root])).add(scored[i]);
        }
        // Each block is wrapped in a fresh ScoredLine that is not transposed, only so that it can
        // be row-assigned and sorted. The result list then unwraps the block again.
        ArrayList order = new ArrayList();
        for (Object group : groups) {
            LayoutLine block = toBlock((ArrayList) group, width, height);
            blocks.add(block);
            order.add(new ScoredLine(block, false));
        }
        // Blocks in reading order: rows from the top; within a row from the left, or from the
        // right for a right-to-left target and for vertical manga.
        assignRows(order);
        Collections.sort(order, new LineComparator(rtl || mode == 2, 0));
        ArrayList result = new ArrayList(order.size());
        for (Object item : order) {
            result.add(((ScoredLine) item).line);
        }
        if (scanner != null) {
            // The tiles go back to this thread's pool for the next capture.
            ArrayList pool = (ArrayList) ColorScanner.listPool.get();
            for (Object tile : scanner.cachedBlocks) {
                // The pool is capped at 64 tiles; any tiles beyond that are simply dropped.
                if (pool.size() < 64) {
                    pool.add(tile);
                }
            }
        }
        return result;
    }

    /**
     * layoutBlocks for text boxes with no text (rects, Rect): used to warm up the layout on a
     * synthetic frame.
     */
    public static ArrayList detect(ArrayList rects, int mode, boolean horizontal, boolean rtl,
                                   RegionPredicate reader, int width, int height) {
        // Each rect becomes a line with empty text, angle 0 and no char width, and its index as
        // the line id. In mode 0 no two rects share an id, so every rect stays its own block.
        ArrayList lines = new ArrayList(rects.size());
        for (int i = 0; i < rects.size(); i++) {
            Rect rect = (Rect) rects.get(i);
            lines.add(new LayoutLine("", rect.left, rect.top, rect.right, rect.bottom, 0.0F, i, Float.NaN, null));
        }
        return layoutBlocks(lines, mode, horizontal, rtl, reader, width, height);
    }

    /** Runs the layout of mode once on two sample lines without pixels. */
    public static void warmUpVariant(int mode) {
        // The first two lines share id 0 and are 8 pixels apart (138 minus 130), so in mode 0 they
        // form one block. The third line is 30 wide, 160 tall and turned 90 degrees, so in mode 2
        // it is a column.
        ArrayList lines = new ArrayList();
        lines.add(new LayoutLine("Aa", 100, 100, 300, 130, 0.0F, 0, Float.NaN, null));
        lines.add(new LayoutLine("Bb", 110, 138, 290, 168, 0.0F, 0, Float.NaN, null));
        lines.add(new LayoutLine("\u3042\u30a2", 400, 100, 430, 260, 90.0F, 1, Float.NaN, null));
        // A null reader with a zero size means no scanner, so there is no pixel reading and no
        // pool traffic.
        layoutBlocks(lines, mode, false, false, null, 0, 0);
    }

    /** Loads the page-mode model and this thread's tile pool. */
    public static void warmUpShared() {
        TreeEnsemble model = loadModel();
        if (model != null) {
            // The 23 zeros match the model's feature count; scoring happens only when a model
            // exists.
            model.earlyScore(new float[23], true);
        }
        ColorScanner.listPool.get();
    }

    /**
     * Draws a sample manga page: three speech bubbles with horizontal lines, whose text boxes go to
     * bubbles, and a panel with vertical columns, whose boxes go to texts.
     */
    public static void drawSample(Canvas canvas, Paint paint, ArrayList bubbles, ArrayList texts) {
        String[] sample = {"Aa0.,!? \u00c0\u00e0\u0110\u0111", "\u0410\u0430\u0391\u03b1 \u3042\u30a2",
                "\u6f22\u5b57\ud55c\uae00\u0e44\u0e17\u0e22\u0905"};
        canvas.drawColor(Color.WHITE);
        paint.setAntiAlias(true);
        paint.setTextSize(28.0F);
        int[][] ovals = {{40, 60, 420, 300}, {300, 380, 680, 620}, {60, 700, 440, 940}};
        // Each oval is filled white and then outlined with a 4-pixel black stroke, so every bubble
        // has a dark border on the white page.
        for (int[] box : ovals) {
            RectF oval = new RectF(box[0], box[1], box[2], box[3]);
            paint.setStyle(Paint.Style.FILL);
            paint.setColor(Color.WHITE);
            canvas.drawOval(oval, paint);
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeWidth(4.0F);
            paint.setColor(Color.BLACK);
            canvas.drawOval(oval, paint);
            paint.setStyle(Paint.Style.FILL);
            for (int k = 0; k < sample.length; k++) {
                String text = sample[k];
                int x = (int) (oval.centerX() - paint.measureText(text) / 2.0F);
                // k - 1 places the three baselines 40 pixels above, at, and below the oval's
                // centre. For the first oval the centre is (60 + 300) / 2 = 180, so the baselines
                // are 140, 180 and 220.
                int y = (int) oval.centerY() + (k - 1) * 40;
                canvas.drawText(text, x, y, paint);
                Rect bounds = new Rect();
                // getTextBounds returns bounds relative to the baseline origin, so offsetting them
                // by (x, y) turns them into page coordinates.
                paint.getTextBounds(text, 0, text.length(), bounds);
                bounds.offset(x, y);
                bubbles.add(bounds);
            }
        }
        // A light grey panel from (480, 700) to (700, 1240) holds the vertical columns.
        paint.setColor(0xFFE0E0E0);
        canvas.drawRect(480.0F, 700.0F, 700.0F, 1240.0F, paint);
        paint.setColor(0xFF202020);
        String column = "\u3042\u30a2\u6f22\u5b57\u3042\u30a2\u6f22\u5b57";
        for (int c = 0; c < 3; c++) {
            // The columns sit at x = 650, 590 and 530, so they are added from right to left.
            int x = 650 - c * 60;
            for (int k = 0; k < column.length(); k++) {
                // One character is drawn per step, 36 pixels lower each time from baseline 760,
                // which stacks the string vertically.
                canvas.drawText(column, k, k + 1, x - 14, 760 + k * 36, paint);
            }
            // The box runs from 30 above the first baseline to 10 below the last one, and is 34
            // wide around glyphs drawn at x - 14.
            texts.add(new Rect(x - 16, 730, x + 18, 770 + (column.length() - 1) * 36));
        }
    }

    /** Whether a line is a vertical text column: turned sideways, or much taller than wide. */
    public static boolean isColumn(LayoutLine line) {
        float rotation = Math.abs(line.angle);
        int w = line.right - line.left;
        int h = line.bottom - line.top;
        // For example, a box 30 wide and 160 tall with two code points is a column, since 160 >
        // 54. A single code point (a surrogate pair also counts as one) never qualifies by shape
        // alone.
        return rotation > 45.0F && rotation < 135.0F
                || h > w * 1.8F && line.text.codePointCount(0, line.text.length()) != 1;
    }

    /** Whether two lines belong to one block on a page of mode mode. */
    public static boolean joinable(ScoredLine a, ScoredLine b, int mode, ColorScanner scanner) {
        if (mode == 0) {
            // In mode 0 only the paragraph id matters; geometry and colour are ignored.
            return a.line.lineId == b.line.lineId;
        }
        // A row and a column never join.
        if (a.transposed != b.transposed) {
            return false;
        }
        // The floor of 1 keeps both thresholds positive when a size is 0. For sizes 20 and 30,
        // minSize is 20 and 30 <= 32, so the test passes; sizes 20 and 35 fail it.
        float minSize = Math.max(1.0F, Math.min(a.size, b.size));
        if (Math.max(a.size, b.size) > minSize * 1.6F) {
            return false;
        }
        // A negative colour on either side skips this test. Otherwise any single channel differing
        // by more than 40 splits the lines.
        if (a.color >= 0 && b.color >= 0 && distance(a.color, b.color) > 40) {
            return false;
        }
        LayoutLine first = a.line;
        LayoutLine second = b.line;
        if (!a.transposed) {
            // Rows of one bubble: stacked with at most 0.8 of the text size between them, and
            // overlapping across, or nearly.
            LayoutLine upper = first.top <= second.top ? first : second;
            LayoutLine lower = upper == first ? second : first;
            // The gap is negative when the rows overlap vertically. With minSize 20, a gap from
            // -10 to 16 is accepted, and the rows may sit up to 20 pixels apart across.
            int gap = lower.top - upper.bottom;
            int overlap = Math.min(first.right, second.right) - Math.max(first.left, second.left);
            if (gap > minSize * 0.8F || gap < -minSize * 0.5F || overlap < -minSize) {
                return false;
            }
            // A dark border between the rows parts two bubbles or panels.
            return scanner == null || !scanner.hasColorGap(Math.min(first.left, second.left),
                    Math.max(first.right, second.right), upper.bottom, lower.top, true);
        }
        // Columns of one bubble: side by side with at most 0.8 of the text size between them.
        LayoutLine leftLine = first.left <= second.left ? first : second;
        LayoutLine rightLine = leftLine == first ? second : first;
        // Mirrors the row test with the axes swapped: the gap is horizontal and the overlap
        // vertical.
        int gap = rightLine.left - leftLine.right;
        int overlap = Math.min(first.bottom, second.bottom) - Math.max(first.top, second.top);
        if (gap > minSize * 0.8F || gap < -minSize * 0.5F || overlap < -minSize) {
            return false;
        }
        // The false flag marks a column search over the band between the two columns.
        return scanner == null || !scanner.hasColorGap(leftLine.right, rightLine.left,
                Math.min(first.top, second.top), Math.max(first.bottom, second.bottom), false);
    }

    /** One block from the lines of a group, in reading order. */
    public static LayoutLine toBlock(ArrayList group, int width, int height) {
        // The first line decides the layout for the whole group, since joinable never joins a row
        // with a column.
        boolean columns = ((ScoredLine) group.get(0)).transposed;
        if (columns) {
            // Columns from the right, each from the top.
            for (Object item : group) {
                ((ScoredLine) item).confidence = ((ScoredLine) item).startA;
            }
            Collections.sort(group, new LineComparator(true, 1));
        } else {
            assignRows(group);
            Collections.sort(group, new LineComparator(false, 0));
        }
        int count = group.size();
        int left = Integer.MAX_VALUE;
        int top = Integer.MAX_VALUE;
        int right = Integer.MIN_VALUE;
        int bottom = Integer.MIN_VALUE;
        int coverLeft = Integer.MAX_VALUE;
        // Four ints per line, in reading order: left, top, right, bottom.
        int[] boxes = new int[count * 4];
        float[] charWidths = new float[count];
        int widths = 0;
        StringBuilder display = new StringBuilder();
        StringBuilder sentence = new StringBuilder();
        for (int k = 0; k < count; k++) {
            ScoredLine scoredLine = (ScoredLine) group.get(k);
            LayoutLine line = scoredLine.line;
            left = Math.min(left, line.left);
            top = Math.min(top, line.top);
            right = Math.max(right, line.right);
            bottom = Math.max(bottom, line.bottom);
            // The cover area may reach further left than the text boxes when a line's spanStart
            // lies left of its box.
            coverLeft = Math.min(coverLeft, Math.min(line.left, scoredLine.spanStart));
            boxes[k * 4] = line.left;
            boxes[k * 4 + 1] = line.top;
            boxes[k * 4 + 2] = line.right;
            boxes[k * 4 + 3] = line.bottom;
            // NaN widths are skipped. The block gets the median of the known widths, or NaN when
            // none are known.
            if (!Float.isNaN(line.charWidth)) {
                charWidths[widths++] = line.charWidth;
            }
            // Display text keeps one trimmed line per row, while the sentence joins the lines by
            // the rules of appendToSentence.
            String text = line.text.trim();
            if (display.length() > 0) {
                display.append('\n');
            }
            display.append(text);
            appendToSentence(sentence, text);
        }
        // Angle and line id are taken from the first line in reading order.
        LayoutLine first = ((ScoredLine) group.get(0)).line;
        LayoutLine block = new LayoutLine(display.toString(), left, top, right, bottom, first.angle, first.lineId,
                widths > 0 ? median(Arrays.copyOf(charWidths, widths)) : Float.NaN, null);
        block.layout = block.text;
        block.s2t = sentence.toString();
        // The cover box is clamped to the page only when the page size is known.
        block.coverLeft = width > 0 ? Math.max(0, coverLeft) : coverLeft;
        block.coverTop = top;
        block.coverRight = width > 0 ? Math.min(width, right) : right;
        block.coverBottom = height > 0 ? Math.min(height, bottom) : bottom;
        block.lineBoxes = boxes;
        return block;
    }

    /**
     * Appends a line to the sentence to translate: a line ending in a hyphen before a lower-case
     * letter is joined without it, CJK text is joined directly, other lines with a space.
     */
    public static void appendToSentence(StringBuilder sentence, String text) {
        // Empty lines are skipped, so they never add a stray space.
        if (text.isEmpty()) {
            return;
        }
        int length = sentence.length();
        if (length > 0) {
            char last = sentence.charAt(length - 1);
            char next = text.charAt(0);
            // "inter-" followed by "national" gives "international". Before an upper-case letter
            // the hyphen stays and a space is added, so "well-" followed by "Known" gives "well-
            // Known".
            if (last == '-' && Character.isLowerCase(next)) {
                sentence.setLength(length - 1);
            } else if (!isCjk(last) && !isCjk(next)) {
                sentence.append(' ');
            }
        }
        sentence.append(text);
    }

    public static boolean isCjk(char ch) {
        // The test works on one UTF-16 unit. Surrogate units lie outside all three ranges, so
        // characters beyond the basic plane never count as CJK here.
        return ch >= 0x3000 && ch <= 0x9fff || ch >= 0xac00 && ch <= 0xd7af || ch >= 0xff00 && ch <= 0xffef;
    }

    /**
     * Gives the lines (ScoredLine) of one row the same confidence, the row number: a line starts a
     * new row when its middle lies more than half a text height below the middle of the row's
     * first line.
     */
    public static void assignRows(ArrayList lines) {
        // Sorting a copy leaves the list's own order untouched; only confidence is written.
        ScoredLine[] byTop = (ScoredLine[]) lines.toArray(new ScoredLine[0]);
        Arrays.sort(byTop, (first, second) -> Float.compare(middle(first), middle(second)));
        int row = -1;
        float rowMiddle = 0.0F;
        float rowSize = 0.0F;
        for (ScoredLine line : byTop) {
            float size = line.endA - line.startA;
            // Each line is compared with the first line of the current row, not the previous line.
            // With a row middle of 100 and size 30, a line at middle 112 with size 20 gives 12 >
            // 10, so it starts a new row.
            if (row < 0 || middle(line) - rowMiddle > 0.5F * Math.min(rowSize, size)) {
                row++;
                rowMiddle = middle(line);
                rowSize = size;
            }
            line.confidence = row;
        }
    }

    public static float middle(ScoredLine line) {
        return (line.startA + line.endA) * 0.5F;
    }

    public static int find(int[] parent, int i) {
        while (parent[i] != i) {
            // Path halving: each step points the node at its grandparent, which shortens later
            // lookups.
            i = parent[i] = parent[parent[i]];
        }
        return i;
    }

    public static void union(int[] parent, int first, int second) {
        // The first set's root is hung under the second set's root, with no ranking.
        parent[find(parent, first)] = find(parent, second);
    }
}
