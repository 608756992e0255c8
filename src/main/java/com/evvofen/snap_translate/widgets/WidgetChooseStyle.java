/*
 * Builds a settings row that shows sample text in the chosen style, with a title and a vip icon
 * taken from styled attributes. The row reacts to taps only after showStylePicker is called,
 * because that method paints the sample, creates a StyleDialog and sets the click listener that
 * shows it. A style picked in the dialog reaches the caller's StyleChooserListener only when
 * DisplayUtil.isUnlocked accepts vipMode. Otherwise the listener's onCancel runs and the dialog
 * closes.
 */
package com.evvofen.snap_translate.widgets;

import a6.DisplayUtil;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.evvofen.snap_translate.R;

import m5.ViewStyleables;

import n5.StyleDialog;

@SuppressLint("ViewConstructor")
public class WidgetChooseStyle extends LinearLayout {
    public TextView sampleText;
    public TextView title;
    public ImageView vipIcon;
    public int vipMode;

    public StyleDialog styleDialog;

    public WidgetChooseStyle(final Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);

        TypedArray a = context.obtainStyledAttributes(attrs, ViewStyleables.WidgetSwitch, 0, 0);
        String title = a.getString(1);
        vipMode = a.getInt(2, 0);
        a.recycle();
        inflate(context, R.layout.widget_choose_style, this);
        this.title = findViewById(R.id.widget_choose_font_tv_title);
        this.vipIcon = findViewById(R.id.widget_choose_font_iv_vip);
        sampleText = findViewById(R.id.widget_choose_font_tv_font);

        this.title.setText(title);
        vipIcon.setVisibility(vipMode);
    }

    public void showStylePicker(final int style, final StyleChooserListener listener) {
        sampleText.setText("This is sample text");
        sampleText.setBackgroundResource(DisplayUtil.getStyleBackgrounds().get(style));
        // Style keys are stored wrapped in dashes, so style 3 looks for "-3-" and does not match
        // inside "-13-". Listed styles get white text and all others get black.
        if (DisplayUtil.selectedStyleKeys.contains("-" + style + "-")) {
            sampleText.setTextColor(Color.WHITE);
        }else{
            sampleText.setTextColor(Color.BLACK);
        }

        styleDialog = new StyleDialog(getContext(), style, new StyleDialog.Listener() {
            @Override
            public void onStyleChosen(int styleChoosen) {
                // If listener is null, neither branch does anything: the sample is not repainted
                // and the dialog stays open.
                if (DisplayUtil.isUnlocked(vipMode)) {
                    if (listener != null) {
                        listener.onStyleSelected(styleChoosen);
                        sampleText.setText("This is sample text");
                        sampleText.setBackgroundResource(DisplayUtil.getStyleBackgrounds().get(styleChoosen));
                        if (DisplayUtil.selectedStyleKeys.contains("-" + styleChoosen + "-")) {
                            sampleText.setTextColor(Color.WHITE);
                        }else{
                            sampleText.setTextColor(Color.BLACK);
                        }
                        // styleDialog is assigned only after the StyleDialog constructor returns,
                        // which these null checks guard against.
                        if (styleDialog != null)
                            styleDialog.preview(styleChoosen);
                    }
                } else {
                    if (listener != null) {
                        listener.onCancel();
                        if (styleDialog != null) styleDialog.dismiss();
                    }
                }
            }
        });

        // Calling showStylePicker again replaces both the dialog and this click listener.
        this.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if (styleDialog != null) {
                    styleDialog.show();
                }
            }
        });
    }

    public interface StyleChooserListener {
        void onStyleSelected(int styleSelected);

        void onCancel();
    }
}
