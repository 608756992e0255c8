package com.evvofen.snap_translate;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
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


/** Camera translate and crop, with no camera on the host and the translate server down. */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CameraCropTest extends AppTest {

    @Test
    public void cameraSaysItHasNoDeviceAndACroppedPictureIsRead() throws Exception {
        // The camera permission refused: the screen says so and closes.
        CameraTranslateActivity refused = Robolectric.buildActivity(CameraTranslateActivity.class).setup().get();
        refused.onRequestPermissionsResult(CameraTranslateActivity.REQUEST_CAMERA, new String[]{Manifest.permission.CAMERA}, new int[]{PackageManager.PERMISSION_DENIED});
        assertEquals(refused.getString(R.string.camera_permission_needed), ShadowToast.getTextOfLatestToast());
        assertTrue(refused.isFinishing());

        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        CameraTranslateActivity camera = Robolectric.buildActivity(CameraTranslateActivity.class).setup().get();
        camera.findViewById(R.id.camera_btn_capture).performClick();
        idle();
        assertEquals("No camera device on this host", ShadowToast.getTextOfLatestToast());

        serverDown();
        Bitmap picture = Bitmap.createBitmap(900, 300, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(picture);
        canvas.drawColor(Color.WHITE);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setTextSize(90);
        canvas.drawText("Hello world", 60, 180, paint);
        camera.openCrop(picture);
        ShadowActivity.IntentForResult crop = shadowOf(camera).getNextStartedActivityForResult();
        CropImageActivity cropScreen = Robolectric.buildActivity(CropImageActivity.class, crop.intent).setup().get();
        idle();
        cropScreen.findViewById(R.id.tvDone).performClick();
        shadowOf(camera).receiveResult(crop.intent, shadowOf(cropScreen).getResultCode(), shadowOf(cropScreen).getResultIntent());
        waitForToast("Translate fail, please try region modes");
        assertEquals("Hello world", camera.resultText.getText().toString());
    }
}
