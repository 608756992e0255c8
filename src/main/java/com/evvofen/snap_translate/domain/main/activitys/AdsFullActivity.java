/*
 * Shows a full-screen interstitial, or asks InterstitialAdManager for one and closes right away
 * when none is ready. Two bus events keep the static adState in step with the ad, and the second
 * one hides the loading panel. The screen registers with EventBus in onCreate and unregisters in
 * onDestroy, so events only reach it while it exists.
 */
package com.evvofen.snap_translate.domain.main.activitys;

import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import com.evvofen.snap_translate.R;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import app.core4.InterstitialAdManager;
import app.events.AdShowingEvent;
import app.events.ShowAdsEvent;
import webkit.compat.TaggedDispatcher;

/**
 * Full-screen host of the interstitial ad that InterstitialAdManager launches. It shows the cached
 * ad, or asks for one and leaves when none is ready; the ad's callback closes it afterwards.
 */
public class AdsFullActivity extends AppCompatActivity {
    /** 0 while an ad is on its way (ShowAdsEvent), 1 once it covers the screen (AdShowingEvent). */
    public static int adState = 0;
    /** The "loading ads" panel shown until the ad covers the screen. */
    public View adView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ads_full);
        adView = findViewById(R.id.activity_ads_full_ll_loading);
        // Registered before showAd, so an AdShowingEvent posted from here on already reaches this
        // screen.
        EventBus.getDefault().register(this);
        if (InterstitialAdManager.isAdAvailable()) {
            InterstitialAdManager.showAd(this);
        } else {
            InterstitialAdManager.loadAd(this);
            // No ad can cover the screen, so it closes at once; the load request goes on without
            // it.
            new TaggedDispatcher(this, 0).finishAdsActivity();
        }
    }

    @Override
    public void onDestroy() {
        // Unregistered before super.onDestroy, so no event reaches a destroyed screen.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    /** Another ad is launched; it is posted before its screen starts, so screens still open get it. */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onShowAds(ShowAdsEvent event) {
        adState = 0;
    }

    /** The ad covers the screen: the loading panel goes. */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onAdShowing(AdShowingEvent event) {
        adState = 1;
        new TaggedDispatcher(this, 0).hideAdView();
    }
}
