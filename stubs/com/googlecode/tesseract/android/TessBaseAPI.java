// Stand-in for tess-two's TessBaseAPI (com.googlecode.tesseract.android, not served here). It hands
// on to the real Tesseract through Tess4J: init loads <datapath>/tessdata/<language>.traineddata,
// setImage takes the bitmap's pixels, getUTF8Text runs recognition, and getResultIterator walks the
// result.
package com.googlecode.tesseract.android;

import android.graphics.Bitmap;

import net.sourceforge.tess4j.ITessAPI;
import net.sourceforge.tess4j.TessAPI;

import java.io.File;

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
        // A missing tessdata folder or trained data file gives false here, while tess-two throws
        // IllegalArgumentException instead.
        String tessdata = new File(datapath, "tessdata").getPath();
        return Tess4jBridge.hasTrainedData(tessdata, language)
                && TessAPI.INSTANCE.TessBaseAPIInit3(handle, tessdata, language) == 0;
    }

    public void setImage(Bitmap bitmap) {
        Tess4jBridge.setImage(handle, Tess4jBridge.pixels(bitmap), bitmap.getWidth(), bitmap.getHeight());
        recognized = false;
    }

    public String getUTF8Text() {
        // The text comes back untrimmed, and as "" when Tesseract gives none, while tess-two trims
        // it and can return null.
        String text = Tess4jBridge.text(TessAPI.INSTANCE.TessBaseAPIGetUTF8Text(handle));
        recognized = true;
        return text == null ? "" : text;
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
