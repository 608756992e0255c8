/*
 * Dialog dismiss listener that clears the popup's b field when that field still refers to the
 * dismissed dialog. When resetOnDismiss is set, it also sets the static a0_2.g to false.
 */
package tutorial;

import android.content.DialogInterface;

import androidx.appcompat.widget.a0_2;

public final class DismissListener implements DialogInterface.OnDismissListener {

    public final a0_2 popup;
    public final boolean resetOnDismiss;

    public DismissListener(a0_2 popup, boolean resetOnDismiss) {
        this.popup = popup;
        this.resetOnDismiss = resetOnDismiss;
    }

    @Override
    public final void onDismiss(DialogInterface dialog) {
        a0_2 popup = this.popup;
        boolean resetOnDismiss = this.resetOnDismiss;
        if (popup.b == dialog) {
            popup.b = null;
        }

        if (resetOnDismiss) a0_2.g = false;
    }

}
