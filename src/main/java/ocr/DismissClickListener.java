/*
 * Click listener that dismisses the dialog only for kind 0. Every other kind does nothing,
 * including the shared `DISMISS_LISTENER`, which has kind 2.
 */
package ocr;

import android.content.DialogInterface;

public final class DismissClickListener implements DialogInterface.OnClickListener {

    /**
     * Kind 2 falls to the default branch, so clicking a button with this listener leaves the
     * dialog's own handling unchanged.
     */
    public static final DismissClickListener DISMISS_LISTENER = new DismissClickListener(2);

    public final int kind;

    public DismissClickListener(int kind) {
        this.kind = kind;
    }

    private final void onCancelClick(DialogInterface dialog, int which) {
    }

    private final void onNeutralClick(DialogInterface dialog, int which) {
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        switch (this.kind) {
            case 0:
                dialog.dismiss();
                return;
            default:
                return;
        }
    }
}
