// Stand-in for ML Kit's Chinese text-recognition options (com.google.mlkit:text-recognition-chinese).
// The stand-in recogniser reads this script with Tesseract's "chi_sim" trained data.
package com.google.mlkit.vision.text.chinese;

import com.google.mlkit.vision.text.TextRecognizerOptionsInterface;

public class ChineseTextRecognizerOptions implements TextRecognizerOptionsInterface {

    private ChineseTextRecognizerOptions() {
    }

    @Override
    public String getTesseractLanguages() {
        // ML Kit's Chinese recogniser also reads Latin script, but no Latin trained data is added
        // to this list.
        return "chi_sim";
    }

    public static class Builder {
        public ChineseTextRecognizerOptions build() {
            return new ChineseTextRecognizerOptions();
        }
    }
}
