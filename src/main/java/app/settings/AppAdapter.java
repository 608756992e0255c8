/*
 * Routes two callback interfaces to the wrapped owner. The language callback may first choose a
 * replacement language for the source side. It then stores and persists the chosen language,
 * refreshes the widget's labels and dialogs, and posts a TranslateEvent. The press callbacks fade
 * the overlay view out and back in. Each method casts wrapped to the type it needs, so calling the
 * other interface's methods throws ClassCastException.
 */
package app.settings;

import android.util.Log;
import android.view.View;

import com.evvofen.snap_translate.domain.main.service.ScreenTranslateService;
import com.evvofen.snap_translate.domain.main.widgets.custom.WidgetChooseLanguage;

import app.tts.AppUtil;

import org.greenrobot.eventbus.EventBus;

import java.util.Locale;

import app.ui.LanguageSelectListener;

import app.core4.LanguageSettings;

import app.overlay.PressCallback;

import events.TranslateEvent;

/**
 * Holds one object for its callbacks: a WidgetChooseLanguage for the target-language list, the
 * ScreenTranslateService for a result window's press fade, or another owner that readers cast back
 * from wrapped.
 */
public class AppAdapter implements PressCallback, LanguageSelectListener {


    public final Object wrapped;

    public AppAdapter(Object wrapped) {

        this.wrapped = wrapped;
    }

    @Override
    public void onLanguageSelected(String language) {
        WidgetChooseLanguage widgetChooseLanguage = (WidgetChooseLanguage) wrapped;
        Log.e("testLanguage", "onChooseLanguageTarget" + language);

        // The replacement step runs only when the picked language equals the default from
        // LanguageSettings.
        if (language.equals(LanguageSettings.getDefaultLanguage())) {
            String currentSystemLanguage = LanguageSettings.getSystemLanguage();
            String currentDeviceLanguage = Locale.getDefault().getDisplayLanguage(Locale.ENGLISH);
            String fallbackLanguage = "English";

            // Order of fallbacks: system language → English → device language → others
            String[] fallbackOrder = {currentSystemLanguage, fallbackLanguage, currentDeviceLanguage, "Russian", "Spanish"};

            // The loop takes the first candidate that differs from the picked language, is
            // supported, and is either unrestricted or has trained data. For example, with system
            // "French" equal to the pick, French is skipped and English is taken. If no candidate
            // passes, "English" stays.
            for (String candidate : fallbackOrder) {
                if (!candidate.equals(language)
                        && LanguageSettings.supportedLanguages.contains(candidate)
                        && (!LanguageSettings.restrictedLanguages.contains(candidate) || AppUtil.isTrainedDataPresent(candidate))) {
                    fallbackLanguage = candidate;
                    break;
                }
            }

            // The replacement is written as both target and source and shown in sourceText, before
            // the picked language is stored below.
            LanguageSettings.setTargetLanguage(fallbackLanguage);

            if (widgetChooseLanguage.sourceText != null) {
                widgetChooseLanguage.sourceText.setText(fallbackLanguage);
            }

            widgetChooseLanguage.getContext();
            LanguageSettings.setSourceLanguage(fallbackLanguage);

            if (widgetChooseLanguage.sourceDialog != null) {
                widgetChooseLanguage.sourceDialog.loadLanguages();
            }
        }

        LanguageSettings.setSelectedLanguage(language);

        if (widgetChooseLanguage.targetText != null) {
            widgetChooseLanguage.targetText.setText(language);
        }

        widgetChooseLanguage.getContext();
        LanguageSettings.persistLanguages();

        if (widgetChooseLanguage.targetDialog != null) {
            widgetChooseLanguage.targetDialog.loadLanguages();
        }

        if (widgetChooseLanguage.targetDialog != null) {
            widgetChooseLanguage.targetDialog.loadLanguages();
            widgetChooseLanguage.targetDialog.dismissAndClear();
        }

        // The event is posted last, after the languages are persisted and the dialog is dismissed.
        EventBus.getDefault().post(new TranslateEvent());
    }

    @Override
    public void onPress() {
        ScreenTranslateService screenTranslateService  = (ScreenTranslateService) wrapped;
        View view = screenTranslateService.getOverlayView();
        // getClass throws NullPointerException when there is no overlay view, and this happens
        // before the try.
        view.getClass();
        try {
            // The fade-out takes 150 ms. Any exception from the animation is swallowed.
            view.animate().alpha(0.0F).setDuration(150L);
        } catch (Exception ignored) {
        }
    }

    @Override
    public void onRelease() {
        ScreenTranslateService screenTranslateService  = (ScreenTranslateService) wrapped;
        View view = screenTranslateService.getOverlayView();
        view.getClass();
        try {
            // Release restores full opacity in 100 ms, faster than the press fade.
            view.animate().alpha(1.0F).setDuration(100L);
        } catch (Exception ignored) {
        }
    }
}
