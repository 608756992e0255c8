/*
 * Click listener that dismisses a ChooseEngineDialog if it is showing and ignores any exception
 * that dismiss throws.
 */
package app.ui;

import android.view.View;

/**
 * Handles dismiss click events.
 */
public final class DismissClickListener implements View.OnClickListener {
    public final int option;
    public final ChooseEngineDialog dialog;

    public DismissClickListener(ChooseEngineDialog dialog, int option) {
        this.option = option;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View view) {
        // Option 0 and every other value run the same steps: check isShowing, then dismiss. The
        // stored option therefore changes nothing in the shown code.
        switch (this.option) {
            default:
                try {
                    if (dialog.isShowing()) {
                        dialog.dismiss();
                    }
                } catch (Exception e) {
                }
                break;
            case 0:
                try {
                    if (dialog.isShowing()) {
                        dialog.dismiss();
                    }
                } catch (Exception e) {
                }
                break;
        }
    }
}
