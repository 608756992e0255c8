/*
 * One click listener that serves two dialogs, chosen by mode. Mode 0 applies a language-pair
 * suggestion from a LanguageSuggestionDialog to the screen-translate service, and any other mode
 * forwards a voice choice from a VoiceSettingDialog. The three Object fields are cast differently
 * in each mode, so the constructor arguments must match the mode or the casts fail. In mode 0 the
 * dialog is marked dismissed before dismiss(), so its dismiss listener does not also treat the
 * close as keeping the old languages.
 */
package app.ui;

import android.util.Log;
import android.view.View;

import com.evvofen.snap_translate.domain.main.service.ScreenTranslateService;
import com.evvofen.snap_translate.domain.main.widgets.FloatingIconWidget;

import org.greenrobot.eventbus.EventBus;

import app.core4.LanguageSettings;
import app.listeners.CallbackHolder;
import app.tts.AppUtil;
import events.TranslateEvent;
import ocr.LanguageSuggestion;
import voice.VoiceSelectedListener;
import voice.VoiceSettingDialog;

public final class LanguageSuggestionClickListener implements View.OnClickListener {

    public final int mode;
    /**
     * Typed as Object because their meaning depends on mode: dialog, service holder and suggestion
     * in mode 0; settings dialog, language string and voice code otherwise.
     */
    public final Object dialog;
    public final Object serviceHolder;
    public final Object suggestion;

    public LanguageSuggestionClickListener(int mode, Object dialog, Object serviceHolder, Object suggestion) {
        this.mode = mode;
        this.dialog = dialog;
        this.serviceHolder = serviceHolder;
        this.suggestion = suggestion;
    }

    @Override
    public final void onClick(View v) {
        switch (mode) {
            case 0:
                LanguageSuggestionDialog dialog = (LanguageSuggestionDialog) this.dialog;
                CallbackHolder serviceHolder = (CallbackHolder) this.serviceHolder;
                LanguageSuggestion suggestion = (LanguageSuggestion) this.suggestion;
                // Setting dismissed first makes LanguageSuggestionDismissListener return at once,
                // so the keep path never runs for an accepted suggestion.
                dialog.dismissed = true;
                dialog.dismiss();
                ScreenTranslateService service = (ScreenTranslateService) serviceHolder.target;
                // If the service has stopped, the dialog still closes but no language setting
                // changes.
                if (!service.running) {
                    return;
                }
                // Captured before pendingSuggestion is cleared: true means the accepted suggestion
                // is the one the service was still waiting on.
                boolean wasSuggestedPair = suggestion == service.pendingSuggestion;
                service.pendingSuggestion = null;
                try {
                    String target = suggestion.targetLanguage;
                    String source = suggestion.sourceLanguage;
                    // The target is written, and the change hook fired, only when it differs from
                    // the current target; the source is always written and remembered.
                    if (!target.equals(LanguageSettings.getTargetLanguage())) {
                        LanguageSettings.setTargetLanguage(target);
                        LanguageSettings.onTargetLanguageChanged();
                    }
                    LanguageSettings.setSourceLanguage(source);
                    LanguageSettings.rememberSourceLanguage(source);
                    AppUtil.runOfflineTranslate(service);
                    EventBus.getDefault().post(new TranslateEvent());
                    // A new translation run happens only when this suggestion was not the
                    // service's pending one; for the pending one the work ends after posting the
                    // event.
                    if (!wasSuggestedPair) {
                        // translateMode 0 re-runs recognition on the last captured frame if the
                        // screen result is visible; mode 1 re-translates the current text if the
                        // text result is visible; other modes do nothing more.
                        if (ScreenTranslateService.translateMode != 0) {
                            if (ScreenTranslateService.translateMode == 1 && service.textState != null && service.textResultView != null && service.textResultView.getVisibility() == View.VISIBLE) {
                                service.getTranslator().translate(service.textState.text, false, false);
                                FloatingIconWidget icon = service.floatingIcon;
                                if (icon != null) {
                                    icon.refresh();
                                    return;
                                }
                                return;
                            }
                            return;
                        }
                        if (service.screenResultView != null && service.screenResultView.getVisibility() == View.VISIBLE) {
                            android.graphics.Bitmap bitmap = service.getScreenCapture().frameBitmap;
                            // A missing or recycled frame cannot be submitted, so in that case
                            // nothing is recognized again and the icon is not refreshed.
                            if (bitmap != null && !bitmap.isRecycled()) {
                                service.getTextRecognizer().submitBitmap(bitmap);
                                FloatingIconWidget icon = service.floatingIcon;
                                if (icon != null) {
                                    icon.refresh();
                                    return;
                                }
                                return;
                            }
                            return;
                        }
                        return;
                    }
                    return;
                } catch (Exception e) {
                    Log.e("ScreenTranslateService", "Apply language suggestion failed", e);
                    return;
                }
            default:
                VoiceSettingDialog settingDialog = (VoiceSettingDialog) this.dialog;
                String language = (String) this.serviceHolder;
                String voiceCode = (String) this.suggestion;
                VoiceSelectedListener listener = settingDialog.voiceSelectedListener;
                // With no listener registered, the click does nothing.
                if (listener != null) {
                    listener.onVoiceSelected(v, language, voiceCode);
                }
        }
    }
}
