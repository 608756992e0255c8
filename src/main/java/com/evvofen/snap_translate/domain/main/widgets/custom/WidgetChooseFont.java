/*
 * Builds one settings row from widget_choose_font, with a title, a font preview text and a VIP
 * icon, all set up from the WidgetStyleable attributes at construction. Its fields are public so a
 * click listener on clickLayout can reach the preview and the dialog.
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

import app.ui.ChooseEngineDialog;

@SuppressLint("ViewConstructor")
public class WidgetChooseFont extends LinearLayout {
    public TextView fontPreview;
    public TextView title;
    public ImageView vipIcon;
    public int vipMode;

    /**
     * Built by FontChooserListener on the first click and reused.
     */
    public ChooseEngineDialog chooseDialog;
    /**
     * The whole row; FontChooserListener is set on it.
     */
    public LinearLayout clickLayout;

    public WidgetChooseFont(final Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);

        // With no attributes the reads fall back: title is null and vipMode is 0, which is
        // View.VISIBLE, so the VIP icon shows.
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.WidgetStyleable, 0, 0);
        String title = a.getString(1);
        vipMode = a.getInt(2, 0);
        // Recycled only after both reads, because a recycled TypedArray must not be read.
        a.recycle();
        // Adds the layout's views as children of this row, so every findViewById below depends on
        // this running first.
        inflate(context, R.layout.widget_choose_font, this);
        this.title = findViewById(R.id.widget_choose_font_tv_title);
        this.vipIcon = findViewById(R.id.widget_choose_font_iv_vip);
        fontPreview = findViewById(R.id.widget_choose_font_tv_font);
        clickLayout = findViewById(R.id.widget_choose_font_ll_root);

        this.title.setText(title);
        // The vipMode attribute value is used directly as a View visibility constant.
        vipIcon.setVisibility(vipMode);
    }
}
