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

import com.evvofen.snap_translate.R;

import m5.ViewStyleables;

import n5.FontDialog;

@SuppressLint("ViewConstructor")
public class WidgetChooseFont extends LinearLayout {
    public TextView fontPreview;
    public TextView title;
    public ImageView vipIcon;
    public int vipMode;

    public FontDialog fontDialog;

    public WidgetChooseFont(final Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);

        TypedArray a = context.obtainStyledAttributes(attrs, ViewStyleables.WidgetSwitch, 0, 0);
        String title = a.getString(1);
        vipMode = a.getInt(2, 0);
        a.recycle();
        inflate(context, R.layout.widget_choose_font, this);
        this.title = findViewById(R.id.widget_choose_font_tv_title);
        this.vipIcon = findViewById(R.id.widget_choose_font_iv_vip);
        fontPreview = findViewById(R.id.widget_choose_font_tv_font);

        this.title.setText(title);
        // The vipMode attribute value is used directly as a View visibility constant.
        vipIcon.setVisibility(vipMode);
    }

    public void showFontPicker(final String fontName, final FontChooserListener listener) {
        // Concatenating with "" shows a null name as the text "null" instead of throwing.
        fontPreview.setText("" + fontName);
        fontPreview.setTypeface(DisplayUtil.loadTypeface(getContext(), fontName));

        fontDialog = new FontDialog(getContext(), fontName, new FontDialog.Listener() {
            @Override
            public void onFontChosen(String fontChosen) {
                if (DisplayUtil.isUnlocked(vipMode) ) {
                    // With a null listener, an unlocked choice is not reported or previewed. A
                    // locked choice then leaves the dialog open.
                    if (listener != null) {
                        listener.onFontSelected(fontChosen);
                        fontPreview.setText("" + fontChosen);
                        fontPreview.setTypeface(DisplayUtil.loadTypeface(getContext(), fontChosen));
                        // The dialog preview is updated after the listener has been told, so both
                        // show the same font.
                        if (fontDialog != null)
                            fontDialog.preview(fontChosen);
                    }
                } else {
                    if (listener != null) {
                        listener.onCancel();
                        if (fontDialog != null) fontDialog.dismiss();
                    }
                }
            }
        });

        this.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (fontDialog != null) {
                    fontDialog.show();
                }
            }
        });
    }

    public interface FontChooserListener {
        void onFontSelected(String fontSelected);

        void onCancel();
    }
}
