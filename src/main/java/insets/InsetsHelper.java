/*
 * Closes the activity whenever a language download ends, whichever callback fires. kind is stored,
 * but every kind takes the same default branch.
 */
package insets;

import android.app.Activity;

import ocr.DownloadCallback;

/** DownloadCallback group; the kind picks the behaviour. */
public final class InsetsHelper implements DownloadCallback {
    public final Activity activity;
    public final int kind;

    public InsetsHelper(Activity activity, int kind) {
        this.activity = activity;
        this.kind = kind;
    }

    /**
     * Kind 29 (TransparentActivity type 6): the download failed or could not start
     * (LanguageDownloader calls onComplete then, see DownloadCallback); the activity closes.
     */
    @Override
    public final void onComplete() {
        switch (this.kind) {
            default:
                // Finishing here means the transparent activity never stays open after a failed or
                // unstarted download.
                activity.finish();
                return;
        }
    }

    /** Kind 29: the OCR language data is in (the language is given); the activity closes. */
    @Override
    public final void onError(String message) {
        switch (this.kind) {
            default:
                activity.finish();
                return;
        }
    }
}
