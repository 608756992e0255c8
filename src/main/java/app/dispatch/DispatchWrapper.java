/*
 * Adapts one object to four callback interfaces: each callback casts target to the type that
 * callback expects, so a wrapper must be built with a target of that type or the cast throws
 * ClassCastException. kind is only assigned, not read, in this class.
 */
package app.dispatch;

import android.app.Dialog;
import android.util.Log;

import com.evvofen.snap_translate.domain.main.activitys.SettingsServiceActivity;
import com.evvofen.snap_translate.domain.main.activitys.TransparentActivity;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import app.ui.PermissionCallback;
import app.ui.LanguagePickerDialog;
import app.ui.MangaModeDialog;

import app.floating.SwitchChangeListener;
import app.floating.ValueChangeCallback;

import app.translate.TranslateController;
import app.dictionary.WordResult;
import app.core2.DelegatingHandler;
import app.core4.PrefsCache;
import app.core4.LanguageSettings;
import app.tts.TtsUtils;


public final class DispatchWrapper implements Callback, ValueChangeCallback, SwitchChangeListener, PermissionCallback {
    public int kind;
    public Object target;

    @Override
    public final void onReset() {
    }

    @Override
    public void onResponse(Call call, Response response) {
        // The cast sits outside the try, so a wrong target type propagates instead of being
        // reported as a failed lookup.
        TranslateController translateController = (TranslateController) this.target;
        try {
            if (response.body() != null) {
                translateController.callback.onDictionaryResult((WordResult) response.body());
            } else {
                translateController.callback.onDictionaryFailed();
            }
        } catch (Exception unused) {
            // Any exception, including a body that is not a WordResult, still ends in exactly one
            // failure notification.
            Log.e("abcb", "response aihub error: .....");
            translateController.callback.onDictionaryFailed();
        }
    }

    @Override
    public void onValueConfirmed(int value) {
        // Pitch is stored per language, so each language keeps its own setting.
        String key = "tts_pitch_" + LanguageSettings.currentLanguage();
        // The confirmed value is scaled down by ten, e.g. 12 is stored as 1.2f.
        PrefsCache.write(value / 10.0f, key);
        // Runs after the write, so the preview can use the new pitch.
        TtsUtils.speakPreview(((LanguagePickerDialog) this.target).getContext(), LanguageSettings.currentLanguage());
    }

    @Override
    public void onCancel() {
        ((TransparentActivity) this.target).finish();
    }

    @Override
    public void onContinue() {
        TransparentActivity transparentActivity = (TransparentActivity) this.target;
        transparentActivity.requestScreenCapture(106);
    }

    @Override
    public void onFailure(Call call, Throwable throwable) {
        ((TranslateController) this.target).callback.onDictionaryFailed();
        Log.e("abcb", "error aihub: " + throwable.getMessage());
    }

    @Override
    public void onSwitchChanged(boolean granted) {
        SettingsServiceActivity settingsServiceActivity = (SettingsServiceActivity) this.target;
        // Skips showing a dialog on an activity that is finishing or already destroyed.
        if (!settingsServiceActivity.isFinishing() && !settingsServiceActivity.isDestroyed()) {
            Dialog dialog = settingsServiceActivity.dialog;
            // A new dialog is created only when none is showing, so repeated switch changes do not
            // stack dialogs; granted is ignored.
            if (dialog == null || !dialog.isShowing()) {
                settingsServiceActivity.dialog = new MangaModeDialog(settingsServiceActivity, new DelegatingHandler(settingsServiceActivity, 6));
                settingsServiceActivity.dialog.show();
            }
        }
    }

    public DispatchWrapper(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }
}
