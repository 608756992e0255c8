package com.evvofen.snap_translate;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.media.projection.IMediaProjection;
import android.media.projection.MediaProjectionManager;
import android.os.Binder;
import android.os.Bundle;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.Surface;
import android.view.View;

import com.evvofen.snap_translate.domain.main.activitys.TransparentActivity;
import com.evvofen.snap_translate.domain.main.service.ScreenTranslateService;

import java.io.IOException;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import app.core4.ApiClients;
import app.core4.PrefsCache;
import app.tts.DisplayConstants;
import server.TranslateServer;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowSettings;

/**
 * The host's part, for the start and the tests: the translate server stand-in and the settings
 * that point the app at it, the user's and the system's answers when the translator starts, the
 * screen's frames and the user's touches.
 */
public final class TestHost {
    private static TranslateServer server;

    private TestHost() {
    }

    /** Brings the server stand-in up (once a JVM) and writes its address into the app's settings. */
    public static void pointAppAtServer() throws IOException {
        if (server == null) {
            server = new TranslateServer();
        }
        pointAppAt(server.url());
    }

    /**
     * Writes the server settings through PrefsCache, whose cache outlives a test, so the values of
     * earlier tests are dropped first; the API clients are built again from the new address.
     */
    public static void pointAppAt(String url) {
        PrefsCache.cache.clear();
        PrefsCache.write(url, "urlTranslate");
        PrefsCache.write(url, "urlOCR");
        ApiClients.translateRetrofit = null;
        ApiClients.ocrRetrofit = null;
    }

    /**
     * Starts the floating translator as the home tab's start button does (TransparentActivity type
     * 2): overlays are allowed, the user accepts the capture hint and the system grants the capture;
     * the service is started with the intent that the activity sends.
     */
    public static ScreenTranslateService startTranslator() {
        ShadowSettings.setCanDrawOverlays(true);
        TransparentActivity activity = Robolectric.buildActivity(TransparentActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), TransparentActivity.class).putExtra("type", 2)).setup().get();
        activity.overlayHintDialog.findViewById(R.id.dialog_permisstion_tv_ok).performClick();
        ShadowActivity.IntentForResult request = shadowOf(activity).getNextStartedActivityForResult();
        shadowOf(activity).receiveResult(request.intent, Activity.RESULT_OK, captureGrant());
        idle(Duration.ofMillis(300));
        Intent started;
        do {
            started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        } while (!started.getComponent().getClassName().equals(ScreenTranslateService.class.getName()));
        return Robolectric.buildService(ScreenTranslateService.class, started).create().startCommand(0, 1).get();
    }

    /** The system's answer to a granted capture request: a media projection token. */
    public static Intent captureGrant() {
        Binder token = new Binder();
        token.attachInterface(new IMediaProjection.Default(), IMediaProjection.class.getName());
        Bundle extras = new Bundle();
        extras.putBinder(MediaProjectionManager.EXTRA_MEDIA_PROJECTION, token);
        return new Intent().putExtras(extras);
    }

    /** A screen of an app below the translator: two lines of black text on white. */
    public static Bitmap screen(String first, String second) {
        Bitmap bitmap = Bitmap.createBitmap(DisplayConstants.screenWidth, DisplayConstants.screenHeight, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.drawColor(Color.WHITE);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setTextSize(28);
        canvas.drawText(first, 20, 120, paint);
        canvas.drawText(second, 20, 280, paint);
        return bitmap;
    }

    /**
     * Shows the frame on the screen that the capture mirrors: once the capture has set up its
     * virtual display, the frame is drawn into its ImageReader's surface (through a hardware canvas:
     * Robolectric's surfaces hand a software canvas no pixels).
     */
    public static void showOnScreen(ScreenTranslateService service, Bitmap frame) {
        idleUntil(() -> service.screenCapture != null && service.screenCapture.virtualDisplay != null);
        Surface surface = service.screenCapture.imageReader.getSurface();
        Canvas canvas = surface.lockHardwareCanvas();
        canvas.drawBitmap(frame, 0, 0, null);
        surface.unlockCanvasAndPost(canvas);
    }

    /** A finger's tap on the view. */
    public static void tap(View view) {
        touch(view, MotionEvent.ACTION_DOWN, 10, 10);
        touch(view, MotionEvent.ACTION_UP, 10, 10);
    }

    /** A touch event at (x, y) on the screen; the next one comes 50 ms later. */
    public static void touch(View view, int action, float x, float y) {
        long now = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, action, x, y, 0));
        idle(Duration.ofMillis(50));
    }

    /** Runs the main looper, and the background work that posts to it, until the condition holds. */
    public static void idleUntil(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 30000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out");
            }
            idle(Duration.ofMillis(20));
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** Runs the main looper for the given time of its clock. */
    public static void idle(Duration duration) {
        shadowOf(Looper.getMainLooper()).idleFor(duration);
    }
}
