package com.evvofen.snap_translate;

import static org.junit.Assert.assertEquals;

import android.view.View;

import com.evvofen.snap_translate.domain.main.service.ScreenTranslateService;

import java.net.InetAddress;
import java.net.ServerSocket;
import java.util.List;

import app.core4.LanguageSettings;
import app.core4.PrefsCache;
import model.TextBlock;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

/** The floating translator: a tap on its icon captures the screen, reads the text and translates it. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class FloatingTranslatorTest {

    @Before
    public void englishToSpanish() {
        LanguageSettings.setSourceLanguage("English");
        LanguageSettings.setTargetLanguage("Spanish");
    }

    /** Starts the translator, taps its icon and shows the screen that the capture gets. */
    private static ScreenTranslateService tapOverScreen() {
        ScreenTranslateService service = TestHost.startTranslator();
        TestHost.tap(service.floatingIcon);
        TestHost.showOnScreen(service, TestHost.screen("Good morning", "Thank you friend"));
        return service;
    }

    @Test
    public void tapDrawsTranslationsOverTheText() throws Exception {
        TestHost.pointAppAtServer();
        ScreenTranslateService service = tapOverScreen();
        TestHost.idleUntil(() -> service.resultWindow.getVisibility() == View.VISIBLE);
        List<TextBlock> blocks = service.resultWindow.textOverlay.textBlocks;
        assertEquals(2, blocks.size());
        assertEquals("Bueno mañana", blocks.get(0).translatedText);
        assertEquals("Agradecer tú amigo", blocks.get(1).translatedText);
    }

    @Test
    public void cloudEngineReadsTheFrame() throws Exception {
        TestHost.pointAppAtServer();
        PrefsCache.write("Cloud Text Recognition", "HAWK_OCR");
        ScreenTranslateService service = tapOverScreen();
        TestHost.idleUntil(() -> service.resultWindow.getVisibility() == View.VISIBLE);
        assertEquals("Bueno mañana", ((TextBlock) service.resultWindow.textOverlay.textBlocks.get(0)).translatedText);
        // A failed cloud read is counted before the device reads the frame instead.
        assertEquals(0, service.textRecognizer.frameIndex);
    }

    @Test
    public void serverDownTellsTranslationFailed() throws Exception {
        int port;
        try (ServerSocket closed = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
            port = closed.getLocalPort();
        }
        TestHost.pointAppAt("http://" + InetAddress.getLoopbackAddress().getHostAddress() + ":" + port + "/");
        tapOverScreen();
        TestHost.idleUntil(() -> "Translate fail, please try region modes".equals(ShadowToast.getTextOfLatestToast()));
    }
}
