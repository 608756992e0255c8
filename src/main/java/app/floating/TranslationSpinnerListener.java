/*
 * Reacts when a user picks a translation engine in WidgetChooseTranslation's spinner. Engines in
 * llmEngines are open to non-premium users while daily trials remain; engines in aiEngines are
 * open only to premium users. A refused choice falls back to the first entry. An accepted choice
 * is written to PrefsCache under HAWK_TRANSLATION, shown as its engine code in the label and
 * announced with a TranslationChangedEvent.
 */
package app.floating;

import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;
import android.widget.Toast;

import com.evvofen.snap_translate.domain.main.widgets.custom.CustomSpinner;
import com.evvofen.snap_translate.domain.main.widgets.custom.WidgetChooseTranslation;

import app.tts.AppUtil;

import app.translate.TranslateEngines;

import app.core4.PrefsCache;

import org.greenrobot.eventbus.EventBus;

import app.events.TranslationChangedEvent;

public final class TranslationSpinnerListener implements AdapterView.OnItemSelectedListener {

    public final WidgetChooseTranslation widget;

    public TranslationSpinnerListener(WidgetChooseTranslation widget) {
        this.widget = widget;
    }

    @Override
    public void onItemSelected(AdapterView<?> adapterView, View view, int position, long id) {
        CustomSpinner spinner = widget.spinner;
        // Only react to selections made by the user
        if (spinner.userSelected) {
            spinner.userSelected = false;
            TextView translationText = widget.label;
            Integer num = 50;
            String engine = widget.translations.get(position);
            if (TranslateEngines.llmEngines.contains(engine)) {
                if (!AppUtil.isPremium()) {
                    // Both counts are read with 50 passed to PrefsCache.read alongside the key;
                    // the toast uses duration 0, Toast.LENGTH_SHORT.
                    String str = "You have " + PrefsCache.read(num, "tryAIDaily") + " trial uses per day.\nRemaining trials: " + PrefsCache.read(num, "tryAIDailyRemaining");
                    try {
                        Toast.makeText(widget.getContext(), str, 0).show();
                    } catch (Exception e) {
                    }
                    // Zero or fewer remaining trials reverts to entry 0; with trials left, the
                    // choice is saved below, and this listener leaves the remaining count
                    // unchanged.
                    if (((Integer) PrefsCache.read(num, "tryAIDailyRemaining")).intValue() <= 0) {
                        TranslateEngines.resetSelectedEngine();
                        spinner.setSelection(0);
                        translationText.setText(TranslateEngines.getEngineCode(widget.translations.get(0)));
                        EventBus.getDefault().post(new TranslationChangedEvent());
                        return;
                    }
                }
            } else if (TranslateEngines.aiEngines.contains(engine)) {
                if (!AppUtil.isPremium()) {
                    try {
                        Toast.makeText(widget.getContext(), "Premium only", 0).show();
                    } catch (Exception e) {
                    }
                    TranslateEngines.resetSelectedEngine();
                    spinner.setSelection(0);
                    translationText.setText(TranslateEngines.getEngineCode(widget.translations.get(0)));
                    EventBus.getDefault().post(new TranslationChangedEvent());
                    return;
                }
                // A premium user's aiEngines choice also calls AppUtil.runOfflineTranslate before
                // it is saved.
                AppUtil.runOfflineTranslate(widget.getContext());
            }
            PrefsCache.write(engine, "HAWK_TRANSLATION");
            translationText.setText(TranslateEngines.getEngineCode(widget.translations.get(position)));
            EventBus.getDefault().post(new TranslationChangedEvent());
        }
    }

    @Override
    public void onNothingSelected(AdapterView<?> adapterView) {
    }
}
