/*
 * Routes one launch request to one of four actions chosen by the integer mType: starting screen
 * translation, sharing text, stopping the translation service, or building a language dialog. The
 * start path is a chain of permission steps. Optional accessibility check, then overlay permission
 * (request code 1102), then screen capture consent (request code 106), and finally
 * ScreenTranslateService is started. Each result re-enters checkOverlayPermission from
 * onActivityResult. The capture consent is kept in static ScreenCapture fields, so later launches
 * in the same process skip that prompt. Incoming bitmap events are written to a cache JPEG and
 * passed to the crop library; a crop result is read back as a bitmap and wrapped in a
 * CroppedBitmapEvent.
 */
package com.evvofen.snap_translate.domain.main.transparent_activity;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.media.projection.MediaProjectionManager;
import android.net.Uri;
import android.os.Build;
import android.provider.MediaStore;
import android.provider.Settings;
import android.util.Log;

import androidx.annotation.RequiresApi;
import androidx.appcompat.app.AppCompatActivity;

import app.logging.crash.CrashReporter;
import app.storage.prefs.Prefs;
import app.translate.core.feature.event.BitmapEvent;
import app.translate.core.feature.event.CroppedBitmapEvent;
import app.translate.core.feature.language.LanguageDialog;
import app.translate.core.feature.language.LanguageHelper;
import app.translate.core.feature.screen.capture.ScreenCapture;
import app.translate.core.util.AppUtils;

import com.evvofen.snap_translate.R;
import com.evvofen.snap_translate.domain.main.service.MyAccessibilityService;
import com.evvofen.snap_translate.domain.main.service.new_screen_translate.ScreenTranslateService;
import com.theartofdev.edmodo.cropper.CropImage;
import com.theartofdev.edmodo.cropper.CropImageView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

@SuppressLint("Registered")
public class TransparentActivity extends AppCompatActivity {

    /**
     * These values are compared with mType in dispatchIntentType. Any other value, including 0
     * when no "type" extra was supplied, matches no branch there.
     */
    public static int TYPE_START = 2;
    public static int TYPE_SHARE = 3;
    public static int TYPE_STOP = 5;
    public static int TYPE_SHOW_AD = 6;
    /**
     * Set from the "type" and "textShare" intent extras before dispatch. sharedText stays null
     * when that extra is absent.
     */
    public int mType;
    public String sharedText;

    /**
     * The signature matches DialogInterface.OnClickListener, so this can be passed as a method
     * reference for a dialog button.
     */
    public static void dismissDialog(DialogInterface dialog, int which) {
        dialog.dismiss();
    }

    // Writes the bitmap as a JPEG into the cache directory
    public final File writeBitmapToCache(Bitmap bitmap) {
        // The file name is fixed, so each call overwrites the bitmap written by the previous call.
        File f = new File(getCacheDir(), "test.jpg");
        // On a write failure the exception is only logged, and the same File is still returned,
        // possibly empty or partial.
        try {
            OutputStream os = new FileOutputStream(f);
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, os);
            os.flush();
            os.close();
        } catch (Exception e) {
            Log.e("abc", "Error writing bitmap", e);
        }
        Log.e("abc", "convert=" + f.length() + "- listFile=" + f.listFiles());
        return f;
    }

    @SuppressLint("NonConstantResourceId")
    public void closeActivity() {
        finish();
    }

    public final void shareText() {
        try {
            Intent sendIntent = new Intent();
            // NEW_TASK together with CLEAR_TASK starts the send intent in a fresh task.
            sendIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            sendIntent.setAction(Intent.ACTION_SEND);
            sendIntent.setType("text/plain");
            sendIntent.putExtra(Intent.EXTRA_TEXT, sharedText);
            // Any exception is only printed, and this method does not finish the activity.
            startActivity(Intent.createChooser(sendIntent, "choose one"));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public final void startTranslation() {
        // Both languages fall back to "English" when no preference is stored.
        AppUtils.setSourceLanguage(Prefs.get("languageSource", "English"));
        AppUtils.setTargetLanguage(Prefs.get("languageTarget", "English"));
        // The accessibility path is used only when the source language is in
        // accessibilityLanguages and game mode is off. Otherwise the flow goes straight to
        // projection setup.
        if (AppUtils.accessibilityLanguages.contains(AppUtils.getSourceLanguage()) && !Prefs.get("gameMode", false)) {
            checkAccessibilityAndStart();
            Log.e("teststart", "checkAndStartServiceWithAccessibility");
        } else {
            initProjection();
            Log.e("teststart", "handleStartService");
        }
    }

    public final void checkAccessibilityAndStart() {
        // When accessibility is off, this call only shows the dialog and starts nothing. The
        // positive button opens system accessibility settings and the neutral button just
        // dismisses.
        if (!AppUtils.isAccessibilityEnabled(this)) {
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setTitle("Accessibility permission");
            builder.setMessage(getResources().getString(R.string.accessibility_permission));
            builder.setIcon(R.mipmap.ic_launcher);
            builder.setCancelable(false);
            builder.setPositiveButton(getResources().getString(R.string.settings), this::openAccessibilitySettings);
            builder.setNeutralButton(getResources().getString(R.string.cancel), TransparentActivity::dismissDialog);
            builder.show();
        } else {
            // When accessibility is on, the projection chain runs and the accessibility service is
            // also started.
            initProjection();
            startService(new Intent(this, MyAccessibilityService.class));
        }
    }

    public void openAccessibilitySettings(DialogInterface dialog, int which) {
        Intent intent = new Intent(Settings.ACTION_ACCESSIBILITY_SETTINGS);
        startActivity(intent);
    }

    public final Uri bitmapToUri(Bitmap imgBitmap) {
        File f = writeBitmapToCache(imgBitmap);
        Uri uri = Uri.fromFile(f);
        return uri;
    }

    public final void initProjection() {
        // The manager is stored statically and must be set before requestScreenCapture reads it.
        ScreenCapture.projectionManager = (MediaProjectionManager) getSystemService(Context.MEDIA_PROJECTION_SERVICE);
        // Language data is prepared only for source languages that requiresLanguageData reports as
        // needing it.
        if (AppUtils.requiresLanguageData(AppUtils.getSourceLanguage())) {
            LanguageHelper.prepare(this);
        }
        Log.e("abcc", "TileTransparentActivity");
        checkOverlayPermission();
    }

    public void retryScreenCapture(DialogInterface dialog, int which) {
        requestScreenCapture();
    }

    /**
     * Cancel dismisses the dialog and stops the translation service. Any exception from
     * stopService is ignored.
     */
    public void stopServiceOnCancel(DialogInterface dialog, int which) {
        dialog.dismiss();
        try {
            stopService(new Intent(this, ScreenTranslateService.class));
        } catch (Exception ignored) {
        }
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public void requestScreenCapture() {
        Intent captureIntent = ScreenCapture.projectionManager.createScreenCaptureIntent();
        // Request code 106 is matched by the first branch of onActivityResult.
        startActivityForResult(captureIntent, 106);
    }

    @Override
    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Result of the screen capture permission request
        if (requestCode == 106) {
            // Both values are stored statically. Example: the user grants capture, data is
            // non-null, and checkOverlayPermission now finds resultData set, so it starts the
            // service and finishes instead of prompting again.
            ScreenCapture.resultCode = resultCode;
            ScreenCapture.resultData = data;
            if (ScreenCapture.resultData != null) {
                Log.e("ok", "ok");
                checkOverlayPermission();
            } else {
                // Null data means no consent was returned. Retry requests capture again, and
                // Cancel stops the translation service.
                AlertDialog.Builder builder = new AlertDialog.Builder(this);
                builder.setTitle(getResources().getString(R.string.app_name));
                builder.setMessage("Application needs permission to take screen shots. Please try again!");
                builder.setCancelable(false);
                builder.setPositiveButton("Retry", this::retryScreenCapture);
                builder.setNeutralButton("Cancel", this::stopServiceOnCancel);
                builder.show();
            }
        } else if (requestCode == CropImage.CROP_IMAGE_ACTIVITY_REQUEST_CODE) {
            if (resultCode == RESULT_OK) {
                // The cropped image is loaded through the content resolver from the URI parsed
                // from the string form of result.g().
                CropImageView.CropResult result = CropImage.getActivityResult(data);
                try {
                    Bitmap bitmap = MediaStore.Images.Media.getBitmap(
                            getContentResolver(), Uri.parse(result.g().toString()));
                    EventBus.getDefault().a(new CroppedBitmapEvent(bitmap));
                } catch (Exception e) {
                    e.printStackTrace();
                    // Load failures are printed and reported, and the activity still finishes
                    // below.
                    CrashReporter.report(e);
                }
                Log.e("abc", "abc");
            }
            // This runs for every crop result code, so a cancelled crop also closes the activity.
            finish();
        } else if (requestCode == 1102) {
            // Returning from overlay settings continues the chain only if drawing over other apps
            // is now allowed, or the SDK predates M. Otherwise the activity closes.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M || Settings.canDrawOverlays(this)) {
                checkOverlayPermission();
            } else {
                finish();
            }
        }
    }

    public final void checkOverlayPermission() {
        // The overlay check comes first on M and later. Its result returns through request code
        // 1102 and re-enters this method.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && !Settings.canDrawOverlays(this)) {
            Log.e("abc", "sersion: " + Build.VERSION.SDK_INT);
            Intent intent = new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION,
                    Uri.parse("package:" + getPackageName()));
            startActivityForResult(intent, 1102);
        } else if (!ScreenTranslateService.isRunning) {
            try {
                // The service is stopped first even though isRunning is false. Any exception from
                // stopService is ignored.
                stopService(new Intent(this, ScreenTranslateService.class));
            } catch (Exception ignored1) {
            }
            // Example: first launch with overlay allowed and no stored consent leads to
            // requestScreenCapture. After consent, the method is re-entered and reaches the
            // startService branch.
            if (ScreenCapture.resultData == null) {
                requestScreenCapture();
            } else {
                startService(new Intent(this, ScreenTranslateService.class));
                finish();
            }
        } else {
            // The service is already running, so a start request stops it instead. This branch
            // does not finish the activity.
            try {
                stopService(new Intent(this, ScreenTranslateService.class));
            } catch (Exception ignored2) {
            }
        }
    }

    public final void stopServiceAndFinish() {
        try {
            stopService(new Intent(this, ScreenTranslateService.class));
        } catch (Exception ignored) {
        }
        finish();
    }

    /**
     * Runs after the views are set, so mType and sharedText have already been read from the
     * intent.
     */
    public void dispatchIntentType() {
        try {
            EventBus.getDefault().b(this);
        } catch (Exception ignored) {
        }
        Log.e("TransparentActivity", "init..");
        if (mType == TYPE_START) {
            startTranslation();
        } else if (mType == TYPE_SHARE) {
            shareText();
        } else if (mType == TYPE_STOP) {
            stopServiceAndFinish();
        } else if (mType == TYPE_SHOW_AD) {
            // The language dialog is built for the current source language. Success triggers
            // LanguageHelper.prepare, and failure does nothing.
            new LanguageDialog(this, AppUtils.getSourceLanguage(), new LanguageDialog.Callback() {
                @Override
                public void onFailure() {
                }

                @Override
                public void onSuccess(String result) {
                    LanguageHelper.prepare(TransparentActivity.this);
                }
            });
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        try {
            EventBus.getDefault().c(this);
        } catch (Exception ignored) {
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onRecieveBitmap(BitmapEvent event) {
        Log.e("fix", "onRecieveBitmap transparent" + event.bitmap);
        Uri uri;
        uri = bitmapToUri(event.bitmap);
        if (uri != null) {
            CropImage.activity(uri).a(this);
        } else {
            finish();
        }
    }
}
