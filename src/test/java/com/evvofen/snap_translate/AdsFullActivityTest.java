package com.evvofen.snap_translate;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;

import com.evvofen.snap_translate.domain.main.activitys.AdsFullActivity;

import app.core4.InterstitialAdManager;
import app.core4.PrefsCache;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/** The interstitial screen: asks for an ad when none is ready; a ready one covers its loading panel. */
@RunWith(RobolectricTestRunner.class)
public class AdsFullActivityTest {

    @Test
    public void loadingPanelGoesOnceTheAdShows() {
        PrefsCache.cache.clear();
        InterstitialAdManager.interstitialAd = null;
        InterstitialAdManager.isLoading = false;
        InterstitialAdManager.lastLoadAttemptTime = 0;
        InterstitialAdManager.adCounter = 9;

        ActivityController<AdsFullActivity> firstScreen = Robolectric.buildActivity(AdsFullActivity.class).setup();
        AdsFullActivity first = firstScreen.get();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.VISIBLE, first.adView.getVisibility());

        // The next results closed on the overlay launch the screen again, now with the ad loaded.
        InterstitialAdManager.launchAdActivity(RuntimeEnvironment.getApplication());
        Intent launch = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        ActivityController<AdsFullActivity> secondScreen = Robolectric.buildActivity(AdsFullActivity.class, launch).setup();
        AdsFullActivity second = secondScreen.get();
        assertEquals(View.GONE, second.adView.getVisibility());
        assertEquals(1, AdsFullActivity.adState);

        // A later launch tells the screens still open that another ad is on its way.
        shadowOf(Looper.getMainLooper()).idle();
        InterstitialAdManager.adCounter = 9;
        InterstitialAdManager.launchAdActivity(RuntimeEnvironment.getApplication());
        assertEquals(0, AdsFullActivity.adState);
        firstScreen.destroy();
        secondScreen.destroy();
    }
}
