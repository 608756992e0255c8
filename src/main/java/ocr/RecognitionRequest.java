package ocr;

import android.graphics.Bitmap;

/**
 * Shared holder whose fields are used differently depending on {@code kind}.
 */
public final class RecognitionRequest {
    /**
     * kind records which constructor built the request, and with it the runtime types of owner and
     * callback. Every cast below depends on it.
     */
    public Object callback;
    public final int kind;
    public Object owner;
    public int pendingValue;
    public boolean scheduled;

    public RecognitionRequest(TextRecognizer owner, Bitmap bitmap, boolean inline, int serial) {
        this.kind = 0;
        this.owner = owner;
        this.callback = bitmap;
        this.scheduled = inline;
        this.pendingValue = serial;
    }
}
