package com.evvofen.snap_translate.domain.main.activitys;

import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import com.evvofen.snap_translate.R;

import app.core4.InterstitialAdManager;

/**
 * Full-screen host of the interstitial ad that InterstitialAdManager launches. It shows the cached
 * ad, or asks for one and leaves when none is ready; the ad's callback closes it afterwards.
 */
public class AdsFullActivity extends AppCompatActivity {
    public static int adState = 0;
    /** The "loading ads" panel shown until the ad covers the screen. */
    public View adView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ads_full);
        adView = findViewById(R.id.activity_ads_full_ll_loading);
        if (InterstitialAdManager.isAdAvailable()) {
            InterstitialAdManager.showAd(this);
        } else {
            InterstitialAdManager.loadAd(this);
            InterstitialAdManager.closeAdActivity(this);
        }
    }
}
