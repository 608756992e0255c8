/*
 * Forwards a row tap to a SwitchChangeListener. AppUtil.checkFlag, given the widget's
 * vipVisibility, picks which of the two callbacks runs.
 */
package app.floating;

import android.view.View;

import com.evvofen.snap_translate.domain.main.widgets.custom.WidgetSwitch;

import app.tts.AppUtil;

/**
 * Row click of a WidgetSwitch that opens a dialog instead of toggling: the listener gets the
 * current state when AppUtil.checkFlag allows it, otherwise onReset.
 */
public final class SwitchCheckListener implements View.OnClickListener {

    public final WidgetSwitch widget;
    public final SwitchChangeListener listener;

    public SwitchCheckListener(WidgetSwitch widget, SwitchChangeListener listener) {
        this.widget = widget;
        this.listener = listener;
    }

    @Override
    public void onClick(View v) {
        // The state is passed unchanged, because this click opens a dialog rather than flipping
        // the switch.
        if (AppUtil.checkFlag(widget.vipVisibility)) {
            listener.onSwitchChanged(widget.checked);
        } else {
            listener.onReset();
        }
    }
}
