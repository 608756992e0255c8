/*
 * Main-thread callbacks for `TextRecognizer`. Kind 0 ends frame processing and submits any queued
 * frame. Kind 1 reports completion to the host. Kind 2 reports a fixed failure text. Any other
 * kind, such as 3 from `OcrUploadRunnable`, shows a toast that cloud OCR failed.
 */
package ocr;

import android.graphics.Bitmap;
import android.widget.Toast;

public final class OcrResultRunnable implements Runnable {

    public final int kind;
    public final TextRecognizer owner;

    public OcrResultRunnable(TextRecognizer owner, int kind) {
        this.kind = kind;
        this.owner = owner;
    }

    /**
     * The message is not stored. This constructor always builds kind 1.
     */
    public OcrResultRunnable(TextRecognizer owner, String message) {
        this.kind = 1;
        this.owner = owner;
    }

    @Override
    public final void run() {
        switch (kind) {
            case 0: {
                TextRecognizer owner = this.owner;
                // The busy flag is cleared first, so the queued frame submitted below is not
                // deferred again.
                owner.isProcessingFrame = false;
                Bitmap pending = owner.pendingBitmap;
                if (pending != null && !pending.isRecycled()) {
                    Bitmap bitmap = owner.pendingBitmap;
                    // The field is cleared before submitting, so the same frame is never submitted
                    // twice. A recycled pending frame is left in place and not submitted.
                    owner.pendingBitmap = null;
                    owner.submitBitmap(bitmap);
                }
                return;
            }
            case 1:
                ((OcrListener) owner.host).onFinished();
                return;
            case 2:
                ((OcrListener) owner.host).onPartialText("Process OCR result failed");
                return;
            default:
                Toast.makeText(owner.context, "Cloud OCR failed. Switching to Device OCR...", Toast.LENGTH_SHORT).show();
                return;
        }
    }
}
