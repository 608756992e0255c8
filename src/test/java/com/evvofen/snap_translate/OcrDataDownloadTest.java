package com.evvofen.snap_translate;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;

import com.evvofen.snap_translate.domain.main.activitys.TransparentActivity;

import app.core4.PrefsCache;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

/** TransparentActivity type 6 asks to download the OCR language data; Cancel closes it. */
@RunWith(RobolectricTestRunner.class)
public class OcrDataDownloadTest {

    @Test
    public void cancelClosesTheInvisibleScreen() {
        PrefsCache.cache.clear();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), TransparentActivity.class).putExtra("type", 6);
        TransparentActivity activity = Robolectric.buildActivity(TransparentActivity.class, intent).setup().get();
        AlertDialog prompt = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
        assertFalse(activity.isFinishing());

        prompt.getButton(DialogInterface.BUTTON_NEUTRAL).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(prompt.isShowing());
        assertTrue(activity.isFinishing());
    }
}
