/*
 * Backs two HomeFragment controls: the touch-debounce slider, whose value is scaled to
 * milliseconds before it is stored, and the overlay-permission dialog. The dialog's primary button
 * opens the system overlay settings through the fragment's launcher and then starts a
 * PermissionChecker poll on the fragment's handler, sharing checkCount and permissionChecker with
 * it.
 */
package app.home;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;

import com.evvofen.snap_translate.domain.main.activitys.MainActivity;

import app.core4.PrefsCache;
import app.floating.ValueChangeCallback;
import app.ui.ActionCallback;

public final class HomeCallbacks implements ValueChangeCallback, ActionCallback {

    public final HomeFragment fragment;

    public HomeCallbacks(HomeFragment fragment) {
        this.fragment = fragment;
    }

    @Override public void onValueConfirmed(int value) {
        // Slider units are tenths of a second: HomeFragment shows stored ms / 100, so the default
        // 2000 appears as 20, and confirming 25 stores 2500.
        PrefsCache.write(value * 100, "HAWK_AUTO_FULL_INTERACTION_DEBOUNCE_MS");
    }

    // オーバーレイ権限ダイアログの許可ボタン：設定画面を開き、権限の付与をポーリングする
    @Override public void onPrimary() {           // OK
        Context context = fragment.getContext();
        // The settings intent needs the package name from a live context, so a detached fragment
        // does nothing.
        if (context == null || !fragment.isAdded()) return;
        if (fragment.overlayPermissionLauncher == null) return;
        Intent intent = new Intent(
                Settings.ACTION_MANAGE_OVERLAY_PERMISSION,
                Uri.parse("package:" + context.getPackageName())
        );
        fragment.overlayPermissionLauncher.launch(intent, null);// ✅ 画面遷移
        PrefsCache.write(true, "backfromSetting");
        // Resetting the counter before posting gives each tap a full polling budget; posting the
        // new checker runs its first check on the next main-thread turn, after which it repeats
        // every second.
        fragment.checkCount = 0;
        fragment.permissionChecker = new PermissionChecker(fragment, 0);
        fragment.handler.post(fragment.permissionChecker);
    }

    @Override public void onSecondary() { /* 何もしない */ }   // Cancel

    @Override public void onReset() {
        try {
            ((MainActivity) fragment.getActivity()).onChooserAction();
        } catch (Exception ignored) {
        }
    }
}
