// Stand-in for ML Kit's Japanese text-recognition options (com.google.mlkit:text-recognition-japanese).
// The stand-in recogniser reads this script with Tesseract's "jpn" trained data.
package com.google.mlkit.vision.text.japanese;

import com.google.mlkit.vision.text.TextRecognizerOptionsInterface;

public class JapaneseTextRecognizerOptions implements TextRecognizerOptionsInterface {

    private JapaneseTextRecognizerOptions() {
    }

    @Override
    public String getTesseractLanguages() {
        // ML Kit's Japanese recogniser also reads Latin script, but no Latin trained data is added
        // to this list.
        return "jpn";
    }

    public static class Builder {
        public JapaneseTextRecognizerOptions build() {
            return new JapaneseTextRecognizerOptions();
        }
    }
}
