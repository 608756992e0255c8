/*
 * Routes a click to one of two dialogs by kind. Kind 3 closes a tutorial video dialog, and any
 * other kind marks a language suggestion as kept before dismissing it, so the follow-up work
 * happens in each dialog's dismiss listener.
 */
package dispatch;

import android.view.View;

import app.ui.LanguageSuggestionDialog;
import app.ui.VideoDialog;

/** Close and keep buttons of the app's dialogs; the kind picks which one. */
public final class ClickListener implements View.OnClickListener {
    public final Object target;
    public final int kind;

    public ClickListener(Object target, int kind) {
        this.target = target;
        this.kind = kind;
    }

    @Override
    public final void onClick(View view) {
        switch (kind) {
            case 3: {
                // Close button of the tutorial video dialog; its dismiss listener releases the
                // player.
                VideoDialog videoDialog = (VideoDialog) target;
                // Any exception from isShowing or dismiss is swallowed, so this click never fails.
                try {
                    if (videoDialog.isShowing()) {
                        videoDialog.dismiss();
                    }
                } catch (Exception ignored) {
                }
                break;
            }
            default: {
                // Keep button of the language suggestion: the dismiss listener puts the pair on
                // its cooldown and refreshes the result.
                LanguageSuggestionDialog dialog = (LanguageSuggestionDialog) target;
                // Set before dismiss so the dismiss listener can read the choice.
                dialog.keepLanguage = true;
                dialog.dismiss();
                break;
            }
        }
    }
}
