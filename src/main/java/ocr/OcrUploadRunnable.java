/*
 * Sends one bitmap to the cloud OCR service, or falls back to on-device recognition. A null bitmap
 * is reported as a failure. If saving the bitmap to the cache fails, a toast is posted and
 * `recognizeOnDevice` runs on the current thread. Otherwise the saved file is sent as a JPEG
 * multipart part along with the prebuilt language, manga and vertical parts.
 */
package ocr;

import android.graphics.Bitmap;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import java.io.File;

/**
 * Uploads one frame for cloud OCR. RecognitionCodec handles the reply, using the same hint, file,
 * bitmap, flag and capture serial.
 */
public final class OcrUploadRunnable implements Runnable {

    public final TextRecognizer owner;
    public final Bitmap bitmap;
    /**
     * Passed through to `deliverFailure`, `recognizeOnDevice` and `RecognitionCodec`.
     */
    public final boolean inline;
    public final RequestBody languagePart;
    public final RequestBody mangaPart;
    public final RequestBody verticalPart;
    public final String hint;
    /**
     * Passed to `RecognitionCodec` together with the hint.
     */
    public final int serial;

    public OcrUploadRunnable(TextRecognizer owner, Bitmap bitmap, boolean inline, RequestBody languagePart, RequestBody mangaPart, RequestBody verticalPart, String hint, int serial) {
        this.owner = owner;
        this.bitmap = bitmap;
        this.inline = inline;
        this.languagePart = languagePart;
        this.mangaPart = mangaPart;
        this.verticalPart = verticalPart;
        this.hint = hint;
        this.serial = serial;
    }

    @Override
    public final void run() {
        if (bitmap == null) {
            owner.deliverFailure(bitmap, "OCR failed!", inline);
            return;
        }
        File file;
        try {
            file = OcrHelper.saveBitmapToCache(owner.context, bitmap);
        } catch (Exception exception) {
            // Saving failed: tell the user and fall back to on-device recognition.
            app.core4.ThreadPools.mainHandler.post(new OcrResultRunnable(owner, 3));
            owner.recognizeOnDevice(bitmap, inline);
            return;
        }
        // `MediaType.get` throws `IllegalArgumentException` on a malformed type. If that happens,
        // the body is sent with a null content type.
        MediaType contentType = null;
        try {
            contentType = MediaType.get("image/jpeg");
        } catch (IllegalArgumentException ignored) {
        }
        RequestBody body = RequestBody.create(file, contentType);
        // The service receives the file under the form field "image", using the cached file's
        // name.
        MultipartBody.Part part = MultipartBody.Part.createFormData("image", file.getName(), body);
        // `skuId` is read from the preference cache. The request is enqueued, and
        // `RecognitionCodec` receives the reply along with the file and bitmap it needs for
        // follow-up.
        app.core4.ApiClients.getOcrApi().recognize((String) app.core4.PrefsCache.read("", "skuId"), languagePart, mangaPart, verticalPart, part).enqueue(new RecognitionCodec(owner, hint, file, bitmap, inline, serial));
    }
}
