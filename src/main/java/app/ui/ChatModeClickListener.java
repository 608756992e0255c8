/*
 * Handles the two buttons of an OverlayPermissionDialog. Both close the dialog first. Kind 0 then
 * turns chat mode off in the saved preferences and in the on-screen switch; any other kind asks
 * the dialog's AdRequestSettings to restart the accessibility service.
 */
package app.ui;

import android.view.View;

import app.core4.PrefsCache;
import app.home.AccessibilityDialogCallbacks;
import app.tasks2.AdRequestSettings;

public final class ChatModeClickListener implements View.OnClickListener {

    public final OverlayPermissionDialog owner; // owner dialog
    public final int kind;                      // 0=turn chat mode off, otherwise accept

    public ChatModeClickListener(OverlayPermissionDialog owner, int kind) {
        this.kind = kind;
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        switch (kind) {
            case 0: {
                try {
                    owner.dismissIfShowing();

                    // owner.info must hold an AdRequestSettings. Any other type throws
                    // ClassCastException, which the catch below swallows after the dialog has
                    // already been dismissed.
                    AdRequestSettings settings = (AdRequestSettings) owner.info;
                    if (settings != null) {
                        // The preference is written before the switch is updated, so if the cast
                        // on the next line fails the stored value is still false.
                        PrefsCache.write(Boolean.FALSE, "HAWK_CHAT_MODE_NEW");
                        AccessibilityDialogCallbacks callbacks = (AccessibilityDialogCallbacks) settings.target;
                        callbacks.fragment.chatModeSwitch.setValueSpecial(false);
                    }
                } catch (Exception ignored) {
                }
                break;
            }
            default: {
                try {
                    owner.dismissIfShowing();
                    AdRequestSettings settings = (AdRequestSettings) owner.info;
                    if (settings != null) {
                        settings.restartAccessibilityService();
                    }
                } catch (Exception ignored) {
                }
                break;
            }
        }
    }
}
