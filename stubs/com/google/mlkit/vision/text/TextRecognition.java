// Stand-in for ML Kit's TextRecognition entry point: the client it returns reads images with
// Tesseract (Tess4J) instead of ML Kit's native recogniser.
package com.google.mlkit.vision.text;

import com.google.mlkit.vision.text.internal.TextRecognizerImpl;

public final class TextRecognition {
    private TextRecognition() {
    }

    public static TextRecognizer getClient(TextRecognizerOptionsInterface options) {
        return new TextRecognizerImpl(options);
    }
}
