package com.evvofen.snap_translate;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import com.evvofen.snap_translate.domain.main.activitys.TransparentActivity;
import com.evvofen.snap_translate.domain.main.service.ScreenTranslateService;

import app.core4.PrefsCache;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowActivity;

/** A capture that finds no capture permission asks for it again and goes on once it is granted. */
@RunWith(RobolectricTestRunner.class)
public class CaptureResumeTest {

    @Test
    public void grantedCaptureGoesOnWithoutAnotherTap() throws Exception {
        PrefsCache.cache.clear();
        ServiceController<ScreenTranslateService> controller = Robolectric.buildService(ScreenTranslateService.class).create();
        ScreenTranslateService service = controller.get();
        ScreenTranslateService.startScreenCapture(service);

        // The capture finds no permission: the icon goes back to rest and type 7 asks again.
        Intent regrant = null;
        for (int i = 0; i < 100 && regrant == null; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
            regrant = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        }
        assertEquals(7, regrant.getIntExtra("type", 0));
        assertFalse(service.capturing);

        TransparentActivity activity = Robolectric.buildActivity(TransparentActivity.class, regrant).setup().get();
        ShadowActivity.IntentForResult request = shadowOf(activity).getNextStartedActivityForResult();
        shadowOf(activity).receiveResult(request.intent, Activity.RESULT_OK, new Intent());

        assertTrue(activity.isFinishing());
        assertTrue(service.capturing);
        assertEquals(View.VISIBLE, service.floatingIcon.loadingView.getVisibility());
        controller.destroy();
    }
}
