package com.evvofen.snap_translate;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Looper;

import com.evvofen.snap_translate.domain.main.activitys.CameraTranslateActivity;
import com.evvofen.snap_translate.domain.main.fragments.crop_image.CropImageActivity;

import app.core4.LanguageSettings;
import app.core4.PrefsCache;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;

/** The camera screen tells why it can't read a picture whose OCR language data is missing. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CameraOcrErrorTest {

    @After
    public void forgetLanguage() {
        PrefsCache.cache.clear();
        LanguageSettings.sourceLanguage = null;
    }

    @Test
    public void missingLanguageDataIsReported() throws Exception {
        forgetLanguage();
        // Japanese is read by its own recogniser, whose data this host lacks.
        PrefsCache.write("Japanese", "languageSource");
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        CameraTranslateActivity camera = Robolectric.buildActivity(CameraTranslateActivity.class).setup().get();

        // The host's camera hands over a picture; the crop screen hands back all of it.
        Bitmap picture = Bitmap.createBitmap(320, 240, Bitmap.Config.ARGB_8888);
        picture.eraseColor(Color.WHITE);
        camera.openCrop(picture);
        ShadowActivity.IntentForResult cropRequest = shadowOf(camera).getNextStartedActivityForResult();
        CropImageActivity crop = Robolectric.buildActivity(CropImageActivity.class, cropRequest.intent).setup().get();
        crop.findViewById(R.id.tvDone).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(crop).getResultCode());
        shadowOf(camera).receiveResult(cropRequest.intent, Activity.RESULT_OK, shadowOf(crop).getResultIntent());

        String reading = camera.getString(R.string.camera_reading);
        for (int i = 0; i < 100 && reading.contentEquals(camera.resultText.getText()); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertNotEquals(reading, camera.resultText.getText().toString());
    }
}
