/*
 * Click handler for PermissionDialog that ends the hosting TransparentActivity. Action 0 dismisses
 * the dialog and finishes the activity; any other action dismisses, opens the system accessibility
 * settings screen, then finishes.
 */
package app.ui;

import android.content.Intent;
import android.provider.Settings;
import android.view.View;

import app.listeners.CallbackHolder;

import com.evvofen.snap_translate.domain.main.activitys.TransparentActivity;

public final class PermissionClickListener implements View.OnClickListener {
    public final int action;
    public final PermissionDialog dialog;

    public PermissionClickListener(PermissionDialog dialog, int action) {
        this.action = action;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View view) {
        switch (this.action) {
            case 0:
                dialog.dismissSafely();
                // dialog.listener must hold a CallbackHolder whose target is a
                // TransparentActivity, or the casts throw; a null listener only dismisses.
                CallbackHolder callbackHolder = (CallbackHolder) dialog.listener;
                if (callbackHolder != null) {
                    ((TransparentActivity) callbackHolder.target).finish();
                    return;
                }
                return;
            default:
                dialog.dismissSafely();
                CallbackHolder accessibilityHolder = (CallbackHolder) dialog.listener;
                if (accessibilityHolder != null) {
                    TransparentActivity transparentActivity = (TransparentActivity) accessibilityHolder.target;
                    // The settings intent is started before finish so it launches from a live
                    // activity; finishing afterwards removes the transparent screen.
                    transparentActivity.startActivity(new Intent(Settings.ACTION_ACCESSIBILITY_SETTINGS));
                    transparentActivity.finish();
                    return;
                }
                return;
        }
    }
}
