/*
 * Runs the floating translator as a foreground media-projection service and owns every overlay
 * window: addOverlayViews adds them all once and onDestroy removes them. A capture sets the static
 * translateMode, hides the visible results and asks ScreenCapture for a frame. The frame reaches
 * the TextRecognizer through translateBitmap, and onBlocks or onFinalText send the joined text to
 * the TranslateController. The answer returns to onResult, which gives each block its line and
 * shows the window that translateMode names. pendingRequest ties an answer to its request: capture
 * clears it and translate sets it, so late answers are dropped.
 */
package com.evvofen.snap_translate.domain.main.service;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ServiceInfo;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.MotionEvent;
import android.view.ContextThemeWrapper;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.RemoteViews;
import android.widget.Toast;

import androidx.core.app.NotificationCompat;

import com.evvofen.snap_translate.R;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import java.util.ArrayList;
import java.util.List;

import app.chat.ChatBubble;
import app.core.ComponentHolder;
import app.core.bridge.TaskDispatcher;
import app.core4.LanguageDeclineTracker;
import app.core4.PrefsCache;
import app.events.ServiceStateEvent;
import app.floating.FloatingIconTouchListener;
import app.listeners.CallbackHolder;
import app.overlay.HighlightView;
import app.overlay.OverlayClickListener;
import app.overlay.ResultTouchListener;
import app.overlay.ResultWidget;
import app.overlay.ResultWindow;
import app.overlay.TextResultPanel;
import app.overlay.TranslationOverlayView;
import app.overlay.TranslationOverlayViewAlt;
import app.settings.AppAdapter;
import app.shared.CopyTextAction;
import app.tasks2.AdRequestSettings;
import app.translate.TranslateCallback;
import app.translate.TranslateController;
import app.translate.TranslateEngines;
import app.tts.AppUtil;
import app.tts.DisplayConstants;
import app.ui.LanguageSuggestionDialog;
import app.dictionary.SearchResponse;
import app.dictionary.Segments;
import app.dictionary.WordResult;

import com.evvofen.snap_translate.domain.main.widgets.FloatingIconWidget;

import di.ScreenCapture;
import di.ScreenCaptureTask;

import events.CapturePermissionEvent;
import events.OcrFailedEvent;
import events.UiActionEvent;

import listeners.AdListener2;

import model.TextBlock;

import ocr.LanguageSuggestion;
import ocr.OcrHelper;
import ocr.OcrListener;
import ocr.TextRecognizer;

import webbridge.DelegatingAdapter;

/**
 * The floating translator. It runs in the foreground with a notification (settings, close) and
 * shows the floating icon over other apps. A tap on the icon captures the screen, recognises the
 * text and draws the translations over it (ResultWindow); a region drawn from the icon is shown as
 * text in the result panel (ResultWidget); the live overlay (TextResultPanel) translates again after
 * each interaction with the app below; chat mode reads the text through MyAccessibilityService.
 * The service is the recognizer's listener and the translation callback, so getTranslator() and
 * getOverlayController() return the service itself.
 */
public class ScreenTranslateService extends Service implements OcrListener, TranslateCallback {

    /**
     * The channel and id of the foreground notification; startForeground needs a non-zero id.
     */
    public static final String CHANNEL_ID = "channel_3";
    public static final int NOTIFICATION_ID = 1122;

    /** True from onCreate to onDestroy. */
    public static boolean isRunning = false;
    /** Same as isRunning; other callers name it so. */
    public static boolean running = false;
    /** What the current capture shows: 0 overlay over the whole screen, 1 text of a region, 2 live overlay. */
    public static int translateMode = 0;
    /** 0 captures the whole screen, 1 the selected region. */
    public static int captureMode = 0;
    /** What started the current capture: 0 a tap, 1 a region, 2 an interaction in live mode. */
    public static int mode = 0;
    /** 2 while the live overlay replaces the result window, 0 otherwise. */
    public static int overlayMode = 0;
    /**
     * Cleared with the other live-overlay flags in stopLiveOverlay.
     */
    public static boolean overlayActive = false;
    /** True while the live overlay runs. */
    public static boolean isActive = false;
    /**
     * Set by onResult and cleared by UiActionEvent 5 or 6.
     */
    public static boolean isResultShowing = false;
    /** True while interactions with other apps lead to a new translation. */
    public static boolean autoFullInteraction = false;

    public WindowManager windowManager;
    public FloatingIconWidget floatingIcon;
    /** The window view of the floating icon. */
    public View overlayView;
    public ResultWindow resultWindow;
    /** The result window, under the names other callers use. */
    public ResultWindow screenResultView;
    public ResultWindow selectionView;
    public TextResultPanel textResultPanel;
    public ResultWidget textResultView;
    /** The result panel, under the name ResultWindow uses. */
    public ResultWidget resultView;
    public ChatBubble chatBubble;
    /**
     * The selection: left and top are where it started (the icon when selection began), right
     * and bottom follow the icon while it is dragged.
     */
    public final Rect offset = new Rect();

    /** True while the service's windows are up. */
    public boolean active;
    /** True while a capture or its translation runs. */
    public boolean capturing;
    /**
     * Set in onCreate and cleared in onDestroy.
     */
    public boolean translationEnabled;
    /**
     * Turned on when setResult starts the live overlay and off in stopLiveOverlay.
     */
    public boolean outsideTouchEnabled;
    /** Whether a tap on a translated block opens it in the result panel. */
    public boolean resultEnabled;
    /**
     * The instance twin of isResultShowing, set and cleared with it.
     */
    public boolean resultShown;
    /**
     * The last translation onResult accepted.
     */
    public String lastResult;
    /** The text sent for translation; a result that arrives after it was cleared is dropped. */
    public String pendingRequest;
    /** Accessibility text nodes collected while a capture ran (chat mode). */
    public ArrayList screenNodes;
    /** The text of the region shown in the result panel, and its translation. */
    public TextBlock textState;
    /**
     * The suggestion of the LanguageSuggestionDialog being shown; reset to null if the dialog
     * could not be shown.
     */
    public LanguageSuggestion pendingSuggestion;

    public ScreenCapture screenCapture;
    public TextRecognizer textRecognizer;
    public TranslateController translateController;
    /**
     * Runs the delayed capture start; onDestroy drops all its callbacks.
     */
    public final Handler mainHandler = new Handler(Looper.getMainLooper());

    @Override
    public IBinder onBind(Intent intent) {
        // Started only, never bound.
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        isRunning = true;
        running = true;
        windowManager = (WindowManager) getSystemService(WINDOW_SERVICE);
        // updateScreenSize uses windowManager, so these two lines must stay in this order.
        updateScreenSize();
        // The foreground start comes early: a started foreground service has to call
        // startForeground soon after it starts. A failure is only logged.
        startInForeground();
        // EventBus throws on a second registration; the throw is ignored so creation goes on.
        try {
            EventBus.getDefault().register(this);
        } catch (Exception ignored) {
        }
        addOverlayViews();
        active = true;
        translationEnabled = true;
        resultEnabled = true;
        // Listeners hear that the service is up only once its windows exist.
        EventBus.getDefault().post(new ServiceStateEvent(true));
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Not restarted after the process is killed: the capture permission would be gone.
        return START_NOT_STICKY;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        isRunning = false;
        running = false;
        active = false;
        translationEnabled = false;
        // The live overlay's static flags are reset here, so the next service instance starts
        // without them.
        stopLiveOverlay();
        try {
            EventBus.getDefault().unregister(this);
        } catch (Exception ignored) {
        }
        if (screenCapture != null) {
            screenCapture.release();
        }
        if (textRecognizer != null) {
            textRecognizer.closed = true;
        }
        // Drops a pending delayed capture start, so it cannot run after the windows are gone.
        mainHandler.removeCallbacksAndMessages(null);
        // Each removal has its own try, so a view that is not attached does not keep the others.
        for (View view : new View[]{floatingIcon, resultWindow, textResultPanel, textResultView, chatBubble}) {
            try {
                if (view != null && view.getParent() != null) {
                    windowManager.removeView(view);
                }
            } catch (Exception ignored) {
            }
        }
        // true also removes the notification.
        stopForeground(true);
        EventBus.getDefault().post(new ServiceStateEvent(false));
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        updateScreenSize();
        // Results drawn for the old orientation would no longer lie over their text, so they are
        // hidden.
        hideResults();
        // Keeps the icon on the screen after a rotation.
        if (floatingIcon != null && floatingIcon.layoutParams != null) {
            WindowManager.LayoutParams params = floatingIcon.layoutParams;
            // Example: on a 1080-wide screen with a 150-wide icon, x of 1500 becomes 930 and a
            // negative x becomes 0.
            params.x = Math.max(0, Math.min(params.x, DisplayConstants.screenWidth - floatingIcon.getWidth()));
            params.y = Math.max(0, Math.min(params.y, DisplayConstants.screenHeight - floatingIcon.getHeight()));
            // The clamped params go to the icon's overlayCallback, which applies them.
            floatingIcon.overlayCallback.updateOverlayLayout(params);
        }
        // The virtual display and its reader follow the new screen size.
        if (screenCapture != null) {
            new ScreenCaptureTask(screenCapture, 3).run();
        }
    }

    public final void updateScreenSize() {
        // getRealMetrics gives the whole display, system bars included.
        DisplayMetrics metrics = new DisplayMetrics();
        windowManager.getDefaultDisplay().getRealMetrics(metrics);
        DisplayConstants.screenWidth = metrics.widthPixels;
        DisplayConstants.screenHeight = metrics.heightPixels;
    }

    /**
     * The notification has a settings and a close button, handled by NotificationReceiverNew. The
     * service runs as a media projection foreground service, which the screen capture needs.
     */
    public final void startInForeground() {
        NotificationManager notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        // Notification channels exist from Android 8; creating one with an existing id again does
        // no harm.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel channel = new NotificationChannel(CHANNEL_ID, getString(R.string.app_name),
                    NotificationManager.IMPORTANCE_DEFAULT);
            notificationManager.createNotificationChannel(channel);
        }
        RemoteViews contentView = new RemoteViews(getPackageName(), R.layout.layout_custom_noti_new);
        contentView.setOnClickPendingIntent(R.id.noti_settings_new, createActionIntent(R.id.noti_settings_new));
        contentView.setOnClickPendingIntent(R.id.noti_close_new, createActionIntent(R.id.noti_close_new));
        Notification notification = new NotificationCompat.Builder(this, CHANNEL_ID)
                .setSmallIcon(R.drawable.ic_notification)
                .setContentTitle(getString(R.string.app_name))
                .setVisibility(NotificationCompat.VISIBILITY_PUBLIC)
                .setOngoing(true)
                .setCustomContentView(contentView)
                .build();
        try {
            // The form with a service type exists from Android 10; earlier versions use the
            // two-argument form.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                startForeground(NOTIFICATION_ID, notification, ServiceInfo.FOREGROUND_SERVICE_TYPE_MEDIA_PROJECTION);
            } else {
                startForeground(NOTIFICATION_ID, notification);
            }
        } catch (Exception e) {
            Log.e("ScreenTranslateService", "startForeground failed", e);
        }
    }

    /**
     * The request code differs per button, so each button gets its own PendingIntent. From
     * Android 12 a notification may not start an activity through a receiver, so the button opens
     * the activity directly.
     */
    public final PendingIntent createActionIntent(int actionId) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            Intent target = actionId == R.id.noti_close_new ? NotificationReceiverNew.stopIntent(this)
                    : NotificationReceiverNew.settingsIntent(this);
            // FLAG_IMMUTABLE is required from Android 12. FLAG_UPDATE_CURRENT refreshes an
            // existing PendingIntent that has the same request code.
            return PendingIntent.getActivity(this, actionId, target,
                    PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        }
        Intent action = new Intent(this, NotificationReceiverNew.class);
        // Below Android 12 the receiver gets the button id in the id extra.
        action.putExtra("id", actionId);
        return PendingIntent.getBroadcast(this, actionId, action,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
    }

    /**
     * Adds the windows: the result window, the live overlay, the result panel and the chat bubble
     * start hidden; the floating icon goes on top.
     */
    public final void addOverlayViews() {
        // The views use the app theme; a service context has none of its own.
        Context ui = new ContextThemeWrapper(this, R.style.AppTheme);
        // Result window: the translations over the text, the selection box and the toolbar.
        resultWindow = new ResultWindow(ui);
        screenResultView = resultWindow;
        selectionView = resultWindow;
        resultWindow.service = new AdListener2(this);
        resultWindow.locationOnScreen = new int[2];
        resultWindow.resultContainer = new RelativeLayout(ui);
        resultWindow.textOverlay = new TranslationOverlayView(ui);
        resultWindow.resultContainer.addView(resultWindow.textOverlay, new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        resultWindow.resultContainer.setOnTouchListener(new ResultTouchListener(resultWindow, ui));
        resultWindow.addView(resultWindow.resultContainer, new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        // Added after the container, so the highlight is drawn above the translations.
        resultWindow.rectOverlay = new HighlightView(ui);
        resultWindow.addView(resultWindow.rectOverlay, new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        // The toolbar layout is inflated straight into the window, after the overlays, so it lies
        // on top and findViewById reaches its views.
        View.inflate(ui, R.layout.layout_result_toolbar, resultWindow);
        resultWindow.toolbar = resultWindow.findViewById(R.id.result_rl_toolbar);
        resultWindow.buttonBar = resultWindow.findViewById(R.id.result_ll_buttons);
        resultWindow.translateIcon = resultWindow.findViewById(R.id.result_iv_translate);
        resultWindow.translationText = resultWindow.findViewById(R.id.result_tv_translation);
        resultWindow.ocrIcon = resultWindow.findViewById(R.id.result_iv_ocr);
        resultWindow.ocrTypeIcon = resultWindow.findViewById(R.id.result_iv_ocr_type);
        resultWindow.copyIcon = resultWindow.findViewById(R.id.result_iv_copy);
        // Each listener gets its button's index: 0 close, 1 settings, 2 live, 3 the translate icon
        // and text, 4 the two OCR icons. Buttons with the same index behave alike.
        resultWindow.findViewById(R.id.result_tv_close).setOnClickListener(new OverlayClickListener(resultWindow, 0));
        resultWindow.findViewById(R.id.result_tv_settings).setOnClickListener(new OverlayClickListener(resultWindow, 1));
        resultWindow.findViewById(R.id.result_tv_live).setOnClickListener(new OverlayClickListener(resultWindow, 2));
        resultWindow.translateIcon.setOnClickListener(new OverlayClickListener(resultWindow, 3));
        resultWindow.translationText.setOnClickListener(new OverlayClickListener(resultWindow, 3));
        resultWindow.ocrIcon.setOnClickListener(new OverlayClickListener(resultWindow, 4));
        resultWindow.ocrTypeIcon.setOnClickListener(new OverlayClickListener(resultWindow, 4));
        // Copies the translations of the blocks in the window, joined by joinTranslations.
        resultWindow.copyIcon.setOnClickListener(v -> CopyTextAction.handle("copy", joinTranslations(resultWindow.getList()), v, this));
        resultWindow.translatePopup = new TaskDispatcher(ui, new AdRequestSettings(resultWindow));
        // index is a position in OcrHelper.engineNames; the chosen name is stored under HAWK_OCR
        // before the popup closes.
        resultWindow.settingsPopup = new ComponentHolder(ui, index -> {
            PrefsCache.write((String) OcrHelper.engineNames.get(index), "HAWK_OCR");
            PopupWindow popup = (PopupWindow) resultWindow.settingsPopup.primary;
            if (popup.isShowing()) {
                popup.dismiss();
            }
            // ResultWindow.onUpdateOCR refreshes the icon and the list selection.
            EventBus.getDefault().post(new OcrFailedEvent());
        });
        // Added and then hidden, so the window exists for later updates without showing.
        addWindow(resultWindow, resultWindow.getParams());
        resultWindow.hideAll();

        // Live overlay: touch-through translations that are redone after each interaction.
        textResultPanel = new TextResultPanel(ui);
        textResultPanel.locationOnScreen = new int[2];
        textResultPanel.resultContainer = new RelativeLayout(ui);
        textResultPanel.resultWindow = new TranslationOverlayViewAlt(ui);
        textResultPanel.resultContainer.addView(textResultPanel.resultWindow, new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        textResultPanel.addView(textResultPanel.resultContainer, new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        addWindow(textResultPanel, textResultPanel.getParams());
        textResultPanel.hideResults();

        // Result panel: a region's text, or a tapped block, with copy, speak and dictionary.
        textResultView = new ResultWidget(ui, new AppAdapter(this));
        resultView = textResultView;
        // Hidden before it is added, so it never flashes on screen.
        textResultView.setVisibility(View.GONE);
        addWindow(textResultView, textResultView.getParams());

        // Chat bubble: the translation of the message under the icon in chat mode.
        chatBubble = new ChatBubble(this);
        addWindow(chatBubble, chatBubble.getParams());
        chatBubble.hide();

        // Added last, so the icon window lies above the result windows.
        floatingIcon = new FloatingIconWidget(ui);
        // The icon reaches the service through this adapter, for instance to apply its layout
        // after a rotation.
        floatingIcon.overlayCallback = new DelegatingAdapter(this);
        floatingIcon.setOnTouchListener(new FloatingIconTouchListener(ui, floatingIcon));
        overlayView = floatingIcon;
        addWindow(floatingIcon, floatingIcon.getParams());
    }

    public final void addWindow(View view, ViewGroup.LayoutParams params) {
        try {
            windowManager.addView(view, params);
        } catch (Exception e) {
            // Without the overlay permission no window can be shown.
            Log.e("ScreenTranslateService", "addView failed", e);
        }
    }

    // ---------------------------------------------------------------- accessors used by callers

    /** The translator of the captures: this service. */
    public ScreenTranslateService getTranslator() {
        return this;
    }

    /** The controller of the live overlay: this service. */
    public ScreenTranslateService getOverlayController() {
        return this;
    }

    public ResultWindow getResultWindow() {
        return resultWindow;
    }

    /** The result window, which holds the blocks on screen and their text. */
    public ResultWindow getTranslateView() {
        return resultWindow;
    }

    /** The result window, which holds the blocks on screen and their text. */
    public ResultWindow getTextData() {
        return resultWindow;
    }

    public ResultWidget getResultHandler() {
        return textResultView;
    }

    /** The view that fades while the result panel's backdrop is pressed: the result panel. */
    public View getOverlayView() {
        return textResultView;
    }

    public ScreenCapture getScreenCapture() {
        // Created on first use and kept; onDestroy releases it only if it exists.
        if (screenCapture == null) {
            screenCapture = new ScreenCapture(this);
        }
        return screenCapture;
    }

    public TextRecognizer getTextRecognizer() {
        if (textRecognizer == null) {
            // The service is both the context and the OcrListener.
            textRecognizer = new TextRecognizer(this, this);
        }
        return textRecognizer;
    }

    public TranslateController getTranslateController() {
        if (translateController == null) {
            // Created on first use, with this service as its callback.
            translateController = new TranslateController(this);
            // The captures are translated with the pair that the smart language suggestion found
            // on them while it is set (see LanguageSettings.customSourceLanguage); keeping the
            // chosen languages clears it and translates again.
            translateController.useCustomRegion = true;
        }
        return translateController;
    }

    // ---------------------------------------------------------------- capture and translation

    /**
     * Captures the whole screen; the frame comes back through translateBitmap. In live mode the
     * result goes to the live overlay, otherwise to the result window.
     */
    public static void startScreenCapture(ScreenTranslateService service) {
        // Example: with overlayMode 2 the capture runs in translateMode 2, and with any other
        // value in 0. The null region asks for the whole screen.
        service.capture(overlayMode == 2 ? 2 : 0, null);
    }

    /** Captures the selected region; its text is shown in the result panel. */
    public final void translate(Rect region) {
        // captureMode 1 marks a region capture for code that reads the static flag.
        captureMode = 1;
        capture(1, region);
    }

    /**
     * Hides what is on screen first, so the capture holds only the app below; a short wait lets
     * the screen redraw without the hidden windows.
     */
    public final void capture(int newTranslateMode, Rect region) {
        // Stored statically because the answer arrives later, in onBlocks and onResult, which read
        // it to pick the window.
        translateMode = newTranslateMode;
        capturing = true;
        // With pendingRequest cleared, onResult drops any translation still on its way from an
        // earlier capture.
        pendingRequest = null;
        if (floatingIcon != null) {
            floatingIcon.refresh();
        }
        // hideResults always runs; its return value only decides whether to wait.
        boolean wasShown = hideResults();
        Runnable start = () -> getScreenCapture().updateCropRegion(region);
        if (wasShown) {
            mainHandler.postDelayed(start, 150L);
        } else {
            // With nothing hidden, updateCropRegion runs at once.
            start.run();
        }
    }

    /** Recognises the text of a captured frame; the result comes to onBlocks or onFinalText. */
    public final void translateBitmap(Bitmap bitmap) {
        getTextRecognizer().submitBitmap(bitmap);
    }

    /** Translates text (one line per block); the result comes to onResult or onTranslated. */
    public final void translate(String text, boolean reverse, boolean backup) {
        // A blank string, such as only spaces and newlines, ends the capture through showMessage,
        // which also stops the loading icon.
        if (text == null || text.trim().isEmpty()) {
            showMessage("No text detect");
            return;
        }
        capturing = true;
        // Marks this text as the one whose answer onResult will accept.
        pendingRequest = text;
        getTranslateController().translateWithQuota(text, reverse, backup);
    }

    /** Hides every result window; returns whether one was showing. */
    public final boolean hideResults() {
        boolean shown = false;
        // The visibility checks come before hideAll, since after it none of the windows would
        // count as showing.
        if (resultWindow != null && resultWindow.getVisibility() == View.VISIBLE) {
            shown = true;
        }
        if (textResultPanel != null && textResultPanel.getVisibility() == View.VISIBLE) {
            shown = true;
            textResultPanel.hideResults();
        }
        if (textResultView != null && textResultView.getVisibility() == View.VISIBLE) {
            shown = true;
        }
        if (resultWindow != null) {
            // Also hides the result panel.
            resultWindow.hideAll();
        }
        // The chat bubble is hidden but does not count toward the return value.
        if (chatBubble != null) {
            chatBubble.hide();
        }
        return shown;
    }

    /** Shows a message and ends the running capture. */
    public final void showMessage(String message) {
        // Clearing pendingRequest also makes a late translation of the ended capture be dropped.
        capturing = false;
        pendingRequest = null;
        if (floatingIcon != null) {
            floatingIcon.stopLoading();
        }
        // A null or empty message only ends the capture, with no toast.
        if (message != null && !message.isEmpty()) {
            Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
        }
    }

    /** The system ended the screen capture; the next capture asks for the permission again. */
    public final void onProjectionStopped() {
        capturing = false;
        pendingRequest = null;
        // The live overlay needs new frames, so it ends too.
        stopLiveOverlay();
        if (floatingIcon != null) {
            floatingIcon.stopLoading();
        }
    }

    // ---------------------------------------------------------------- live overlay

    /**
     * Shows the given blocks in the live overlay. null clears it; after the switch to live mode
     * (overlayMode 2) it starts the live overlay with a new capture.
     */
    public final void setResult(List<TextBlock> result) {
        // The list goes to the panel first, whether or not it is null.
        textResultPanel.setList(result);
        if (result != null) {
            showLivePanel();
            return;
        }
        textResultPanel.hideResults();
        // Example: after the switch to live mode sets overlayMode 2 and calls setResult(null), the
        // live flags turn on, the icon's close image appears, and startScreenCapture runs in
        // translateMode 2.
        if (overlayMode == 2) {
            autoFullInteraction = true;
            isActive = true;
            outsideTouchEnabled = true;
            floatingIcon.closeImage.setVisibility(View.VISIBLE);
            captureMode = 0;
            startScreenCapture(this);
        }
    }

    /** Shows the live overlay, with the touch-through setting as it is now. */
    public final void showLivePanel() {
        try {
            // Reapplies the panel's params to its window; a panel that is not attached throws and
            // is skipped.
            windowManager.updateViewLayout(textResultPanel, textResultPanel.getParams());
        } catch (Exception ignored) {
        }
        textResultPanel.showResults();
    }

    /** An interaction with the app below ended: the live overlay translates the screen again. */
    public final void onOutsideTouch(MotionEvent event) {
        // Outside live mode touches are ignored; the event itself is never read.
        if (overlayMode != 2) {
            return;
        }
        captureMode = 0;
        startScreenCapture(this);
    }

    /** Ends the live overlay. */
    public final void stopLiveOverlay() {
        overlayMode = 0;
        overlayActive = false;
        autoFullInteraction = false;
        isActive = false;
        outsideTouchEnabled = false;
        if (floatingIcon != null) {
            // Removes the icon's queued interactionTask, so it cannot run after the live overlay
            // has ended.
            floatingIcon.interactionHandler.removeCallbacks(floatingIcon.interactionTask);
            floatingIcon.closeImage.setVisibility(View.GONE);
        }
        if (textResultPanel != null) {
            textResultPanel.hideResults();
        }
    }

    // ---------------------------------------------------------------- OcrListener

    /** Blocks of an overlay capture (modes 0 and 2): they are kept by their window and translated. */
    @Override
    public void onBlocks(List blocks) {
        // A copy, or an empty list for null, is stored, so the window never holds the recognizer's
        // own list.
        ArrayList list = blocks == null ? new ArrayList() : new ArrayList(blocks);
        // translateMode picks the window: 2 is the live panel, anything else the result window.
        // onResult reads the list back by the same rule.
        if (translateMode == 2) {
            textResultPanel.setList(list);
        } else {
            resultWindow.setList(list);
        }
        // The texts are joined one line per block, the order applyTranslations expects.
        translate(AppUtil.joinTexts(list), false, false);
    }

    /** The text of a region (modes 1 and 3). */
    @Override
    public void onFinalText(String text) {
        // The position comes from offset, the selection rectangle, so the panel knows where the
        // text was.
        textState = new TextBlock(text, offset.left, offset.top, offset.right, offset.bottom);
        translate(text, false, false);
    }

    /** A failed recognition. */
    @Override
    public void onPartialText(String text) {
        showMessage(text);
    }

    /** Recognition or a lookup ended; the loading ends unless a translation is still on its way. */
    @Override
    public void onFinished() {
        // While a translation is on its way the icon keeps loading, and onResult stops it then.
        if (pendingRequest == null && floatingIcon != null) {
            floatingIcon.stopLoading();
        }
    }

    /** Smart language: proposes another language pair for the page just read. */
    @Override
    public void onRecognized(LanguageSuggestion suggestion) {
        // A null suggestion, a type under 2, a service no longer running or smart language turned
        // off end here; only past this check is the suggestion kept.
        if (!running || suggestion == null || suggestion.type < 2 || !LanguageDeclineTracker.isSmartLanguageEnabled()) {
            return;
        }
        pendingSuggestion = suggestion;
        // Showing a dialog from a service context can throw; the suggestion is then dropped.
        try {
            new LanguageSuggestionDialog(this, suggestion, new CallbackHolder(this)).show();
        } catch (Exception e) {
            pendingSuggestion = null;
            Log.e("ScreenTranslateService", "Language suggestion failed", e);
        }
    }

    // ---------------------------------------------------------------- TranslateCallback

    @Override
    public void onStart() {
        // Refreshes the icon when each translation starts.
        if (floatingIcon != null) {
            floatingIcon.refresh();
        }
    }

    /** The translation of pendingRequest, one line per block. */
    @Override
    public void onResult(String translatedText) {
        if (pendingRequest == null || translatedText == null) {
            // A newer capture started since this request, or it was cancelled.
            return;
        }
        // pendingRequest is cleared first, so a second delivery for the same request is dropped.
        pendingRequest = null;
        capturing = false;
        lastResult = translatedText;
        if (floatingIcon != null) {
            floatingIcon.stopLoading();
        }
        // Modes 1 and 3 show the text in the result panel and need the textState set by
        // onFinalText; mode 2 fills the live panel; anything else fills the result window.
        if (translateMode == 1 || translateMode == 3) {
            // Without a region text there is nothing to attach the translation to, but the capture
            // is already marked finished above.
            if (textState == null) {
                return;
            }
            textState.translatedText = translatedText;
            textResultView.refreshLanguages();
            textResultView.setResultRecognized(textState);
        } else if (translateMode == 2) {
            List<TextBlock> blocks = textResultPanel.getList();
            applyTranslations(blocks, translatedText);
            showLivePanel();
        } else {
            List<TextBlock> blocks = resultWindow.getList();
            applyTranslations(blocks, translatedText);
            showResultWindow(blocks);
        }
        resultShown = true;
        isResultShowing = true;
    }

    /**
     * Gives each block with text its line of the translation, in order; the blocks without text were
     * left out of the request (AppUtil.joinTexts).
     */
    public static void applyTranslations(List<TextBlock> blocks, String translatedText) {
        if (blocks == null) {
            return;
        }
        // Example: blocks "Hi", "" and "Bye" with the answer "Hola\nAdiós" give "Hola" to the
        // first block and "Adiós" to the third, and the empty block uses no line. When the answer
        // has fewer lines, the later blocks keep their earlier translatedText.
        String[] lines = translatedText.split("\n");
        int line = 0;
        for (TextBlock block : blocks) {
            if (block.text == null || block.text.isEmpty()) {
                continue;
            }
            if (line < lines.length) {
                block.translatedText = lines[line];
            }
            line++;
        }
    }

    public final void showResultWindow(List<TextBlock> blocks) {
        resultWindow.textOverlay.setList(blocks);
        // The toolbar shows the code of the selected translation engine.
        resultWindow.translationText.setText(TranslateEngines.getEngineCode(TranslateEngines.getSelectedEngine()));
        // Only the engine named exactly Cloud Text Recognition gets the cloud picture; any other
        // name gets the device picture.
        resultWindow.ocrTypeIcon.setImageResource(OcrHelper.getSelectedEngine().equals("Cloud Text Recognition")
                ? R.drawable.ic_cloud_ocr : R.drawable.ic_device_ocr);
        for (View view : new View[]{resultWindow.toolbar, resultWindow.buttonBar, resultWindow.translateIcon,
                resultWindow.ocrIcon, resultWindow.ocrTypeIcon, resultWindow.copyIcon, resultWindow.resultContainer}) {
            view.setVisibility(View.VISIBLE);
        }
        // The home tab's "hide close" and "hide settings" switches.
        resultWindow.findViewById(R.id.result_tv_close).setVisibility(
                (Boolean) PrefsCache.read(false, "HAWK_HIDE_CLOSE-Medium") ? View.GONE : View.VISIBLE);
        resultWindow.findViewById(R.id.result_tv_settings).setVisibility(
                (Boolean) PrefsCache.read(false, "HAWK_HIDE_SETTING-Medium") ? View.GONE : View.VISIBLE);
        // Alpha is set to 1 every time, so a window left faded shows fully.
        resultWindow.setAlpha(1.0f);
        resultWindow.setVisibility(View.VISIBLE);
    }

    /** The translations of the blocks on screen, one per line, for the copy button. */
    public static String joinTranslations(List<TextBlock> blocks) {
        StringBuilder builder = new StringBuilder();
        if (blocks != null) {
            for (TextBlock block : blocks) {
                // Blocks without a translation are skipped, and newlines go only between entries,
                // so the copied text has no empty lines.
                if (block.translatedText == null || block.translatedText.isEmpty()) {
                    continue;
                }
                if (builder.length() > 0) {
                    builder.append('\n');
                }
                builder.append(block.translatedText);
            }
        }
        return builder.toString();
    }

    /** A translation delivered line by line. */
    @Override
    public void onResults(ArrayList results) {
        // Example: ["Hola", "Adiós"] becomes "Hola\nAdiós", the form onResult splits per block.
        onResult(TextUtils.join("\n", results));
    }

    /**
     * Despite its name, TranslateController hands the finished translation of a request made
     * without backup here (see TranslateCallback); failures reach showMessage.
     */
    @Override
    public void onTranslated(String translatedText) {
        onResult(translatedText);
    }

    @Override
    public void showMessage(String text, boolean value) {
        // The flag is ignored; every message ends the capture.
        showMessage(text);
    }

    @Override
    public void onComplete() {
        // Only this flag is cleared; the icon and pendingRequest are left to onResult or
        // showMessage.
        capturing = false;
    }

    // Dictionary results go to the result panel's own controller, not to this one.
    @Override
    public void onDictionaryResult(WordResult word) {
    }

    @Override
    public void onUpdate(SearchResponse response) {
    }

    @Override
    public void onSegments(Segments status) {
    }

    @Override
    public void onDictionaryFailed() {
    }

    // ---------------------------------------------------------------- events

    /**
     * The capture permission was granted again (TransparentActivity type 7): the capture that asked
     * for it goes on, with the same mode and region.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onCapturePermission(CapturePermissionEvent event) {
        // translateMode still holds the mode of the capture that asked for the permission, so it
        // is used again; the region passed is null.
        capture(translateMode, null);
    }

    /**
     * 5: the results were closed; 6: they gave way to the live overlay. 3: a finger landed on the
     * floating icon, so the chat bubble of the last drag goes (a drag shows it again).
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUiAction(UiActionEvent event) {
        // Only 5 and 6 clear the result flags; 3 only hides the bubble, and other actions do
        // nothing here.
        if (event.action == 5 || event.action == 6) {
            isResultShowing = false;
            resultShown = false;
        }
        if ((event.action == 3 || event.action == 5 || event.action == 6) && chatBubble != null) {
            chatBubble.hide();
        }
    }
}
