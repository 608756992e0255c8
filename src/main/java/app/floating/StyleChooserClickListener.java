/*
 * Routes clicks on WidgetChooseStyleNew's style buttons and colour choosers by type. Types 0, 1
 * and 3 collapse the options panel and select that style. Type 2 selects its style with the panel
 * open, or toggles the panel if the style is already selected. Type 4 is limited to premium users.
 * Type 5 and every other type open a colour picker for the background or text colour.
 */
package app.floating;

import android.app.AlertDialog;
import android.view.View;

import com.evvofen.snap_translate.domain.main.activitys.MainActivity;
import com.evvofen.snap_translate.domain.main.widgets.custom.WidgetChooseStyleNew;

import app.tts.AppUtil;

import app.core4.RegionColorDetector;

import app.home.IconSizeStyleCallbacks;

import task.runner.BitmapTestRunnable;

import ads.BackgroundColorListener;

import app.listeners.CallbackHolder;

import yuku.ambilwarna.AmbilWarnaDialog;

public final class StyleChooserClickListener implements View.OnClickListener {

    public final WidgetChooseStyleNew widget;
    public final int type;

    public StyleChooserClickListener(WidgetChooseStyleNew widget, int type) {
        this.type = type;
        this.widget = widget;
    }

    @Override
    public void onClick(View v) {
        switch (type) {
            case 0:
                widget.panelExpanded = false;
                widget.selectStyle(0);
                break;
            case 1:
                widget.panelExpanded = false;
                widget.selectStyle(1);
                break;
            case 2:
                // The first tap on style 2 stores it, opens the panel and refreshes the buttons;
                // repeated taps only flip panelExpanded and pass true to updatePanelVisibility.
                if (widget.selectedStyle != 2) {
                    widget.selectedStyle = 2;
                    WidgetChooseStyleNew.setStyle(2);
                    widget.panelExpanded = true;
                    widget.refreshStyleButtons(true);
                    widget.showStyleOptions();
                } else {
                    widget.panelExpanded = !widget.panelExpanded;
                    widget.updatePanelVisibility(true);
                }
                break;
            case 3:
                widget.panelExpanded = false;
                widget.selectStyle(3);
                break;
            case 4:
                // Non-premium users are sent to openPremium on the fragment's MainActivity,
                // reached by casting styleChangeListener to IconSizeStyleCallbacks; exceptions
                // from that call are caught.
                if (!AppUtil.isPremium()) {
                    StyleChangeListener styleChangeListener = widget.styleChangeListener;
                    if (styleChangeListener != null) {
                        IconSizeStyleCallbacks styleCallbacks = (IconSizeStyleCallbacks) styleChangeListener;
                        try {
                            ((MainActivity) styleCallbacks.fragment.getActivity()).openPremium();
                        } catch (Exception e) {
                        }
                    }
                } else {
                    widget.panelExpanded = false;
                    // Warm up the text eraser once in the background
                    if (!RegionColorDetector.warmupStarted) {
                        // The static flag is set before the thread starts, so later taps in the
                        // same process never start a second warm-up.
                        RegionColorDetector.warmupStarted = true;
                        Thread thread = new Thread(new BitmapTestRunnable(6), "text-eraser-warmup");
                        thread.setPriority(Thread.NORM_PRIORITY);
                        thread.start();
                    }
                    widget.selectStyle(4);
                }
                break;
            // Type 5 picks the custom background colour; every other unmatched type picks the
            // custom text colour.
            case 5:
                ((AlertDialog) new AmbilWarnaDialog(widget.getContext(), widget.backgroundColor, false, new BackgroundColorListener(widget)).getDialog()).show();
                break;
            // The picker starts from widget.textColor, and its result goes to a CallbackHolder
            // around the widget.
            default:
                ((AlertDialog) new AmbilWarnaDialog(widget.getContext(), widget.textColor, false, new CallbackHolder(widget)).getDialog()).show();
                break;
        }
    }
}
