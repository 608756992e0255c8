/*
 * Turns the two buttons of a dialog into actions on a TransparentActivity held in target. Every
 * kind takes the default branch, so target must be a TransparentActivity or the cast throws.
 */
package common;

import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;

import app.ui.ActionCallback;

import com.evvofen.snap_translate.domain.main.activitys.TransparentActivity;

/** ActionCallback group; the kind picks the behaviour. */
public final class ActionDispatcher implements ActionCallback {
    public final Object target;
    /**
     * Both methods take their default branch whatever value this holds.
     */
    public final int kind;

    public ActionDispatcher(Object target, int kind) {
        this.target = target;
        this.kind = kind;
    }

    /**
     * Kind 27 (TransparentActivity's overlay-permission dialog, confirm): opens the system page
     * that grants this app the overlay permission, then closes the transparent activity.
     */
    @Override
    public final void onPrimary() {
        switch (this.kind) {
            default:
                TransparentActivity activity = (TransparentActivity) this.target;
                // Without an activity to handle the intent, startActivity throws; the exception is
                // dropped, so the activity still finishes.
                try {
                    activity.startActivity(new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION,
                            Uri.parse("package:" + activity.getPackageName())));
                } catch (Exception ignored) {
                }
                activity.finish();
                return;
        }
    }

    /** Kind 27, cancel: the transparent activity closes. */
    @Override
    public final void onSecondary() {
        switch (this.kind) {
            default:
                ((TransparentActivity) this.target).finish();
                return;
        }
    }
}
