/*
 * Carries one recognized line, or one laid-out block, between the recognition and layout steps.
 * The constructor fixes the line fields. The block fields below are never set here, so they keep
 * Java defaults (null or 0) until a layout step assigns them.
 */
package ocr;

/**
 * One recognized text line, as TextLayoutUtils.buildLines makes it, and one laid-out text block,
 * as ColorDistance.layoutBlocks makes it. A line holds its text, box, rotation, the index of the
 * recognizer paragraph it came from (lineId), the box extent per 100 measured text units
 * (charWidth) and its words. A block also holds the display text (layout, lines joined by "\n"),
 * the text to translate (s2t, lines joined into one sentence), the box it covers (coverLeft, coverTop,
 * coverRight, coverBottom) and its line boxes as groups of left, top, right, bottom (lineBoxes).
 */
public class LayoutLine {
    public final String text;
    public final int left;
    public final int top;
    public final int right;
    public final int bottom;
    public final float angle;
    public final int lineId;
    public final float charWidth;
    public final RecognizedWord[] words;

    /**
     * Unlike the fields above, these are public and mutable. An object used only as a line keeps
     * layout, s2t and lineBoxes null and its cover box at 0.
     */
    public String layout;
    public String s2t;
    public int coverLeft;
    public int coverTop;
    public int coverRight;
    public int coverBottom;
    public int[] lineBoxes;

    public LayoutLine(String text, int left, int top, int right, int bottom, float angle, int lineId,
                      float charWidth, RecognizedWord[] words) {
        this.text = text;
        this.left = left;
        this.top = top;
        this.right = right;
        this.bottom = bottom;
        this.angle = angle;
        this.lineId = lineId;
        this.charWidth = charWidth;
        this.words = words;
    }
}
