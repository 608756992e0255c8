/*
 * A labelled slider row. The constructor reads a title, an optional detail text and a visibility
 * value from styled attributes, inflates the layout and hides the detail line when it has no text.
 * configureRange then sizes the value label to fit its widest possible text, sets the SeekBar
 * range, shows the default value and attaches the change listener. After that, updateValue keeps
 * the bar and the label in step. Call setAddingText and setValueDivider before configureRange,
 * because the width it measures comes from formatValue, which uses the suffix and divider.
 */
package com.evvofen.snap_translate.domain.main.widgets.custom;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.os.Build;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.evvofen.snap_translate.R;

import java.util.Locale;

import app.floating.ValueSeekBarListener;
import app.floating.NoOpClickListener;
import app.floating.ValueChangeCallback;

@SuppressLint("ViewConstructor")
public class WidgetChooseValue extends LinearLayout {
    public final TextView valueView;
    public final SeekBar seekBar;
    /**
     * Read from attribute index 2 with a default of 0 and passed straight to setVisibility, so it
     * must hold a View visibility constant; the default 0 equals VISIBLE.
     */
    public final int vipVisibility;
    public String suffix = "";
    /**
     * With 1, values show as whole numbers; any other divider shows value/divider with one decimal
     * place.
     */
    public int divider = 1;
    public int currentValue;
    /**
     * Subtracted from a value to get SeekBar progress; it is nonzero only below API 26, where it
     * equals the range minimum.
     */
    public int minOffset;

    public WidgetChooseValue(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);

        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.WidgetStyleable, 0, 0);
        // Styleable index 1 holds the title and index 0 the details.
        String title = ta.getString(1);
        String details = ta.getString(0);
        vipVisibility = ta.getInt(2, 0);
        ta.recycle();

        inflate(context, R.layout.widget_choose_value, this);
        TextView tvTitle = findViewById(R.id.widget_choose_value_tv_title);
        ImageView ivVip = findViewById(R.id.widget_choose_value_iv_vip);
        seekBar = findViewById(R.id.widget_choose_value_sb);
        // Turns off the SeekBar's own saved-state restore, so its progress comes only from this
        // widget's calls.
        seekBar.setSaveEnabled(false);
        valueView = findViewById(R.id.widget_choose_value_tv_value);
        TextView tvDetails = findViewById(R.id.widget_choose_value_tv_detail);

        tvDetails.setVisibility(details == null || details.isEmpty() ? GONE : VISIBLE);
        tvDetails.setText(details);
        tvTitle.setText(title);
        ivVip.setVisibility(vipVisibility);
    }

    /**
     * Takes a real value, not a progress. For example, with min 5 below API 26, value 8 sets
     * progress 3 while the label shows 8.
     */
    public final void updateValue(int progress) {
        seekBar.setProgress(progress - minOffset);
        valueView.setText(formatValue(progress));
    }

    public final String formatValue(int value) {
        // For example, divider 10 and value 15 give "1.5" plus the suffix; the default locale may
        // print a comma instead of a point.
        String formattedBase = divider == 1 ? String.valueOf(value) : String.format(Locale.getDefault(), "%.1f", (float) value / divider);
        return formattedBase + suffix;
    }

    public final void configureRange(int min, int max, int defaultValue, ValueChangeCallback callback) {
        // Starts from the label's minimum width, so it never shrinks below it. The loop formats
        // and measures every value from min to max, and it does nothing when min > max.
        int maxWidth = valueView.getMinWidth();
        for (int i = min; i <= max; i++) {
            int textWidth = (int) Math.ceil(valueView.getPaint().measureText(formatValue(i)));
            // Compound padding is added so that both the padding and the text fit.
            textWidth += valueView.getCompoundPaddingLeft() + valueView.getCompoundPaddingRight();
            maxWidth = Math.max(maxWidth, textWidth);
        }
        ViewGroup.LayoutParams layoutParams = valueView.getLayoutParams();
        layoutParams.width = maxWidth;
        valueView.setLayoutParams(layoutParams);


        // Before API 26 the SeekBar has no minimum, so progress is shifted by min.
        final int finalMin;
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            minOffset = min;
            finalMin = 0;
        } else {
            minOffset = 0;
            finalMin = min;
        }

        // Example: min 10, max 50. Below API 26, minOffset is 10, max becomes 40 and progress runs
        // 0 to 40. From API 26, min is 10 and max is 50 with no shift.
        seekBar.setMax(max - minOffset);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            seekBar.setMin(finalMin);
        }
        // The default must lie within min and max, or the SeekBar clamps the progress while the
        // label still shows the default.
        seekBar.setProgress(defaultValue - minOffset);
        currentValue = defaultValue;
        valueView.setText(formatValue(defaultValue));
        seekBar.setOnSeekBarChangeListener(new ValueSeekBarListener(this, defaultValue, callback));

        // Setting any click listener makes the row itself clickable.
        setOnClickListener(new NoOpClickListener());
    }

    /**
     * Only text formatted afterwards picks up the new suffix; the label already shown is not
     * redrawn.
     */
    public void setAddingText(String suffix) {
        this.suffix = suffix;
    }

    /**
     * Must not be 0 unless it stays unused: formatValue divides by it whenever it differs from 1.
     */
    public void setValueDivider(int divider) {
        this.divider = divider;
    }
}
