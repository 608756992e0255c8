/*
 * Covers chat mode from turning it on to a translated window. The home tab's switch and its
 * acceptance dialog check the switch and start MyAccessibilityService. While that service is not
 * connected, a tap on ScreenTranslateService's floating icon asks for it. Once connected, the tap
 * reads the text nodes of the active window and shows their translations in the result window. The
 * service is built here rather than through startTranslator, so the test destroys it itself.
 */
package com.evvofen.snap_translate;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Rect;
import android.view.View;
import android.view.accessibility.AccessibilityNodeInfo;

import com.evvofen.snap_translate.domain.main.activitys.MainActivity;
import com.evvofen.snap_translate.domain.main.service.MyAccessibilityService;
import com.evvofen.snap_translate.domain.main.service.ScreenTranslateService;

import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ServiceController;

import app.core4.LanguageSettings;
import app.home.HomeFragment;
import model.TextBlock;

/** Chat mode: a tap on the floating icon reads the text nodes of the window below and translates them. */
public class ChatModeTest extends AppTest {

    @Test
    public void aTapTranslatesTheWindowsMessages() throws Exception {
        MainActivity main = startMain();
        HomeFragment home = main.homeFragment;
        // The row click opens a dialog first; only accepting it checks the switch and starts the
        // accessibility service.
        home.chatModeSwitch.rootLayout.performClick();
        home.secondaryDialog.findViewById(R.id.dialog_chat_mode_tv_accept).performClick();
        assertTrue(home.chatModeSwitch.switchView.isChecked());
        assertEquals(MyAccessibilityService.class.getName(), shadowOf(main).getNextStartedService().getComponent().getClassName());

        // Until the user turns the accessibility service on, a tap asks for it.
        pointAppAtServer();
        LanguageSettings.setSourceLanguage("English");
        LanguageSettings.setTargetLanguage("Spanish");
        // Created without startCommand, so only the floating icon and result window set up in
        // create are used.
        ServiceController<ScreenTranslateService> translator = Robolectric.buildService(ScreenTranslateService.class).create();
        ScreenTranslateService service = translator.get();
        tap(service.floatingIcon, 10, 10);
        // With no connected reader, the tap starts an activity whose type extra is 8.
        assertEquals(8, shadowOf(service).getNextStartedActivity().getIntExtra("type", 0));

        // The host connects the service over a window with two messages.
        MyAccessibilityService reader = Robolectric.setupService(MyAccessibilityService.class);
        // onServiceConnected is called by hand, as the system would call it once the user enables
        // the service.
        reader.onServiceConnected();
        AccessibilityNodeInfo window = AccessibilityNodeInfo.obtain();
        String[] messages = {"Good morning", "See you soon"};
        for (int i = 0; i < messages.length; i++) {
            AccessibilityNodeInfo message = AccessibilityNodeInfo.obtain();
            message.setText(messages[i]);
            message.setVisibleToUser(true);
            // Both messages span x 10 to 300. The first spans y 100 to 140 and the second 160 to
            // 200, so the second sits 60 px lower and reading order matches array order.
            message.setBoundsInScreen(new Rect(10, 100 + 60 * i, 300, 140 + 60 * i));
            shadowOf(window).addChild(message);
        }
        window.setVisibleToUser(true);
        shadowOf(reader).setRootInActiveWindow(window);
        // The icon ignores taps for 20 s after a capture.
        idleFor(20_000);
        tap(service.floatingIcon, 10, 10);
        // The result window turns visible once the translations arrive. Its blocks are checked by
        // index, in the order the nodes were added.
        waitUntil(() -> service.resultWindow.getVisibility() == View.VISIBLE);
        List<TextBlock> blocks = service.resultWindow.getList();
        assertEquals("Bueno mañana", blocks.get(0).translatedText);
        assertEquals("Ver tú soon", blocks.get(1).translatedText);
        // Destroyed here because it is not recorded in AppTest's list of translators.
        translator.destroy();
    }
}
