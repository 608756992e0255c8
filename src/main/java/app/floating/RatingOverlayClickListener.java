/*
 * Handles clicks on a WidgetRatingOverlay, chosen by type. Both types dismiss the overlay from the
 * ResultWindow reached through overlay.listener; type 0 also starts TransparentActivity from the
 * ScreenTranslateService.
 */
package app.floating;

import android.content.Intent;
import android.view.View;

import com.evvofen.snap_translate.domain.main.activitys.TransparentActivity;
import com.evvofen.snap_translate.domain.main.service.ScreenTranslateService;
import com.evvofen.snap_translate.domain.main.widgets.custom.WidgetRatingOverlay;

import app.overlay.ResultWindow;

import webbridge.DelegatingAdapter;

import listeners.AdListener2;

public final class RatingOverlayClickListener implements View.OnClickListener {

    public final WidgetRatingOverlay overlay;
    public final int type;

    public RatingOverlayClickListener(WidgetRatingOverlay overlay, int type) {
        this.type = type;
        this.overlay = overlay;
    }

    @Override
    public void onClick(View v) {
        switch (type) {
            case 0:
                RatingOverlayListener instanceProvider = overlay.listener;
                if (instanceProvider != null) {
                    // overlay.listener has to be a DelegatingAdapter whose delegate is a
                    // ResultWindow for these casts to succeed.
                    ResultWindow resultWindow = (ResultWindow) ((DelegatingAdapter) instanceProvider).delegate;
                    try {
                        // Dismissal hides the overlay, detaches it from the window, clears the
                        // window's reference to it and then hides the whole window.
                        resultWindow.ratingOverlay.setVisibility(View.GONE);
                        resultWindow.removeView(resultWindow.ratingOverlay);
                        resultWindow.ratingOverlay = null;
                        resultWindow.setVisibility(View.GONE);
                        AdListener2 adHolder = resultWindow.service;
                        if (adHolder != null) {
                            // The service is reached through AdListener2.target; without a holder
                            // the overlay is still dismissed, but no activity starts.
                            ScreenTranslateService service = (ScreenTranslateService) adHolder.target;
                            Intent intent = new Intent(service, TransparentActivity.class);
                            intent.putExtra("type", 9);
                            // NEW_TASK is required to start an activity from a service context;
                            // together with MULTIPLE_TASK it always opens a new task.
                            intent.addFlags(Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            service.startActivity(intent);
                        }
                    } catch (Exception e) {
                    }
                }
                break;
            default:
                RatingOverlayListener instanceProvider2 = overlay.listener;
                if (instanceProvider2 != null) {
                    ResultWindow resultWindow2 = (ResultWindow) ((DelegatingAdapter) instanceProvider2).delegate;
                    try {
                        resultWindow2.ratingOverlay.setVisibility(View.GONE);
                        resultWindow2.removeView(resultWindow2.ratingOverlay);
                        resultWindow2.ratingOverlay = null;
                        resultWindow2.setVisibility(View.GONE);
                        break;
                    } catch (Exception e2) {
                    }
                }
                break;
        }
    }
}
