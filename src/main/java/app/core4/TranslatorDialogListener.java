package app.core4;

import android.content.DialogInterface;

import com.google.mlkit.nl.translate.internal.TranslatorImpl;

import app.ui.EventRouter;

import app.core.ComponentHolder;

import app.listeners.CallbackHolder;

import app.callbacks.CallContext;

/**
 * The constructor picks the action: the router constructor sets 0 and the other sets 1. The router
 * itself is not kept.
 */
public final class TranslatorDialogListener implements DialogInterface.OnClickListener {
    public final int action;
    public final TranslatorImpl translator;

    public TranslatorDialogListener(EventRouter router, TranslatorImpl translator) {
        this.action = 0;
        this.translator = translator;
    }

    public TranslatorDialogListener(TranslatorImpl translator) {
        this.action = 1;
        this.translator = translator;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        switch (this.action) {
            case 0:
                // The dialog is dismissed first. Then a task is started on tl.g, with completion
                // and failure handlers attached.
                dialog.dismiss();
                hf.b_2 napiRequest = new hf.b_2();
                TranslatorImpl tl = this.translator;
                ComponentHolder k = new ComponentHolder(7, tl, napiRequest);
                ra.o_2 task = tl.g.f(jf.o_2.INSTANCE, k);
                CallContext callContext = new CallContext(tl, 8);
                task.d(ra.i.a, callContext);
                task.c(new CallbackHolder(tl));
                break;
            default:
                // Any action other than 0 dismisses the dialog and closes the translator, which
                // cannot be used afterwards.
                dialog.dismiss();
                this.translator.close();
                break;
        }
    }
}
