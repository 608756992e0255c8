/*
 * Runs one of two steps of handling a recognition result. Kind 0 finishes a result through
 * `TextRecognizer`, and reports a failure with the same bitmap and flag if that throws. Kind 1
 * checks off the main thread whether the text looks unreadable. It then always posts
 * `RecognizeTask2` to the main handler with that verdict, the bitmap, the original flag and the
 * text.
 */
package ocr;

import android.graphics.Bitmap;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

public final class MultiTaskRunnable implements Runnable {

    public final int kind;
    public final Object owner;
    public final Object payload;
    public final Object extra;
    public final boolean flag;

    /**
     * Constructor argument order is kind, owner, payload, extra, flag. Each kind casts payload and
     * extra to its own types.
     */
    public MultiTaskRunnable(int kind, Object owner, Object payload, Object extra, boolean flag) {
        this.kind = kind;
        this.owner = owner;
        this.payload = payload;
        this.extra = extra;
        this.flag = flag;
    }

    @Override
    public final void run() {
        switch (kind) {
            case 0: {
                TextRecognizer owner = (TextRecognizer) this.owner;
                List payload = (List) this.payload;
                Bitmap extra = (Bitmap) this.extra;
                boolean flag = this.flag;
                try {
                    owner.finishRecognition(payload, extra, flag);
                } catch (Throwable error) {
                    Log.e("RecognizeText", "Process OCR result failed", error);
                    // The failure is reported with the same bitmap and flag that were given to
                    // `finishRecognition`.
                    owner.deliverFailure(extra, "Process OCR result failed", flag);
                }
                return;
            }
            case 1: {
                RecognitionCodec owner = (RecognitionCodec) this.owner;
                ArrayList payload = (ArrayList) this.payload;
                Bitmap extra = (Bitmap) this.extra;
                boolean flag;
                try {
                    // The codec's `listeners` field is cast to `TextRecognizer`. The local `flag`
                    // holds the verdict and shadows `this.flag`, which is passed separately below.
                    flag = TextRecognizer.looksUnreadable((TextRecognizer) owner.listeners, payload);
                } catch (Throwable error) {
                    Log.e("RecognizeText", "Language guess failed", error);
                    // An error counts as readable (`false`), so the result is still handed on
                    // instead of being dropped.
                    flag = false;
                }
                app.core4.ThreadPools.mainHandler.post(new RecognizeTask2(owner, flag, extra, this.flag, payload));
                return;
            }
        }
    }
}
