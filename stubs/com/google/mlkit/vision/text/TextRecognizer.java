// Stand-in for ML Kit's TextRecognizer client (com.google.mlkit:text-recognition). ML Kit's
// recogniser is native Android code that cannot run on the JVM; this client hands the image to
// Tesseract through Tess4J (see internal.TextRecognizerImpl).
package com.google.mlkit.vision.text;

import com.google.android.gms.tasks.Task;
import com.google.mlkit.vision.common.InputImage;

import java.io.Closeable;

public interface TextRecognizer extends Closeable {
    Task<Text> process(InputImage image);

    @Override
    void close();
}
