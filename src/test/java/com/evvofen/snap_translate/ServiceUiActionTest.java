/*
 * Shares one setup across its tests: chat mode is switched on, the accessibility service is
 * created and connected, and the translation service is created. Then a single text block and its
 * translation are fed in through onBlocks and onResult in tap mode, which leaves a result showing.
 * Each test acts on the overlay, either with a drag and a new touch on the floating icon or with
 * the live button. The after method destroys both services in the reverse order of their creation.
 */
package com.evvofen.snap_translate;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.MotionEvent;
import android.view.View;

import com.evvofen.snap_translate.domain.main.service.MyAccessibilityService;
import com.evvofen.snap_translate.domain.main.service.ScreenTranslateService;

import app.core4.PrefsCache;

import java.util.ArrayList;
import java.util.List;

import model.TextBlock;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ServiceController;

/** What the floating translator does when the overlay tells it of a touch or a button. */
public class ServiceUiActionTest extends AppTest {
    /**
     * Kept as fields so the after method destroys the same services the setup built.
     */
    ServiceController<MyAccessibilityService> accessibility;
    ServiceController<ScreenTranslateService> controller;
    ScreenTranslateService service;

    @Before
    public void translatedChat() {
        PrefsCache.write(true, "HAWK_CHAT_MODE_NEW");
        // The host connects the accessibility service that chat mode reads the messages through.
        accessibility = Robolectric.buildService(MyAccessibilityService.class).create();
        accessibility.get().onServiceConnected();
        controller = Robolectric.buildService(ScreenTranslateService.class).create();
        service = controller.get();
        // idle lets the service's posted startup work finish before results are pushed in.
        idle();
        // A message read on screen by a tap (not in live mode) and its translation.
        ScreenTranslateService.translateMode = 0;
        service.onBlocks(new ArrayList<>(List.of(new TextBlock("Hello", 20, 100, 300, 160))));
        service.onResult("Bonjour");
        assertTrue(ScreenTranslateService.isResultShowing);
    }

    @After
    public void disconnect() {
        controller.destroy();
        accessibility.destroy();
    }

    @Test
    public void newTouchOnTheIconClearsTheChatBubble() {
        // Dragged over the message, the icon shows its translation in the bubble.
        View icon = service.floatingIcon;
        touch(icon, MotionEvent.ACTION_DOWN, 300, 200);
        touch(icon, MotionEvent.ACTION_MOVE, 150, 150);
        // The up at 150,150 ends the drag over the message, which is what brings up the bubble.
        touch(icon, MotionEvent.ACTION_UP, 150, 150);
        assertEquals(View.VISIBLE, service.chatBubble.getVisibility());
        assertEquals("Bonjour", service.chatBubble.textView.getText().toString());

        // A new down alone, with no move or up, already hides the bubble.
        touch(icon, MotionEvent.ACTION_DOWN, 150, 150);
        assertEquals(View.GONE, service.chatBubble.getVisibility());
    }

    @Test
    public void liveOverlayTakesOverTheResults() {
        service.resultWindow.findViewById(R.id.result_tv_live).performClick();
        // Both flags are static, so they are read from the class rather than from the service
        // instance.
        assertFalse(ScreenTranslateService.isResultShowing);
        assertEquals(2, ScreenTranslateService.overlayMode);
    }
}
