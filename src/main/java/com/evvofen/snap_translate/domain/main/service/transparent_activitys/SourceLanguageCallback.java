package com.evvofen.snap_translate.domain.main.service.transparent_activitys;

import com.translate.common.ui.view.download.ModelDownloadDialog;
import com.translate.common.util.TranslationUtils;

/**
 * Applies the source language once its model has downloaded. Cancelling leaves the previous source
 * language in place.
 */
public class SourceLanguageCallback implements ModelDownloadDialog.Callback {
    public final SettingActivity settingActivity;

    public SourceLanguageCallback(SettingActivity settingActivity) {
        this.settingActivity = settingActivity;
    }

    @Override
    public void onCancel() {
    }

    @Override
    public void onDownloaded(String downloadedLanguageCode) {
        settingActivity.sourceLanguageText.setText(downloadedLanguageCode);
        TranslationUtils.setSourceLanguage(downloadedLanguageCode);
        TranslationUtils.notifyLanguageChanged(settingActivity);
    }
}
