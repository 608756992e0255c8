package com.evvofen.snap_translate.widgets;

import a6.DisplayUtil;
import a6.PreferenceStore;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;

import b6.TranslationAdapter;

import com.evvofen.snap_translate.R;

import java.util.ArrayList;

import l7.EventBusManager;
import l7.Subscribe;

import m5.ViewStyleables;

import org.greenrobot.eventbus.ThreadMode;

import s5.TranslationChangedEvent;
import s5.TranslationItem;

@SuppressLint("ViewConstructor")
public class WidgetChooseTranslation extends LinearLayout {
    public boolean hideContainer;
    public TextView label;
    public ArrayList translations;
    public Spinner spinner;
    /**
     * While false, the next onItemSelected only re-arms this flag. Spinner fires that callback for
     * setSelection calls and initial layout as well as for user picks.
     */
    public boolean selectionReady = false;
    public TranslationListener listener;

    public RelativeLayout spinnerContainer;

    public WidgetChooseTranslation(final Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);

        TypedArray a = context.obtainStyledAttributes(attrs, ViewStyleables.WidgetChooseTranslation, 0, 0);
        hideContainer = a.getBoolean(0, false);
        a.recycle();
        inflate(context, R.layout.widget_choose_translation, this);
        this.spinner = findViewById(R.id.wct_spinner);
        this.spinnerContainer = findViewById(R.id.wct_rl_container_spinner);
        this.label = findViewById(R.id.wct_tv);

        setupSpinner();
    }

    public final void setupSpinner() {
        selectionReady = false;

        if (hideContainer) {
            // Alpha 0 hides the container but it still takes space and receives touches.
            spinnerContainer.setAlpha(0);
        }

        // List order defines the stored index: 0 is Google, 1 is AI and 2 is Offline. The position
        // checks below depend on this order.
        translations = new ArrayList<>();
        translations.add(new TranslationItem("Google Translate", R.drawable.ic_ai));
        translations.add(new TranslationItem("AI Translate", R.drawable.ic_ai));
        translations.add(new TranslationItem("Offline Translate", R.drawable.ic_ai));
        translations.add(new TranslationItem("Yandex Translate", R.drawable.ic_ai));
        translations.add(new TranslationItem("Microsoft Translate", R.drawable.ic_ai));
        translations.add(new TranslationItem("Baidu Translate", R.drawable.ic_ai));

        TranslationAdapter mAdapter = new TranslationAdapter(getContext(), translations);
        spinner.setAdapter(mAdapter);
        spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                if (selectionReady) {
                    // Saved before the checks below, which may reset the stored value to 0.
                    PreferenceStore.put("translation", position);
                    if(position == 1) { //AI translate
                        if(!DisplayUtil.isPremium()){ // Free user, check trial
                            // Both counters default to 50 when unset. The toast is shown even when
                            // no trials remain.
                            int numberOfTrialPerDay = (int) PreferenceStore.get("tryAIDaily", 50);
                            int remaining = (int) PreferenceStore.get("tryAIDailyRemaining", 50);
                            String message = "You have " + numberOfTrialPerDay + " trial uses per day.\nRemaining trials: " + remaining;
                            try {
                                Toast.makeText(getContext(), message, Toast.LENGTH_SHORT).show();
                            }catch (Exception ignored){}

                            if(remaining <= 0){
                                PreferenceStore.put("translation", 0);
                                selectionReady = false;
                                // selectionReady is cleared first, so the callback from this
                                // setSelection does not store or post again.
                                spinner.setSelection(0);
                            }
                        }
                    } else if (position == 2) { // Offline translate
                        if(!DisplayUtil.isPremium()){
                            PreferenceStore.put("translation", 0);
                            selectionReady = false;
                            spinner.setSelection(0);

                            try{
                            Toast.makeText(getContext(), "Premium only", Toast.LENGTH_SHORT).show();
                            } catch (Exception ex) {}
                        }else{
                            DisplayUtil.reloadTranslator(getContext());
                        }
                    }
                    // Takes the first letter of the name, e.g. "Google Translate" gives "G".
                    String simpleName = ((TranslationItem) translations.get(position)).getName().substring(0, 1);
                    label.setText(simpleName);
                    EventBusManager.getInstance().post(new TranslationChangedEvent());
                    if (listener != null) listener.onTranslationSelected(((TranslationItem) translations.get(position)).getName());
                }
                // Set at the end of every call, so a suppressed callback re-arms handling for the
                // next user pick.
                selectionReady = true;
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });

        // show the saved translation engine
        int indexSelected = (int) PreferenceStore.get("translation", 0);
        // The stored index must be in the range 0 to 5, otherwise ArrayList.get throws.
        String simpleName = ((TranslationItem) translations.get(indexSelected)).getName().substring(0, 1);
        label.setText(simpleName);
        // Prevents the selection callback from storing the value again and reposting the event.
        selectionReady = false;
        spinner.setSelection(indexSelected);
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        Log.e("testEventBus", "3..widgetTranslation onAttachedToWindow");
        try {
            EventBusManager.getInstance().register(this);
        } catch (Exception ignored){
        }
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        Log.e("testEventBus", "3..widgetTranslation onDetachedFromWindow");
        try {
            EventBusManager.getInstance().unregister(this);
        }catch (Exception ignored){
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageTranslationUpdate(TranslationChangedEvent event) {
        Log.e("testTranslation", "onUpdateSetting");
        // show the saved translation engine
        try{
        int indexSelected = (int) PreferenceStore.get("translation", 0);
        String simpleName = ((TranslationItem) translations.get(indexSelected)).getName().substring(0, 1);
        label.setText(simpleName);
        selectionReady = false;
        spinner.setSelection(indexSelected);
        }catch (Exception exception){
        }
    }

    public void setListener(TranslationListener listener) {
        this.listener = listener;
    }

    public interface TranslationListener {
        void onTranslationSelected(String translation);
    }
}
