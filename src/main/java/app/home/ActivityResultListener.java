/*
 * Handles both HomeFragment launcher results and picks the branch by kind. The overlay branch
 * stops the PermissionChecker poll and continues the start flow only when drawing overlays is now
 * allowed. The capture branch stores the capture result in ScreenCapture's static fields and
 * toggles the service.
 */
package app.home;

import android.content.Context;
import android.provider.Settings;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;

import app.core4.PrefsCache;
import di.ScreenCapture;

/**
 * Results of HomeFragment's two launchers. Kind 0: back from the overlay-permission screen. Kind 1:
 * the screen-capture request.
 */
public final class ActivityResultListener implements ActivityResultCallback<ActivityResult> {

    public final HomeFragment fragment;
    public final int kind;

    public ActivityResultListener(HomeFragment fragment, int kind) {
        this.fragment = fragment;
        this.kind = kind;
    }

    @Override
    public void onActivityResult(ActivityResult result) {
        switch (kind) {
            case 0: {
                // "backfromSetting" is set by HomeCallbacks.onPrimary and cleared by whichever of
                // this result and the PermissionChecker poll sees the grant first, so the start
                // flow runs once.
                Context context = fragment.getContext();
                // Returns without acting when the fragment is detached or the flag was already
                // cleared, for example by the poll.
                if (context == null || !(Boolean) PrefsCache.read(false, "backfromSetting")) return;
                PrefsCache.write(false, "backfromSetting");
                // Removing the runnable stops the poll from running the start flow a second time.
                fragment.handler.removeCallbacks(fragment.permissionChecker);
                if (Settings.canDrawOverlays(context)) {
                    fragment.onStartClicked();
                }
                break;
            }
            default: {
                // Like TransparentActivity's request 106: the result is stored, and only a grant
                // starts the service.
                ScreenCapture.resultCode = result.getResultCode();
                ScreenCapture.resultData = result.getData();
                if (result.getData() != null && fragment.isAdded()) {
                    fragment.toggleService();
                }
                break;
            }
        }
    }
}
