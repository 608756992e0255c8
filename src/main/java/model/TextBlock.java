/*
 * Mutable record of one recognised block. The constructors set only the text and the box; the
 * translation, colours, line boxes, colour model and flags are filled in later by other code.
 */
package model;

import java.util.ArrayList;

import api.TextElement;

import app.core4.Region;

/**
 * One recognised text block of the overlay: its text and translation, its box (left, top, right,
 * bottom), its line boxes (regions), the text to translate (s2t), the detected text and background
 * colours and the background colour model of its area (region).
 */
public class TextBlock {
    public String text;
    public String translatedText;
    public String s2t;
    public int left;
    public int top;
    public int right;
    public int bottom;
    /**
     * Starts empty so line boxes can be added without a null check. getRegions returns this live
     * list, not a copy.
     */
    public ArrayList<TextRegion> regions = new ArrayList<>();
    public int textColor;
    public int backgroundColor;
    public Region region;
    public boolean compact;
    public boolean vertical;

    public TextBlock(String text, int left, int top, int right, int bottom) {
        this.text = text;
        this.left = left;
        this.top = top;
        this.right = right;
        this.bottom = bottom;
    }

    /** A block of the cloud OCR reply. */
    public TextBlock(TextElement element) {
        // Copies only the text and the four edges from the element. Everything else keeps its
        // default value.
        this(element.text, element.left, element.top, element.right, element.bottom);
    }

    public int getLeft() {
        return left;
    }

    public int getTop() {
        return top;
    }

    public int getRight() {
        return right;
    }

    public int getBottom() {
        return bottom;
    }

    public ArrayList<TextRegion> getRegions() {
        return regions;
    }
}
