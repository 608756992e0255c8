/*
 * Runs one Tesseract pass over a bitmap on the calling thread. It groups the recognized lines into
 * blocks by paragraph and hands them to RecognitionCodec, or runs a RecognitionFailureTask for the
 * request when anything goes wrong. The engine object is locked for the whole pass, so setImage,
 * the page recognition and the walk over its results all see the same image. No work is queued:
 * the outcome is delivered before run returns.
 */
package ocr;

import android.graphics.Bitmap;
import android.graphics.Rect;
import android.util.Log;

import com.googlecode.tesseract.android.ResultIterator;
import com.googlecode.tesseract.android.TessBaseAPI;

import java.io.File;
import java.util.ArrayList;

import engine.EngineHolder;
import model.TextBlock;
import model.TextRegion;

/**
 * Kind 0 reads the request's bitmap with the batch engine: each Tesseract paragraph becomes one
 * block with its lines as regions, and the blocks go the way cloud blocks go
 * (RecognitionCodec.runRecognition). Without a loaded engine, or on any error, the request fails.
 */
public final class LogUploadRunnable implements Runnable {
    public final int kind;
    public final EngineHolder engine;
    public final Bitmap bitmap;
    public final RecognitionRequest request;

    public LogUploadRunnable(int kind, EngineHolder engine, Bitmap bitmap, RecognitionRequest request) {
        this.kind = kind;
        this.engine = engine;
        this.bitmap = bitmap;
        this.request = request;
    }

    @Override
    public final void run() {
        // The cast assumes engine.api holds a TessBaseAPI. A null api passes the cast and is
        // caught by the check below.
        TessBaseAPI tessApi = (TessBaseAPI) engine.api;
        // A recycled bitmap cannot be read, so it fails early, exactly like a missing engine or
        // bitmap.
        if (tessApi == null || bitmap == null || bitmap.isRecycled()) {
            new RecognitionFailureTask(0, request).run();
            return;
        }
        ArrayList<TextBlock> blocks = new ArrayList<>();
        try {
            synchronized (engine) {
                tessApi.setImage(bitmap);
                // The page text is discarded. The call runs recognition so that the result
                // iterator below has results to walk.
                tessApi.getUTF8Text();
                ResultIterator iterator = tessApi.getResultIterator();
                if (iterator != null) {
                    iterator.begin();
                    TextBlock block = null;
                    Rect blockRect = null;
                    do {
                        String line = iterator.getUTF8Text(TessBaseAPI.PageIteratorLevel.RIL_TEXTLINE);
                        // Blank lines are skipped. In a do-while, continue still evaluates the
                        // loop condition, so the iterator still advances past the blank line.
                        if (line == null || line.trim().isEmpty()) {
                            continue;
                        }
                        Rect paragraph = iterator.getBoundingRect(TessBaseAPI.PageIteratorLevel.RIL_PARA);
                        // A new paragraph box starts a new block.
                        if (block == null || !paragraph.equals(blockRect)) {
                            // Only consecutive lines are merged. For example, lines L1 and L2 in
                            // paragraph P, then L3 in paragraph Q, give two blocks, "L1\nL2" over
                            // P and "L3" over Q.
                            blockRect = paragraph;
                            block = new TextBlock(line.trim(), paragraph.left, paragraph.top, paragraph.right, paragraph.bottom);
                            blocks.add(block);
                        } else {
                            block.text = block.text + "\n" + line.trim();
                        }
                        // The region takes the line's own box, not the paragraph box, so each
                        // block gets one region per non-blank line, in reading order.
                        block.regions.add(new TextRegion(iterator.getBoundingRect(TessBaseAPI.PageIteratorLevel.RIL_TEXTLINE)));
                    } while (iterator.next(TessBaseAPI.PageIteratorLevel.RIL_TEXTLINE));
                    // Releases the iterator's native resources while the engine lock is still
                    // held.
                    iterator.delete();
                }
            }
        } catch (Throwable error) {
            // The catch covers Throwable, so errors from the native library also end in the single
            // failure callback rather than escaping the runnable.
            Log.e("RecognizeText", "Recognize text failed", error);
            new RecognitionFailureTask(0, request).run();
            return;
        }
        // This runs after the lock is released. request.owner must be a TextRecognizer.
        TextRecognizer owner = (TextRecognizer) request.owner;
        // No file is passed, and the same bitmap is given as both constructor argument and
        // recognition input. The request's scheduled flag goes through unchanged.
        new RecognitionCodec(owner, null, (File) null, bitmap, request.scheduled, request.pendingValue)
                .runRecognition(bitmap, blocks, request.scheduled);
    }
}
