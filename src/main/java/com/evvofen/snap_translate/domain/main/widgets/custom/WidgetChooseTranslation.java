/*
 * Lets the user pick a translation engine from a spinner and shows the chosen engine's code in a
 * label. The spinner is filled from TranslateEngines.engineOrder and set to the saved index when
 * it is built, and user picks go to TranslationSpinnerListener. While attached, the widget listens
 * for TranslationChangedEvent and re-reads the saved index, so the label and spinner follow
 * changes made elsewhere.
 */
package com.evvofen.snap_translate.domain.main.widgets.custom;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.evvofen.snap_translate.R;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import app.floating.TranslationSpinnerListener;
import app.translate.TranslateEngines;

import app.events.TranslationChangedEvent;

@SuppressLint("ViewConstructor")
public class WidgetChooseTranslation extends LinearLayout {
    /**
     * Read from the hideContainer attribute; only setupSpinner reads it.
     */
    public boolean hideContainer;
    public TextView label;
    /**
     * Engine names in spinner order; TranslationSpinnerListener indexes it with the picked
     * position.
     */
    public ArrayList<String> translations;
    public CustomSpinner spinner;

    public RelativeLayout spinnerContainer;

    public WidgetChooseTranslation(final Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);

        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.WidgetChooseTranslation, 0, 0);
        // A missing attribute gives false, so the container stays fully visible.
        hideContainer = typedArray.getBoolean(R.styleable.WidgetChooseTranslation_hideContainer, false);
        typedArray.recycle();
        inflate(context, R.layout.widget_choose_translation, this);
        this.spinner = findViewById(R.id.wct_spinner);
        this.spinnerContainer = findViewById(R.id.wct_rl_container_spinner);
        this.label = findViewById(R.id.wct_tv);

        // Runs after the three lookups because it fills the spinner and the label and may hide
        // spinnerContainer.
        setupSpinner();
    }

    public final void setupSpinner() {
        if (hideContainer) {
            // Alpha 0 hides the container but it still takes space and receives touches.
            spinnerContainer.setAlpha(0);
        }

        // TranslateEngines.engineOrder gives the order; entry 0 is the fallback engine.
        translations = new ArrayList<>(TranslateEngines.engineOrder);
        // simple_spinner_item draws the closed spinner; the dropdown rows use the separate layout
        // set on the next line.
        ArrayAdapter<String> adapter = new ArrayAdapter<>(getContext(), android.R.layout.simple_spinner_item, translations);
        adapter.setDropDownViewResource(R.layout.support_simple_spinner_dropdown_item);
        spinner.setAdapter(adapter);
        // Only selections the user makes reach the listener; see CustomSpinner.userSelected.
        spinner.setOnItemSelectedListener(new TranslationSpinnerListener(this));
        // show the saved translation engine
        int indexSelected = TranslateEngines.getSelectedEngineIndex();
        // The saved index must lie within translations, or get throws here inside the constructor.
        // Example: an index of 2 shows the code for the third engine name.
        label.setText(TranslateEngines.getEngineCode(translations.get(indexSelected)));
        // Set in code, so CustomSpinner.userSelected stays false and nothing is stored again.
        spinner.setSelection(indexSelected);
    }

    /**
     * Registering only while attached keeps a detached row from receiving events; a failed
     * register is ignored.
     */
    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        Log.e("testEventBus", "3..widgetTranslation onAttachedToWindow");
        try {
            EventBus.getDefault().register(this);
        } catch (Exception ignored){
        }
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        Log.e("testEventBus", "3..widgetTranslation onDetachedFromWindow");
        try {
            EventBus.getDefault().unregister(this);
        }catch (Exception ignored){
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageTranslationUpdate(TranslationChangedEvent event) {
        Log.e("testTranslation", "onUpdateSetting");
        // show the saved translation engine
        try{
        int indexSelected = TranslateEngines.getSelectedEngineIndex();
        label.setText(TranslateEngines.getEngineCode(translations.get(indexSelected)));
        spinner.setSelection(indexSelected);
        }catch (Exception exception){
        }
    }
}
