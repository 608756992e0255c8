/*
 * With the server taken down, each capture of a three-line German page makes the service offer
 * German as the source in a suggestion dialog. The helper taps the icon, shows the page and waits
 * until that dialog is the latest one shown. Declining keeps languageSource unset; after the clock
 * moves on, the same page brings the dialog back, and accepting stores German.
 */
package com.evvofen.snap_translate;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.widget.TextView;

import com.evvofen.snap_translate.domain.main.service.ScreenTranslateService;
import com.orhanobut.hawk.Hawk;

import org.junit.Test;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import app.ui.LanguageSuggestionDialog;

/** Smart language: a captured page in another language suggests that language as the source. */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SmartLanguageTest extends AppTest {

    static LanguageSuggestionDialog captureGermanPage(ScreenTranslateService service) throws Exception {
        tap(service.floatingIcon, 10, 10);
        showOnScreen(service, screen("Guten Morgen, wie geht", "es dir heute? Ich habe", "keine Zeit und das ist gut."));
        waitUntil(() -> ShadowDialog.getLatestDialog() instanceof LanguageSuggestionDialog && ShadowDialog.getLatestDialog().isShowing());
        return (LanguageSuggestionDialog) ShadowDialog.getLatestDialog();
    }

    @Test
    public void aGermanPageSuggestsGermanAsTheSource() throws Exception {
        serverDown();
        ScreenTranslateService service = startTranslator();

        // Declined once: the source stays English.
        LanguageSuggestionDialog suggestion = captureGermanPage(service);
        assertEquals("German", ((TextView) suggestion.findViewById(R.id.lang_suggest_source)).getText().toString());
        suggestion.findViewById(R.id.lang_suggest_keep).performClick();
        assertNull(Hawk.get("languageSource"));

        // Once the declined pair's minute is over, the same page suggests it again.
        idleFor(61_000);
        captureGermanPage(service).findViewById(R.id.lang_suggest_change).performClick();
        assertEquals("German", Hawk.get("languageSource"));
    }
}
