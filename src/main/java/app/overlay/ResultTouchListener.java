/*
 * Turns touches on the result window into selection, fade and close actions. On ACTION_DOWN it
 * hit-tests the window's text blocks, then either remembers the hit, closes the window, or fades
 * it out. On ACTION_UP it restores opacity and passes a still-valid selection to the service's
 * result handler. The selectedResult and selectionCancelled fields on ResultWindow carry state
 * from down to up, and dismissOverlay sets the cancel flag so a pending up delivers nothing. Every
 * event is also fed to a GestureDetector whose listener receives this object.
 */
package app.overlay;

import android.content.Context;
import android.util.Log;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import com.evvofen.snap_translate.domain.main.service.ScreenTranslateService;

import app.core4.InterstitialAdManager;
import app.core4.PrefsCache;
import app.tts.DisplayConstants;

import org.greenrobot.eventbus.EventBus;

import model.TextBlock;
import events.UiActionEvent;

import ui.swipe.TouchGestureListener;

public final class ResultTouchListener implements View.OnTouchListener {
    public final GestureDetector gestureDetector;
    public final ResultWindow widget;

    public ResultTouchListener(ResultWindow resultWindow, Context context) {
        this.widget = resultWindow;
        this.gestureDetector = new GestureDetector(context, new TouchGestureListener(this, 3));
    }

    /**
     * Sets selectionCancelled so the ACTION_UP that follows skips delivering the block. The close,
     * event, ad and rating steps run only while no rating overlay is visible, so a visible rating
     * prompt stays on screen.
     */
    public final void dismissOverlay() {
        ResultWindow resultWindow = this.widget;
        resultWindow.selectionCancelled = true;
        resultWindow.selectedResult = null;
        if (resultWindow.ratingOverlay == null || resultWindow.ratingOverlay.getVisibility() != View.VISIBLE) {
            resultWindow.hideAll();
            EventBus.getDefault().post(new UiActionEvent(5, null));
            // Writing true here suppresses the hint toast shown by OverlayClickListener action 0.
            PrefsCache.write(Boolean.TRUE, "swipeup");
            InterstitialAdManager.launchAdActivity(resultWindow.getContext().getApplicationContext());
            ResultWindow.showRatingOverlayIfNeeded(resultWindow);
        }
    }

    @Override // android.view.View.OnTouchListener
    public final boolean onTouch(View view, MotionEvent motionEvent) {
        ResultWindow resultWindow = this.widget;
        GestureDetector gestureDetector = this.gestureDetector;
        // While the rating overlay is visible, touches skip selection and fading and go only to
        // the gesture detector.
        if (resultWindow.ratingOverlay != null && resultWindow.ratingOverlay.getVisibility() == View.VISIBLE) {
            return gestureDetector.onTouchEvent(motionEvent);
        }
        if (motionEvent.getAction() == MotionEvent.ACTION_DOWN) {
            // Each new gesture starts with no selection and no cancel.
            resultWindow.selectedResult = null;
            resultWindow.selectionCancelled = false;
            if (resultWindow.resultList != null && resultWindow.resultList.size() > 0) {
                for (int i = 0; i < resultWindow.resultList.size(); i++) {
                    TextBlock textBlock = (TextBlock) resultWindow.resultList.get(i);
                    // Block edges have the window's screen offset, recorded by
                    // ResultWindow.onSizeChanged, subtracted so they line up with touch
                    // coordinates, which are relative to the touched view. For example, a block
                    // spanning x 100 to 300 with offsetX 20 accepts touches with x from 80 to 280.
                    int left = textBlock.left - DisplayConstants.offsetX;
                    int right = textBlock.right - DisplayConstants.offsetX;
                    int top = textBlock.top - DisplayConstants.offsetY;
                    int bottom = textBlock.bottom - DisplayConstants.offsetY;
                    // Edges are inclusive, and the first matching block in list order wins, so
                    // overlapping blocks resolve to the earlier one.
                    if (motionEvent.getX() >= left && motionEvent.getX() <= right && motionEvent.getY() >= top
                            && motionEvent.getY() <= bottom) {
                        resultWindow.selectedResult = textBlock;
                        break;
                    }
                }
            }
            if (resultWindow.selectedResult == null) {
                // With the tap-to-close preference on, a tap outside every block closes the window
                // like OverlayClickListener action 0, but without the hint toast.
                if (((Boolean) PrefsCache.read(Boolean.FALSE, "HAWK_TAP_CLOSE_RESULT")).booleanValue()) {
                    resultWindow.hideAll();
                    EventBus.getDefault().post(new UiActionEvent(5, null));
                    InterstitialAdManager.launchAdActivity(resultWindow.getContext().getApplicationContext());
                    ResultWindow.showRatingOverlayIfNeeded(resultWindow);
                    return gestureDetector.onTouchEvent(motionEvent);
                }
                // Otherwise the window fades to fully transparent over 150 ms and stays that way
                // until ACTION_UP or ACTION_CANCEL restores it.
                resultWindow.animate().alpha(0.0f).setDuration(150L);
            }
            Log.e("rlContainViewAdd", "ACTION_DOWN");
        } else if (motionEvent.getAction() == MotionEvent.ACTION_UP) {
            resultWindow.animate().alpha(1.0f).setDuration(100L);
            // A block is delivered only when all of these hold: no dismissal cancelled the
            // gesture, a block was hit on ACTION_DOWN, a service is attached, and the service's
            // resultEnabled flag is set.
            if (!resultWindow.selectionCancelled && resultWindow.selectedResult != null && resultWindow.service != null) {
                ScreenTranslateService screenTranslateService = (ScreenTranslateService) resultWindow.service.target;
                if (screenTranslateService.resultEnabled) {
                    screenTranslateService.getResultHandler().setResultRecognized(resultWindow.selectedResult);
                }
            }
            resultWindow.selectedResult = null;
        } else if (motionEvent.getAction() == MotionEvent.ACTION_CANCEL) {
            resultWindow.animate().alpha(1.0f).setDuration(100L);
            resultWindow.selectedResult = null;
            resultWindow.selectionCancelled = false;
        }
        // The detector sees every event, including those handled above, so it can still recognize
        // its gestures.
        return gestureDetector.onTouchEvent(motionEvent);
    }
}
