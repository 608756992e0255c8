/*
 * Toggles a WidgetSwitch on click and reports the new state only when AppUtil.checkFlag accepts
 * widget.vipVisibility; otherwise it sets the switch back to the value captured at construction
 * and calls the listener's onReset.
 */
package app.floating;

import android.util.Log;
import android.view.View;

import com.evvofen.snap_translate.domain.main.widgets.custom.WidgetSwitch;

import app.tts.AppUtil;

public final class SwitchClickListener implements View.OnClickListener {

    public final WidgetSwitch widget;
    public final SwitchChangeListener listener;
    /**
     * State restored when the toggle is refused.
     */
    public final boolean checked;

    public SwitchClickListener(WidgetSwitch widget, SwitchChangeListener listener, boolean checked) {
        this.widget = widget;
        this.listener = listener;
        this.checked = checked;
    }

    @Override
    public void onClick(View v) {
        Log.e("testHawkChanged", "onClick:  ---value: " + widget.checked);
        if (AppUtil.checkFlag(widget.vipVisibility)) {
            widget.switchView.toggle();
            boolean isOn = widget.switchView.isChecked();
            widget.checked = isOn;
            listener.onSwitchChanged(isOn);
        } else {
            widget.switchView.setChecked(checked);
            listener.onReset();
        }
    }
}
