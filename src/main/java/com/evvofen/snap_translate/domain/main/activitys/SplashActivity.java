/*
 * Shows the splash screen, asks for ad consent through the User Messaging Platform, and opens
 * MainActivity. Premium users get a single step runnable after one second. Everyone else gets two
 * step runnables on a main-looper handler, at 4 and 10 seconds, which onDestroy removes. A
 * successful consent update loads and shows the form if required, and a dismissed form or a failed
 * update both end in the consentCallbacks wrapper. A background SplashRunnable thread starts at
 * most once, and startMainActivity navigates at most once per instance.
 */
package com.evvofen.snap_translate.domain.main.activitys;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.view.WindowCompat;

import com.google.android.ump.ConsentDebugSettings;
import com.google.android.ump.ConsentInformation;
import com.google.android.ump.ConsentRequestParameters;
import com.google.android.ump.UserMessagingPlatform;
import com.evvofen.snap_translate.R;
import com.evvofen.snap_translate.domain.main.widgets.custom.TwoDotsLoadingView;

import app.tts.AppUtil;

import java.util.concurrent.atomic.AtomicBoolean;

import app.listeners.SplashRunnable;
import app.listeners.SplashStepRunnable;

import app.core4.ThreadPools;

import ads.appopen.ConsentHolder;
import ads.bridge.MultiTypeWrapper;

@SuppressLint("CustomSplashScreen")
public class SplashActivity extends AppCompatActivity {
    public TwoDotsLoadingView loadingView;
    public MultiTypeWrapper consentManager;
    public boolean mainStarted = false;
    public boolean hasStartedFlow = false;
    public boolean hasDisplayedConsent = false;
    public boolean hasNavigated = false;
    /**
     * getAndSet in onCreate means only the call that flips this from false to true starts the
     * worker thread.
     */
    public final AtomicBoolean threadStarted = new AtomicBoolean(false);
    public Handler handler;
    /**
     * Kept as fields so onDestroy can remove them. They are assigned only in the non-premium
     * branch.
     */
    public SplashStepRunnable timeoutTask;
    public SplashStepRunnable fallbackTask;
    public TextView startButton;

    public static final int NO_FLAG = 0;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        WindowCompat.setDecorFitsSystemWindows(getWindow(), false);
        setContentView(R.layout.activity_splash);
        AppUtil.applyInitialPadding(findViewById(R.id.rootView));
        mainStarted = false;

        startButton = findViewById(R.id.ac_splash_tv_start);

        loadingView = findViewById(R.id.activity_splash_loading_view);
        // Premium users skip the main-looper handler, so handler stays null and onDestroy removes
        // nothing.
        if (AppUtil.isPremium()) {
            new Handler().postDelayed(new SplashStepRunnable(this, 0), 1000);
        } else {
            timeoutTask = new SplashStepRunnable(this, 1);
            handler = new Handler(Looper.getMainLooper());
            // Both steps share one handler. Step 2 runs at 4000 ms and step 1 at 10000 ms, unless
            // the activity is destroyed first.
            handler.postDelayed(timeoutTask, 10000);
            fallbackTask = new SplashStepRunnable(this, 2);
            handler.postDelayed(fallbackTask, 4000);
        }

        consentManager = MultiTypeWrapper.getInstance(getApplicationContext());
        MultiTypeWrapper consentCallbacks = new MultiTypeWrapper((Object) this, 28);

        // consent information update request
        ConsentDebugSettings debugSettings = new ConsentDebugSettings.Builder(this).build();
        ConsentRequestParameters requestParams = new ConsentRequestParameters.Builder().setConsentDebugSettings(debugSettings).build();
        ConsentInformation consentInformation = (ConsentInformation) consentManager.value;
        // After a successful update the consent form is loaded and shown if required. Its
        // dismissal, like a failed update, ends in onConsentGathered.
        ConsentInformation.OnConsentInfoUpdateSuccessListener onSuccess = () -> UserMessagingPlatform.loadAndShowConsentFormIfRequired(this, new ConsentHolder(consentCallbacks)::forward);
        ConsentInformation.OnConsentInfoUpdateFailureListener onFailure = consentCallbacks::onConsentGathered;
        consentInformation.requestConsentInfoUpdate(this, requestParams, onSuccess, onFailure);

        // This runs right after the asynchronous update request is issued, so canRequestAds
        // reflects consent that is already stored, not the result of this request.
        if (consentInformation.canRequestAds() && !threadStarted.getAndSet(true)) {
            Thread t = new Thread(new SplashRunnable(this, 1));
            t.start();
        }
        // The button reuses startMainActivity, so a tap after a timer has already navigated does
        // nothing.
        startButton.setOnClickListener(v -> startMainActivity());
    }

    public final void startMainActivity() {
        // mainStarted makes this idempotent. It also refuses to navigate from an activity that is
        // finishing or destroyed.
        if (isFinishing() || isDestroyed() || mainStarted) return;

        mainStarted = true;
        if (loadingView != null) loadingView.stopAnimation();
        Log.e("testConsent", "startMainActivity:...0");
        Intent intent = new Intent(this, MainActivity.class);
        startActivity(intent);
        overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
        // After 300 ms, a SplashRunnable runs on the shared main handler, after the transition to
        // MainActivity has begun.
        ThreadPools.mainHandler.postDelayed(new SplashRunnable(this, 0), 300);
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        try {
            // handler is null on the premium path, so only the non-premium timers are cancelled
            // here.
            if (handler != null) {
                handler.removeCallbacks(timeoutTask);
                handler.removeCallbacks(fallbackTask);
            }
        } catch (Exception ignored) {}
    }

}
