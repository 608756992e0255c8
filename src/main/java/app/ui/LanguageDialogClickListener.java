/*
 * Click handler for LanguageDialog views. Actions 0 and 1 close the dialog through
 * dismissAndClear; any other action leaves it open and calls AppUtil.hideKeyboard for the search
 * box.
 */
package app.ui;

import android.view.View;

import app.tts.AppUtil;

public final class LanguageDialogClickListener implements View.OnClickListener {
    public final int action;
    public final LanguageDialog owner;

    public LanguageDialogClickListener(LanguageDialog languageDialog, int action) {
        this.action = action;
        this.owner = languageDialog;
    }

    @Override
    public final void onClick(View view) {
        switch (this.action) {
            case 0:
                this.owner.dismissAndClear();
                return;
            case 1:
                this.owner.dismissAndClear();
                return;
            default:
                // The dialog wires action 2 to its title, so tapping the title hides the keyboard.
                LanguageDialog languageDialog = this.owner;
                AppUtil.hideKeyboard(languageDialog.getContext(), languageDialog.searchBox);
                return;
        }
    }
}
