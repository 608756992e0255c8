// Not a tess-two class: the Tesseract plumbing over Tess4J that the tess-two stand-in (this package),
// the ML Kit text-recognition stand-in (com.google.mlkit.vision.text.internal) and the server
// stand-in (server) share.
package com.googlecode.tesseract.android;

import android.graphics.Bitmap;
import android.graphics.Rect;

import com.sun.jna.Pointer;

import net.sourceforge.tess4j.ITessAPI;
import net.sourceforge.tess4j.TessAPI;

import java.io.File;
import java.nio.ByteBuffer;
import java.nio.IntBuffer;

public final class Tess4jBridge {
    private Tess4jBridge() {
    }

    /** The tessdata folder: $TESSDATA_PREFIX if set, else Debian's tesseract-ocr data. */
    public static String tessdataPath() {
        String prefix = System.getenv("TESSDATA_PREFIX");
        return prefix != null && !prefix.isEmpty() ? prefix : "/usr/share/tesseract-ocr/5/tessdata";
    }

    /** Whether tessdata holds <language>.traineddata for each language of a Tesseract list ("a+b"). */
    public static boolean hasTrainedData(String tessdata, String languages) {
        for (String language : languages.split("\\+")) {
            if (!new File(tessdata, language + ".traineddata").isFile()) {
                return false;
            }
        }
        return true;
    }

    /** The bitmap's ARGB pixels, row by row. */
    public static int[] pixels(Bitmap bitmap) {
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        int[] pixels = new int[width * height];
        bitmap.getPixels(pixels, 0, width, 0, 0, width, height);
        return pixels;
    }

    /** Hands ARGB pixels (width x height) to Tesseract as a 24-bit RGB image of 300 dpi. */
    public static void setImage(ITessAPI.TessBaseAPI handle, int[] pixels, int width, int height) {
        ByteBuffer rgb = ByteBuffer.allocateDirect(width * height * 3);
        for (int pixel : pixels) {
            rgb.put((byte) (pixel >> 16)).put((byte) (pixel >> 8)).put((byte) pixel);
        }
        rgb.flip();
        TessAPI.INSTANCE.TessBaseAPISetImage(handle, rgb, width, height, 3, width * 3);
        TessAPI.INSTANCE.TessBaseAPISetSourceResolution(handle, 300);
    }

    /** The UTF-8 text that Tesseract returned, which is freed here; null when there is none. */
    public static String text(Pointer text) {
        if (text == null) {
            return null;
        }
        String result = text.getString(0, "UTF-8");
        TessAPI.INSTANCE.TessDeleteText(text);
        return result;
    }

    /** The box of the iterator's element at level (a PageIteratorLevel). */
    public static Rect boundingBox(ITessAPI.TessPageIterator page, int level) {
        IntBuffer left = IntBuffer.allocate(1);
        IntBuffer top = IntBuffer.allocate(1);
        IntBuffer right = IntBuffer.allocate(1);
        IntBuffer bottom = IntBuffer.allocate(1);
        TessAPI.INSTANCE.TessPageIteratorBoundingBox(page, level, left, top, right, bottom);
        return new Rect(left.get(0), top.get(0), right.get(0), bottom.get(0));
    }
}
