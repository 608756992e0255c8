package com.evvofen.snap_translate;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Rect;
import android.view.accessibility.AccessibilityNodeInfo;

import com.evvofen.snap_translate.domain.main.activitys.MainActivity;
import com.evvofen.snap_translate.domain.main.service.MyAccessibilityService;
import com.evvofen.snap_translate.domain.main.service.ScreenTranslateService;

import org.junit.Test;
import org.robolectric.Robolectric;

import app.home.HomeFragment;

/** Chat mode: a tap on the floating icon reads the text nodes of the window below for translation. */
public class ChatModeTest extends AppTest {

    @Test
    public void aTapReadsTheWindowsMessages() throws Exception {
        MainActivity main = startMain();
        HomeFragment home = main.homeFragment;
        home.chatModeSwitch.rootLayout.performClick();
        home.secondaryDialog.findViewById(R.id.dialog_chat_mode_tv_accept).performClick();
        assertTrue(home.chatModeSwitch.switchView.isChecked());
        assertEquals(MyAccessibilityService.class.getName(), shadowOf(main).getNextStartedService().getComponent().getClassName());

        // Until the user turns the accessibility service on, a tap asks for it.
        serverDown();
        ScreenTranslateService service = Robolectric.buildService(ScreenTranslateService.class).create().get();
        tap(service.floatingIcon, 10, 10);
        assertEquals(8, shadowOf(service).getNextStartedActivity().getIntExtra("type", 0));

        // The host connects the service over a window with two messages.
        MyAccessibilityService reader = Robolectric.setupService(MyAccessibilityService.class);
        reader.onServiceConnected();
        AccessibilityNodeInfo window = AccessibilityNodeInfo.obtain();
        String[] messages = {"Good morning", "See you soon"};
        for (int i = 0; i < messages.length; i++) {
            AccessibilityNodeInfo message = AccessibilityNodeInfo.obtain();
            message.setText(messages[i]);
            message.setVisibleToUser(true);
            message.setBoundsInScreen(new Rect(10, 100 + 60 * i, 300, 140 + 60 * i));
            shadowOf(window).addChild(message);
        }
        window.setVisibleToUser(true);
        shadowOf(reader).setRootInActiveWindow(window);
        // The icon ignores taps for 20 s after a capture.
        idleFor(20_000);
        tap(service.floatingIcon, 10, 10);
        assertEquals("Good morning\nSee you soon", service.resultWindow.getTexttoTranslate());
        waitForToast("Translate fail, please try region modes");
    }
}
