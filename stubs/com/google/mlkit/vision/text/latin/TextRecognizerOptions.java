// Stand-in for ML Kit's Latin text-recognition options (com.google.mlkit:text-recognition).
// The stand-in recogniser reads this script with Tesseract's "eng" trained data.
package com.google.mlkit.vision.text.latin;

import com.google.mlkit.vision.text.TextRecognizerOptionsInterface;

public class TextRecognizerOptions implements TextRecognizerOptionsInterface {

    public static final TextRecognizerOptions DEFAULT_OPTIONS = new Builder().build();

    private TextRecognizerOptions() {
    }

    @Override
    public String getTesseractLanguages() {
        // ML Kit's Latin recogniser covers many Latin-script languages, while only English trained
        // data is read here.
        return "eng";
    }

    public static class Builder {
        public TextRecognizerOptions build() {
            return new TextRecognizerOptions();
        }
    }
}
