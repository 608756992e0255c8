/*
 * Closes the owning DebugGestureMenu whenever the dialog it listens to is cancelled.
 */
package app.core;

import android.content.DialogInterface;

public final class CancelClickListener implements DialogInterface.OnCancelListener {
    public final DebugGestureMenu owner;

    public CancelClickListener(DebugGestureMenu owner) {
        this.owner = owner;
    }

    @Override
    public final void onCancel(DialogInterface dialog) {
        owner.close();
    }
}
