/*
 * Every kind takes the default branch. That branch takes the service from the adapter in first and
 * hides the text result panel's results. The hide happens only when overlayMode is 2 and the panel
 * exists and is visible. A touch in any other mode, or with the panel missing or hidden, changes
 * nothing.
 */
package app.tasks;

import android.view.View;

import com.evvofen.snap_translate.domain.main.service.ScreenTranslateService;

import webbridge.DelegatingAdapter;

/**
 * Work posted to a view, picked by kind. 6: a touch outside the floating icon (first the
 * service's DelegatingAdapter, second the icon): while the live overlay runs, its translations
 * are hidden, since the app below is changing; they come back after the next capture.
 */
public final class ViewPostTask implements Runnable {
    public final int kind;
    public final Object first;
    public final Object second;

    public ViewPostTask(int kind, Object first, Object second) {
        this.kind = kind;
        this.first = first;
        this.second = second;
    }

    @Override
    public final void run() {
        switch (this.kind) {
            default:
                ScreenTranslateService service = (ScreenTranslateService) ((DelegatingAdapter) this.first).delegate;
                if (ScreenTranslateService.overlayMode == 2 && service.textResultPanel != null
                        && service.textResultPanel.getVisibility() == View.VISIBLE) {
                    service.textResultPanel.hideResults();
                }
                return;
        }
    }
}
