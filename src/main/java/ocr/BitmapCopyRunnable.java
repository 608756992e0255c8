/*
 * Copies a frame into a reusable bitmap off the main thread, then hands the copy to recognition on
 * the main thread. Kind 0 does the copy. It keeps `TextRecognizer.lastBitmap` as a cache and
 * reuses it while the frame size stays the same. When the copy succeeds, kind 0 posts a new
 * instance of kind 1 to the main thread, and kind 1 calls `dispatchRecognition(copy, true)`. Any
 * failure goes to `deliverFailure` with the cached bitmap and `inline` set to true.
 */
package ocr;

import android.graphics.Bitmap;
import android.graphics.Canvas;

public final class BitmapCopyRunnable implements Runnable {

    public final int kind;
    public final TextRecognizer owner;
    public final Bitmap bitmap;

    /**
     * Constructor argument order is owner, bitmap, kind, which differs from the field order.
     */
    public BitmapCopyRunnable(TextRecognizer owner, Bitmap bitmap, int kind) {
        this.kind = kind;
        this.owner = owner;
        this.bitmap = bitmap;
    }

    @Override
    public final void run() {
        switch (this.kind) {
            case 0: {
                TextRecognizer owner = this.owner;
                Bitmap current;
                Throwable error;
                try {
                    current = owner.lastBitmap;
                } catch (Throwable failure) {
                    error = failure;
                    // If reading the cache fails, the frame is reported as failed instead of being
                    // copied.
                    owner.deliverFailure(owner.lastBitmap, "Prepare bitmap failed", true);
                    return;
                }
                Bitmap source = bitmap;
                try {
                    // Reuse the cached bitmap only when it matches the source size.
                    if (current == null || current.isRecycled()
                            || owner.lastBitmap.getWidth() != source.getWidth()
                            || owner.lastBitmap.getHeight() != source.getHeight()) {
                        // On a size change, the old cache is recycled before its replacement is
                        // made, so only one cached bitmap is held at a time. For example, a
                        // 1080x1920 cache meeting a 720x1280 frame is recycled and a new 720x1280
                        // ARGB_8888 bitmap is created.
                        Bitmap previous = owner.lastBitmap;
                        if (previous != null && !previous.isRecycled()) {
                            owner.lastBitmap.recycle();
                        }
                        owner.lastBitmap = Bitmap.createBitmap(source.getWidth(), source.getHeight(), Bitmap.Config.ARGB_8888);
                    }
                    // Drawing at 0,0 fills the whole cache, because its size now equals the source
                    // size.
                    new Canvas(owner.lastBitmap).drawBitmap(source, 0.0f, 0.0f, null);
                    Bitmap copied = owner.lastBitmap;
                    // The posted task carries the cached bitmap, not the source, so the caller's
                    // frame can be reused or recycled once the copy is made.
                    app.core4.ThreadPools.runOnMainThread(new BitmapCopyRunnable(owner, copied, 1));
                    return;
                } catch (Throwable failure) {
                    error = failure;
                }
                owner.deliverFailure(owner.lastBitmap, "Prepare bitmap failed", true);
                return;
            }
            // Every kind other than 0 runs this branch.
            default:
                TextRecognizer owner = this.owner;
                Bitmap source = bitmap;
                owner.dispatchRecognition(source, true);
                return;
        }
    }
}
