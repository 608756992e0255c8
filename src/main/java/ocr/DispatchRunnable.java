/*
 * Runs a small UI action picked by `kind`, using a single int `argument`. Kind 0 sets download
 * progress on a `LanguageDownloader`'s dialog. Kind 1 shows a toast from a string resource id and
 * then posts `MangaModeChangedEvent` on the default `EventBus`. Kind 11 selects a spinner
 * position. Any other kind does nothing.
 */
package ocr;

import android.app.Dialog;
import android.util.Log;
import android.widget.Toast;

import com.evvofen.snap_translate.domain.main.widgets.custom.WidgetChooseTranslation;

import org.greenrobot.eventbus.EventBus;

public final class DispatchRunnable implements Runnable {

    // Selects which action run() performs on the target.
    public final int kind;
    public final Object target;
    public final int argument;

    /**
     * Constructor argument order is argument, kind, target.
     */
    public DispatchRunnable(int argument, int kind, Object target) {
        this.kind = kind;
        this.target = target;
        this.argument = argument;
    }

    @Override
    public final void run() {
        switch (this.kind) {
            case 0: {
                LanguageDownloader target = (LanguageDownloader) this.target;
                int argument = this.argument;
                try {
                    Dialog progressDialog = target.progressDialog;
                    if (progressDialog != null && progressDialog.isShowing()) {
                        // The progress is clamped to 1..100. For example, 0 becomes 1, 57 stays
                        // 57, and 140 becomes 100. The update happens only while the dialog is
                        // showing, and errors are logged rather than thrown.
                        target.progressDialog.setProgress(Math.max(1, Math.min(argument, 100)));
                    }
                } catch (Exception e) {
                    Log.e("DownloadFileManager", "Cannot update progress dialog", e);
                }
                return;
            }
            case 1: {
                TextRecognizer target = (TextRecognizer) this.target;
                int argument = this.argument;
                try {
                    // The argument is used as a string resource id. A toast failure is swallowed so
                    // the event below is still posted.
                    Toast.makeText(target.context, argument, Toast.LENGTH_SHORT).show();
                } catch (Exception e) {
                }
                EventBus.getDefault().post(new app.events.MangaModeChangedEvent());
                return;
            }
            case 11: {
                WidgetChooseTranslation target = (WidgetChooseTranslation) this.target;
                int argument = this.argument;
                // The argument is used as a position in the spinner's adapter.
                target.spinner.setSelection(argument);
                return;
            }
        }
    }
}
