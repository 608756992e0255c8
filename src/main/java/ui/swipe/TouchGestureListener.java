/*
 * Routes gesture callbacks to a target chosen by mode: double and single taps on a floating icon,
 * and vertical flings on a result panel. Target is cast to FloatingIconTouchListener in mode 2 and
 * to ResultTouchListener in mode 3. Apart from mode 1's double tap, which is consumed, every other
 * mode falls back to the SimpleOnGestureListener defaults. A double tap puts the icon into
 * selection, and a single tap either closes the shown result, possibly opening a full-screen ad
 * activity, or starts a new capture from accessibility nodes or a screen capture.
 */
package ui.swipe;

import android.content.Context;
import android.content.Intent;
import android.os.SystemClock;
import android.util.Log;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.evvofen.snap_translate.domain.main.activitys.AdsFullActivity;
import com.evvofen.snap_translate.domain.main.service.MyAccessibilityService;
import com.evvofen.snap_translate.domain.main.service.ScreenTranslateService;
import com.evvofen.snap_translate.domain.main.widgets.FloatingIconWidget;

import app.tts.AppUtil;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;

import webbridge.DelegatingAdapter;

import app.events.ShowAdsEvent;

import app.core4.InterstitialAdManager;
import app.core4.LanguageSettings;
import app.core4.PrefsCache;

import app.overlay.ResultTouchListener;
import app.overlay.TextResultPanel;

import app.floating.FloatingIconTouchListener;

public final class TouchGestureListener extends GestureDetector.SimpleOnGestureListener {
    // 0: list item, 1: double tap only, 2: floating icon, 3: result panel, 4: bottom sheet drag handle
    public final int mode;
    /**
     * Cast per mode and never checked, so a mismatched target throws ClassCastException on the
     * first gesture that mode handles.
     */
    public final Object target;

    public TouchGestureListener(Object target, int mode) {
        this.mode = mode;
        this.target = target;
    }

    @Override // android.view.GestureDetector.SimpleOnGestureListener, android.view.GestureDetector.OnDoubleTapListener
    public boolean onDoubleTap(MotionEvent motionEvent) {
        switch (this.mode) {
            // Mode 1 consumes every double tap by returning true.
            case 1:
                motionEvent.getClass();
                motionEvent.getX();
                motionEvent.getY();
                return true;
            case 2:
                FloatingIconWidget floatingIconWidget = ((FloatingIconTouchListener) this.target).icon;
                if (floatingIconWidget != null) {
                    // isSelecting is set first, then the icon's screen position is written into
                    // its reused locationOnScreen array. The offset is the horizontal center and
                    // top; e.g. x 200 and width 96 give 48 + 200 = 248 under integer division.
                    floatingIconWidget.isSelecting = true;
                    int[] location = floatingIconWidget.locationOnScreen;
                    floatingIconWidget.getLocationOnScreen(location);
                    DelegatingAdapter delegatingAdapter = floatingIconWidget.overlayCallback;
                    if (delegatingAdapter != null) {
                        delegatingAdapter.setTranslateOffset((floatingIconWidget.getWidth() / 2) + location[0], location[1]);
                    }
                    floatingIconWidget.regionImage.setVisibility(View.VISIBLE);
                }
                // The default onDoubleTap returns false, so the icon's handling leaves the event
                // unconsumed.
                return super.onDoubleTap(motionEvent);
            default:
                return super.onDoubleTap(motionEvent);
        }
    }

    @Override // android.view.GestureDetector.SimpleOnGestureListener, android.view.GestureDetector.OnGestureListener
    public boolean onFling(MotionEvent startEvent, MotionEvent currentEvent, float velocityX, float velocityY) {
        switch (this.mode) {
            case 3:
                try {
                    // distance is end Y minus start Y, so a negative value means upward. Both
                    // |distance| and |velocityY| must exceed 100. An upward fling dismisses, and a
                    // downward one is consumed without dismissing.
                    float distance = currentEvent.getY() - startEvent.getY();
                    Log.e("swipe", "distance: " + Math.abs(distance) + "  VELOCITY: " + Math.abs(velocityY));
                    if (Math.abs(distance) > 100.0f && Math.abs(velocityY) > 100.0f) {
                        if (distance <= 0.0f) {
                            ((ResultTouchListener) this.target).dismissOverlay();
                        }
                        return true;
                    }
                    return false;
                } catch (Exception e) {
                    e.printStackTrace();
                    return false;
                }
            default:
                return super.onFling(startEvent, currentEvent, velocityX, velocityY);
        }
    }

    @Override // android.view.GestureDetector.SimpleOnGestureListener, android.view.GestureDetector.OnDoubleTapListener
    public boolean onSingleTapConfirmed(MotionEvent motionEvent) {
        switch (this.mode) {
            case 2:
                FloatingIconWidget floatingIconWidget = ((FloatingIconTouchListener) this.target).icon;
                if (floatingIconWidget != null) {
                    ImageView imageView = floatingIconWidget.closeImage;
                    // A visible close image means a result is shown. The tap hides the image,
                    // marks no result as showing, dismisses the text panel and stops the live
                    // overlay.
                    if (imageView != null && imageView.getVisibility() == View.VISIBLE) {
                        imageView.setVisibility(View.GONE);
                        DelegatingAdapter delegatingAdapter = floatingIconWidget.overlayCallback;
                        if (delegatingAdapter != null) {
                            ScreenTranslateService.isResultShowing = false;
                            ScreenTranslateService screenTranslateService = (ScreenTranslateService) delegatingAdapter.delegate;
                            TextResultPanel textResultPanel = screenTranslateService.textResultPanel;
                            if (textResultPanel != null) {
                                textResultPanel.dismiss();
                            }
                            screenTranslateService.stopLiveOverlay();
                        }
                        Context applicationContext = floatingIconWidget.getContext().getApplicationContext();
                        InterstitialAd interstitialAd = InterstitialAdManager.interstitialAd;
                        // Non-premium users get a ShowAdsEvent posted and AdsFullActivity started.
                        // FLAG_ACTIVITY_NEW_TASK is required because the activity is started from
                        // the application context rather than an activity.
                        if (applicationContext != null && !AppUtil.isPremium()) {
                            EventBus.getDefault().post(new ShowAdsEvent());
                            Intent intent = new Intent(applicationContext, AdsFullActivity.class);
                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
                            applicationContext.startActivity(intent);
                        }
                    } else {
                        // elapsedRealtime keeps counting during deep sleep, so the window holds
                        // across sleep, and a lastCaptureTime of 0 means no capture has run yet.
                        // E.g. a last capture at 100000 and a tap at 115000 give 15000, so the tap
                        // is ignored.
                        long elapsedRealtime = SystemClock.elapsedRealtime();
                        long lastCaptureTime = floatingIconWidget.lastCaptureTime;
                        // taps within 20 seconds of the last capture are ignored
                        if (lastCaptureTime == 0 || elapsedRealtime - lastCaptureTime >= 20000) {
                            // The time is stamped and the loading view shown before capture
                            // starts, so later taps are throttled even if this capture fails.
                            floatingIconWidget.lastCaptureTime = elapsedRealtime;
                            floatingIconWidget.loadingView.setVisibility(View.VISIBLE);
                            floatingIconWidget.captureState = 0;
                            ScreenTranslateService.mode = 0;
                            DelegatingAdapter delegatingAdapter = floatingIconWidget.overlayCallback;
                            if (delegatingAdapter != null) {
                                ScreenTranslateService service = (ScreenTranslateService) delegatingAdapter.delegate;
                                ScreenTranslateService.isResultShowing = false;
                                // When the cached HAWK_CHAT_MODE_NEW flag reads true, text comes
                                // from the accessibility tree. Otherwise a screen capture starts
                                // directly.
                                if (((Boolean) PrefsCache.read(Boolean.FALSE, "HAWK_CHAT_MODE_NEW")).booleanValue()) {
                                    MyAccessibilityService myAccessibilityService = MyAccessibilityService.instance;
                                    FloatingIconWidget serviceIcon = service.floatingIcon;
                                    if (myAccessibilityService != null) {
                                        ScreenTranslateService.captureMode = 0;
                                        MyAccessibilityService accessibilityService = MyAccessibilityService.instance;
                                        ArrayList nodes = accessibilityService.nodes;
                                        // The node list and visit count are reset before
                                        // collectNodes walks the active window's root. The result
                                        // is then copied into a new list, so later collection
                                        // cannot change what is handed to the translator.
                                        nodes.clear();
                                        accessibilityService.visitCount = 0;
                                        accessibilityService.collectNodes(accessibilityService.getRootInActiveWindow());
                                        ArrayList nodesCopy = new ArrayList(nodes);
                                        LanguageSettings.refresh();
                                        if (nodesCopy.size() != 0) {
                                            // The nodes are drawn like OCR blocks in the result window.
                                            ScreenTranslateService.translateMode = 0;
                                            service.getTextData().setList(nodesCopy);
                                            service.getTranslator().translate(service.getTextData().getTexttoTranslate(), false, false);
                                        } else {
                                            // When no nodes were found, the code falls back to a
                                            // screen capture.
                                            ScreenTranslateService.captureMode = 0;
                                            ScreenTranslateService.startScreenCapture(service);
                                        }
                                    } else if (serviceIcon != null) {
                                        // Without a running accessibility instance, the service's
                                        // own icon is notified through onAccessibilityUnavailable,
                                        // if that icon exists.
                                        serviceIcon.onAccessibilityUnavailable();
                                    }
                                } else {
                                    ScreenTranslateService.captureMode = 0;
                                    ScreenTranslateService.startScreenCapture(service);
                                }
                            }
                        } else {
                            // A tap inside the window only logs and starts nothing.
                            Log.e("floatingView", "capture on the way: tap ignored");
                        }
                    }
                }
                return super.onSingleTapConfirmed(motionEvent);
            default:
                return super.onSingleTapConfirmed(motionEvent);
        }
    }
}
