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
        // 0 selects entire screen, 1 single app, any other value only dismisses.
        switch (this.option) {
            case 0:
                PermissionDialog innerDialog1 = this.dialog;
                try {
                    if (innerDialog1.isShowing()) {
                        innerDialog1.dismiss();
                    }
                } catch (Exception e) {
                }
                // The preference is written only when a listener is attached; the dialog is
                // dismissed first either way.
                try {
                    CallbackHolder listener1 = (CallbackHolder) innerDialog1.listener;
                    if (listener1 != null) {
                        // false selects entire screen and true single app, matching the toast
                        // text.
                        PrefsCache.write(false, "HAWK_OPTION_SINGLE_APP");
                        // The listener target must be a SettingsFragment. A cast failure is
                        // swallowed after the preference has already been written.
                        Toast.makeText(((SettingsFragment) listener1.target).getContext(), "Entire screen selected", Toast.LENGTH_SHORT).show();
                    }
                } catch (Exception e) {
                }
                break;
            case 1:
                PermissionDialog innerDialog2 = this.dialog;
                try {
                    if (innerDialog2.isShowing()) {
                        innerDialog2.dismiss();
                    }
                } catch (Exception e) {
                }
                try {
                    CallbackHolder listener2 = (CallbackHolder) innerDialog2.listener;
                    if (listener2 != null) {
                        PrefsCache.write(true, "HAWK_OPTION_SINGLE_APP");
                        Toast.makeText(((SettingsFragment) listener2.target).getContext(), "Single app selected", Toast.LENGTH_SHORT).show();
                    }
                } catch (Exception e) {
                }
                break;

            default:
                PermissionDialog innerDialog3 = this.dialog;
                try {
                    if (innerDialog3.isShowing()) {
                        innerDialog3.dismiss();
                    }
                } catch (Exception e) {
                }
                break;
        }
    }
}
