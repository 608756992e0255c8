// Stand-in for ML Kit's Text result (com.google.mlkit:text-recognition): blocks, lines, elements
// and symbols with their text and bounding boxes, and the lines' confidences and angles, filled
// from Tesseract's paragraphs, text lines, words and symbols by internal.TextRecognizerImpl.
package com.google.mlkit.vision.text;

import android.graphics.Rect;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class Text {
    private final List<TextBlock> textBlocks;

    public Text(List<TextBlock> textBlocks) {
        this.textBlocks = textBlocks;
    }

    public List<TextBlock> getTextBlocks() {
        return Collections.unmodifiableList(textBlocks);
    }

    /** Text and box shared by every level of the result. */
    abstract static class TextBase {
        private final String text;
        private final Rect boundingBox;

        TextBase(String text, Rect boundingBox) {
            this.text = text;
            this.boundingBox = boundingBox;
        }

        public String getText() {
            return text;
        }

        public Rect getBoundingBox() {
            return boundingBox;
        }
    }

    public static class TextBlock extends TextBase {
        private final List<Line> lines;

        public TextBlock(String text, Rect boundingBox, List<Line> lines) {
            super(text, boundingBox);
            this.lines = new ArrayList<>(lines);
        }

        public synchronized List<Line> getLines() {
            return lines;
        }
    }

    public static class Line extends TextBase {
        private final List<Element> elements;
        private final float confidence;
        private final float angle;

        public Line(String text, Rect boundingBox, List<Element> elements, float confidence, float angle) {
            super(text, boundingBox);
            this.elements = new ArrayList<>(elements);
            this.confidence = confidence;
            this.angle = angle;
        }

        public synchronized List<Element> getElements() {
            return elements;
        }

        public float getConfidence() {
            return confidence;
        }

        public float getAngle() {
            return angle;
        }
    }

    public static class Element extends TextBase {
        private final List<Symbol> symbols;

        public Element(String text, Rect boundingBox, List<Symbol> symbols) {
            super(text, boundingBox);
            this.symbols = new ArrayList<>(symbols);
        }

        public synchronized List<Symbol> getSymbols() {
            return symbols;
        }
    }

    public static class Symbol extends TextBase {
        public Symbol(String text, Rect boundingBox) {
            super(text, boundingBox);
        }
    }
}
