/*
 * Acts as an invisible helper activity: it reads an int extra "type" (9 when absent), performs one
 * permission, service or review action, and usually finishes. Every onCreate registers on
 * EventBus, starts a language-data load on a fresh single-thread executor, seeds skuId on first
 * run, and maintains a daily AI-trial counter before branching on type. Screen-capture requests
 * use codes 106 and 108, and onActivityResult stores the returned code and Intent in
 * ScreenCapture's static fields. onDestroy undoes the EventBus registration and cancels the
 * pending finishTask, and an AccessibilityEnabledEvent closes the accessibility dialog.
 */
package com.evvofen.snap_translate.domain.main.activitys;

import common.ActionDispatcher;
import common.CallbackDispatcher;

import com.google.android.play.core.review.ReviewManager;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.media.projection.MediaProjectionConfig;
import android.media.projection.MediaProjectionManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;
import android.util.Base64;
import android.util.Log;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.view.WindowCompat;


import ocr.LanguageDownloader;

import com.google.android.play.core.review.ReviewManagerFactory;
import com.evvofen.snap_translate.R;
import com.evvofen.snap_translate.domain.main.service.MyAccessibilityService;
import com.evvofen.snap_translate.domain.main.service.ScreenTranslateService;


import app.tts.AppUtil;

import di.ScreenCapture;

import app.translate.TranslateEngines;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import dispatch.DispatchDismissListener4;

import events.AccessibilityEnabledEvent;
import events.CapturePermissionEvent;
import app.events.TranslationChangedEvent;

import insets.InsetsHelper;

import java.util.Calendar;
import java.util.LinkedHashSet;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;


import loader.LanguageDataTask;

import callbacks.LoadCallback;

import app.dispatch.DispatchWrapper;

import org.greenrobot.eventbus.ThreadMode;


import app.ui.PermissionDialog;
import app.ui.PermissionClickListener;
import app.ui.OverlayPermissionDialog;
import app.ui.KeyDismissListener;

import app.listeners.TransparentActivityTask;
import app.listeners.CallbackHolder;

import app.core4.PrefsCache;
import app.core4.LanguageSettings;


public class TransparentActivity extends AppCompatActivity {

    /**
     * Built lazily only in the type 8 branch. onMessage acts only when it exists, so an event
     * reaching any other launch leaves the activity open.
     */
    public PermissionDialog accessibilityDialog;
    public final Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * A single shared instance, so removeCallbacks in onActivityResult and onDestroy can cancel
     * the exact runnable that was posted.
     */
    public final TransparentActivityTask finishTask = new TransparentActivityTask(this, 0);
    public static final int DEFAULT_FLAG = 0;

    @Override
    public final void onDestroy() {
        super.onDestroy();

        // Counterpart of the EventBus register call made in onCreate.
        EventBus.getDefault().unregister(this);

        try {
            mainHandler.removeCallbacks(finishTask);
        } catch (Exception ignored) {
        }
    }

    /*event receive*/
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessage(AccessibilityEnabledEvent event) {
        try {
            if (accessibilityDialog != null) {
                accessibilityDialog.dismissSafely();
                finish();
            }
        } catch (Exception ignored) {
        }
    }

    public OverlayPermissionDialog overlayPermissionDialog;
    public PermissionDialog overlayHintDialog;

    @Override
    public final void onStop() {
        super.onStop();
        // This static flag is set true when the accessibility dialog is shown and cleared on every
        // stop, whichever dialog was open.
        PermissionDialog.isShown = false;
    }

    /**
     * Precondition: ScreenCapture.projectionManager must already be set. The type 2 and type 7
     * branches both assign it before calling.
     */
    public final void requestScreenCapture(final int intentRequest) {
        final Intent intent;
        // On API 35 and above, unless HAWK_OPTION_SINGLE_APP is true, the intent is built from a
        // default-display config, which asks for whole-display capture instead of letting the user
        // pick one app.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.VANILLA_ICE_CREAM
                && !(Boolean) PrefsCache.read(Boolean.FALSE, "HAWK_OPTION_SINGLE_APP")) {
            final MediaProjectionConfig config = MediaProjectionConfig.createConfigForDefaultDisplay();
            intent = ScreenCapture.projectionManager.createScreenCaptureIntent(config);
        } else {
            intent = ScreenCapture.projectionManager.createScreenCaptureIntent();
        }
        try {
            startActivityForResult(intent, intentRequest);
        } catch (ActivityNotFoundException e) {
            // If no activity can handle the capture intent, this one closes instead of crashing.
            finish();
        }
    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (requestCode == 106) {
            // For 106, the result is stored even when data is null, so a cancelled request
            // overwrites any earlier grant.
            ScreenCapture.resultCode = resultCode;
            ScreenCapture.resultData = data;

            if (data != null) {
                try {
                    // Any running ScreenTranslateService is stopped before the follow-up task
                    // runs. Failure to stop is ignored.
                    stopService(new Intent(this, ScreenTranslateService.class));
                } catch (Exception ignored) {
                }

                TransparentActivityTask finishRunnable = new TransparentActivityTask(this, 1);
                mainHandler.post(finishRunnable);
                // Removing before re-posting keeps at most one finishTask pending. It fires 250 ms
                // after the immediate task is queued.
                mainHandler.removeCallbacks(finishTask);
                mainHandler.postDelayed(finishTask, 250);
            } else {
                finish();
            }
        } else if (requestCode == 108) {
            // For 108 the stored result changes only on success, and a CapturePermissionEvent is
            // posted before finishing.
            if (data != null) {
                ScreenCapture.resultCode = resultCode;
                ScreenCapture.resultData = data;
                EventBus.getDefault().post(new CapturePermissionEvent());
                finish();
            } else {
                finish();
            }
        } else {
            // Unknown request codes simply close the activity.
            finish();
        }
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        WindowCompat.setDecorFitsSystemWindows(getWindow(), false);
        setContentView(R.layout.activity_transparent);
        try {
            EventBus.getDefault().register(this);
        } catch (Exception ignored) {
        }

        findViewById(R.id.activity_transparent_ll_root).setOnClickListener(v -> finish());

        Log.e("TransparentActivity", "init..");
        // A launch without a "type" extra falls through to the type 9 review flow.
        int type = getIntent().getIntExtra("type", 9);

        // 50 is the fallback both for the daily allowance (tryAIDaily) and for the remaining count
        // when neither has been stored.
        Integer defaultTrials = 50;
        LoadCallback loadCallback = new LoadCallback(24);
        LinkedHashSet languages = LanguageSettings.supportedLanguages;
        Log.e("testLoadLanguageData", "loadLanguageData call");
        ExecutorService service = Executors.newSingleThreadExecutor();
        Handler handler = new Handler(Looper.getMainLooper());
        // The task receives the executor and a main-looper handler, so it runs off the main thread
        // but can post results back to it.
        service.execute(new LanguageDataTask(this, handler, loadCallback, service));

        // firstSkuId defaults to TRUE and is written FALSE immediately, so this block runs on the
        // first launch only.
        if ((Boolean) PrefsCache.read(Boolean.TRUE, "firstSkuId")) {
            PrefsCache.write(Boolean.FALSE, "firstSkuId");
            try {
                // Flag 2 is Base64.NO_WRAP, so the encoded package name has no trailing newline.
                // If encoding throws, the package name with underscores removed is stored instead.
                PrefsCache.write(Base64.encodeToString(getApplicationContext().getPackageName().getBytes(), 2), "skuId");
            } catch (Exception e) {
                PrefsCache.write(getApplicationContext().getPackageName().replaceAll("_", ""), "skuId");
            }
            Log.e("firstSkuId", (String) PrefsCache.read("", "skuId"));
        }

        // daily AI trial counter is reset when the day of year changes
        int dayOfYear = Calendar.getInstance().get(6);
        // The stored day defaults to 0, which never equals a real day (1 to 366). On a first
        // launch, remaining is therefore refilled with tryAIDaily, or 50 if unset. A second launch
        // on the same day leaves it untouched.
        if (((Integer) PrefsCache.read(Integer.valueOf(0), "dayOfYear")).intValue() != dayOfYear) {
            PrefsCache.write((Integer) PrefsCache.read(defaultTrials, "tryAIDaily"), "tryAIDailyRemaining");
        }
        // Written on every launch, so the refill happens only on the first launch of each new day.
        PrefsCache.write(dayOfYear, "dayOfYear");
        // Checked on every launch. A non-premium user with no trials left is moved off an AI
        // engine and a TranslationChangedEvent is posted.
        if (((Integer) PrefsCache.read(defaultTrials, "tryAIDailyRemaining")).intValue() <= 0) {
            String engine = TranslateEngines.getSelectedEngine();
            if (TranslateEngines.aiEngines.contains(engine) && !AppUtil.isPremium()) {
                TranslateEngines.resetSelectedEngine();
                EventBus.getDefault().post(new TranslationChangedEvent());
            }
        }

        if (type == 2) {
            ScreenCapture.projectionManager = (MediaProjectionManager) getSystemService(Context.MEDIA_PROJECTION_SERVICE);

            // In chat mode the accessibility service is stopped and then started. Separate try
            // blocks let the start run even if the stop throws.
            if ((Boolean) PrefsCache.read(false, "HAWK_CHAT_MODE_NEW")) {
                try {
                    stopService(new Intent(this, MyAccessibilityService.class));
                } catch (Exception ignored) {
                }
                try {
                    startService(new Intent(this, MyAccessibilityService.class));
                } catch (Exception ignored) {
                }
            }

            // The overlay dialog is created once and reused. setupPlayer runs even when the dialog
            // is already showing.
            if (!Settings.canDrawOverlays(this)) {
                if (overlayPermissionDialog == null) {
                    overlayPermissionDialog = new OverlayPermissionDialog(this, new ActionDispatcher(this, 27));
                }
                try {
                    if (!overlayPermissionDialog.isShowing()) {
                        overlayPermissionDialog.show();
                    }
                    // Runs even when show() was skipped, so an already visible dialog is set up
                    // again.
                    overlayPermissionDialog.setupPlayer();
                } catch (Exception ignored) {
                }
            } else {
                // With "don't show again" set, the hint dialog is skipped and capture request 106
                // starts at once. Otherwise the hint dialog is built once and reused.
                if ((Boolean) PrefsCache.read(false, "cbDontShowAgain")) {
                    requestScreenCapture(106);
                } else {
                    if (overlayHintDialog == null) {
                        overlayHintDialog = new PermissionDialog(this, new DispatchWrapper(this, 27));
                    }
                    overlayHintDialog.showSafely();
                }
            }
        } else if (type == 5) {
            try {
                stopService(new Intent(this, ScreenTranslateService.class));
            } catch (Exception ignored) {
            }
            // Type 5 only stops the translate service and closes.
            finish();
        } else if (type == 6) {
            // Type 6 starts a download for the current language and does not finish the activity
            // here.
            new LanguageDownloader(this, LanguageSettings.getCurrent(), new InsetsHelper(this, 29));
        } else if (type == 7) {
            // The manager is assigned first because requestScreenCapture reads it.
            ScreenCapture.projectionManager = (MediaProjectionManager) getSystemService(Context.MEDIA_PROJECTION_SERVICE);
            requestScreenCapture(108);
        } else if (type == 8) {
            try {
                stopService(new Intent(this, MyAccessibilityService.class));
            } catch (Exception ignored) {
            }
            try {
                // The service is restarted before the check. The dialog appears only while
                // MyAccessibilityService.instance is still null, and otherwise the activity
                // closes.
                startService(new Intent(this, MyAccessibilityService.class));
            } catch (Exception ignored) {
            }

            if (MyAccessibilityService.instance == null) {
                if (accessibilityDialog == null) {
                    CallbackHolder popupCallback = new CallbackHolder(this);

                    // Built once with a full-screen style and reused on later type 8 launches in
                    // the same instance.
                    accessibilityDialog = new PermissionDialog(this, R.style.AppFullScreenDialog);
                    accessibilityDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                    accessibilityDialog.setContentView(R.layout.dialog_accessibility_permission);

                    try {
                        Window window = accessibilityDialog.getWindow();
                        if (window != null) {
                            // Transparent background with 60% dim behind the dialog.
                            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                            WindowManager.LayoutParams p = window.getAttributes();
                            p.dimAmount = 0.6f;
                            p.width = WindowManager.LayoutParams.MATCH_PARENT;
                            p.height = WindowManager.LayoutParams.MATCH_PARENT;
                            window.setAttributes(p);
                            WindowCompat.setDecorFitsSystemWindows(window, false);
                        }
                    } catch (Exception ignored) {
                    }

                    accessibilityDialog.listener = popupCallback;

                    TextView btnCancel = accessibilityDialog.findViewById(R.id.dialog_permisstion_tv_cacel);
                    TextView btnPositive = accessibilityDialog.findViewById(R.id.dialog_permisstion_tv_settings);

                    btnCancel.setOnClickListener(new PermissionClickListener(accessibilityDialog, 0));
                    btnPositive.setOnClickListener(new PermissionClickListener(accessibilityDialog, 1));

                    accessibilityDialog.setOnDismissListener(new DispatchDismissListener4(1));
                    accessibilityDialog.setOnKeyListener(new KeyDismissListener(accessibilityDialog, 4));
                }

                try {
                    if (!accessibilityDialog.isShowing()) {
                        accessibilityDialog.show();
                    }
                    // Set true whether the dialog was just shown or already visible. onStop clears
                    // it.
                    PermissionDialog.isShown = true;
                } catch (Exception ignored) {
                }

            } else {
                finish();
            }
        } else if (type == 9 && !isFinishing() && !isDestroyed()) {
            try {
                Context appContext = getApplicationContext();
                if (appContext == null) {
                    // Falls back to the activity itself if the application context is null.
                    appContext = this;
                }

                ReviewManager reviewManager = ReviewManagerFactory.create(appContext);

                // The completion callback receives this activity and the same ReviewManager. Any
                // exception while creating the manager or requesting the flow closes the activity.
                reviewManager.requestReviewFlow().addOnCompleteListener(new CallbackDispatcher(26, this, reviewManager));
            } catch (Exception e) {
                finish();
            }
        }
    }
}
