/*
 * Shows the stored source and target languages as two tappable labels with a swap icon between
 * them, and reads both from LanguageSettings. Setup seeds the target from the device language
 * once, fills the labels and gives each control a LanguageChooserListener. The chooser dialogs
 * call back into setLanguage or applyTargetLanguage, which update the label, the storage and the
 * dialog list. While the widget is attached it also listens on EventBus for TranslateEvent and
 * re-reads both labels.
 */
package com.evvofen.snap_translate.domain.main.widgets.custom;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;

import com.evvofen.snap_translate.R;

import java.util.Locale;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import app.core4.LanguageSettings;
import app.core4.PrefsCache;
import app.floating.LanguageChooserListener;
import app.tts.AppUtil;
import app.ui.LanguageDialog;

import com.orhanobut.hawk.Hawk;

import org.greenrobot.eventbus.ThreadMode;

import events.TranslateEvent;

@SuppressLint("ViewConstructor")
public class WidgetChooseLanguage extends LinearLayout {
    public LanguageDialog sourceDialog;
    public LanguageDialog targetDialog;
    public TextView sourceText;
    public TextView targetText;
    public ImageView swapIcon;
    /**
     * This widget itself; the source dialog's callback applies a chosen language through it.
     */
    public WidgetChooseLanguage listener;

    /**
     * Either dialog is null until it has been created, so only dialogs that exist reload their
     * lists.
     */
    public void refreshDialogs() {
        if (sourceDialog != null)
            sourceDialog.loadLanguages();
        if (targetDialog != null)
            targetDialog.loadLanguages();
    }

    public WidgetChooseLanguage(final Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        inflate(context, R.layout.widget_choose_language, this);
        sourceText = findViewById(R.id.widget_choose_language_tv_source);
        targetText = findViewById(R.id.widget_choose_language_tv_target);
        swapIcon = findViewById(R.id.widget_choose_language_iv_swap);

        setupViews();
    }

    public final void setupViews() {
        // The dialogs' callbacks reach the widget through this field.
        listener = this;
        // The flag starts at 0 and is written as 1 at the end of this block, so seeding from the
        // device language runs only until that write.
        int firstTimeOpen = (int) PrefsCache.read(0, "firstTimeWidget");
        if (firstTimeOpen == 0){
            // The English display name of the locale, for example "German" for de_DE, is checked
            // against the supported names, and anything not listed falls back to "English".
            String currentLanguage = Locale.getDefault().getDisplayLanguage(Locale.ENGLISH);
            Log.e("testLanguage","firstTimeWidget");
            if(!LanguageSettings.supportedLanguages.contains(currentLanguage))
                currentLanguage = "English";
            // A target already chosen and stored stays.
            if (!Hawk.contains("languageTarget"))
                applyTargetLanguage(currentLanguage);
            PrefsCache.write(1, "firstTimeWidget");
        }

        sourceText.setText(LanguageSettings.getSourceLanguage());
        targetText.setText(LanguageSettings.getTargetLanguage());

        // The dialogs are created by LanguageChooserListener on the first tap.
        sourceText.setOnClickListener(new LanguageChooserListener(this, 0));
        // The int tells the shared listener class which control was tapped: 0 for the source
        // label, 1 for the target label, 2 for the swap icon.
        targetText.setOnClickListener(new LanguageChooserListener(this, 1));
        swapIcon.setOnClickListener(new LanguageChooserListener(this, 2));
    }

    /**
     * Unlike setLanguage, this neither restarts offline translation nor syncs the pair. Setup
     * calls it before any dialog exists, so it only touches the target dialog if that dialog is
     * already there.
     */
    public void applyTargetLanguage(String targetLanguage) {
        targetText.setText(targetLanguage);
        LanguageSettings.applyTargetLanguage(targetLanguage);
        if (targetDialog != null) targetDialog.loadLanguages();
    }

    /**
     * Applies a chosen source language: label, stored pair and the offline translator. It posts no
     * event; the caller does that.
     */
    public void setLanguage(String language) {
        sourceText.setText(language);
        LanguageSettings.setSourceLanguage(language);
        AppUtil.runOfflineTranslate(getContext());
        LanguageSettings.syncLanguagePair();
        if (sourceDialog != null) sourceDialog.loadLanguages();
    }

    public void showMessage(String message) {
        // Concatenating with an empty string turns a null message into the text "null" rather than
        // handing null to Toast.
        Toast.makeText(getContext(), "" + message, Toast.LENGTH_SHORT).show();
    }

    public void setClickBackground() {
        sourceText.setBackgroundResource(R.drawable.bg_click_white_blue_radius_border);
        targetText.setBackgroundResource(R.drawable.bg_click_white_blue_radius_border);
        swapIcon.setBackgroundResource(R.drawable.bg_click_oval_white);
    }


    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        Log.e("testEventBus", "4..widgetLanguage onAttachedToWindow");
        // EventBus throws when an already registered subscriber registers again, and the exception
        // is swallowed so a repeated attach does not crash.
        try {
            EventBus.getDefault().register(this);
        } catch (Exception ignored) {
        }
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        Log.e("testEventBus", "4..widgetLanguage onDetachedFromWindow");
        try {
            EventBus.getDefault().unregister(this);
        } catch (Exception ignored) {
        }
    }

    /**
     * The event is delivered on the main thread, so the views can be touched. Its contents are
     * ignored, and both labels are re-read from storage.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(TranslateEvent event) {
        sourceText.setText(LanguageSettings.getSourceLanguage());
        targetText.setText(LanguageSettings.getTargetLanguage());
    }

}
