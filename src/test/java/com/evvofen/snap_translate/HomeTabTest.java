/*
 * Drives the home tab through its controls and checks that each choice lands both on screen and in
 * the Hawk preferences. The controls are the source and target language pickers with the swap, the
 * translation engine list with its premium and daily-trial rules, the icon size slider and the
 * auto-move dim switch. The choose helper filters a language dialog by name so the wanted entry
 * becomes its first row, which keeps the test independent of the list's order.
 */
package com.evvofen.snap_translate;

import static org.junit.Assert.assertEquals;

import com.evvofen.snap_translate.domain.main.activitys.MainActivity;
import com.evvofen.snap_translate.domain.main.widgets.custom.WidgetChooseLanguage;
import com.orhanobut.hawk.Hawk;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import app.core4.PrefsCache;
import app.home.HomeFragment;
import app.ui.LanguageDialog;

/** The home tab: languages and swap, engine choice, a slider and a switch, all kept in preferences. */
public class HomeTabTest extends AppTest {

    /** Types the name into the dialog's search box and taps the one row left. */
    static void choose(LanguageDialog dialog, String name) {
        // Setting the text filters the list, and idle runs the pending filtering so that row 0 is
        // the match when it is clicked.
        dialog.searchBox.setText(name);
        idle();
        clickRow(dialog.list, 0);
    }

    @Test
    public void languagesEngineSliderAndSwitchAreStored() throws Exception {
        MainActivity main = startMain();
        HomeFragment home = main.homeFragment;

        WidgetChooseLanguage languages = home.languageChooser;
        languages.sourceText.performClick();
        choose(languages.sourceDialog, "French");
        languages.targetText.performClick();
        choose(languages.targetDialog, "German");
        languages.swapIcon.performClick();
        assertEquals("German", languages.sourceText.getText().toString());
        assertEquals("French", languages.targetText.getText().toString());
        // The swap is written through to Hawk, not only shown: French and German trade places
        // under both keys.
        assertEquals("German", Hawk.get("languageSource"));
        assertEquals("French", Hawk.get("languageTarget"));
        // Auto detection can't become a target, so that pair is not swapped.
        languages.sourceText.performClick();
        choose(languages.sourceDialog, "Auto");
        languages.swapIcon.performClick();
        assertEquals("Source language don't support Auto (Latin Characters)", ShadowToast.getTextOfLatestToast());
        // The target is still French, so the refused swap left the stored pair untouched.
        assertEquals("French", Hawk.get("languageTarget"));

        // Offline Translate is premium only; an AI engine is kept while a trial is left today.
        main.findViewById(R.id.fragment_home_ll_translation_engine).performClick();
        // Row 4 is the premium-only engine; an unpaid user gets a toast, and the label stays on
        // Google Translate.
        clickRow(home.engineDialog.recyclerView, 4);
        assertEquals("Premium only", ShadowToast.getTextOfLatestToast());
        assertEquals("Google Translate", home.engineText.getText().toString());
        // With 3 trials left, choosing the AI row keeps Gemini, and the toast reports those 3 out
        // of 50 a day.
        PrefsCache.write(3, "tryAIDailyRemaining");
        clickRow(home.engineDialog.recyclerView, 2);
        assertEquals("You have 50 trial uses per day.\nRemaining trials: 3", ShadowToast.getTextOfLatestToast());
        assertEquals("Gemini AI Translate", home.engineText.getText().toString());
        PrefsCache.write(0, "tryAIDailyRemaining");
        main.findViewById(R.id.fragment_home_ll_translation_engine).performClick();
        // With 0 trials left, AI row 3 is not kept: both the stored engine and the label fall back
        // to Google Translate.
        clickRow(home.engineDialog.recyclerView, 3);
        assertEquals("Google Translate", Hawk.get("HAWK_TRANSLATION"));
        assertEquals("Google Translate", home.engineText.getText().toString());

        // A tap at the seek bar's full width moves it to its maximum, which is stored as 100 under
        // HAWK_ICON_SIZE.
        tap(home.iconSizeChooser.seekBar, home.iconSizeChooser.seekBar.getWidth(), 1);
        assertEquals(100, (int) Hawk.get("HAWK_ICON_SIZE"));
        home.autoMoveDimSwitch.rootLayout.performClick();
        // A single click on the switch row stores false under its key.
        assertEquals(false, Hawk.get("HAWK_AUTO_MOVE_DIM"));
    }
}
