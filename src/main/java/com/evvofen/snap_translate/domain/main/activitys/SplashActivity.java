package com.evvofen.snap_translate.domain.main.activitys;

import common.CallbackDispatcher;
import common.FailureDispatcher;

import wrappers.ParamWrapper;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.app.b_2;

import consent.DebugSettings;

import com.google.android.gms.internal.ads.e21;
import com.google.android.gms.internal.consent_sdk.d_2;
import com.google.android.gms.internal.consent_sdk.h7_2;
import com.google.android.gms.internal.consent_sdk.x2_2;
import com.evvofen.snap_translate.R;
import com.evvofen.snap_translate.domain.main.widgets.custom.TwoDotsLoadingView;

import display.SystemBarsHelper;

import app.tts.AppUtil;

import java.util.Queue;
import java.util.concurrent.Executor;
import java.util.concurrent.atomic.AtomicBoolean;

import app.listeners.SplashRunnable;
import app.listeners.SplashStepRunnable;

import app.core4.ThreadPools;

import builders.ParamsBuilder;

import ads.bridge.MultiTypeWrapper;

/**
 * Splash screen that leaves for MainActivity at most once. Either a timed step or the consent flow
 * can trigger the move.
 */
@SuppressLint("CustomSplashScreen")
public class SplashActivity extends AppCompatActivity {
    public TwoDotsLoadingView loadingView;
    public MultiTypeWrapper consentManager;
    public boolean mainStarted = false;
    public boolean hasStartedFlow = false;
    public boolean hasDisplayedConsent = false;
    public boolean hasNavigated = false;
    public final AtomicBoolean threadStarted = new AtomicBoolean(false);
    public Handler handler;
    public SplashStepRunnable timeoutTask;
    public SplashStepRunnable fallbackTask;
    public TextView startButton;

    public static final int NO_FLAG = 0;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SystemBarsHelper.enable(this);
        setContentView(R.layout.activity_splash);
        AppUtil.applyInitialPadding(findViewById(R.id.rootView));
        mainStarted = false;

        TextView tvStart = findViewById(R.id.ac_splash_tv_start);
        startButton = tvStart;

        TwoDotsLoadingView dots = findViewById(R.id.activity_splash_loading_view);
        loadingView = dots;
        // Premium users skip consent and get step 0 after 1 s. Otherwise step 2 fires at 4 s and
        // step 1 at 10 s.
        if (AppUtil.isPremium()) {
            new Handler().postDelayed(new SplashStepRunnable(this, 0), 1000);
        } else {
            timeoutTask = new SplashStepRunnable(this, 1);
            // These two tasks are kept in fields with their handler so onDestroy can cancel them.
            handler = new Handler(Looper.getMainLooper());
            handler.postDelayed(timeoutTask, 10000);
            fallbackTask = new SplashStepRunnable(this, 2);
            handler.postDelayed(fallbackTask, 4000);
        }

        consentManager = MultiTypeWrapper.getInstance(getApplicationContext());
        MultiTypeWrapper consentCallbacks = new MultiTypeWrapper((Object) this, 28);

        // consent information update request
        DebugSettings debugSettings = new e21(this, 28).c();
        ParamsBuilder paramsBuilder = new ParamsBuilder(18, false);
        paramsBuilder.debugSettings = debugSettings;
        ParamWrapper requestParams = new ParamWrapper(paramsBuilder);
        x2_2 sdk = (x2_2) consentManager.delegate;
        CallbackDispatcher onSuccess = new CallbackDispatcher(2, this, consentCallbacks);
        FailureDispatcher onFailure = new FailureDispatcher(consentCallbacks, 3);
        // sdk.e is written only while holding the monitor of sdk.c.
        synchronized (sdk.c) {
            sdk.e = true;
        }
        ((Queue) sdk.d.f.get()).add(System.currentTimeMillis());
        d_2 consentClient = sdk.b;
        h7_2 requestTask = new h7_2(consentClient, this, requestParams, onSuccess, onFailure, 0);
        ((Executor) consentClient.c).execute(requestTask);

        // getAndSet makes sure this activity instance starts the SplashRunnable thread at most
        // once.
        if (sdk.a() && !threadStarted.getAndSet(true)) {
            Thread t = new Thread(new SplashRunnable(this, 1));
            t.start();
        }
        startButton.setOnClickListener(new b_2(this, 14));
    }

    public final void startMainActivity() {
        // Leaves at most once per activity instance, and never while finishing or destroyed.
        // mainStarted is reset in onCreate.
        if (isFinishing() || isDestroyed() || mainStarted) return;

        mainStarted = true;
        if (loadingView != null) loadingView.stopAnimation();
        Log.e("testConsent", "startMainActivity:...0");
        Intent intent = new Intent(this, MainActivity.class);
        startActivity(intent);
        overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
        // Step 0 runs 300 ms after MainActivity is launched, once the slide transition has begun.
        ThreadPools.mainHandler.postDelayed(new SplashRunnable(this, 0), 300);
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        try {
            if (handler != null) {
                // Cancels both delayed steps so they do not run after the activity is destroyed.
                handler.removeCallbacks(timeoutTask);
                handler.removeCallbacks(fallbackTask);
            }
        } catch (Exception ignored) {}
    }

}
