/*
 * Drives CameraTranslateActivity on a host with no camera: a refused permission, a capture that
 * reports the missing device, and a picture handed straight to the crop screen and read.
 * cropAndRead follows the real round trip. openCrop starts CropImageActivity for a result, Done
 * sets RESULT_OK with an intent, and that intent is delivered back to the camera screen, which
 * reads the text and translates it against the local server. NATIVE graphics mode gives bitmaps
 * real pixels, so drawn text can be recognised.
 */
package com.evvofen.snap_translate;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

import com.evvofen.snap_translate.domain.main.activitys.CameraTranslateActivity;
import com.evvofen.snap_translate.domain.main.fragments.crop_image.CropImageActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import app.core4.LanguageSettings;

/** Camera translate and crop, with no camera on the host. */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CameraCropTest extends AppTest {

    /** The camera screen, the camera permission granted. */
    static CameraTranslateActivity openCamera() {
        // Granted before setup, so the screen already holds the permission when it starts.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        return Robolectric.buildActivity(CameraTranslateActivity.class).setup().get();
    }

    /** The picture is handed to the crop screen, which hands all of it back to be read. */
    static void cropAndRead(CameraTranslateActivity camera, Bitmap picture) {
        camera.openCrop(picture);
        ShadowActivity.IntentForResult crop = shadowOf(camera).getNextStartedActivityForResult();
        // Built from the intent the camera sent, so the crop screen receives the camera's picture.
        CropImageActivity cropScreen = Robolectric.buildActivity(CropImageActivity.class, crop.intent).setup().get();
        idle();
        cropScreen.findViewById(R.id.tvDone).performClick();
        // The result code is checked before forwarding, so a failed crop fails here rather than as
        // a timeout in a later wait.
        assertEquals(Activity.RESULT_OK, shadowOf(cropScreen).getResultCode());
        shadowOf(camera).receiveResult(crop.intent, Activity.RESULT_OK, shadowOf(cropScreen).getResultIntent());
    }

    @Test
    public void cameraSaysItHasNoDeviceAndACroppedPictureIsTranslated() throws Exception {
        // The camera permission refused: the screen says so and closes.
        CameraTranslateActivity refused = Robolectric.buildActivity(CameraTranslateActivity.class).setup().get();
        // The denial is delivered by hand, in place of the user's answer to the system dialog. The
        // screen must answer with the permission toast and finish.
        refused.onRequestPermissionsResult(CameraTranslateActivity.REQUEST_CAMERA, new String[]{Manifest.permission.CAMERA}, new int[]{PackageManager.PERMISSION_DENIED});
        assertEquals(refused.getString(R.string.camera_permission_needed), ShadowToast.getTextOfLatestToast());
        assertTrue(refused.isFinishing());

        CameraTranslateActivity camera = openCamera();
        // With no camera device, the capture button reports the fact in a toast instead of
        // producing a picture.
        camera.findViewById(R.id.camera_btn_capture).performClick();
        idle();
        assertEquals("No camera device on this host", ShadowToast.getTextOfLatestToast());

        // The server and both languages are set before the picture is read, because the read text
        // is sent for translation at once.
        pointAppAtServer();
        LanguageSettings.setSourceLanguage("English");
        LanguageSettings.setTargetLanguage("Spanish");
        // A 900×300 white picture with 90 px text, a third of its height, drawn from x = 60 on
        // baseline 180.
        Bitmap picture = Bitmap.createBitmap(900, 300, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(picture);
        canvas.drawColor(Color.WHITE);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setTextSize(90);
        canvas.drawText("Hello world", 60, 180, paint);
        cropAndRead(camera, picture);
        // The text read is shown, then its translation.
        waitUntil(() -> "Hola mundo".contentEquals(camera.resultText.getText()));
    }

    @Test
    public void missingLanguageDataIsReported() throws Exception {
        // Japanese is read by its own recogniser, whose data this host lacks.
        LanguageSettings.setSourceLanguage("Japanese");
        CameraTranslateActivity camera = openCamera();
        // A blank white picture, so the outcome depends on the Japanese recogniser and not on any
        // text.
        Bitmap picture = Bitmap.createBitmap(320, 240, Bitmap.Config.ARGB_8888);
        picture.eraseColor(Color.WHITE);
        cropAndRead(camera, picture);
        String reading = camera.getString(R.string.camera_reading);
        // Only a change from the reading message to some non-empty text is checked, not the
        // wording of the report.
        waitUntil(() -> !reading.contentEquals(camera.resultText.getText()));
        assertNotEquals("", camera.resultText.getText().toString());
    }
}
