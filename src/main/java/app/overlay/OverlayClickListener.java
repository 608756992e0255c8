/*
 * Handles taps on the result window's controls. Each control gets its own listener, and the int
 * action picks the behavior. Actions 0, 1 and 2 first hide the window through
 * ResultWindow.hideAll, then close the session, open settings, or hand control back to the
 * service's floating icon. Action 3 and every other value toggle the translate or settings popup
 * below the tapped view. All state it reads or changes lives on the owning ResultWindow, on its
 * service target, or in static fields of ScreenTranslateService.
 */
package app.overlay;

import android.content.Intent;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.Toast;

import com.evvofen.snap_translate.R;
import com.evvofen.snap_translate.domain.main.activitys.SettingsServiceActivity;
import com.evvofen.snap_translate.domain.main.service.ScreenTranslateService;

import app.core.ComponentHolder;
import app.core.bridge.TaskDispatcher;
import app.core4.InterstitialAdManager;
import app.core4.PrefsCache;

import org.greenrobot.eventbus.EventBus;

import events.UiActionEvent;

public final class OverlayClickListener implements View.OnClickListener {
    public final int action;
    public final ResultWindow owner;

    public OverlayClickListener(ResultWindow resultWindow, int action) {
        this.action = action;
        this.owner = resultWindow;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        ResultWindow resultWindow = this.owner;
        // The action is fixed per instance, so the same control always takes the same branch.
        switch (this.action) {
            case 0:
                resultWindow.hideAll();
                EventBus.getDefault().post(new UiActionEvent(5, null));
                // The swipe-up hint shows only while the "swipeup" preference is false.
                // ResultTouchListener.dismissOverlay writes it true, after which this toast no
                // longer appears.
                if (!((Boolean) PrefsCache.read(Boolean.FALSE, "swipeup")).booleanValue()) {
                    Toast.makeText(resultWindow.getContext(), resultWindow.getContext().getString(R.string.try_swipup), Toast.LENGTH_SHORT).show();
                }
                InterstitialAdManager.launchAdActivity(resultWindow.getContext().getApplicationContext());
                ResultWindow.showRatingOverlayIfNeeded(resultWindow);
                return;
            case 1:
                resultWindow.hideAll();
                Intent intent = new Intent(resultWindow.getContext(), SettingsServiceActivity.class);
                // Starting an activity from a context outside an activity requires
                // FLAG_ACTIVITY_NEW_TASK, and MULTIPLE_TASK is added alongside it.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
                resultWindow.getContext().startActivity(intent);
                return;
            case 2:
                EventBus.getDefault().post(new UiActionEvent(6, null));
                // Without a service, only the event is posted and the window hidden.
                if (resultWindow.service != null) {
                    // overlayActive and overlayMode are static on ScreenTranslateService, so these
                    // writes change service-wide state, not just this window's.
                    ScreenTranslateService.overlayActive = true;
                    ScreenTranslateService screenTranslateService = (ScreenTranslateService) resultWindow.service.target;
                    if (screenTranslateService.floatingIcon != null && screenTranslateService.floatingIcon.iconView != null) {
                        screenTranslateService.floatingIcon.iconView.setVisibility(View.VISIBLE);
                    }
                    ScreenTranslateService.overlayMode = 2;
                    screenTranslateService.getOverlayController().setResult(null);
                }
                resultWindow.hideAll();
                return;
            // primary holds the PopupWindow. A missing dispatcher or popup makes the tap do
            // nothing. A showing popup is dismissed; otherwise it opens anchored below the tapped
            // view.
            case 3: {
                TaskDispatcher translatePopup = resultWindow.translatePopup;
                if (translatePopup == null) {
                    return;
                }
                PopupWindow popupWindow = (PopupWindow) translatePopup.primary;
                if (popupWindow == null) {
                    return;
                }
                if (popupWindow.isShowing()) {
                    popupWindow.dismiss();
                    return;
                } else {
                    popupWindow.showAsDropDown(view);
                    return;
                }
            }
            // Any action other than 0 to 3 lands here and toggles the settings popup the same way
            // case 3 toggles the translate popup.
            default: {
                ComponentHolder settingsPopup = resultWindow.settingsPopup;
                if (settingsPopup == null) {
                    return;
                }
                PopupWindow popupWindow = (PopupWindow) settingsPopup.primary;
                if (popupWindow == null) {
                    return;
                }
                if (popupWindow.isShowing()) {
                    popupWindow.dismiss();
                    return;
                } else {
                    popupWindow.showAsDropDown(view);
                    return;
                }
            }
        }
    }
}
