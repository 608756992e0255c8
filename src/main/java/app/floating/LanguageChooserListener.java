/*
 * Handles the three language controls of a WidgetChooseLanguage, chosen by type. Types 0 and 1
 * open the source and target LanguageDialog, creating each on first use and caching it on the
 * widget. Any other type swaps the source and target languages held in LanguageSettings after
 * several checks, reloads both cached dialogs and posts a TranslateEvent on the default EventBus.
 */
package app.floating;

import android.content.Context;
import android.view.View;

import com.evvofen.snap_translate.R;
import com.evvofen.snap_translate.domain.main.widgets.custom.WidgetChooseLanguage;

import app.tts.AppUtil;

import app.ui.LanguageDialog;

import webbridge.DelegatingAdapter;

import app.settings.AppAdapter;

import app.core4.LanguageSettings;

import org.greenrobot.eventbus.EventBus;

import events.TranslateEvent;

public final class LanguageChooserListener implements View.OnClickListener {

    public final WidgetChooseLanguage widget;
    /**
     * 0 opens the source picker, 1 the target picker, and any other value swaps the pair.
     */
    public final int type;

    public LanguageChooserListener(WidgetChooseLanguage widget, int type) {
        this.widget = widget;
        this.type = type;
    }

    @Override
    public void onClick(View v) {
        switch (type) {
            case 0:
                if (widget.sourceDialog != null) {
                    widget.sourceDialog.showAndLoad();
                } else {
                    // The source dialog's callback is a DelegatingAdapter around the widget and
                    // the target dialog's an AppAdapter; showAndLoad runs for new and cached
                    // dialogs alike.
                    widget.sourceDialog = new LanguageDialog(widget.getContext(), 0, new DelegatingAdapter(widget));
                    widget.sourceDialog.showAndLoad();
                }
                break;
            case 1:
                if (widget.targetDialog != null) {
                    widget.targetDialog.showAndLoad();
                } else {
                    widget.targetDialog = new LanguageDialog(widget.getContext(), 1, new AppAdapter(widget));
                    widget.targetDialog.showAndLoad();
                }
                break;
            default:
                // Swap source and target languages
                Context context = widget.getContext();
                // The swap is refused with a message unless the target is a supported target
                // language, the source a supported source language, and the source either needs no
                // download or has its trained data present.
                String target = LanguageSettings.getTargetLanguage();
                if (!LanguageSettings.supportedTargetLanguages.contains(target)) {
                    widget.showMessage("Target language don't support " + LanguageSettings.getTargetLanguage());
                } else {
                    String source = LanguageSettings.getSourceLanguage();
                    if (!LanguageSettings.supportedSourceLanguages.contains(source)) {
                        widget.showMessage("Source language don't support " + LanguageSettings.getSourceLanguage());
                    } else {
                        String currentSource = LanguageSettings.getSourceLanguage();
                        if (!LanguageSettings.downloadRequiredLanguages.contains(currentSource) || AppUtil.isTrainedDataPresent(currentSource)) {
                            widget.sourceText.setText(LanguageSettings.getSourceLanguage());
                            widget.targetText.setText(LanguageSettings.getTargetLanguage());
                            // Both old values are read before either setter runs, because the
                            // first setter overwrites the source; source A with target B ends as
                            // source B with target A.
                            String oldSource = LanguageSettings.getSourceLanguage();
                            String oldTarget = LanguageSettings.getTargetLanguage();
                            LanguageSettings.setSourceLanguage(oldTarget);
                            widget.getContext();
                            LanguageSettings.getTargetLanguage();
                            LanguageSettings.syncLanguagePair();
                            LanguageSettings.setTargetLanguage(oldSource);
                            widget.getContext();
                            LanguageSettings.applyTargetLanguage(oldSource);
                            // Dialogs that already exist reload their lists so they show the
                            // swapped pair.
                            if (widget.sourceDialog != null) {
                                widget.sourceDialog.loadLanguages();
                            }
                            if (widget.targetDialog != null) {
                                widget.targetDialog.loadLanguages();
                            }
                            EventBus.getDefault().post(new TranslateEvent());
                        } else {
                            // Message is two string resources with the source language name
                            // between them.
                            widget.showMessage(context.getResources().getString(R.string.you_need_download_language) + " " + LanguageSettings.getSourceLanguage() + " " + context.getResources().getString(R.string.in_the_source_language));
                        }
                    }
                }
                break;
        }
    }
}
