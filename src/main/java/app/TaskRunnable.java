/*
 * The two handled task types cast receiver and payload differently. Type 7 treats them as a
 * LanguageDownloader and a Context and shows a download progress dialog. Type 8 treats them as a
 * TextRecognizer and a LanguageSuggestion and passes the suggestion to the recognizer's host as an
 * OcrListener. Any other taskType falls through the switch and does nothing.
 */
package app;

import android.app.ProgressDialog;
import android.content.Context;
import android.util.Log;

import ocr.LanguageDownloader;
import ocr.LanguageSuggestion;
import ocr.OcrListener;
import ocr.TextRecognizer;

// Runs one of several deferred tasks, selected by taskType.
public final class TaskRunnable implements Runnable {
    public final Object payload;
    public final Object receiver;
    public final int taskType;

    /**
     * The arguments are stored unchecked; a receiver or payload of the wrong type surfaces only as
     * a ClassCastException when run executes.
     */
    public TaskRunnable(int taskType, Object receiver, Object payload) {
        this.taskType = taskType;
        this.receiver = receiver;
        this.payload = payload;
    }

    @Override
    public final void run() {
        switch (this.taskType) {
            case 7:
                {
                    LanguageDownloader manager = (LanguageDownloader) this.receiver;
                    Context context = (Context) payload;
                    try {
                        // Any earlier dialog is dismissed before a new one replaces it: a
                        // horizontal 0–100 bar starting at 1. A failure to show is logged, not
                        // thrown.
                        manager.dismissProgress();
                        (manager.progressDialog = new ProgressDialog(context)).setMessage("Downloading file...");
                        manager.progressDialog.setIndeterminate(false);
                        manager.progressDialog.setMax(100);
                        manager.progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
                        // Without this, the back key could dismiss the dialog while the download
                        // continues.
                        manager.progressDialog.setCancelable(false);
                        manager.progressDialog.show();
                        manager.progressDialog.setProgress(1);
                    } catch (Exception e) {
                        Log.e("DownloadFileManager", "Cannot show progress dialog", e);
                    }
                    return;
                }
            case 8:
                {
                    // The host is cast to OcrListener at call time, so a host of another type
                    // fails here with a ClassCastException, outside any catch.
                    TextRecognizer recognizer = (TextRecognizer) this.receiver;
                    LanguageSuggestion result = (LanguageSuggestion) payload;
                    ((OcrListener) recognizer.host).onRecognized(result);
                    return;
                }
        }
    }
}
