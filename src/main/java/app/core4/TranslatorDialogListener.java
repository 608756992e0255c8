/*
 * Dialog button handler for an ML Kit translator: one variant downloads the translation model, the
 * other closes the translator. The constructor used decides which, through action.
 */
package app.core4;

import android.content.DialogInterface;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskExecutors;
import com.google.mlkit.common.model.DownloadConditions;
import com.google.mlkit.nl.translate.Translator;

import app.ui.EventRouter;

import app.core.ComponentHolder;

import app.listeners.CallbackHolder;

import app.callbacks.CallContext;

public final class TranslatorDialogListener implements DialogInterface.OnClickListener {
    /**
     * 0 when built with the router constructor, 1 with the translator-only one.
     */
    public final int action;
    public final Translator translator;

    public TranslatorDialogListener(EventRouter router, Translator translator) {
        this.action = 0;
        this.translator = translator;
    }

    public TranslatorDialogListener(Translator translator) {
        this.action = 1;
        this.translator = translator;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        switch (this.action) {
            case 0:
                // The dialog is dismissed first. Then the model download is started, with
                // completion and failure handlers attached.
                dialog.dismiss();
                // Default conditions put no network or charging requirement on the download.
                DownloadConditions conditions = new DownloadConditions.Builder().build();
                Translator tl = this.translator;
                Task<Void> task = tl.downloadModelIfNeeded(conditions);
                CallContext callContext = new CallContext(tl, 8);
                // Success is delivered on the main thread, while the failure listener uses the
                // task's default executor.
                task.addOnSuccessListener(TaskExecutors.MAIN_THREAD, callContext);
                task.addOnFailureListener(new CallbackHolder(tl));
                break;
            default:
                dialog.dismiss();
                // Closing releases the translator, so it must not be used after this button.
                this.translator.close();
                break;
        }
    }
}
