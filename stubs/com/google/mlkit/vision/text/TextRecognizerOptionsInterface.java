// Stand-in for ML Kit's TextRecognizerOptionsInterface. Each script's options name the Tesseract
// trained-data files that the stand-in recogniser reads that script with.
package com.google.mlkit.vision.text;

public interface TextRecognizerOptionsInterface {
    /** Tesseract language list for this script, e.g. "eng" or "jpn", as Tesseract takes it ("a+b"). */
    String getTesseractLanguages();
}
