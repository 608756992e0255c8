// Stand-in for ML Kit's Devanagari text-recognition options (com.google.mlkit:text-recognition-devanagari).
// The stand-in recogniser reads this script with Tesseract's "hin" trained data.
package com.google.mlkit.vision.text.devanagari;

import com.google.mlkit.vision.text.TextRecognizerOptionsInterface;

public class DevanagariTextRecognizerOptions implements TextRecognizerOptionsInterface {

    private DevanagariTextRecognizerOptions() {
    }

    @Override
    public String getTesseractLanguages() {
        // ML Kit's Devanagari recogniser also reads Latin script, but no Latin trained data is
        // added to this list.
        return "hin";
    }

    public static class Builder {
        public DevanagariTextRecognizerOptions build() {
            return new DevanagariTextRecognizerOptions();
        }
    }
}
