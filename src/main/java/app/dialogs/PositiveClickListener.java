/*
 * Handles the positive button of a permission rationale dialog by launching the system app-details
 * screen for this app's own package. The activity supplies both the package name and the context
 * that starts the screen. Any exception from starting it is swallowed, so the click then has no
 * visible effect.
 */
package app.dialogs;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;

import com.evvofen.snap_translate.domain.main.activitys.MainActivity;

import components.PermissionRequest;

/** Positive button of a permission rationale: opens the app's settings page to grant it there. */
public final class PositiveClickListener implements DialogInterface.OnClickListener {
    public final PermissionRequest request;
    public final MainActivity activity;

    public PositiveClickListener(PermissionRequest request, MainActivity activity) {
        this.request = request;
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        try {
            Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.parse("package:" + activity.getPackageName()));
            activity.startActivity(intent);
        } catch (Exception ignored) {
        }
    }
}
