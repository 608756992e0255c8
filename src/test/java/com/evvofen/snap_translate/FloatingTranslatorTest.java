package com.evvofen.snap_translate;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.evvofen.snap_translate.domain.main.activitys.TransparentActivity;
import com.evvofen.snap_translate.domain.main.service.ScreenTranslateService;

import java.util.List;

import app.core4.LanguageSettings;
import app.core4.PrefsCache;
import model.TextBlock;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;

/** The floating translator: a tap on its icon captures the screen, reads the text and translates it. */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class FloatingTranslatorTest extends AppTest {

    @Before
    public void englishToSpanish() {
        LanguageSettings.setSourceLanguage("English");
        LanguageSettings.setTargetLanguage("Spanish");
    }

    /** Starts the translator, taps its icon and shows the screen that the capture gets. */
    private static ScreenTranslateService tapOverScreen() throws InterruptedException {
        ScreenTranslateService service = startTranslator();
        tap(service.floatingIcon, 10, 10);
        showOnScreen(service, screen("Good morning", "Thank you friend"));
        return service;
    }

    @Test
    public void tapDrawsTranslationsOverTheText() throws Exception {
        pointAppAtServer();
        ScreenTranslateService service = tapOverScreen();
        waitUntil(() -> service.resultWindow.getVisibility() == View.VISIBLE);
        List<TextBlock> blocks = service.resultWindow.textOverlay.textBlocks;
        assertEquals(2, blocks.size());
        assertEquals("Bueno mañana", blocks.get(0).translatedText);
        assertEquals("Agradecer tú amigo", blocks.get(1).translatedText);
    }

    @Test
    public void cloudEngineReadsTheFrame() throws Exception {
        pointAppAtServer();
        PrefsCache.write("Cloud Text Recognition", "HAWK_OCR");
        ScreenTranslateService service = tapOverScreen();
        waitUntil(() -> service.resultWindow.getVisibility() == View.VISIBLE);
        assertEquals("Bueno mañana", ((TextBlock) service.resultWindow.textOverlay.textBlocks.get(0)).translatedText);
        // A failed cloud read is counted before the device reads the frame instead.
        assertEquals(0, service.textRecognizer.frameIndex);
    }

    @Test
    public void serverDownTellsTranslationFailed() throws Exception {
        serverDown();
        tapOverScreen();
        waitForToast("Translate fail, please try region modes");
    }

    @Test
    public void steadyDragOnlyMovesTheIcon() throws Exception {
        ScreenTranslateService service = startTranslator();
        // The window follows the finger, so the finger stays at one place within the icon while
        // it crosses the screen for 400 ms.
        for (int step = 0; step <= 8; step++) {
            long now = SystemClock.uptimeMillis();
            MotionEvent event = MotionEvent.obtain(now, now, step == 0 ? MotionEvent.ACTION_DOWN : MotionEvent.ACTION_MOVE, 300 - step * 30, 200, 0);
            event.setLocation(20, 20);
            service.floatingIcon.dispatchTouchEvent(event);
            idleFor(50);
        }
        assertEquals(View.INVISIBLE, service.floatingIcon.regionImage.getVisibility());
    }

    @Test
    public void grantedCaptureGoesOnWithoutAnotherTap() throws Exception {
        ServiceController<ScreenTranslateService> controller = Robolectric.buildService(ScreenTranslateService.class).create();
        ScreenTranslateService service = controller.get();
        ScreenTranslateService.startScreenCapture(service);

        // The capture finds no permission: the icon goes back to rest and type 7 asks again.
        Intent[] regrant = new Intent[1];
        waitUntil(() -> (regrant[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null);
        assertEquals(7, regrant[0].getIntExtra("type", 0));
        // The icon's reset is posted to the main thread just before the activity starts.
        idle();
        assertFalse(service.capturing);

        TransparentActivity activity = Robolectric.buildActivity(TransparentActivity.class, regrant[0]).setup().get();
        ShadowActivity.IntentForResult request = shadowOf(activity).getNextStartedActivityForResult();
        shadowOf(activity).receiveResult(request.intent, Activity.RESULT_OK, new Intent());

        assertTrue(activity.isFinishing());
        assertTrue(service.capturing);
        assertEquals(View.VISIBLE, service.floatingIcon.loadingView.getVisibility());
        controller.destroy();
    }
}
