/*
 * Decides what closing a LanguageSuggestionDialog means when the change button has not already
 * handled it. If the dialog's keepLanguage flag is set, the suggested pair is recorded in
 * LanguageDeclineTracker for one minute. Then, if the service is running and still waiting on this
 * suggestion, the current screen or text is translated again with the existing languages.
 * Otherwise the pending suggestion is cleared if it is this one, and LanguageSettings is notified.
 */
package app.ui;

import android.content.DialogInterface;
import android.os.SystemClock;
import android.util.Log;
import android.view.View;

import com.evvofen.snap_translate.domain.main.service.ScreenTranslateService;
import com.evvofen.snap_translate.domain.main.widgets.FloatingIconWidget;

import app.core4.LanguageDeclineTracker;
import app.core4.LanguageSettings;
import app.listeners.CallbackHolder;
import ocr.LanguageSuggestion;
import ocr.TextRecognizer;

public final class LanguageSuggestionDismissListener implements DialogInterface.OnDismissListener {

    public final LanguageSuggestionDialog dialog;
    public final CallbackHolder serviceHolder;
    public final LanguageSuggestion suggestion;

    public LanguageSuggestionDismissListener(LanguageSuggestionDialog dialog, CallbackHolder serviceHolder, LanguageSuggestion suggestion) {
        this.dialog = dialog;
        this.serviceHolder = serviceHolder;
        this.suggestion = suggestion;
    }

    @Override
    public final void onDismiss(DialogInterface dialogInterface) {
        LanguageSuggestionDialog languageSuggestionDialog = dialog;
        CallbackHolder callbackHolder = serviceHolder;
        LanguageSuggestion languageSuggestion = suggestion;
        // The dismissed flag makes this run at most once, and skips it entirely after the change
        // button has applied the suggestion.
        if (languageSuggestionDialog.dismissed) {
            return;
        }
        languageSuggestionDialog.dismissed = true;
        boolean keepLanguage = languageSuggestionDialog.keepLanguage;
        String pairKey = languageSuggestion.pairKey();
        // The put into declinedUntil is done while holding the LanguageDeclineTracker class lock.
        synchronized (LanguageDeclineTracker.class) {
            if (keepLanguage) {
                // Maps the pair key to an elapsedRealtime deadline 60,000 ms ahead, e.g. called at
                // 120,000 ms it stores 180,000; this clock counts through sleep and ignores
                // wall-clock changes.
                LanguageDeclineTracker.declinedUntil.put(pairKey, SystemClock.elapsedRealtime() + 60_000L);
            }
        }
        ScreenTranslateService service = (ScreenTranslateService) callbackHolder.target;
        if (keepLanguage) {
            // Translating again applies only while the service runs and still holds this exact
            // suggestion as pending.
            if (service.running && languageSuggestion == service.pendingSuggestion) {
                service.pendingSuggestion = null;
                LanguageSettings.onSuggestionDismissed();
                try {
                    if (ScreenTranslateService.translateMode == 0 && service.screenResultView != null && service.screenResultView.getVisibility() == View.VISIBLE) {
                        // If the recognizer is busy, its current run is flagged for cancel and the
                        // last frame is resubmitted; with no usable frame the method returns
                        // without refreshing the icon.
                        if (service.getTextRecognizer().busy) {
                            android.graphics.Bitmap bitmap = service.getScreenCapture().frameBitmap;
                            if (bitmap != null && !bitmap.isRecycled()) {
                                TextRecognizer recognizer = service.getTextRecognizer();
                                recognizer.cancelRequested = true;
                                recognizer.submitBitmap(bitmap);
                            } else {
                                return;
                            }
                        } else {
                            /* Re-translate the text already on screen. */
                            service.getTranslator().translate(service.getTranslateView().getTexttoTranslate(), false, false);
                        }
                    } else {
                        /* Text mode: re-translate the current text if its result is showing. */
                        if (ScreenTranslateService.translateMode != 1 || service.textState == null) {
                            // Also reached for mode 0 when the screen result is hidden, so that
                            // case does nothing more either.
                            return;
                        }
                        if (service.textResultView == null || service.textResultView.getVisibility() != View.VISIBLE) {
                            return;
                        }
                        service.getTranslator().translate(service.textState.text, false, false);
                    }

                    // Reached after either path that resubmitted a frame or started a translation.
                    FloatingIconWidget icon = service.floatingIcon;
                    if (icon != null) {
                        icon.refresh();
                    }
                } catch (Exception e) {
                    Log.e("ScreenTranslateService", "Keep languages failed", e);
                }
            }
        } else {
            // Outside the keep path, the pending suggestion is cleared only if it is this one,
            // even when the service is stopped, and the settings hook runs every time.
            if (languageSuggestion == service.pendingSuggestion) {
                service.pendingSuggestion = null;
            }
            LanguageSettings.onSuggestionDismissed();
        }
    }
}
