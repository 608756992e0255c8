// Stand-in for ML Kit's Korean text-recognition options (com.google.mlkit:text-recognition-korean).
// The stand-in recogniser reads this script with Tesseract's "kor" trained data.
package com.google.mlkit.vision.text.korean;

import com.google.mlkit.vision.text.TextRecognizerOptionsInterface;

public class KoreanTextRecognizerOptions implements TextRecognizerOptionsInterface {

    private KoreanTextRecognizerOptions() {
    }

    @Override
    public String getTesseractLanguages() {
        // ML Kit's Korean recogniser also reads Latin script, but no Latin trained data is added
        // to this list.
        return "kor";
    }

    public static class Builder {
        public KoreanTextRecognizerOptions build() {
            return new KoreanTextRecognizerOptions();
        }
    }
}
