/*
 * Switches the main screen to its settings page and checks two stored choices. In the capture mode
 * dialog, cancel writes nothing and the single-app option stores true. In the app language dialog,
 * a partial search picks French, which is stored in Hawk and applied as the app's locale through
 * LocaleManager.
 */
package com.evvofen.snap_translate;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import android.app.LocaleManager;

import com.evvofen.snap_translate.domain.main.activitys.MainActivity;
import com.orhanobut.hawk.Hawk;

import org.junit.Test;

import app.home.SettingsFragment;

/** The settings tab: capture mode and app language. */
public class SettingsTabTest extends AppTest {

    @Test
    public void captureModeAndAppLanguageAreStored() {
        MainActivity main = startMain();
        main.findViewById(R.id.mn_settings).performClick();
        idle();
        // The settings menu item moves the pager to page 1.
        assertEquals(1, main.viewPager.getCurrentItem());
        SettingsFragment settings = main.settingsFragment;

        // Cancel keeps the mode unset; single app is then chosen.
        main.findViewById(R.id.fragment_setting_ll_capture_mode).performClick();
        settings.captureModeDialog.findViewById(R.id.dialog_capture_mode_tv_cancel).performClick();
        assertFalse(settings.captureModeDialog.isShowing());
        assertNull(Hawk.get("HAWK_OPTION_SINGLE_APP"));
        main.findViewById(R.id.fragment_setting_ll_capture_mode).performClick();
        settings.captureModeDialog.findViewById(R.id.dialog_capture_mode_tv_single_app).performClick();
        assertEquals(true, Hawk.get("HAWK_OPTION_SINGLE_APP"));

        main.findViewById(R.id.fragment_setting_ll_app_language).performClick();
        // A partial name is enough to leave French as row 0 once idle has run the filter.
        settings.languageDialog.searchBox.setText("fren");
        idle();
        clickRow(settings.languageDialog.list, 0);
        assertEquals("French", Hawk.get("multiLanguage"));
        // The locale is read back from the system service, so the choice reaches the platform and
        // not only the preferences.
        assertEquals("fr", main.getSystemService(LocaleManager.class).getApplicationLocales().toLanguageTags());
    }
}
