package ocr;

/**
 * Reports how a language download ended (see DispatchTask kind 0): onError with the language code
 * once its data is downloaded, onComplete when the download failed or could not start.
 */
public interface DownloadCallback {

    void onComplete();

    void onError(String language);
}
