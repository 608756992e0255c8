/*
 * A see-through activity that performs one permission or service step picked by requestedAction
 * and then closes itself. init registers with EventBus, writes a package-derived "skuId" on first
 * run, then dispatches on requestedAction. The capture-setup path runs setupCapture, then
 * checkOverlayPermission, then requestScreenCapturePermission, then onActivityResult with code
 * 106, then toggleScreenTranslate. Along that path the projection manager and the consent result
 * are kept in static CaptureState fields shared with other code. The accessibility path shows a
 * dialog that onMessage closes when an AccessibilityReadyEvent arrives.
 */
package com.evvofen.snap_translate.domain.main.service.transparent_activitys;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.media.projection.MediaProjectionManager;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.util.Base64;
import android.util.Log;
import android.widget.Toast;

import androidx.annotation.RequiresApi;
import androidx.appcompat.app.AppCompatActivity;

import common.storage.prefs.PrefStore;
import common.translate.core.app.dialogs.AccessibilityPermissionDialog;
import common.translate.core.app.dialogs.OverlayPermissionDialog;
import common.translate.core.app.dialogs.ScreenCapturePermissionDialog;
import common.translate.core.app.events.AccessibilityReadyEvent;
import common.translate.core.app.feature.download.Downloader;
import common.translate.core.app.feature.projection.CaptureState;
import common.translate.core.utils.AppUtils;

import com.evvofen.snap_translate.domain.main.service.MyAccessibilityService;
import com.evvofen.snap_translate.domain.main.service.ScreenTranslateService;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

@SuppressLint("Registered")
public class TransparentActivity extends AppCompatActivity {
    /**
     * Defaults to 0, which matches no action constant, so init then dispatches nothing; callers
     * set it to one of the values below before init runs.
     */
    public int requestedAction = 0;
    public static int actionSetupCapture = 2;
    public static int actionStopScreenTranslate = 5;
    public static int actionDownloadModel = 6;
    public static int actionScreenCapture = 7;
    public static int actionAccessibility = 8;

    public AccessibilityPermissionDialog accessibilityDialog;

    public void init() {
        // Paired with the unregister in onDestroy; onMessage receives events only after this call.
        EventBus.getDefault().register(this);
        Log.e("TransparentActivity", "init..");

        // "firstSkuId" defaults to true and is cleared before the value is written, so this block
        // runs once per stored preferences.
        if (PrefStore.get("firstSkuId", true)) {
            PrefStore.put("firstSkuId", false);
            try {
                PrefStore.put("skuId", Base64.encodeToString(getApplicationContext().getPackageName().getBytes(), Base64.NO_WRAP));
            } catch (Exception e) {
                // Fallback used only if the Base64 encoding throws: the package name with
                // underscores removed.
                PrefStore.put("skuId", getApplicationContext().getPackageName().replaceAll("_", ""));

            }
            Log.e("firstSkuId", PrefStore.get("skuId", ""));
        }
        if (requestedAction == actionSetupCapture) {
            setupCapture();
        } else if (requestedAction == actionStopScreenTranslate) {
            stopScreenTranslate();
        } else if (requestedAction == actionDownloadModel) {
            // Both callbacks finish the activity; a failed download shows a toast first.
            new Downloader(this, AppUtils.getSelectedModel(), new Downloader.Callback() {
                @Override
                public void onFailure() {
                    Toast.makeText(TransparentActivity.this, "Download Failed, please try restart app", Toast.LENGTH_SHORT).show();
                    finish();
                }

                @Override
                public void onSuccess(String result) {
                    finish();
                }
            });
        } else if (requestedAction == actionScreenCapture) {
            // true makes the explanatory dialog appear before the system consent prompt.
            startScreenCapture(true);
        } else if(requestedAction == actionAccessibility){
            enableAccessibility();
        }
    }

    public final void enableAccessibility() {

        try {
            // Stopping before starting forces a restart of the service; any exception from the
            // stop is ignored.
            stopService(new Intent(this, MyAccessibilityService.class));
        } catch (Exception e) {
        }

        startService(new Intent(this, MyAccessibilityService.class));
        // A null instance means the accessibility service is not active yet; the dialog is kept in
        // the field so onMessage can close it.
        if (MyAccessibilityService.instance == null) {
            accessibilityDialog = new AccessibilityPermissionDialog(this, new AccessibilityPermissionDialog.Callback() {
                @Override
                public void onConfirm() {
                    startActivity(new Intent(Settings.ACTION_ACCESSIBILITY_SETTINGS));
                    finish();
                }

                @Override
                public void onCancel() {
                    finish();
                }
            });
            accessibilityDialog.showDialog();
        } else {
        finish();
        }
    }

    public final void checkOverlayPermission() {
        // Overlay permission is checked at runtime only from API 23; older versions go straight to
        // capture consent.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) { //Android M Or Over
            if (!Settings.canDrawOverlays(this)) {
                new OverlayPermissionDialog(this, new OverlayPermissionDialog.Callback() {
                    @Override
                    public void onConfirm() {
                        Intent intent = new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, Uri.parse("package:" + getPackageName()));
                        // Request code 1102 matches neither 106 nor 108 in onActivityResult, so
                        // returning from overlay settings finishes the activity without checking
                        // the permission again.
                        startActivityForResult(intent, 1102);
                    }

                    @Override
                    public void onCancel() {
                        finish();
                    }
                }).showDialog();
            } else {
                requestScreenCapturePermission();
            }
        } else {
            requestScreenCapturePermission();
        }
    }

    public final void requestScreenCapturePermission() {
        // Consent stored by an earlier 106 or 108 result skips the dialog and toggles the
        // translate service directly.
        if (CaptureState.resultData == null) {
            new ScreenCapturePermissionDialog(this, new ScreenCapturePermissionDialog.Callback() {
                @Override
                public void onConfirm() {
                    try{
                        // Relies on CaptureState.projectionManager having been set by
                        // setupCapture; if this throws, only a toast is shown and the activity
                        // stays open.
                        startActivityForResult(CaptureState.projectionManager.createScreenCaptureIntent(), 106);
                    } catch(Exception e){
                        Toast.makeText(TransparentActivity.this, "Have bug with startActivityForResult", Toast.LENGTH_SHORT).show();
                    }
                }

                @Override
                public void onClose() {
                    finish();
                }
            }).showDialog();
        } else {
            toggleScreenTranslate();
        }
    }

    public final void setupCapture() {

        // Must be set before checkOverlayPermission, whose path ends in createScreenCaptureIntent
        // on this manager.
        CaptureState.projectionManager = (MediaProjectionManager) getSystemService(Context.MEDIA_PROJECTION_SERVICE);
        AppUtils.loadModel(AppUtils.getSelectedModel());


        // Stored mode 1 also restarts the accessibility service before the permission checks.
        if (PrefStore.get("mode", 0) == 1) {
            try {

                stopService(new Intent(this, MyAccessibilityService.class));
            } catch (Exception e) {
            }
            startService(new Intent(this, MyAccessibilityService.class));
        }

        checkOverlayPermission();

    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public void startScreenCapture(boolean confirm) {
        CaptureState.projectionManager = (MediaProjectionManager) getSystemService(Context.MEDIA_PROJECTION_SERVICE);
        if (confirm) {
            new ScreenCapturePermissionDialog(this, new ScreenCapturePermissionDialog.Callback() {
                @Override
                public void onConfirm() {
                    // Code 108 stores the consent only and does not start the translate service.
                    startActivityForResult(CaptureState.projectionManager.createScreenCaptureIntent(), 108);
                }

                @Override
                public void onClose() {
                    finish();
                }
            }).showDialog();
        } else {
            startActivityForResult(CaptureState.projectionManager.createScreenCaptureIntent(), 108);
        }
    }

    @RequiresApi(api = 21)
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 106) {
            // Result code and data are stored even when data is null, so a cancelled prompt clears
            // earlier consent and the next requestScreenCapturePermission shows its dialog again.
            CaptureState.resultCode = resultCode;
            CaptureState.resultData = data;
            if (data != null) {
                toggleScreenTranslate();
            } else {
                finish();
            }
        }
        //Screen capture
        else if (requestCode == 108) {
            // The consent is stored for later use; the activity finishes whatever the outcome.
            CaptureState.resultCode = resultCode;
            CaptureState.resultData = data;
            if (data != null) {
                finish();
            } else {
                finish();
            }
        }
        else {
            finish();
        }

    }

    @Override
    public void onDestroy() {

        super.onDestroy();
        // Unregistering here keeps the bus from holding a finished activity.
        EventBus.getDefault().unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessage(AccessibilityReadyEvent event) {

        try{
            // Read into a local before the check; only a dialog shown by enableAccessibility is
            // closed, otherwise the event is ignored and the activity stays.
            AccessibilityPermissionDialog dialog = accessibilityDialog;
            if (dialog != null) {
                dialog.closeDialog();
                this.finish();
            }
        }
        catch (Exception e){
        }
    }

    public final void stopScreenTranslate() {
        try {
            stopService(new Intent(this, ScreenTranslateService.class));
        } catch (Exception e) {
        }
        finish();
    }

    @SuppressLint("NonConstantResourceId")
    public void dismiss() {
        finish();
    }

    public final void toggleScreenTranslate() {
        // Nếu đang không chạy Service dịch ngầm thì khởi động him lên
        if (ScreenTranslateService.isRunning == false) {
            try {
                stopService(new Intent(this, ScreenTranslateService.class));
            } catch (Exception e) {
            }
            startService(new Intent(this, ScreenTranslateService.class));
            Toast.makeText(this, AppUtils.getServiceStartedMessage(), Toast.LENGTH_LONG).show();
            finish();
        }
        // Nếu đã chạy Dịch ngầm rồi thì tắt đi
        else {
            try {
                stopService(new Intent(this, ScreenTranslateService.class));
            } catch (Exception e) {
            }
            finish();
        }
    }


}
