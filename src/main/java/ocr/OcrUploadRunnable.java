package ocr;

import android.graphics.Bitmap;

import app.codec.bf_2;

import java.io.File;

/**
 * Uploads one frame for cloud OCR. RecognitionCodec handles the reply, using the same label, file,
 * bitmap, flag and retry count.
 */
public final class OcrUploadRunnable implements Runnable {

    public final OcrResultSink owner;
    public final Bitmap bitmap;
    public final boolean flagged;
    public final lm.s0_2 partOne;
    public final lm.s0_2 partTwo;
    public final lm.s0_2 partThree;
    public final String label;
    public final int retryCount;

    public OcrUploadRunnable(OcrResultSink owner, Bitmap bitmap, boolean flagged, lm.s0_2 partOne, lm.s0_2 partTwo, lm.s0_2 partThree, String label, int retryCount) {
        this.owner = owner;
        this.bitmap = bitmap;
        this.flagged = flagged;
        this.partOne = partOne;
        this.partTwo = partTwo;
        this.partThree = partThree;
        this.label = label;
        this.retryCount = retryCount;
    }

    @Override
    public final void run() {
        OcrResultSink owner = this.owner;
        Bitmap bitmap = this.bitmap;
        boolean flagged = this.flagged;
        // A null bitmap is reported as a failure at once.
        if (bitmap == null) {
            owner.deliverFailure(bitmap, "OCR failed!", flagged);
            return;
        }
        File file;
        try {
            file = OcrHelper.saveBitmapToCache(owner.context, bitmap);
        } catch (Exception exception) {
            // Saving failed: tell the user and fall back to on-device recognition.
            app.core4.ThreadPools.mainHandler.post(new OcrResultRunnable(owner, 3));
            // Only the toast goes to the main thread; on-device recognition starts on this thread.
            owner.recognizeOnDevice(bitmap, flagged);
            return;
        }
        ml.m_2 fallbackBody = lm.e0_2.e;
        lm.e0_2 contentType = null;
        // If the media type is rejected, contentType stays null and the body is still built.
        try {
            contentType = bf_2.a("image/jpeg");
        } catch (IllegalArgumentException ignored) {
        }
        lm.s0_2 body = lm.s0_2.create(file, contentType);
        lm.f0_2 part = lm.f0_2.a(file.getName(), body);
        // skuId is read with an empty default.
        app.core4.ApiClients.getOcrApi().recognize((String) app.core4.PrefsCache.read("", "skuId"), partOne, partTwo, partThree, part).a(new RecognitionCodec(owner, label, file, bitmap, flagged, retryCount));
    }
}
