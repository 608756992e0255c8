/*
 * Drives a region capture by hand through the floating icon's touch events, then hands the service
 * a two-line screen. It checks that the result panel shows only the first line and its Spanish
 * translation. It then turns the source text into clickable words and looks one up twice: once
 * with a server entry, and once after switching the target to Japanese, where the lookup ends in a
 * toast.
 */
package com.evvofen.snap_translate;

import static org.junit.Assert.assertEquals;

import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.MotionEvent;
import android.view.View;

import com.evvofen.snap_translate.domain.main.service.ScreenTranslateService;

import app.core4.LanguageSettings;
import app.dictionary.TextPair;
import app.overlay.ResultWidget;

import org.junit.Test;
import org.robolectric.annotation.GraphicsMode;

/** A region drawn with the floating icon: its text and translation in the result panel, and the dictionary. */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class RegionResultTest extends AppTest {

    @Test
    public void regionShowsTextAndLooksUpAWord() throws Exception {
        pointAppAtServer();
        LanguageSettings.setSourceLanguage("English");
        LanguageSettings.setTargetLanguage("Spanish");
        ScreenTranslateService service = startTranslator();
        // A double tap on the icon (at 275, 156, 45 px wide) starts a region there; dragging the
        // icon to the left edge and up spans the first line of text.
        View icon = service.floatingIcon;
        // 297,178 is the icon's origin 275,156 plus 22 px, about half its 45 px width, so both
        // taps of the double tap land on its center.
        touch(icon, MotionEvent.ACTION_DOWN, 297, 178);
        touch(icon, MotionEvent.ACTION_UP, 297, 178);
        touch(icon, MotionEvent.ACTION_DOWN, 297, 178);
        touch(icon, MotionEvent.ACTION_UP, 297, 178);
        // 500 ms of looper time passes after the double tap, before the drag that spans the region
        // begins.
        idleFor(500);
        touch(icon, MotionEvent.ACTION_DOWN, 297, 178);
        // The drag ends at 5,112, which is 292 px left of and 66 px above the starting point.
        touch(icon, MotionEvent.ACTION_MOVE, 5, 112);
        touch(icon, MotionEvent.ACTION_MOVE, 5, 112);
        touch(icon, MotionEvent.ACTION_UP, 5, 112);
        showOnScreen(service, screen("Good morning", "Thank you friend"));
        ResultWidget panel = service.textResultView;
        // Waiting on both visibility and a non-empty translation keeps the asserts from reading an
        // empty translated field.
        waitUntil(() -> panel.getVisibility() == View.VISIBLE && panel.translatedText.length() > 0);
        assertEquals("Good morning", panel.sourceText.getText().toString());
        assertEquals("Bueno mañana", panel.translatedText.getText().toString());

        // The dictionary button makes the words clickable; a click on one looks it up.
        panel.findViewById(R.id.layout_result_iv_dict_source).performClick();
        waitUntil(() -> panel.textReady);
        Spanned words = (Spanned) panel.sourceText.getText();
        ClickableSpan[] spans = words.getSpans(0, words.length(), ClickableSpan.class);
        // Span 1 covers the second word of Good morning, whose first dictionary row comes back as
        // mañana.
        spans[1].onClick(panel.sourceText);
        waitUntil(() -> panel.loadingView.getVisibility() == View.GONE);
        assertEquals("mañana", ((TextPair) panel.adapter.items.get(0)).second);
        // A word the server has no entry for ends the lookup with a message.
        LanguageSettings.setTargetLanguage("Japanese");
        // The same span is clicked again with only the target changed, so the failure comes from
        // the new language pair.
        spans[1].onClick(panel.sourceText);
        waitForToast("Dictionary failed");
        assertEquals(View.GONE, panel.loadingView.getVisibility());
    }
}
