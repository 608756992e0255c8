package ocr;

import android.graphics.Bitmap;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import java.io.File;

/**
 * Uploads one frame for cloud OCR. RecognitionCodec handles the reply, using the same label, file,
 * bitmap, flag and retry count.
 */
public final class OcrUploadRunnable implements Runnable {

    public final TextRecognizer owner;
    public final Bitmap bitmap;
    public final boolean flagged;
    public final RequestBody partOne;
    public final RequestBody partTwo;
    public final RequestBody partThree;
    public final String label;
    public final int retryCount;

    public OcrUploadRunnable(TextRecognizer owner, Bitmap bitmap, boolean flagged, RequestBody partOne, RequestBody partTwo, RequestBody partThree, String label, int retryCount) {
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
        TextRecognizer owner = this.owner;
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
        MediaType contentType = null;
        // If the media type is rejected, contentType stays null and the body is still built.
        try {
            contentType = MediaType.get("image/jpeg");
        } catch (IllegalArgumentException ignored) {
        }
        RequestBody body = RequestBody.create(file, contentType);
        MultipartBody.Part part = MultipartBody.Part.createFormData("image", file.getName(), body);
        // skuId is read with an empty default.
        app.core4.ApiClients.getOcrApi().recognize((String) app.core4.PrefsCache.read("", "skuId"), partOne, partTwo, partThree, part).enqueue(new RecognitionCodec(owner, label, file, bitmap, flagged, retryCount));
    }
}
