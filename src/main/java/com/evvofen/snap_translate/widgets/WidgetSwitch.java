/*
 * Shows a titled on/off setting with an optional detail line and a premium icon whose visibility
 * comes from a layout attribute. The constructor fills the views once. bindChecked then sets the
 * state and the callback. A toggle reaches the listener only while DisplayUtil.isUnlocked accepts
 * the stored visibility; otherwise the switch is put back to the bound state and onRejected is
 * called.
 */
package com.evvofen.snap_translate.widgets;

import util.DisplayUtil;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Switch;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.evvofen.snap_translate.R;

import styleable.ViewStyleables;

@SuppressLint("ViewConstructor")
public class WidgetSwitch extends LinearLayout {

    private TextView titleView, detailView;
    private ImageView vipIcon;
    private Switch switchView;
    /**
     * Used both as the icon's View visibility and as the key passed to DisplayUtil.isUnlocked.
     */
    private int vipVisibility;


    public interface CheckChangeListener{
        void onToggled(boolean isChecked);
        void onRejected();
    }

    public WidgetSwitch(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        TypedArray attributes = context.obtainStyledAttributes(attrs, ViewStyleables.WidgetSwitch, 0, 0);
        String title = attributes.getString(1);
        // Index 0 holds the optional detail text, index 1 the title and index 2 the icon
        // visibility, which defaults to 0.
        String detail = attributes.getString(0);
        vipVisibility = attributes.getInt(2, 0);
        attributes.recycle();

        inflate(context, R.layout.widget_switch, this);

        titleView = findViewById(R.id.widget_switch_tv_title);
        detailView = findViewById(R.id.widget_switch_tv_detail);
        vipIcon = findViewById(R.id.widget_switch_iv_vip);
        switchView = findViewById(R.id.widget_switch_sw);

        titleView.setText(title);
        vipIcon.setVisibility(vipVisibility);
        // A missing or empty detail collapses its row with GONE, so it takes no space in the
        // layout.
        if(detail == null || detail.isEmpty()) {
            detailView.setVisibility(GONE);
        }else {
            detailView.setVisibility(VISIBLE);
            detailView.setText(detail);
        }
    }

    public void bindChecked(boolean checked, CheckChangeListener listener){
        // The state is set before the listener is attached, so this initial value does not trigger
        // onToggled.
        switchView.setChecked(checked);
        switchView.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // The check runs on every change, so locking is applied again each time the switch
                // is toggled.
                if(DisplayUtil.isUnlocked(vipVisibility)){
                    if(listener != null)
                          listener.onToggled(isChecked);
                }else {
                    // A locked setting reverts to its original state
                    switchView.setChecked(checked);
                    if(listener != null)
                        listener.onRejected();
                }
            }

        });
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
    }
}
