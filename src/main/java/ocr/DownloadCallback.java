package ocr;

/**
 * Reports how a language download ended: onComplete on success, onError with a message otherwise.
 */
public interface DownloadCallback {

    void onComplete();

    void onError(String str);
}
