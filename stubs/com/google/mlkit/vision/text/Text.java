// Stand-in for ML Kit's Text result (com.google.mlkit:text-recognition): blocks, lines, elements
// and symbols with their text, bounding boxes and confidences, filled from Tesseract's paragraphs,
// text lines, words and symbols by internal.TextRecognizerImpl.
package com.google.mlkit.vision.text;

import android.graphics.Rect;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class Text {
    private final String text;
    private final List<TextBlock> textBlocks;

    public Text(String text, List<TextBlock> textBlocks) {
        this.text = text;
        this.textBlocks = textBlocks;
    }

    public String getText() {
        return text;
    }

    public List<TextBlock> getTextBlocks() {
        return Collections.unmodifiableList(textBlocks);
    }

    /** Text, box and language shared by every level of the result. */
    abstract static class TextBase {
        private final String text;
        private final Rect boundingBox;
        private final String recognizedLanguage;

        TextBase(String text, Rect boundingBox, String recognizedLanguage) {
            this.text = text;
            this.boundingBox = boundingBox;
            this.recognizedLanguage = recognizedLanguage;
        }

        public String getText() {
            return text;
        }

        public Rect getBoundingBox() {
            return boundingBox;
        }

        public String getRecognizedLanguage() {
            return recognizedLanguage;
        }
    }

    public static class TextBlock extends TextBase {
        private final List<Line> lines;

        public TextBlock(String text, Rect boundingBox, String recognizedLanguage, List<Line> lines) {
            super(text, boundingBox, recognizedLanguage);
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

        public Line(String text, Rect boundingBox, String recognizedLanguage, List<Element> elements,
                float confidence, float angle) {
            super(text, boundingBox, recognizedLanguage);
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
        private final float confidence;

        public Element(String text, Rect boundingBox, String recognizedLanguage, List<Symbol> symbols,
                float confidence) {
            super(text, boundingBox, recognizedLanguage);
            this.symbols = new ArrayList<>(symbols);
            this.confidence = confidence;
        }

        public synchronized List<Symbol> getSymbols() {
            return symbols;
        }

        public float getConfidence() {
            return confidence;
        }
    }

    public static class Symbol extends TextBase {
        public Symbol(String text, Rect boundingBox, String recognizedLanguage) {
            super(text, boundingBox, recognizedLanguage);
        }
    }
}
