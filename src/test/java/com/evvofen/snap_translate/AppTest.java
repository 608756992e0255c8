/*
 * Shared base for the Robolectric tests. Before each test it clears the app's static state, and
 * after each test it destroys the translator services that test started. It also gives tests
 * helpers to run the main looper, tap views and point the API settings at a local translate server
 * or at a dead port. Further helpers start ScreenTranslateService the way the home tab does and
 * paint frames into its capture surface. Helpers that wait on background work run the looper in
 * small steps under a real-time limit. startTranslator records every service it builds, so
 * stopTranslators must run after each test.
 */
package com.evvofen.snap_translate;

import static org.junit.Assert.assertEquals;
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

import androidx.recyclerview.widget.RecyclerView;

import com.android.billingclient.api.BillingClient;
import com.evvofen.snap_translate.domain.main.activitys.MainActivity;
import com.evvofen.snap_translate.domain.main.activitys.TransparentActivity;
import com.evvofen.snap_translate.domain.main.service.MyAccessibilityService;
import com.evvofen.snap_translate.domain.main.service.ScreenTranslateService;

import java.io.IOException;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowSettings;
import org.robolectric.shadows.ShadowToast;

import app.core4.ApiClients;
import app.core4.LanguageSettings;
import app.core4.PrefsCache;
import app.tts.DisplayConstants;
import di.ScreenCapture;
import server.TranslateServer;

/**
 * Base of the tests, and the host's part of them and of the start: the translate server stand-in
 * and the settings that point the app at it, the user's and the system's answers, the screen's
 * frames and the user's touches. Robolectric gives each test fresh preferences but keeps the app's
 * static state within one JVM, so what the tests read of it starts fresh here too.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
    /**
     * Built on first use and kept for the whole JVM, so every test shares one server and one URL.
     */
    private static TranslateServer server;
    /** The translators a test started: they are stopped after it, so no later test gets their events. */
    private static final List<ServiceController<ScreenTranslateService>> translators = new ArrayList<>();

    @Before
    public void freshState() {
        // Each field cleared here is static in the app and would otherwise carry values from the
        // previous test. PrefsCache is cleared so it stops serving values read from the previous
        // test's preferences.
        PrefsCache.cache.clear();
        LanguageSettings.sourceLanguage = null;
        LanguageSettings.targetLanguage = null;
        BillingClient.resetForTest();
        ScreenCapture.resultData = null;
        ScreenTranslateService.isRunning = false;
        MyAccessibilityService.instance = null;
    }

    @After
    public void stopTranslators() {
        // Destroyed in the order they were started, then the list is cleared, so no destroyed
        // controller is carried into the next test.
        translators.forEach(ServiceController::destroy);
        translators.clear();
    }

    public static void idle() {
        // Runs every task already due on the paused main looper without advancing its clock;
        // delayed tasks stay queued.
        shadowOf(Looper.getMainLooper()).idle();
    }

    public static void idleFor(long millis) {
        // Moves the main looper clock on by millis and runs delayed tasks as their times come due.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /** Runs the main thread until the condition holds; network, OCR and ad loads run beside it. */
    public static void waitUntil(BooleanSupplier condition) throws InterruptedException {
        // The limit is 30 s of real time. Each round gives the looper 20 ms of virtual time and
        // the test thread a 10 ms sleep, so callbacks posted from background threads can arrive.
        // That makes fewer than 3000 rounds, which lets virtual time move on by up to about a
        // minute.
        long end = System.currentTimeMillis() + 30000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out");
            }
            idleFor(20);
            Thread.sleep(10);
        }
    }

    public static void waitForToast(String message) throws InterruptedException {
        waitUntil(() -> message.equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(message, ShadowToast.getTextOfLatestToast());
    }

    /** The main screen as the splash opens it, with its home and settings tabs. */
    public static MainActivity startMain() {
        // No intent is given. idle runs the work the screen posts during setup before the caller
        // reads its fields.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        idle();
        return main;
    }

    /** Taps the row at position of a list, as a finger does once it is scrolled into view. */
    public static void clickRow(RecyclerView list, int position) {
        // Scrolling first gets a view holder bound for the position.
        // findViewHolderForAdapterPosition returns null for a row that is not laid out, and the
        // click would then throw.
        list.scrollToPosition(position);
        idle();
        list.findViewHolderForAdapterPosition(position).itemView.performClick();
        idle();
    }

    /** A touch event at (x, y) on a view; the next one comes 50 ms later. */
    public static void touch(View view, int action, float x, float y) {
        long now = SystemClock.uptimeMillis();
        // The down time and the event time are both now, with meta state 0. The 50 ms idle
        // afterwards spaces out successive events, so gesture code sees time pass.
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, action, x, y, 0));
        idleFor(50);
    }

    /** A finger's tap at (x, y) on a view. */
    public static void tap(View view, float x, float y) {
        // Down and up land at the same point 50 ms apart, which reads as a short tap.
        touch(view, MotionEvent.ACTION_DOWN, x, y);
        touch(view, MotionEvent.ACTION_UP, x, y);
    }

    /** Brings the server stand-in up (once a JVM) and writes its address into the app's settings. */
    public static void pointAppAtServer() throws IOException {
        // The URL is still written on every call, because each test starts with fresh preferences.
        if (server == null) {
            server = new TranslateServer();
        }
        pointAppAt(server.url());
    }

    /** The translate server is down: its address is a local port where nothing listens. */
    public static void serverDown() throws IOException {
        // Port 0 has the system choose a free loopback port, with a backlog of 1. The socket
        // closes when the try block ends, so the address written points at a port where nothing
        // listens once the app connects.
        try (ServerSocket closed = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
            pointAppAt("http://" + InetAddress.getLoopbackAddress().getHostAddress() + ":" + closed.getLocalPort() + "/");
        }
    }

    /** Writes the server settings through PrefsCache; the API clients are built again from them. */
    private static void pointAppAt(String url) {
        // The translate and OCR endpoints both get the same URL. Clearing the cached Retrofit
        // clients makes the next API call build them again rather than reuse a client made for an
        // earlier address.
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
        // Overlays are allowed first, so TransparentActivity goes on to the capture hint dialog
        // instead of asking for overlay permission.
        ShadowSettings.setCanDrawOverlays(true);
        TransparentActivity activity = Robolectric.buildActivity(TransparentActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), TransparentActivity.class).putExtra("type", 2)).setup().get();
        activity.overlayHintDialog.findViewById(R.id.dialog_permisstion_tv_ok).performClick();
        // Pressing OK leads the activity to request the screen capture. That request is answered
        // with RESULT_OK and a projection token.
        ShadowActivity.IntentForResult request = shadowOf(activity).getNextStartedActivityForResult();
        shadowOf(activity).receiveResult(request.intent, Activity.RESULT_OK, captureGrant());
        // 300 ms of looper time lets the activity handle the result and start the service.
        idleFor(300);
        Intent started;
        // Other services may be started first, so started intents are read until
        // ScreenTranslateService's appears. If none matches, getNextStartedService returns null
        // and the loop throws.
        do {
            started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        } while (!started.getComponent().getClassName().equals(ScreenTranslateService.class.getName()));
        // The service is built from the same intent, so it gets the capture extras. It is recorded
        // before starting so it is destroyed after the test even if a later step fails.
        ServiceController<ScreenTranslateService> translator = Robolectric.buildService(ScreenTranslateService.class, started);
        translators.add(translator);
        return translator.create().startCommand(0, 1).get();
    }

    /** The system's answer to a granted capture request: a media projection token. */
    public static Intent captureGrant() {
        Binder token = new Binder();
        // attachInterface makes this binder return a default IMediaProjection from
        // queryLocalInterface. The binder is put in the result under the extra that
        // MediaProjectionManager uses.
        token.attachInterface(new IMediaProjection.Default(), IMediaProjection.class.getName());
        Bundle extras = new Bundle();
        extras.putBinder(MediaProjectionManager.EXTRA_MEDIA_PROJECTION, token);
        return new Intent().putExtras(extras);
    }

    /** A screen of an app below the translator: lines of black text on white, 160 px apart. */
    public static Bitmap screen(String... lines) {
        // The bitmap is the size DisplayConstants gives for the display. Text is 28 px at x = 20,
        // with baselines at 120 + 160·i, so three lines sit at 120, 280 and 440.
        Bitmap bitmap = Bitmap.createBitmap(DisplayConstants.screenWidth, DisplayConstants.screenHeight, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.drawColor(Color.WHITE);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setTextSize(28);
        for (int i = 0; i < lines.length; i++) {
            canvas.drawText(lines[i], 20, 120 + 160 * i, paint);
        }
        return bitmap;
    }

    /**
     * Shows the frame on the screen that the capture mirrors: once the capture has set up its
     * virtual display, the frame is drawn into its ImageReader's surface (through a hardware canvas:
     * Robolectric's surfaces hand a software canvas no pixels).
     */
    public static void showOnScreen(ScreenTranslateService service, Bitmap frame) throws InterruptedException {
        // The virtual display and the ImageReader appear only after the capture starts, so the
        // wait keeps the reader from being read as null. Posting the canvas queues the frame as an
        // image for the reader.
        waitUntil(() -> service.screenCapture != null && service.screenCapture.virtualDisplay != null);
        Surface surface = service.screenCapture.imageReader.getSurface();
        Canvas canvas = surface.lockHardwareCanvas();
        canvas.drawBitmap(frame, 0, 0, null);
        surface.unlockCanvasAndPost(canvas);
    }
}
