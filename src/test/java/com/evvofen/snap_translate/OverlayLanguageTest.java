package com.evvofen.snap_translate;

import static org.junit.Assert.assertEquals;

import android.widget.TextView;

import com.evvofen.snap_translate.domain.main.activitys.SettingsServiceActivity;

import app.core4.LanguageSettings;
import app.core4.PrefsCache;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The overlay settings panel shows the languages already chosen. */
@RunWith(RobolectricTestRunner.class)
public class OverlayLanguageTest {

    @After
    public void forgetLanguages() {
        PrefsCache.cache.clear();
        LanguageSettings.targetLanguage = null;
    }

    @Test
    public void firstOpenKeepsTheChosenTarget() {
        forgetLanguages();
        // The target the user chose before the language widget was ever shown.
        PrefsCache.write("French", "languageTarget");

        SettingsServiceActivity panel = Robolectric.buildActivity(SettingsServiceActivity.class).setup().get();
        TextView target = panel.findViewById(R.id.widget_choose_language_tv_target);
        assertEquals("French", target.getText().toString());
        assertEquals("French", LanguageSettings.getTargetLanguage());
    }
}
