/*
 * Closes the Translator stored in target when a success callback arrives; every kind takes the
 * default branch, so the result object is never read.
 */
package app.callbacks;

import com.google.android.gms.tasks.OnSuccessListener;
import com.google.mlkit.nl.translate.Translator;

/**
 * Success listener group; kind picks the behaviour. Kind 8: the offline translation model has been
 * downloaded, so the translator that was opened only to fetch it is closed (the failure path closes
 * it too).
 */
public final class CallContext implements OnSuccessListener {
    public final int kind;
    public final Object target;

    public CallContext(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void onSuccess(Object result) {
        switch (this.kind) {
            // The cast requires target to be a Translator; any other object makes onSuccess throw
            // ClassCastException.
            default:
                ((Translator) this.target).close();
                break;
        }
    }
}
