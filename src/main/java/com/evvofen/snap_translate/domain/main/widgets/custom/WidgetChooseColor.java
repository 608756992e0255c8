/*
 * Builds a settings row for picking a colour: the constructor reads a title and a vip mode from
 * the styled attributes, inflates the row layout into this LinearLayout, looks up its child views,
 * and fills in the title and the vip icon's visibility. colorDialog is never assigned here, so
 * outside code has to supply it.
 */
package com.evvofen.snap_translate.domain.main.widgets.custom;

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

import yuku.ambilwarna.AmbilWarnaDialog;

@SuppressLint("ViewConstructor")
public class WidgetChooseColor extends LinearLayout {
    public View colorView;
    public TextView title;
    public ImageView vipIcon;
    public int vipMode;
    public AmbilWarnaDialog colorDialog;
    /**
     * The whole row; ColorChooseClickListener is set on it.
     */
    public LinearLayout clickLayout;

    public WidgetChooseColor(final Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.WidgetStyleable, 0, 0);
        String title = a.getString(1);
        // vipMode goes straight into setVisibility, so it holds a View visibility constant; the
        // default 0 equals View.VISIBLE, so the icon shows when the attribute is absent.
        vipMode = a.getInt(2, 0);
        a.recycle();
        inflate(context, R.layout.widget_choose_color, this);
        this.title = findViewById(R.id.widget_choose_color_tv_title);
        this.vipIcon = findViewById(R.id.widget_choose_color_iv_vip);
        colorView = findViewById(R.id.widget_choose_color_v_color);
        clickLayout = findViewById(R.id.widget_choose_color_ll_root);

        this.title.setText(title);
        vipIcon.setVisibility(vipMode);
    }
}
