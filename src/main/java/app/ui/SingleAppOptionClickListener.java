/*
 * Handles the option rows of a PermissionDialog. Each click first dismisses the dialog if it is
 * showing. Options 0 and 1 then store false or true under HAWK_OPTION_SINGLE_APP through
 * PrefsCache and confirm with a toast. Any other option only dismisses.
 */
package app.ui;

import android.view.View;
import android.widget.Toast;

import app.core4.PrefsCache;
import app.home.SettingsFragment;
import app.listeners.CallbackHolder;

/**
 * Handles click listeners for single app option selection in dialog.
 */
public final class SingleAppOptionClickListener implements View.OnClickListener {
    public final int option;
    public final PermissionDialog dialog;

    public SingleAppOptionClickListener(PermissionDialog dialog, int option) {
        this.option = option;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View view) {
        switch (this.option) {
            case 0:
                // Dismissal has its own try, so a failure there does not skip the preference write
                // below.
                try {
                    if (dialog.isShowing()) {
                        dialog.dismiss();
                    }
                } catch (Exception e) {
                }
                try {
                    // The write and toast happen only when the dialog has a listener. It is cast
                    // to CallbackHolder and its target to SettingsFragment. Exceptions, including
                    // a failed cast, are dropped, and a failure after the write leaves the new
                    // value stored without a toast.
                    CallbackHolder holder = (CallbackHolder) dialog.listener;
                    if (holder != null) {
                        PrefsCache.write(false, "HAWK_OPTION_SINGLE_APP");
                        Toast.makeText(((SettingsFragment) holder.target).getContext(), "Entire screen selected", Toast.LENGTH_SHORT).show();
                    }
                } catch (Exception e) {
                }
                break;
            case 1:
                try {
                    if (dialog.isShowing()) {
                        dialog.dismiss();
                    }
                } catch (Exception e) {
                }
                try {
                    CallbackHolder holder = (CallbackHolder) dialog.listener;
                    if (holder != null) {
                        // Same steps as option 0, but stores true.
                        PrefsCache.write(true, "HAWK_OPTION_SINGLE_APP");
                        Toast.makeText(((SettingsFragment) holder.target).getContext(), "Single app selected", Toast.LENGTH_SHORT).show();
                    }
                } catch (Exception e) {
                }
                break;

            // Other options close the dialog and leave the stored value unchanged.
            default:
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
