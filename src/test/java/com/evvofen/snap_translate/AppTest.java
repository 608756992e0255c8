package com.evvofen.snap_translate;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.android.billingclient.api.BillingClient;
import com.evvofen.snap_translate.domain.main.activitys.MainActivity;
import com.evvofen.snap_translate.domain.main.service.MyAccessibilityService;
import com.evvofen.snap_translate.domain.main.service.ScreenTranslateService;

import java.net.ServerSocket;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import app.core4.ApiClients;
import app.core4.LanguageSettings;
import app.core4.PrefsCache;
import di.ScreenCapture;

/**
 * Base of the job tests, and the host's part of them. Robolectric gives each test fresh
 * preferences but keeps the app's static state within one JVM, so what the tests read of it
 * starts fresh here too.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {

    @Before
    public void freshState() {
        PrefsCache.cache.clear();
        LanguageSettings.sourceLanguage = null;
        LanguageSettings.targetLanguage = null;
        BillingClient.resetForTest();
        ScreenCapture.resultData = null;
        ScreenTranslateService.isRunning = false;
        MyAccessibilityService.instance = null;
    }

    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    public static void idleFor(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /** Runs the main thread until the condition holds; network, OCR and ad loads run beside it. */
    public static void waitUntil(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 400 && !condition.getAsBoolean(); i++) {
            Thread.sleep(50);
            idleFor(100);
        }
    }

    public static void waitForToast(String message) throws InterruptedException {
        waitUntil(() -> message.equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(message, ShadowToast.getTextOfLatestToast());
    }

    /** The main screen as the splash opens it, with its home and settings tabs. */
    public static MainActivity startMain() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        idle();
        return main;
    }

    /** Taps the row at position of a list, as a finger does once it is scrolled into view. */
    public static void clickRow(RecyclerView list, int position) {
        list.scrollToPosition(position);
        idle();
        list.findViewHolderForAdapterPosition(position).itemView.performClick();
        idle();
    }

    /**
     * A short tap at (x, y) on a view, and the wait that tells it from a double tap; that wait
     * also passes for the work the touch started off the main thread.
     */
    public static void tap(View view, float x, float y) throws InterruptedException {
        long now = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
        Thread.sleep(300);
        idleFor(400);
    }

    /** The translate server is down: its address is a local port where nothing listens. */
    public static void serverDown() throws Exception {
        try (ServerSocket socket = new ServerSocket(0)) {
            PrefsCache.write("http://localhost:" + socket.getLocalPort() + "/", "urlTranslate");
        }
        ApiClients.translateRetrofit = null;
    }
}
