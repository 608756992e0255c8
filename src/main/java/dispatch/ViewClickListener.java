/*
 * Dismisses a MangaModeDialog when a view it is attached to is clicked. target is the dialog, and
 * every kind, 6 included, takes the same close branch.
 */
package dispatch;

import android.view.View;

import app.ui.MangaModeDialog;

/** Click handler of the manga mode dialog; the kind picks the action. */
public final class ViewClickListener implements View.OnClickListener {
    public final Object target;
    public final int kind;

    public ViewClickListener(Object target, int kind) {
        this.target = target;
        this.kind = kind;
    }

    @Override
    public final void onClick(View view) {
        switch (kind) {
            case 6:
            default: {
                // Close button of the manga mode dialog.
                MangaModeDialog dialog = (MangaModeDialog) target;
                // Any exception from the isShowing check or from dismiss is swallowed, so a click
                // on a dialog that is already closing never throws.
                try {
                    if (dialog.isShowing()) {
                        dialog.dismiss();
                    }
                } catch (Exception ignored) {
                }
                break;
            }
        }
    }
}
