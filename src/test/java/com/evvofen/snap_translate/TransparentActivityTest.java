/*
 * Opens TransparentActivity with each action type through the open helper, which builds it from an
 * explicit intent carrying the type extra and then idles the looper. The start path runs three
 * times under different permissions. Without overlay permission it sends the user to the overlay
 * settings, and with overlay allowed but capture refused it finishes without starting a service.
 * With capture granted it starts ScreenTranslateService and finishes a little later. The second
 * test covers stop, the OCR download prompt, the chat-mode accessibility prompt and the rating
 * request, each of which must end by finishing the activity.
 */
package com.evvofen.snap_translate;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.provider.Settings;

import com.evvofen.snap_translate.domain.main.activitys.TransparentActivity;
import com.evvofen.snap_translate.domain.main.service.ScreenTranslateService;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowSettings;

/** TransparentActivity: start (2), stop (5), OCR data download (6), chat-mode accessibility (8) and rating (9). */
public class TransparentActivityTest extends AppTest {

    static TransparentActivity open(int type) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), TransparentActivity.class).putExtra("type", type);
        TransparentActivity activity = Robolectric.buildActivity(TransparentActivity.class, intent).setup().get();
        // idle lets work posted from the activity's setup, such as its dialogs, appear before the
        // caller looks for it.
        idle();
        return activity;
    }

    @Test
    public void startAsksForOverlayAndCaptureThenStartsTheService() {
        TransparentActivity noOverlay = open(2);
        noOverlay.overlayPermissionDialog.findViewById(R.id.dialog_display_over_tv_accept).performClick();
        assertEquals(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, shadowOf(noOverlay).getNextStartedActivity().getAction());
        assertTrue(noOverlay.isFinishing());

        // Overlays are allowed from here on, so the later opens reach the capture request.
        ShadowSettings.setCanDrawOverlays(true);
        TransparentActivity refused = open(2);
        refused.overlayHintDialog.findViewById(R.id.dialog_permisstion_tv_ok).performClick();
        ShadowActivity.IntentForResult request = shadowOf(refused).getNextStartedActivityForResult();
        // A cancelled capture with null data finishes the activity and starts no service.
        shadowOf(refused).receiveResult(request.intent, Activity.RESULT_CANCELED, null);
        assertTrue(refused.isFinishing());
        assertNull(shadowOf(refused).getNextStartedService());

        TransparentActivity granted = open(2);
        request = shadowOf(granted).getNextStartedActivityForResult();
        shadowOf(granted).receiveResult(request.intent, Activity.RESULT_OK, new Intent());
        idle();
        assertEquals(ScreenTranslateService.class.getName(), shadowOf(granted).getNextStartedService().getComponent().getClassName());
        // Finishing comes after the service start, so 250 ms more of looper time passes before
        // isFinishing holds.
        idleFor(250);
        assertTrue(granted.isFinishing());
    }

    @Test
    public void stopDownloadAccessibilityAndRating() {
        TransparentActivity stop = open(5);
        // The stop is recorded on the application, where the activity's stop request is seen.
        assertEquals(ScreenTranslateService.class.getName(), shadowOf(RuntimeEnvironment.getApplication()).getNextStoppedService().getComponent().getClassName());
        assertTrue(stop.isFinishing());

        // Cancel on the download prompt closes the invisible screen too.
        TransparentActivity download = open(6);
        AlertDialog prompt = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
        // Until a button is pressed, the prompt keeps the activity open.
        assertFalse(download.isFinishing());
        prompt.getButton(DialogInterface.BUTTON_NEUTRAL).performClick();
        // idle lets the dismiss run through to finishing the activity.
        idle();
        assertFalse(prompt.isShowing());
        assertTrue(download.isFinishing());

        TransparentActivity accessibility = open(8);
        assertTrue(accessibility.accessibilityDialog.isShowing());
        accessibility.accessibilityDialog.findViewById(R.id.dialog_permisstion_tv_settings).performClick();
        // The settings button sends the user to the system accessibility settings and closes the
        // activity.
        assertEquals(Settings.ACTION_ACCESSIBILITY_SETTINGS, shadowOf(accessibility).getNextStartedActivity().getAction());
        assertTrue(accessibility.isFinishing());

        // With no Play Store on the host the review request fails, which ends the flow.
        assertTrue(open(9).isFinishing());
    }
}
