/*
 * Closes the owning ChooseEngineDialog through its dismissSafely method. The action code is
 * stored, but both branches do the same thing, so 0 and any other value behave alike.
 */
package app.ui;

import android.view.View;

public final class CloseClickListener implements View.OnClickListener {
    public final int action;
    public final ChooseEngineDialog owner;

    public CloseClickListener(ChooseEngineDialog chooseEngineDialog, int action) {
        this.action = action;
        this.owner = chooseEngineDialog;
    }

    @Override
    public final void onClick(View view) {
        switch (this.action) {
            case 0:
                this.owner.dismissSafely();
                return;
            default:
                this.owner.dismissSafely();
                return;
        }
    }
}
