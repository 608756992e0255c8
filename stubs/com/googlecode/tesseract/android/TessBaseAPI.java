// Stand-in for tess-two's TessBaseAPI (com.googlecode.tesseract.android, not served here). It hands
// on to the real Tesseract through Tess4J: init loads <datapath>/tessdata/<language>.traineddata,
// setImage takes the bitmap's pixels, getUTF8Text runs recognition, and getResultIterator walks the
// result.
package com.googlecode.tesseract.android;

import android.graphics.Bitmap;

import com.sun.jna.Pointer;

import net.sourceforge.tess4j.ITessAPI;
import net.sourceforge.tess4j.TessAPI;

import java.io.File;
import java.nio.ByteBuffer;

public class TessBaseAPI {

    /** Iterator levels, as Tesseract numbers them. */
    public static final class PageIteratorLevel {
        public static final int RIL_BLOCK = 0;
        public static final int RIL_PARA = 1;
        public static final int RIL_TEXTLINE = 2;
        public static final int RIL_WORD = 3;
        public static final int RIL_SYMBOL = 4;

        private PageIteratorLevel() {
        }
    }

    private ITessAPI.TessBaseAPI handle = TessAPI.INSTANCE.TessBaseAPICreate();
    private boolean recognized;

    /** datapath is the folder that holds tessdata/; false when the trained data cannot be loaded. */
    public boolean init(String datapath, String language) {
        File tessdata = new File(datapath, "tessdata");
        if (!new File(tessdata, language + ".traineddata").isFile()) {
            return false;
        }
        return TessAPI.INSTANCE.TessBaseAPIInit3(handle, tessdata.getPath(), language) == 0;
    }

    public void setImage(Bitmap bitmap) {
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        int[] pixels = new int[width * height];
        bitmap.getPixels(pixels, 0, width, 0, 0, width, height);
        ByteBuffer rgb = ByteBuffer.allocateDirect(width * height * 3);
        for (int pixel : pixels) {
            rgb.put((byte) (pixel >> 16)).put((byte) (pixel >> 8)).put((byte) pixel);
        }
        rgb.flip();
        TessAPI.INSTANCE.TessBaseAPISetImage(handle, rgb, width, height, 3, width * 3);
        TessAPI.INSTANCE.TessBaseAPISetSourceResolution(handle, 300);
        recognized = false;
    }

    public String getUTF8Text() {
        Pointer text = TessAPI.INSTANCE.TessBaseAPIGetUTF8Text(handle);
        recognized = true;
        if (text == null) {
            return "";
        }
        String result = text.getString(0, "UTF-8");
        TessAPI.INSTANCE.TessDeleteText(text);
        return result;
    }

    public ResultIterator getResultIterator() {
        if (!recognized) {
            TessAPI.INSTANCE.TessBaseAPIRecognize(handle, null);
            recognized = true;
        }
        ITessAPI.TessResultIterator iterator = TessAPI.INSTANCE.TessBaseAPIGetIterator(handle);
        return iterator == null ? null : new ResultIterator(iterator);
    }

    /** Closes down Tesseract and frees its memory; the instance cannot be used afterwards. */
    public void recycle() {
        if (handle != null) {
            TessAPI.INSTANCE.TessBaseAPIEnd(handle);
            TessAPI.INSTANCE.TessBaseAPIDelete(handle);
            handle = null;
        }
    }
}
