/*
 * One object serves several callback interfaces; `target` is the object acted on and is cast to
 * whatever the called method expects. onSelected stores the chosen OCR engine and refreshes the
 * settings screen. For tag 10, onResponse and onFailure finish a translation request.
 * onValueConfirmed saves a text-to-speech rate and plays a preview, and two helpers hide or close
 * an ad activity.
 */
package webkit.compat;

import android.util.Log;
import android.view.View;
import android.widget.PopupWindow;

import com.evvofen.snap_translate.domain.main.activitys.AdsFullActivity;
import com.evvofen.snap_translate.domain.main.activitys.SettingsServiceActivity;

import ocr.OcrHelper;

import app.tts.TtsUtils;

import events.OcrFailedEvent;

import app.core.ComponentHolder;

import app.ui.ChoiceAdapter;
import app.ui.IndexCallback;
import app.ui.LanguagePickerDialog;

import app.core4.LanguageSettings;
import app.core4.PrefsCache;

import app.floating.ValueChangeCallback;

import app.translate.TranslateCallback;
import app.translate.TranslateController;

import app.dictionary.Segments;

import org.greenrobot.eventbus.EventBus;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

// Shared adapter for many callback interfaces; `tag` selects the behavior where their methods overlap.
// This is the app's part; the library cases that R8 merged in are in TaggedDispatcherLibraryParts.
public final class TaggedDispatcher implements Callback<Segments>, ValueChangeCallback, IndexCallback {

    /**
     * Fixed at construction; the switches here act only on 10, and any other value runs no code in
     * them.
     */
    public final int tag;

    /**
     * A target of the wrong type makes the cast throw ClassCastException; of the methods here,
     * only hideAdView catches it.
     */
    public Object target;

    public TaggedDispatcher(Object target, int tag) {
        this.tag = tag;
        this.target = target;
    }

    @Override
    public void onSelected(int index) {
        SettingsServiceActivity activity = (SettingsServiceActivity) this.target;
        try {
            // The engine name at the chosen index is saved under "HAWK_OCR"; if that lookup
            // throws, the catch below swallows it and none of the later steps run.
            PrefsCache.write((String) OcrHelper.engineNames.get(index), "HAWK_OCR");
            activity.ocrEngineLabel.setText(OcrHelper.getSelectedEngine());
            ComponentHolder holder = activity.ocrMenu;
            if (holder != null) {
                // The index is read back from OcrHelper instead of reusing the argument, so the
                // list highlights whatever engine is now stored.
                int selectedIndex = OcrHelper.getEngineIndex();
                ChoiceAdapter adapter = (ChoiceAdapter) holder.secondary;
                if (adapter != null) {
                    adapter.selectedPosition = selectedIndex;
                    adapter.notifyDataSetChanged();
                }
                ComponentHolder menu = activity.ocrMenu;
                PopupWindow popup = (PopupWindow) menu.primary;
                if (popup != null && popup.isShowing()) {
                    ((PopupWindow) menu.primary).dismiss();
                }
            }
            // Posted last, so it is skipped whenever an earlier step throws.
            EventBus.getDefault().post(new OcrFailedEvent());
        } catch (Exception exception) {}
    }

    @Override
    public void onResponse(Call<Segments> call, Response<Segments> response) {
        // Tag 10 feeds a translation callback; other tags complete a ResponseFuture with the raw
        // response, in TaggedDispatcherLibraryParts.
        switch (this.tag) {
            case 10:
                {
                    // Cast before the try, so a wrong target type is not caught by it.
                    TranslateCallback callback = ((TranslateController) this.target).callback;
                    try {
                        Object result = response.body();
                        // A null body ends the translation with onFinished.
                        if (result != null) {
                            callback.onSegments((Segments) result);
                        } else {
                            callback.onFinished();
                        }
                    } catch (Exception e) {
                        Log.e("abcb", "response aihub error: .....");
                        callback.onFinished();
                    }
                    return;
                }
        }
    }

    /** Like the other ValueChangeCallbacks, a reset of the rate slider needs no action here. */
    @Override
    public void onReset() {}

    @Override
    public void onValueConfirmed(int value) {

        String prefsKey = "tts_rate_" + LanguageSettings.currentLanguage();
        // The slider value is stored divided by ten under a per-language key; for example, 15 is
        // saved as rate 1.5 under "tts_rate_" plus the current language.
        PrefsCache.write(value / 10.0f, prefsKey);

        LanguagePickerDialog dialog = (LanguagePickerDialog) this.target;
        TtsUtils.speakPreview(dialog.getContext(), LanguageSettings.currentLanguage());
    }

    public void finishAdsActivity() {
        AdsFullActivity activity = (AdsFullActivity) this.target;
        int state = AdsFullActivity.adState;
        try {
            // A finishing or destroyed activity is left alone; otherwise the task is moved to the
            // back, and the activity is finished only if moveTaskToBack returns false.
            if (!activity.isFinishing() && !activity.isDestroyed()) {
                if (!activity.moveTaskToBack(true)) {
                    activity.finish();
                }
            }
        } catch (Exception e) {
            // If any step throws, a second attempt just finishes the activity, and any failure of
            // that attempt is ignored.
            try {
                if (!activity.isFinishing()) activity.finish();
            } catch (Exception ignored2) {}
        }
    }

    @Override
    public void onFailure(Call<Segments> call, Throwable error) {
        // Tag 10 ends the translation; other tags fail the ResponseFuture (library parts).
        switch (this.tag) {
            case 10:
                {
                    ((TranslateController) this.target).callback.onFinished();
                    // The error message is only logged; the callback learns only that the request
                    // ended.
                    Log.e("abcb", "error aihub: " + error.getMessage());
                    return;
                }
        }
    }

    public void hideAdView() {
        try {
            AdsFullActivity activity = (AdsFullActivity) this.target;
            // With no ad view there is nothing to hide, and a wrong target type is swallowed by
            // the catch.
            if (activity.adView != null) {
                activity.adView.setVisibility(View.GONE);
            }
        } catch (Exception e) {}
    }
}
