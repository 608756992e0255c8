/*
 * A settings row with a title, an optional detail line, a badge whose visibility comes from
 * attributes, and a Switch. applyChecked stores the state in checked and sets the switch to match.
 * Two variants also install a click listener on the root layout: SwitchCheckListener with the
 * supplied callback, or SwitchClickListener, which also receives the state given at setup time.
 */
package com.evvofen.snap_translate.domain.main.widgets.custom;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Switch;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.evvofen.snap_translate.R;

import app.floating.SwitchClickListener;
import app.floating.SwitchCheckListener;
import app.floating.SwitchChangeListener;

@SuppressLint("ViewConstructor")
public class WidgetSwitch extends LinearLayout {

    public final TextView detailView;
    public final Switch switchView;
    public final LinearLayout rootLayout;
    /**
     * Read from attribute index 2 with a default of 0 and passed directly to setVisibility.
     */
    public final int vipVisibility;

    /**
     * Mirrors the last value passed to applyChecked; this class's own code never updates it from
     * direct switch toggles.
     */
    public boolean checked;

    public WidgetSwitch(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.WidgetStyleable, 0, 0);
        String title = ta.getString(1);
        String details = ta.getString(0);

        vipVisibility = ta.getInt(2, 0);

        ta.recycle();

        inflate(context, R.layout.widget_switch, this);
        TextView textView = findViewById(R.id.widget_switch_tv_title);

        detailView = findViewById(R.id.widget_switch_tv_detail);
        ImageView vip = findViewById(R.id.widget_switch_iv_vip);
        switchView = findViewById(R.id.widget_switch_sw);
        rootLayout = findViewById(R.id.ll_root_widget);
        // Stops the framework from restoring the switch's saved state, so its checked state comes
        // only from applyChecked.
        switchView.setSaveEnabled(false);
        textView.setText(title);
        vip.setVisibility(vipVisibility);
        // A null or empty detail hides the line and never sets its text.
        if (details == null || details.isEmpty()) {
            detailView.setVisibility(GONE);
        } else {
            detailView.setVisibility(VISIBLE);
            detailView.setText(details);
        }
    }

    /**
     * Sets the text first, then shows or hides the line, so a detail hidden at construction can be
     * shown later.
     */
    public void setDetailText(CharSequence text) {
        detailView.setText(text);
        detailView.setVisibility(text == null || text.length() == 0 ? GONE : VISIBLE);
    }

    public final void applyChecked(boolean isChecked) {
        checked = isChecked;
        switchView.setChecked(isChecked);
    }

    /**
     * The listener goes on the root layout rather than the switch, and each call replaces the
     * earlier one.
     */
    public final void applyCheckedWithClick(boolean isChecked, SwitchChangeListener listener) {
        applyChecked(isChecked);
        rootLayout.setOnClickListener(new SwitchCheckListener(this, listener));
    }

    public final void applyCheckedWithListener(boolean isChecked, SwitchChangeListener listener) {
        applyChecked(isChecked);
        // isChecked is captured as it stands at setup and handed to the listener with the
        // callback.
        rootLayout.setOnClickListener(new SwitchClickListener(this, listener, isChecked));
    }

    /**
     * Behaves exactly like applyChecked.
     */
    public void setValueSpecial(boolean isChecked) {
        applyChecked(isChecked);
    }
}
