/*
 * Shows a titled slider setting with its current number and a premium icon whose visibility comes
 * from a layout attribute. The constructor reads the attributes and inflates the layout. bindRange
 * must then be called to set the range, value and callback. Slider moves reach the listener only
 * while DisplayUtil.isUnlocked accepts the stored visibility; otherwise releasing the thumb snaps
 * it back to the bound value and calls onRejected.
 */
package com.evvofen.snap_translate.widgets;

import util.DisplayUtil;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.evvofen.snap_translate.R;

import styleable.ViewStyleables;

@SuppressLint("ViewConstructor")
public class WidgetChooseValue extends LinearLayout {

    private TextView titleView , valueView;
    private ImageView vipIcon;
    private SeekBar seekBar;
    /**
     * Reset by bindRange so that the first progress callback after binding only sets this flag,
     * without updating the label or notifying the listener.
     */
    private boolean userTouched = false;
    /**
     * Serves both as the View visibility of the premium icon and as the argument to
     * DisplayUtil.isUnlocked, so it decides whether changes are accepted.
     */
    private int vipVisibility;


    public interface ValueChangeListener{
        void onValueChanged(int value);
        void onRejected();
    }

    public WidgetChooseValue(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        // Reads the same attribute set as WidgetSwitch: index 1 is the title and index 2 the icon
        // visibility, which defaults to 0 (VISIBLE) when absent.
        TypedArray attributes = context.obtainStyledAttributes(attrs, ViewStyleables.WidgetSwitch, 0, 0);
        String title = attributes.getString(1);
        vipVisibility = attributes.getInt(2, 0);
        attributes.recycle();

        inflate(context, R.layout.widget_choose_value, this);

        titleView = findViewById(R.id.widget_choose_value_tv_title);
        vipIcon = findViewById(R.id.widget_choose_value_iv_vip);
        seekBar = findViewById(R.id.widget_choose_value_sb);
        valueView = findViewById(R.id.widget_choose_value_tv_value);

        titleView.setText(title);
        vipIcon.setVisibility(vipVisibility);
    }

    public void bindRange(int min, int max, int value, ValueChangeListener listener){
        seekBar.setMax(max);
        // SeekBar.setMin exists only from API 26, so on older devices the min argument is not
        // applied.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            seekBar.setMin(min);
        }
        seekBar.setProgress(value);
        userTouched = false;
        valueView.setText(value + "");
        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Every callback after the first one updates the label, whether or not the change
                // is passed on.
                if(userTouched) {
                    if(DisplayUtil.isUnlocked(vipVisibility) && listener != null) {
                        listener.onValueChanged(progress);
                    }
                    valueView.setText(progress + "");
                }
                userTouched = true;
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // A locked setting snaps back to its original value
                if(!DisplayUtil.isUnlocked(vipVisibility)){
                    // This setProgress fires onProgressChanged again, but the locked check stops
                    // the listener from being called, and the label is set back to the bound
                    // value.
                    WidgetChooseValue.this.seekBar.setProgress(value);
                    valueView.setText("" + value);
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
