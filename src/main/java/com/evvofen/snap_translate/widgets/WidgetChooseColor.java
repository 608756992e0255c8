package com.evvofen.snap_translate.widgets;

import a6.DisplayUtil;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.microsoft.appcenter.crashes.Crashes;
import com.evvofen.snap_translate.R;

import i8.ColorDialog;

import m5.ViewStyleables;

@SuppressLint("ViewConstructor")
public class WidgetChooseColor extends LinearLayout {
    public View colorView;
    public TextView title;
    public ImageView vipIcon;
    public int vipMode;
    public ColorDialog colorDialog;

    public WidgetChooseColor(final Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        // Reads the WidgetSwitch styleable: index 1 is the title and index 2 is vipMode, which
        // defaults to 0.
        TypedArray a = context.obtainStyledAttributes(attrs, ViewStyleables.WidgetSwitch, 0, 0);
        String title = a.getString(1);
        vipMode = a.getInt(2, 0);
        a.recycle();
        inflate(context, R.layout.widget_choose_color, this);
        this.title = findViewById(R.id.widget_choose_color_tv_title);
        this.vipIcon = findViewById(R.id.widget_choose_color_iv_vip);
        colorView = findViewById(R.id.widget_choose_color_v_color);

        this.title.setText(title);
        // vipMode is passed straight to setVisibility, so the attribute must hold a View
        // visibility constant.
        vipIcon.setVisibility(vipMode);
    }

    /**
     * Each call replaces the dialog and the click listener, and sets the swatch to the given
     * colour.
     */
    public void showColorPicker(int color, final ColorChooserListener listener) {
        colorView.setBackgroundColor(color);
        try {
            colorDialog = new ColorDialog(getContext(), color, new ColorDialog.Listener() {
                @Override
                public void onColorChanged(ColorDialog dialog, int argb) {
                    // When locked, the picked colour is never applied. The listener gets onCancel
                    // and the dialog closes.
                    if (DisplayUtil.isUnlocked(vipMode) ) {
                        colorView.setBackgroundColor(argb);
                        if (listener != null) listener.onColorSelected(argb);
                    } else {
                        if (listener != null) listener.onCancel();
                        // getDialog() may return null, so dismiss is guarded.
                        if (dialog.getDialog() != null) dialog.getDialog().dismiss();
                    }
                }

                @Override
                public void onDismiss(ColorDialog dialog) {
                }
            });
        } catch (Exception e) {
            // If the constructor throws, colorDialog keeps what it held before, which is null on
            // the first call. Errors from reporting are swallowed, so the click listener is still
            // installed.
            try {
                Crashes.a0(e);
                FirebaseCrashlytics.getInstance().recordException(e);
            } catch (Exception ignored) {
            }
        }
        this.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (colorDialog != null) {
                    colorDialog.show();
                }
            }
        });
    }


    public interface ColorChooserListener {
        void onColorSelected(int colorSelected);

        void onCancel();
    }
}
