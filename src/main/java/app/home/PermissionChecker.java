/*
 * Runs one of two jobs on HomeFragment's main-thread handler, chosen by kind. Kind 0 polls the
 * overlay permission after HomeCallbacks sends the user to system settings; any other value does
 * first-launch bookkeeping and moves off an LLM engine once the daily trial is used up. The poll
 * shares checkCount and the permissionChecker field with the fragment and reposts itself every
 * second. On success it brings MainActivity forward and re-enters HomeFragment.onStartClicked.
 */
package app.home;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.provider.Settings;
import android.util.Base64;
import android.util.Log;

import com.evvofen.snap_translate.domain.main.activitys.MainActivity;

import org.greenrobot.eventbus.EventBus;

import app.core4.PrefsCache;
import app.events.TranslationChangedEvent;
import app.tts.AppUtil;
import app.translate.TranslateEngines;

/**
 * Runnables posted for HomeFragment.
 *
 *   - kind 0: permission polling loop (posted from HomeCallbacks, repeats each 1s)
 *   - kind 1: first-launch bookkeeping
 */
public final class PermissionChecker implements Runnable {

    public final int                         kind; // 0, 1
    public final HomeFragment fragment;

    public PermissionChecker(HomeFragment fragment, int kind) {
        this.kind = kind;
        this.fragment = fragment;
    }

    @Override public final void run() {
        switch (kind) {
            case 0: runPermissionPoll();        break;
            default:                            runFirstLaunchBookkeeping(); break;
        }
    }

    /** kind 0: polls canDrawOverlays() each 1s, up to 60 times. */
    private void runPermissionPoll() {
        Handler handler = fragment.handler;
        // 試行回数をインクリメント
        fragment.checkCount++;
        Log.e("testPermission", "permissionChecker run: " + fragment.checkCount);
        try {
            // overlay（他アプリの上に表示）permission が付与されたか確認
            if (Settings.canDrawOverlays(fragment.getContext())) {
                Log.e("testPermission", "permissionChecker run true");
                // permission が ON になったので、以降のチェックは中断
                try {
                    handler.removeCallbacks(fragment.permissionChecker);
                } catch (Exception ignored) {
                }
                // MainActivity を前面に戻して開始処理を行う
                try {
                    Intent intent = new Intent(fragment.getContext(), MainActivity.class);
                    intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                    fragment.getContext().startActivity(intent);
                    // Cleared so the overlay launcher's result does not run the flow a second time.
                    PrefsCache.write(false, "backfromSetting");
                    // With permission now granted, this continues to the screen-capture request or
                    // the service toggle.
                    fragment.onStartClicked();
                } catch (Exception ignored) {
                }
                return;
            }
            // まだ permission が取れていない場合：
            //  - まだ試行回数に達していなければ1秒後に再度実行
            //  - 達していれば止める
            if (fragment.checkCount <= 60) {
                // postDelayed(this, ...) で同じ Runnable(PermissionChecker) を再投稿し、自分を再実行
                handler.postDelayed(this, 1000);
                return;
            }
        } catch (Exception e1) {
            try {
                // 例外発生時も、後続のチェックを中止
                handler.removeCallbacks(fragment.permissionChecker);
            } catch (Exception ignored) {
            }
            // Any failure while checking ends the loop without a retry, so the user must tap the
            // dialog button again.
            return;
        }
        // Reached only when checkCount has passed 60 without permission.
        try {
            handler.removeCallbacks(fragment.permissionChecker);
        } catch (Exception ignored) {
        }
    }

    /** kind 1: first-launch bookkeeping and auto-disable dependent engines. */
    private void runFirstLaunchBookkeeping() {
        // A detached fragment skips the whole job, including the engine check below.
        if (fragment.getActivity() == null) return;
        Activity activity = fragment.getActivity();
        Boolean firstSkuId = (Boolean) PrefsCache.read(true,
                "firstSkuId");
        // firstSkuId defaults to true and is cleared before skuId is computed, so this block runs
        // at most once even if encoding fails.
        if (firstSkuId) {
            PrefsCache.write(false, "firstSkuId");
            try {
                // skuId: パッケージ名をBase64エンコードしたもの
                byte[] bytes = activity.getPackageName().getBytes();
                // NO_WRAP keeps the Base64 text on one line; the bytes come from the platform
                // default charset.
                String skuId = Base64.encodeToString(bytes,
                        Base64.NO_WRAP);
                PrefsCache.write(skuId, "skuId");
            } catch (Exception e) {
                // skuId: パッケージ名から「_」を除いたもの
                PrefsCache.write(activity.getPackageName().replaceAll("_", ""), "skuId");
            }
            String HAWK_SKU_ID_dbg = (String) PrefsCache.read("", "skuId");
            Log.e("firstSkuId", HAWK_SKU_ID_dbg);
        }
        // The default of 50 means an unset counter returns here; only a stored value of 0 or below
        // goes on to the engine check.
        int tryAIDailyRemaining = ((Integer) PrefsCache.read(50, "tryAIDailyRemaining")).intValue();
        if (tryAIDailyRemaining > 0) return;
        String engine = TranslateEngines.getSelectedEngine();
        if (!TranslateEngines.llmEngines.contains(engine)) return;
        if (AppUtil.isPremium()) return;
        // The reset happens only for a non-premium user on an LLM engine; the posted
        // TranslationChangedEvent makes HomeFragment.onUpdateTranslation refresh the engine label
        // and the dialog selection.
        TranslateEngines.resetSelectedEngine();
        EventBus.getDefault().post(new TranslationChangedEvent());
    }
}
