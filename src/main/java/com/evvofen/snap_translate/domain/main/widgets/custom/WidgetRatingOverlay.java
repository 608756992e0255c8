/*
 * An overlay with two text buttons. Each button gets a RatingOverlayClickListener that holds this
 * view and an index: 0 for rate now and 1 for no thanks. Only the attribute constructor inflates
 * the layout and binds the buttons; the context-only constructor does neither, so that instance
 * has no children.
 */
package com.evvofen.snap_translate.domain.main.widgets.custom;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.evvofen.snap_translate.R;

import app.floating.RatingOverlayClickListener;
import app.floating.RatingOverlayListener;

@SuppressLint("ViewConstructor")
public class WidgetRatingOverlay extends LinearLayout {

    /**
     * Null until setListener is called.
     */
    public RatingOverlayListener listener;

    public WidgetRatingOverlay(Context context) {
        super(context);
    }

    public WidgetRatingOverlay(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        inflate(context, R.layout.widget_rating_overlay, this);
        bindButtons();
    }

    /**
     * Each call installs new listeners on both buttons; it relies on the layout having been
     * inflated first.
     */
    public final void bindButtons() {
        TextView rateNow = findViewById(R.id.widget_rating_overlay_tv_rate_now);
        TextView noThanks = findViewById(R.id.widget_rating_overlay_tv_no_thanks);
        rateNow.setOnClickListener(new RatingOverlayClickListener(this, 0));
        noThanks.setOnClickListener(new RatingOverlayClickListener(this, 1));
    }

    public void setListener(RatingOverlayListener listener) {
        this.listener = listener;
    }
}
