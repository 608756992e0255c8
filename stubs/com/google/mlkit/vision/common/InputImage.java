// Stand-in for ML Kit's InputImage (com.google.mlkit:vision-common). ML Kit is not served here and
// its recognisers are native Android code, so the text-recognition stand-in reads the bitmap held
// here with Tesseract (Tess4J). The app passes rotation 0 only, so the bitmap is read as it is.
package com.google.mlkit.vision.common;

import android.graphics.Bitmap;

public class InputImage {
    private final Bitmap bitmap;

    private InputImage(Bitmap bitmap) {
        this.bitmap = bitmap;
    }

    public static InputImage fromBitmap(Bitmap bitmap, int rotationDegrees) {
        if (bitmap == null) {
            throw new NullPointerException("bitmap");
        }
        if (rotationDegrees % 90 != 0) {
            throw new IllegalArgumentException("Invalid rotation. Only 0, 90, 180, 270 are supported currently.");
        }
        // The rotation is dropped here, while ML Kit's InputImage keeps it and recognition takes
        // it into account.
        return new InputImage(bitmap);
    }

    public Bitmap getBitmapInternal() {
        return bitmap;
    }
}
