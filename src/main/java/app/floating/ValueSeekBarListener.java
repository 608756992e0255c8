/*
 * Links a WidgetChooseValue's SeekBar to its value. Dragging stores progress plus minOffset in
 * widget.currentValue and shows it in the label. On release, the value is confirmed to the
 * ValueChangeCallback; when AppUtil.checkFlag rejects widget.vipVisibility, the bar and label go
 * back to the starting value and onReset is called instead.
 */
package app.floating;

import android.widget.SeekBar;

import com.evvofen.snap_translate.domain.main.widgets.custom.WidgetChooseValue;

import app.tts.AppUtil;

public final class ValueSeekBarListener implements SeekBar.OnSeekBarChangeListener {

    public final WidgetChooseValue widget;
    public final ValueChangeCallback listener;
    /**
     * Value before the drag, in value units; with minOffset 5, a value of 20 puts the bar at 15.
     */
    public final int progress;

    public ValueSeekBarListener(WidgetChooseValue widget, int progress, ValueChangeCallback listener) {
        this.widget = widget;
        this.progress = progress;
        this.listener = listener;
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int i, boolean z) {
        int value = i + widget.minOffset;
        widget.currentValue = value;
        widget.valueView.setText(widget.formatValue(value));
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        // Revert to the previous value when the change is not allowed
        if (!AppUtil.checkFlag(widget.vipVisibility)) {
            widget.seekBar.setProgress(progress - widget.minOffset);
            widget.valueView.setText(widget.formatValue(progress));
            listener.onReset();
            return;
        }
        listener.onValueConfirmed(widget.currentValue);
    }
}
