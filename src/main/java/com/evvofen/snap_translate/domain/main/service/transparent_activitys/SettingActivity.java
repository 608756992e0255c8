package com.evvofen.snap_translate.domain.main.service.transparent_activitys;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import c.j.a.g_2;
import com.translate.common.ui.dialog.InfoDialog;
import com.translate.common.ui.dialog.LanguagePickerDialog;
import com.translate.common.ui.view.download.ModelDownloadDialog;
import com.translate.common.ui.view.spinner.TranslationSpinnerHelper;
import com.translate.common.util.TranslationUtils;

import com.evvofen.snap_translate.R;
import com.evvofen.snap_translate.domain.main.service.MyAccessibilityService;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

@SuppressLint({"Registered", "NonConstantResourceId"})
public class SettingActivity extends AppCompatActivity {

    public static int requestCode;

    public TextView sourceLanguageText;

    public TextView targetLanguageText;

    public Spinner translationSpinner;

    public ImageView closeButton;

    public Spinner modeSpinner;


    public ImageView infoButton;

    // Static form of centerText that returns the same view.
    public static View applyCenteredText(SettingActivity activity, View view) {
        activity.centerText(view);
        return view;
    }

    // The target language defaults to the device language only on the first run. The language name
    // is taken in English (e.g. "French") and kept if it is in targetLanguages, otherwise
    // "English" is used. Clearing the "first" flag stops later runs from overwriting the user's
    // choice. Both labels are then refreshed from the stored settings.
    public void init(){
        if (g_2.b("first", true)){
            String localLang = Locale.getDefault().getDisplayLanguage(Locale.ENGLISH);
            String selectedLang = localLang;
            if (!TranslationUtils.targetLanguages.contains(localLang))
            selectedLang = "English";
            Log.e("first", "local" + localLang);
            TranslationUtils.setTargetLanguage(selectedLang);
            targetLanguageText.setText(selectedLang);
            g_2.d("first", false);
        }
        sourceLanguageText.setText(TranslationUtils.getSourceLanguage());
        targetLanguageText.setText(TranslationUtils.getTargetLanguage());

        new TranslationSpinnerHelper(SettingActivity.this, translationSpinner, false, i -> {}).setup();
        TranslationUtils.applyIconEffect(infoButton ,0.5f);
        setupModeSpinner();

    }

    @Override
    public void onDestroy() {
        super.onDestroy();

    }

    public void closeScreen(){
        finish();
    }

    public void showInfoDialog(){
        new InfoDialog(SettingActivity.this, () -> {
            // ignore
        }).open();
    }

    // The key is "listUsedSource" with true as the fifth argument. The target picker uses
    // "listUsedTarget" and false.
    public void showSourceLanguagePicker() {
        LanguagePickerDialog.newInstance(
                this,
                TranslationUtils.getSourceLanguageList(),
                TranslationUtils.getSourceLanguage(),
                "listUsedSource",
                true,
                this::setSourceLanguage
        ).show(getSupportFragmentManager(), "");
    }

    // The swap is refused with a toast unless each language is valid on the other side, and
    // nothing changes before that check. The target is set first. The old target becomes the
    // source at once if it needs no model or its model is downloaded. Otherwise it becomes the
    // source only after the download, and never if the download is cancelled.
    public void swapLanguages() {
        if (!TranslationUtils.targetLanguages.contains(TranslationUtils.getSourceLanguage())) {
            Toast.makeText(this, "Target language don't support " + TranslationUtils.getSourceLanguage(), Toast.LENGTH_SHORT).show();
            return;
        } else if (!TranslationUtils.sourceLanguages.contains(TranslationUtils.getTargetLanguage())) {
            Toast.makeText(this, "Source language don't support " + TranslationUtils.getTargetLanguage(), Toast.LENGTH_SHORT).show();
            return;
        }

        String old_source = TranslationUtils.getTargetLanguage();
        TranslationUtils.setTargetLanguage(TranslationUtils.getSourceLanguage());
        targetLanguageText.setText(TranslationUtils.getSourceLanguage());

        if (!TranslationUtils.downloadableLanguages.contains(old_source)){
            sourceLanguageText.setText(old_source);
            TranslationUtils.setSourceLanguage(old_source);
        }
        else  {

            if (TranslationUtils.isModelDownloaded(old_source)) {
                sourceLanguageText.setText(old_source);
                TranslationUtils.setSourceLanguage(old_source);
            }
            else
                new ModelDownloadDialog(SettingActivity.this, old_source, new ModelDownloadDialog.Callback() {
                    @Override
                    public void onCancel() {
                        // no implementation
                    }

                    @Override
                    public void onDownloaded(String idModel) {
                        sourceLanguageText.setText(idModel);
                        TranslationUtils.setSourceLanguage(idModel);
                    }
                });
        }
    }

    // A language outside downloadableLanguages applies at once. A downloadable one applies only
    // when its model is present, otherwise once SourceLanguageCallback reports the download. Every
    // applied change calls notifyLanguageChanged.
    private void setSourceLanguage(String selectedSource) {
        if (!TranslationUtils.downloadableLanguages.contains(selectedSource)) {
            sourceLanguageText.setText(selectedSource);
            TranslationUtils.setSourceLanguage(selectedSource);
            TranslationUtils.notifyLanguageChanged(this);
        } else {

            if (TranslationUtils.isModelDownloaded(selectedSource)) {
                sourceLanguageText.setText(selectedSource);
                TranslationUtils.setSourceLanguage(selectedSource);
                TranslationUtils.notifyLanguageChanged(this);
            }
            else
                new ModelDownloadDialog(SettingActivity.this, selectedSource, new SourceLanguageCallback(this));
        }
    }

    public void showTargetLanguagePicker(){
        LanguagePickerDialog.newInstance(this, TranslationUtils.getTargetLanguageList(),
                TranslationUtils.getTargetLanguage(), "listUsedTarget",false, this::setTargetLanguage).show(getSupportFragmentManager(), "");
    }

    private void setTargetLanguage(String idLangSelected) {
        targetLanguageText.setText(idLangSelected);
        TranslationUtils.setTargetLanguage(idLangSelected);
        TranslationUtils.notifyLanguageChanged(SettingActivity.this);
    }


    // Expects the item view to contain a TextView with id android.R.id.text1.
    public final View centerText(View view) {
        ((TextView) view.findViewById(android.R.id.text1)).setGravity(Gravity.CENTER);
        return view;
    }

    // The stored "mode" value is a position in this list: 0 is the default mode and 1 is chat
    // mode.
    public final void setupModeSpinner() {
        List<String> modes = new ArrayList<>();
        modes.add("Default Mode ");
        modes.add("Chat Mode ");

        ArrayAdapter<String> adapter = new ArrayAdapter<String>(this, R.layout.support_simple_spinner_dropdown_item, modes) {
            @Override
            public View getDropDownView(int position, View convertView, ViewGroup parent) {
                return centerText(super.getDropDownView(position, convertView, parent));
            }

            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                return centerText(super.getView(position, convertView, parent));
            }
        };
        modeSpinner.setAdapter(adapter);
        modeSpinner.setSelection(g_2.b("mode", 0));

        modeSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            // The first onItemSelected call is swallowed. That call reports the restored position,
            // so the stored mode is not rewritten and the service is not restarted.
            public boolean skipInitial = true;
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                if (skipInitial) {
                    skipInitial = false; return; }
                g_2.d("mode", position);
                // Choosing chat mode (1) stops and then starts the service. The stop sits in a try
                // so a failure there still lets the start happen.
                if (g_2.b("mode", 0) == 1) {
                    try{
                        stopService(new Intent(SettingActivity.this, MyAccessibilityService.class));
                    }catch (Exception e){
                        // ignore
                    }
                    startService(new Intent(SettingActivity.this, MyAccessibilityService.class));
                }
            }
            @Override
            public void onNothingSelected(AdapterView<?> parent) { }
        });

    }
}
