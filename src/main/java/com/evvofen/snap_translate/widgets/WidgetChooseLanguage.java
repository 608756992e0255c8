package com.evvofen.snap_translate.widgets;

import a6.DisplayUtil;
import a6.LanguageUtil;
import a6.PreferenceStore;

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

import b6.LanguageCallback;

import com.evvofen.snap_translate.R;

import java.util.Locale;

import l7.EventBusManager;
import l7.Subscribe;

import n5.LanguageDialog;

import org.greenrobot.eventbus.ThreadMode;

import s5.LanguageChangedEvent;

@SuppressLint("ViewConstructor")
public class WidgetChooseLanguage extends LinearLayout implements LanguageCallback {
    public LanguageDialog sourceDialog;
    public LanguageDialog targetDialog;
    public TextView sourceText;
    public TextView targetText;
    public ImageView swapIcon;
    public LanguageCallback callbackTarget;
    public LanguageChooserListener listener;

    public void refreshDialogs() {
        if (sourceDialog != null)
            sourceDialog.refresh();
        if (targetDialog != null)
            targetDialog.refresh();
    }

    public interface LanguageChooserListener {
        void onLanguageChanged();
    }

    /**
     * Notified after every LanguageChangedEvent, including events this widget posts itself.
     */
    public void setListenner(LanguageChooserListener listenner) {
        this.listener = listenner;
    }

    public WidgetChooseLanguage(final Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        inflate(context, R.layout.widget_choose_language, this);
        sourceText = findViewById(R.id.widget_choose_language_tv_source);
        targetText = findViewById(R.id.widget_choose_language_tv_target);
        swapIcon = findViewById(R.id.widget_choose_language_iv_swap);

        // Must run after the findViewById calls, because setupViews writes to the text views.
        setupViews();
    }

    public final void setupViews() {
        // Inside the anonymous dialog listeners, "this" is the listener, so the widget is passed
        // to LanguageUtil through this field.
        callbackTarget = this;
        // Runs on first run only. The target is seeded from the device locale's English display
        // name, with "English" as the fallback when it is unsupported. The flag is then stored as
        // 1. targetDialog is still null here, so its refresh is skipped.
        int firstTimeOpen = (int) PreferenceStore.get("firstTimeWidget", 0);
        if (firstTimeOpen == 0){
            String currentLanguage = Locale.getDefault().getDisplayLanguage(Locale.ENGLISH);
            Log.e("testLanguage","firstTimeWidget");
            if(!LanguageUtil.isSupportedLanguage(currentLanguage))
                currentLanguage = "English";
            applyTargetLanguage(currentLanguage);
            PreferenceStore.put("firstTimeWidget", 1);
        }

        sourceText.setText(LanguageUtil.getSourceLanguage());
        targetText.setText(LanguageUtil.getTargetLanguage());

        targetDialog = new LanguageDialog(getContext(), 1, new LanguageDialog.Listener() {
            @Override
            public void onLanguageSelected(String language) {
                applyTargetLanguage(language);
                if (targetDialog != null) {
                    targetDialog.refresh();
                    targetDialog.dismiss();
                    // Posting the event makes every registered language widget, including this
                    // one, re-read both languages.
                    EventBusManager.getInstance().post(new LanguageChangedEvent());
                }
            }
        });
        sourceDialog = new LanguageDialog(getContext(), 0, new LanguageDialog.Listener() {
            @Override
            public void onLanguageSelected(String language) {
                // LanguageUtil reports the outcome through onSourceChanged or onError. The event
                // is posted once this call returns.
                LanguageUtil.applySourceLanguage(getContext(), language, callbackTarget);
                if (sourceDialog != null) {
                    sourceDialog.refresh();
                    sourceDialog.dismiss();
                    EventBusManager.getInstance().post(new LanguageChangedEvent());
                }
            }
        });

        sourceText.setOnClickListener(this::onSourceClicked);
        targetText.setOnClickListener(this::onTargetClicked);
        swapIcon.setOnClickListener(this::onSwapClicked);
    }

    private void onSourceClicked(View view) {
        if (sourceDialog != null) sourceDialog.show();
    }

    private void onTargetClicked(View view) {
        if (targetDialog != null) targetDialog.show();
    }

    private void onSwapClicked(View view) {
        LanguageUtil.swapLanguages(getContext(), this);
    }

    /**
     * Updates the label, the in-memory value and the stored value. It posts no event; the callers
     * do that.
     */
    public void applyTargetLanguage(String targetLanguage) {
        targetText.setText(targetLanguage);
        LanguageUtil.setTargetLanguage(targetLanguage);
        LanguageUtil.saveTargetLanguage(getContext(), targetLanguage);
        if (targetDialog != null) targetDialog.refresh();
    }

    @Override
    public void onSourceChanged(String language) {
        sourceText.setText(language);
        LanguageUtil.setSourceLanguage(language);
        DisplayUtil.reloadTranslator(getContext());
        LanguageUtil.saveSourceLanguage(getContext(), language);
        if (sourceDialog != null) sourceDialog.refresh();
    }

    @Override
    public void onLanguagesSwapped() {
        sourceText.setText(LanguageUtil.getTargetLanguage());
        targetText.setText(LanguageUtil.getSourceLanguage());

        String temporaryLanguage = LanguageUtil.getTargetLanguage();
        LanguageUtil.setTargetLanguage(LanguageUtil.getSourceLanguage());
        // getSourceLanguage() still returns the old source here, because setSourceLanguage runs on
        // the next line.
        LanguageUtil.saveTargetLanguage(getContext(), LanguageUtil.getSourceLanguage());
        LanguageUtil.setSourceLanguage(temporaryLanguage);
        LanguageUtil.saveSourceLanguage(getContext(), temporaryLanguage);

        if (sourceDialog != null) sourceDialog.refresh();
        if (targetDialog != null) targetDialog.refresh();
        EventBusManager.getInstance().post(new LanguageChangedEvent());
    }

    @Override
    public void onError(String message) {
        Toast.makeText(getContext(), "" + message, Toast.LENGTH_SHORT).show();
    }

    public void setClickBackground() {
        sourceText.setBackgroundResource(R.drawable.bg_click_white_blue_radius_border);
        targetText.setBackgroundResource(R.drawable.bg_click_white_blue_radius_border);
        swapIcon.setBackgroundResource(R.drawable.bg_click_oval_white);
    }


    /**
     * Registered only while attached, so a detached widget receives no events. Registration errors
     * are ignored.
     */
    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        Log.e("testEventBus", "4..widgetLanguage onAttachedToWindow");
        try {
            EventBusManager.getInstance().register(this);
        } catch (Exception ignored) {
        }
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        Log.e("testEventBus", "4..widgetLanguage onDetachedFromWindow");
        try {
            EventBusManager.getInstance().unregister(this);
        } catch (Exception ignored) {
        }
    }

    /**
     * Delivered on the main thread because it updates the TextViews.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(LanguageChangedEvent event) {
        sourceText.setText(LanguageUtil.getSourceLanguage());
        targetText.setText(LanguageUtil.getTargetLanguage());
        if (listener != null) listener.onLanguageChanged();
    }

}
