/*
 * Checks the settings panel opened from the overlay's result window: a tap on its settings label
 * starts SettingsServiceActivity. In that panel, the OCR engine label toggles a popup list, and
 * the engine picked from it is stored under HAWK_OCR. The manga row opens a dialog whose switch
 * stores HAWK_MANGA_MODE and is mirrored by the panel's own switch. A second test writes a target
 * language before the panel is ever built and checks that the language widget shows it and that
 * LanguageSettings returns it.
 */
package com.evvofen.snap_translate;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.evvofen.snap_translate.domain.main.activitys.SettingsServiceActivity;
import com.evvofen.snap_translate.domain.main.service.ScreenTranslateService;
import com.orhanobut.hawk.Hawk;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ServiceController;

import app.core4.LanguageSettings;
import app.core4.PrefsCache;
import app.ui.MangaModeDialog;

/** The overlay's settings panel: OCR engine, manga mode and the languages already chosen. */
public class OverlayPanelTest extends AppTest {

    @Test
    public void ocrEngineAndMangaModeAreStored() {
        ServiceController<ScreenTranslateService> service = Robolectric.buildService(ScreenTranslateService.class).create();
        service.get().resultWindow.findViewById(R.id.result_tv_settings).performClick();
        // The service starts the panel as a new activity, and the test builds the panel from that
        // same intent so the extras the service sent reach it.
        Intent open = shadowOf(service.get()).getNextStartedActivity();
        assertEquals(SettingsServiceActivity.class.getName(), open.getComponent().getClassName());
        SettingsServiceActivity panel = Robolectric.buildActivity(SettingsServiceActivity.class, open).setup().get();
        // idle lets work posted during the panel's setup run before the label is clicked.
        idle();

        // A second tap on the engine closes the list unchanged.
        panel.ocrEngineLabel.performClick();
        PopupWindow list = (PopupWindow) panel.ocrMenu.primary;
        assertTrue(list.isShowing());
        panel.ocrEngineLabel.performClick();
        assertFalse(list.isShowing());
        assertEquals("Device Text Recognition", panel.ocrEngineLabel.getText().toString());
        panel.ocrEngineLabel.performClick();
        idle();
        // The idle before the click lets the reopened list lay out its rows; row 1 is the cloud
        // engine, and the label then shows the stored name.
        clickRow((RecyclerView) list.getContentView(), 1);
        assertEquals("Cloud Text Recognition", Hawk.get("HAWK_OCR"));
        assertEquals("Cloud Text Recognition", panel.ocrEngineLabel.getText().toString());

        panel.mangaModeController.rootLayout.performClick();
        // The manga row's dialog is reachable through panel.dialog, so the cast also confirms
        // which dialog the row opened.
        MangaModeDialog manga = (MangaModeDialog) panel.dialog;
        manga.mangaModeSwitch.rootLayout.performClick();
        assertEquals(true, Hawk.get("HAWK_MANGA_MODE"));
        assertTrue(panel.mangaModeController.switchView.isChecked());
        service.destroy();
    }

    @Test
    public void firstOpenKeepsTheChosenTarget() {
        // The target the user chose before the language widget was ever shown.
        PrefsCache.write("French", "languageTarget");
        // Built with no intent extras, so the panel can only take the target from preferences.
        SettingsServiceActivity panel = Robolectric.buildActivity(SettingsServiceActivity.class).setup().get();
        TextView target = panel.findViewById(R.id.widget_choose_language_tv_target);
        assertEquals("French", target.getText().toString());
        assertEquals("French", LanguageSettings.getTargetLanguage());
    }
}
