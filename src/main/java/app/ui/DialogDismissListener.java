/*
 * Dismisses the owning ChooseEngineDialog when it is showing; every action value takes the same
 * path.
 */
package app.ui;

import android.view.View;

public final class DialogDismissListener implements View.OnClickListener {
    public final int action;
    public final ChooseEngineDialog dialog;

    public DialogDismissListener(ChooseEngineDialog chooseEngineDialog, int action) {
        this.action = action;
        this.dialog = chooseEngineDialog;
    }

    @Override
    public final void onClick(View view) {
        switch (this.action) {
            case 0:
                // The isShowing check skips dismiss on a dialog that is already closed. Any
                // exception from either call is swallowed, so it does not leave onClick.
                try {
                    if (dialog.isShowing()) {
                        dialog.dismiss();
                    }
                    return;
                } catch (Exception ignored) {
                    return;
                }
            default:
                try {
                    if (dialog.isShowing()) {
                        dialog.dismiss();
                    }
                    return;
                } catch (Exception ignored) {
                    return;
                }
        }
    }
}
