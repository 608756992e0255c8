/*
 * Asks the user to confirm downloading OCR data for one language, and holds the state that the
 * download tasks share. The constructor shows a non-cancelable dialog whose buttons are
 * `ClickActionListener` kinds 0 and 1. Those listeners post `TessdataDownloadTask` and other
 * runnables to `MAIN_HANDLER` and `EXECUTOR`. Progress updates (`DispatchRunnable` kind 0) and
 * `dismissProgress` both act on `progressDialog` only when it is non-null and showing.
 */
package ocr;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.evvofen.snap_translate.R;

import java.lang.ref.WeakReference;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public final class LanguageDownloader {

    public static final Handler MAIN_HANDLER = new Handler(Looper.getMainLooper());
    /**
     * A single worker thread, shared by every instance, so downloads run one after another.
     */
    public static final ExecutorService EXECUTOR = Executors.newSingleThreadExecutor();

    /**
     * Weak, so a pending download does not keep the dialog's context alive. `appContext` stays
     * usable after that context is gone.
     */
    public final WeakReference contextRef;
    public final DownloadCallback callback;
    public final String languageCode;
    public final String languageName;
    public final Context appContext;
    public ProgressDialog progressDialog;

    public LanguageDownloader(Context context, String languageCode, DownloadCallback callback) {
        contextRef = new WeakReference<>(context);
        appContext = context.getApplicationContext();
        this.languageCode = languageCode;
        // Looks up the display name for the code in the app's language list.
        languageName = app.core4.LanguageSettings.nameForCode(languageCode, app.core4.LanguageSettings.languages);
        this.callback = callback;
        Context activeContext = (Context) contextRef.get();
        // If the context has already been collected, no dialog can be shown, so the no-download
        // result is posted right away.
        if (activeContext == null) {
            TessdataDownloadTask task = new TessdataDownloadTask(this, 0);
            MAIN_HANDLER.post(task);
            return;
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(activeContext);
        // The title is the app name with three leading spaces.
        builder.setTitle("   " + activeContext.getResources().getString(R.string.app_name));
        // The message is the download prompt, a space, and then the raw language code.
        builder.setMessage(activeContext.getResources().getString(R.string.download_language) + " " + languageCode);
        // Not cancelable, so the dialog closes only through Download or Cancel, and one of them
        // always reports a result.
        builder.setCancelable(false);
        builder.setPositiveButton(activeContext.getResources().getString(R.string.download), new ClickActionListener(this, 0));
        builder.setNeutralButton(activeContext.getResources().getString(R.string.cancel), new ClickActionListener(this, 1));
        builder.show();
    }

    public final void dismissProgress() {
        try {
            Dialog dialog = progressDialog;
            if (dialog != null && dialog.isShowing()) {
                progressDialog.dismiss();
            }
        } catch (Exception exception) {
            // Dismiss errors are logged and not rethrown.
            Log.e("DownloadFileManager", "Cannot dismiss progress dialog", exception);
            return;
        } finally {
            // `finally` clears the field even when dismissing throws, so a later call never acts
            // on the same dialog again.
            progressDialog = null;
        }
    }
}
