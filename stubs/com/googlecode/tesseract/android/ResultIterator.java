// Stand-in for tess-two's ResultIterator (not served here), over Tess4J's result iterator.
package com.googlecode.tesseract.android;

import android.graphics.Rect;

import com.sun.jna.Pointer;

import net.sourceforge.tess4j.ITessAPI;
import net.sourceforge.tess4j.TessAPI;

import java.nio.IntBuffer;

public class ResultIterator {
    private final ITessAPI.TessResultIterator iterator;
    private final ITessAPI.TessPageIterator page;

    ResultIterator(ITessAPI.TessResultIterator iterator) {
        this.iterator = iterator;
        this.page = TessAPI.INSTANCE.TessResultIteratorGetPageIterator(iterator);
    }

    public void begin() {
        TessAPI.INSTANCE.TessPageIteratorBegin(page);
    }

    public boolean next(int level) {
        return TessAPI.INSTANCE.TessPageIteratorNext(page, level) != 0;
    }

    public String getUTF8Text(int level) {
        Pointer text = TessAPI.INSTANCE.TessResultIteratorGetUTF8Text(iterator, level);
        if (text == null) {
            return null;
        }
        String result = text.getString(0, "UTF-8");
        TessAPI.INSTANCE.TessDeleteText(text);
        return result;
    }

    public float getConfidence(int level) {
        return TessAPI.INSTANCE.TessResultIteratorConfidence(iterator, level);
    }

    public Rect getBoundingRect(int level) {
        IntBuffer left = IntBuffer.allocate(1);
        IntBuffer top = IntBuffer.allocate(1);
        IntBuffer right = IntBuffer.allocate(1);
        IntBuffer bottom = IntBuffer.allocate(1);
        TessAPI.INSTANCE.TessPageIteratorBoundingBox(page, level, left, top, right, bottom);
        return new Rect(left.get(0), top.get(0), right.get(0), bottom.get(0));
    }

    public void delete() {
        TessAPI.INSTANCE.TessResultIteratorDelete(iterator);
    }
}
