/*
 * Shows a splash screen that loads an app-open ad and then moves on to MainActivity_. onCreate
 * starts the ad load. VIP users go on after one second, and others get a 4000 ms timer that ticks
 * every 500 ms. From the fourth tick, the first time an ad is available showAdIfAvailable is
 * called, and the main screen opens when the ad completes. If the timer ends with no ad requested,
 * the main screen opens then. adShowing links the two timer callbacks so that only one of them
 * opens the main screen.
 */
package com.evvofen.snap_translate.domain.main;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.util.Log;

import com.evvofen.snap_translate.MainApplication;
import com.evvofen.snap_translate.util.Utils;

@SuppressLint("CustomSplashScreen")
public class SplashActivity extends Activity {

    public Application application;
    public int tickCount;
    /**
     * Set once an ad is requested. It blocks further show attempts and stops onFinish from opening
     * the main screen a second time.
     */
    public boolean adShowing = false;

    public final void startSplashTimer(long millisInFuture) {
        CountDownTimer countDownTimer = new CountDownTimer(millisInFuture, 500) {
            @Override
            public void onTick(long millisUntilFinished) {
                ++tickCount;
                Log.d("SplashActivityTAG", "onTick " + tickCount + " " + ((MainApplication) application).isAdAvailable());
                // With tickCount >= 4, ticks 1 to 3 only log, and the first show attempt can come
                // on tick 4.
                if (!adShowing && tickCount >= 4 && ((MainApplication) application).isAdAvailable()) {
                    adShowing = true;
                    Log.d("SplashActivityTAG", "showAd " + tickCount);
                    ((MainApplication) getApplication()).showAdIfAvailable(SplashActivity.this, new MainApplication.OpenAdListener() {
                        @Override
                        public void onShowOpenAdFromForeground() {
                        }

                        @Override
                        public void onShowAdComplete() {
                            openMainActivity();
                        }
                    });
                }
            }

            @Override
            public void onFinish() {
                Log.d("SplashActivityTAG", "onFinish");
                if (!adShowing) {
                    Log.d("SplashActivityTAG", "onFinish and startMain");
                    openMainActivity();
                }
            }
        };
        countDownTimer.start();
    }

    public void openMainActivity() {
        MainActivity_.createIntentBuilder(this).d();
        overridePendingTransition(0, 0);
        // Finishing keeps the splash out of the back stack.
        finish();
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        application = getApplication();
        ((MainApplication) application).loadAd(this);

        if (Utils.isVip()) {
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    openMainActivity();
                }
            }, 1000);
        } else {
            startSplashTimer(4000);
        }
    }
}
