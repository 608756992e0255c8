/*
 * A value holder filled by its constructor. symbolBounds is the only field that can be assigned
 * later, and it stays null until then.
 */
package ocr;

/**
 * One recognized word of a LayoutLine: its text and box, and its symbol boxes as groups of left,
 * top, right, bottom (symbolBounds), or null when they are not known.
 */
public final class RecognizedWord {
    public final String text;
    public final int left;
    public final int top;
    public final int right;
    public final int bottom;
    public int[] symbolBounds;

    public RecognizedWord(String text, int left, int top, int right, int bottom) {
        this.text = text;
        this.left = left;
        this.top = top;
        this.right = right;
        this.bottom = bottom;
    }
}
