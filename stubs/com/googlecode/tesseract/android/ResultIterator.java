// Stand-in for tess-two's ResultIterator (not served here), over Tess4J's result iterator.
package com.googlecode.tesseract.android;

import android.graphics.Rect;

import net.sourceforge.tess4j.ITessAPI;
import net.sourceforge.tess4j.TessAPI;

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
        return Tess4jBridge.text(TessAPI.INSTANCE.TessResultIteratorGetUTF8Text(iterator, level));
    }

    public Rect getBoundingRect(int level) {
        return Tess4jBridge.boundingBox(page, level);
    }

    public void delete() {
        TessAPI.INSTANCE.TessResultIteratorDelete(iterator);
    }
}
