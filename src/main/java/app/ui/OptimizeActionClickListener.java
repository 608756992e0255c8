/*
 * Runs one of five actions for an OptimizeDialog, chosen by the action code fixed at construction.
 * Codes 0 to 3 close the dialog, open the app's system details page, open a manufacturer's
 * auto-start screen, or show a toast. Any other code asks the system to add the Quick Settings
 * tile. Every action uses the dialog's context, and only code 0 closes the dialog.
 */
package app.ui;

import android.app.AlertDialog;
import android.app.StatusBarManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.drawable.Icon;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.view.View;
import android.widget.Toast;

import com.evvofen.snap_translate.R;
import com.evvofen.snap_translate.domain.main.service.TileQuickSettingService;

public final class OptimizeActionClickListener implements View.OnClickListener {
    public final int action;
    public final OptimizeDialog dialog;

    public OptimizeActionClickListener(OptimizeDialog dialog, int action) {
        this.action = action;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View view) {
        switch (this.action) {
            // Dismisses only when the dialog is showing. Every path returns, so no later case
            // runs.
            case 0:
                try {
                    if (this.dialog.isShowing()) {
                        this.dialog.dismiss();
                        return;
                    }
                    return;
                } catch (Exception e) {
                    return;
                }
            case 1:
                try {
                    Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                    // A package URI naming this app makes the settings screen open on the app's
                    // own details page.
                    intent.setData(Uri.fromParts("package", this.dialog.getContext().getPackageName(), null));
                    // NEW_TASK lets the activity start even when the dialog's context is not an
                    // Activity.
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    this.dialog.getContext().startActivity(intent);
                    return;
                } catch (Exception e) {
                    Toast.makeText(this.dialog.getContext(), "Không thể mở cài đặt ứng dụng", Toast.LENGTH_SHORT).show();
                    return;
                }
            case 2:
                Context context = this.dialog.getContext();
                String manufacturer = Build.MANUFACTURER;
                // This manufacturer gets a toast before any intent is built.
                if (manufacturer.equalsIgnoreCase("samsung")) {
                    Toast.makeText(context, "This device does not require Auto-Start permission.", Toast.LENGTH_LONG).show();
                    return;
                }
                try {
                    Intent intent = new Intent();
                    String lowerCase = manufacturer.toLowerCase();
                    // Each group of lowercase manufacturer names maps to one explicit settings
                    // activity. An unlisted name gets a short toast and returns without starting
                    // anything.
                    switch (lowerCase) {
                        case "oppo":
                        case "realme":
                            intent.setComponent(new ComponentName("com.coloros.safecenter", "com.coloros.safecenter.permission.startup.StartupAppListActivity"));
                            break;
                        case "huawei":
                        case "honor":
                            intent.setComponent(new ComponentName("com.huawei.systemmanager", "com.huawei.systemmanager.startupmgr.ui.StartupNormalAppListActivity"));
                            break;
                        case "vivo":
                        case "iqoo":
                            intent.setComponent(new ComponentName("com.vivo.permissionmanager", "com.vivo.permissionmanager.activity.BgStartUpManagerActivity"));
                            break;
                        case "poco":
                        case "xiaomi":
                        case "redmi":
                            intent.setComponent(new ComponentName("com.miui.securitycenter", "com.miui.permcenter.autostart.AutoStartManagementActivity"));
                            break;
                        case "asus":
                            intent.setComponent(new ComponentName("com.asus.mobilemanager", "com.asus.mobilemanager.entry.FunctionActivity"));
                            break;
                        default:
                            Toast.makeText(context, "This device does not require Auto-Start permission.", Toast.LENGTH_SHORT).show();
                            return;
                    }
                    // The component is started only if the package manager resolves it. A device
                    // without that activity gets the not-found toast instead of a failed start.
                    if (context.getPackageManager().queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY).size() > 0) {
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        context.startActivity(intent);
                        return;
                    }
                    Toast.makeText(context, "Settings screen not found", Toast.LENGTH_LONG).show();
                    return;
                } catch (Exception e) {
                    // Any exception from the query or the start is printed and otherwise ignored.
                    e.printStackTrace();
                    return;
                }
            case 3:
                // Only shows the toast_recent_app string; nothing is opened.
                Toast.makeText(this.dialog.getContext(), this.dialog.getContext().getString(R.string.toast_recent_app), Toast.LENGTH_SHORT).show();
                return;
            default:
                try {
                    // requestAddTileService needs API 33, so below that an alert with the
                    // add_shortcut_fail message is shown instead. From 33 up, the system is asked
                    // to add the tile for TileQuickSettingService, and the result code goes to
                    // QuickAddResultConsumer in mode 0 on the main executor.
                    if (Build.VERSION.SDK_INT < 33) {
                        new AlertDialog.Builder(this.dialog.getContext()).setTitle(R.string.add_shortcut).setMessage(R.string.add_shortcut_fail).setPositiveButton(android.R.string.ok, null).show();
                    } else {
                        ((StatusBarManager) this.dialog.getContext().getSystemService(StatusBarManager.class)).requestAddTileService(new ComponentName(this.dialog.getContext(), TileQuickSettingService.class), this.dialog.getContext().getString(R.string.app_name), Icon.createWithResource(this.dialog.getContext(), R.drawable.ic_quick_start), this.dialog.getContext().getMainExecutor(), new QuickAddResultConsumer(this.dialog, 0));
                    }
                    return;
                } catch (Exception e) {
                    return;
                }
        }
    }
}
