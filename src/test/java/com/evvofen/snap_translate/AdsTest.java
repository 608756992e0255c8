/*
 * Runs one user path through the ads, from the splash's timeout into the main screen to two
 * interstitial screens launched through InterstitialAdManager. The app is backgrounded and resumed
 * so that the app-open ad loaded at the splash is shown and then replaced. InterstitialAdManager
 * keeps its state in static fields, and the test resets them so the first launch finds no ad. The
 * ad that launch loads is shown by the second AdsFullActivity. Both screens stay alive until the
 * end, so a third launch can be checked against them.
 */
package com.evvofen.snap_translate;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import com.evvofen.snap_translate.domain.main.activitys.AdsFullActivity;
import com.evvofen.snap_translate.domain.main.activitys.MainActivity;
import com.evvofen.snap_translate.domain.main.activitys.SplashActivity;
import com.google.android.gms.ads.appopen.AppOpenAd;
import com.google.android.gms.ads.interstitial.InterstitialAd;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import app.core4.InterstitialAdManager;
import app.home.HomeFragment;

/** Ads through their stand-ins: the home banner, the app-open ad and the interstitial screen. */
public class AdsTest extends AppTest {

    @Test
    public void adsShowAndTheAppGoesOn() throws Exception {
        // setup() runs create, start and resume. The splash only starts the next screen after the
        // looper clock is moved on by 11 s.
        ActivityController<SplashActivity> splash = Robolectric.buildActivity(SplashActivity.class).setup();
        idleFor(11_000);
        Intent next = shadowOf(splash.get()).getNextStartedActivity();
        // The main screen is built from the exact intent the splash started, so any extras it
        // carries reach MainActivity.
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class, next).setup();
        splash.pause().stop().destroy();
        // One second of looper time lets the home banner finish loading. After that the shimmer is
        // hidden and the ad container is shown.
        idleFor(1000);
        HomeFragment home = main.get().homeFragment;
        assertEquals(View.GONE, home.loadingShimmer.getVisibility());
        assertEquals(View.VISIBLE, home.adContainer.getVisibility());

        // The app leaves and comes back: the app-open ad preloaded at the splash is shown.
        MainApplication app = (MainApplication) main.get().getApplication();
        // The app-open ad loads off the main thread, so waitUntil pumps the looper until the
        // manager holds one. The reference is kept to compare after the resume.
        waitUntil(() -> app.appOpenAdManager.ad != null);
        AppOpenAd preloaded = app.appOpenAdManager.ad;
        assertNotNull(preloaded);
        // Stop and then start again plays leaving and returning. Afterwards the manager must hold
        // something other than the preloaded ad, and isShowingAd must be false.
        main.pause().stop();
        main.start().resume();
        idle();
        assertNotSame(preloaded, app.appOpenAdManager.ad);
        assertFalse(app.appOpenAdManager.isShowingAd);

        // The interstitial screen gives the app back at once while no ad is ready, and loads one;
        // the next time it shows that ad, whose showing hides the screen's loading panel.
        InterstitialAdManager.interstitialAd = null;
        // These statics outlive earlier tests in the JVM, so they are reset before launching: no
        // ad, no load in progress, a last attempt time of 0 and a counter of 9.
        InterstitialAdManager.isLoading = false;
        InterstitialAdManager.lastLoadAttemptTime = 0;
        InterstitialAdManager.adCounter = 9;
        InterstitialAdManager.launchAdActivity(app);
        // launchAdActivity starts its screen from the application context, so the intent is read
        // from the app's shadow. The same intent is reused for both screens.
        Intent adIntent = shadowOf(app).getNextStartedActivity();
        ActivityController<AdsFullActivity> first = Robolectric.buildActivity(AdsFullActivity.class, adIntent).setup();
        idle();
        // With no ad ready, either finishing or moving the task back counts as handing the app
        // back.
        assertTrue(first.get().isFinishing() || shadowOf(first.get()).isTaskMovedToBack());
        InterstitialAd loaded = InterstitialAdManager.interstitialAd;
        assertNotNull(loaded);
        ActivityController<AdsFullActivity> second = Robolectric.buildActivity(AdsFullActivity.class, adIntent).setup();
        // The ad loaded by the first screen is shown as soon as the second one is set up, so
        // adView is GONE and adState is 1 before the looper runs.
        assertEquals(View.GONE, second.get().adView.getVisibility());
        assertEquals(1, AdsFullActivity.adState);
        idle();
        // After the ad is shown, the manager no longer holds it, and the screen hands the app back
        // again.
        assertNotSame(loaded, InterstitialAdManager.interstitialAd);
        assertTrue(second.get().isFinishing() || shadowOf(second.get()).isTaskMovedToBack());

        // A later launch tells the screens still open that another ad is on its way.
        InterstitialAdManager.adCounter = 9;
        // The counter is set to 9 again, as for the first launch. adState is static and read right
        // after the call, before any looper idle, while both screens still exist.
        InterstitialAdManager.launchAdActivity(app);
        assertEquals(0, AdsFullActivity.adState);
        first.destroy();
        second.destroy();
    }
}
