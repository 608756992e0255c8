/*
 * Runs the launch path under Robolectric: it checks the application class, points the app at the
 * server and builds the splash screen. It then advances the main looper until the splash has
 * started its next activity, and builds that main screen from the same intent. It checks that the
 * home tab's start-stop control is shown, and last draws the window into a bitmap written out as a
 * PNG.
 */
package com.evvofen.snap_translate;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import com.evvofen.snap_translate.domain.main.activitys.MainActivity;
import com.evvofen.snap_translate.domain.main.activitys.SplashActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;

/**
 * The start chain: with the translate server stand-in up and the app's settings pointing at it, the
 * launcher splash leads to the main screen with its home tab.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartTest extends AppTest {

    @Test
    public void splashLeadsToMainWithHomeTab() throws Exception {
        assertTrue(RuntimeEnvironment.getApplication() instanceof MainApplication);
        pointAppAtServer();
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // Eleven seconds of looper time lets the splash run its posted work and start its next
        // activity; with too little time, no next intent is recorded.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(11));
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertNotNull(next);
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());

        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class, next).setup();
        // idle runs tasks posted during setup so the home tab's views exist before they are looked
        // up.
        shadowOf(Looper.getMainLooper()).idle();
        MainActivity main = controller.get();
        View startStop = main.findViewById(R.id.fragment_home_tv_start_stop);
        assertNotNull(startStop);
        assertTrue(startStop.isShown());

        View root = main.getWindow().getDecorView();
        Bitmap shot = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(shot));
        // mkdirs makes sure the output folder exists before the stream opens the file.
        new File("target").mkdirs();
        try (FileOutputStream out = new FileOutputStream("target/main-screen.png")) {
            shot.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
