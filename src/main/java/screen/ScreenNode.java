/*
 * Adds no state or behavior of its own; the constructor passes the text and the left, top, right
 * and bottom edges straight to TextBlock.
 */
package screen;

import model.TextBlock;

/**
 * A text node of the active window, read by MyAccessibilityService: its text and its bounds on
 * screen. It is a TextBlock, so the result window can draw its translation over it.
 */
public final class ScreenNode extends TextBlock {
    public ScreenNode(String text, int left, int top, int right, int bottom) {
        super(text, left, top, right, bottom);
    }
}
