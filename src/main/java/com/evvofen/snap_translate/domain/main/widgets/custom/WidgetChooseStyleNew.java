/*
 * Shows the result styles as five buttons, plus a collapsible options panel with colour swatches
 * and a preview, and keeps the choice in PrefsCache. The constructor reads the saved style and
 * colours, gives each button a StyleChooserClickListener with its index, and draws the initial
 * state without animation. A pick goes through selectStyle, which writes the preference, repaints
 * the buttons, panel, swatches and preview, then posts a SettingChangedEvent. The panel's height
 * is animated through panelAnimator, and only one such animation is kept at a time.
 */
package com.evvofen.snap_translate.domain.main.widgets.custom;

import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.evvofen.snap_translate.R;

import org.greenrobot.eventbus.EventBus;

import app.core4.PrefsCache;
import app.events.SettingChangedEvent;
import app.floating.StyleChangeListener;
import app.floating.StyleAnimatorListener;
import app.floating.StyleAnimatorUpdateListener;
import app.floating.StyleChooserClickListener;

/**
 * Result style row. Style 0 draws black text on white boxes, 1 white outlined text, 2 the custom
 * background and text colours (its options panel holds the two colour pickers), 3 colours taken
 * from each text region, 4 erases the original text and outlines the translation in the region's
 * colours. The static getters are what the overlay and OCR code read.
 */
@SuppressLint("ViewConstructor")
public class WidgetChooseStyleNew extends LinearLayout {

    /**
     * Indexed by style number 0 to 4; each click listener receives the same index.
     */
    public final TextView[] styleButtons = new TextView[5];
    public final View expandablePanel;
    public final View backgroundColorView;
    public final View textColorView;
    public final TextView previewText;
    /**
     * The panel animation in progress, or null; updatePanelVisibility cancels it before starting
     * another.
     */
    public ValueAnimator panelAnimator;
    /**
     * Starts true only when the saved style is 2, so the panel opens with that style.
     */
    public boolean panelExpanded;
    public int selectedStyle;
    /**
     * Custom colours of style 2, shown on the panel's swatches and used as the colour pickers'
     * start values.
     */
    public int backgroundColor;
    /**
     * Like backgroundColor, loaded once in the constructor from getCustomTextColor.
     */
    public int textColor;
    public StyleChangeListener styleChangeListener;

    public static int getStyle() {
        // Each getter reads through PrefsCache with a default: style 0, a black background and
        // white text when nothing is stored. The Integer cast expects the stored value under the
        // key to be an Integer.
        return (Integer) PrefsCache.read(0, "HAWK_STYLE");
    }

    public static void setStyle(int style) {
        PrefsCache.write(style, "HAWK_STYLE");
    }

    public static int getCustomBackgroundColor() {
        return (Integer) PrefsCache.read(Color.BLACK, "HAWK_STYLE_BG_COLOR");
    }

    public static void setCustomBackgroundColor(int color) {
        PrefsCache.write(color, "HAWK_STYLE_BG_COLOR");
    }

    public static int getCustomTextColor() {
        return (Integer) PrefsCache.read(Color.WHITE, "HAWK_STYLE_TEXT_COLOR");
    }

    public static void setCustomTextColor(int color) {
        PrefsCache.write(color, "HAWK_STYLE_TEXT_COLOR");
    }

    /**
     * Styles 3 and 4 colour each block from the image; this is their fallback.
     */
    public static int getTextColor(Context context) {
        // Style 0 and any other value, 3 and 4 included, fall to the dark text colour; for
        // example, style 4 reads home_style_dark.
        switch (getStyle()) {
            case 1:
                return context.getColor(R.color.home_style_light);
            case 2:
                return getCustomTextColor();
            default:
                return context.getColor(R.color.home_style_dark);
        }
    }

    public static int getBackgroundColor(Context context) {
        // The mirror of getTextColor: style 1 swaps the two theme colours, putting light text on a
        // dark background, and every style but 1 and 2 gets the light background.
        switch (getStyle()) {
            case 1:
                return context.getColor(R.color.home_style_dark);
            case 2:
                return getCustomBackgroundColor();
            default:
                return context.getColor(R.color.home_style_light);
        }
    }

    public static boolean isOutlineStyle() {
        int style = getStyle();
        return style == 1 || style == 4;
    }

    public static boolean isRegionColorEnabled() {
        return getStyle() == 3;
    }

    public WidgetChooseStyleNew(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        // Index 1 of the styleable gives the title and index 2 the visibility of the vip image;
        // the default 0 is View.VISIBLE, so the image shows when the attribute is unset.
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.WidgetStyleable, 0, 0);
        String title = ta.getString(1);
        int vipVisibility = ta.getInt(2, 0);
        ta.recycle();

        // Inflates the layout into this LinearLayout itself, so the findViewById calls below
        // search its children.
        inflate(context, R.layout.widget_choose_style_new, this);
        TextView titleView = findViewById(R.id.widget_choose_style_new_tv_title);
        ImageView vipView = findViewById(R.id.widget_choose_style_new_iv_vip);
        titleView.setText(title);
        vipView.setVisibility(vipVisibility);
        styleButtons[0] = findViewById(R.id.widget_choose_style_new_tv_style_0);
        styleButtons[1] = findViewById(R.id.widget_choose_style_new_tv_style_1);
        styleButtons[2] = findViewById(R.id.widget_choose_style_new_tv_style_2);
        styleButtons[3] = findViewById(R.id.widget_choose_style_new_tv_style_3);
        styleButtons[4] = findViewById(R.id.widget_choose_style_new_tv_style_4);
        expandablePanel = findViewById(R.id.widget_choose_style_new_ll_options);
        backgroundColorView = findViewById(R.id.widget_choose_style_new_v_bg_color);
        textColorView = findViewById(R.id.widget_choose_style_new_v_text_color);
        previewText = findViewById(R.id.widget_choose_style_new_tv_preview);

        backgroundColor = getCustomBackgroundColor();
        textColor = getCustomTextColor();
        selectedStyle = getStyle();
        // Opens the panel at start only for a saved style 2, the same condition
        // updatePanelVisibility checks.
        panelExpanded = selectedStyle == 2;
        for (int i = 0; i < styleButtons.length; i++) {
            styleButtons[i].setOnClickListener(new StyleChooserClickListener(this, i));
        }
        // 5 opens the background colour picker and 6 the text colour picker.
        findViewById(R.id.widget_choose_style_new_ll_bg_color).setOnClickListener(new StyleChooserClickListener(this, 5));
        findViewById(R.id.widget_choose_style_new_ll_text_color).setOnClickListener(new StyleChooserClickListener(this, 6));
        // No animation at construction: the view has no width yet, and the saved state must show
        // at once.
        refreshStyleButtons(false);
        refreshViews();
    }

    public void setOnStyleChangeListener(StyleChangeListener listener) {
        this.styleChangeListener = listener;
    }

    /**
     * Stores and applies a style; the options panel follows panelExpanded, which the caller sets.
     */
    public final void selectStyle(int style) {
        // The preference is written before refreshViews because the preview takes its colours from
        // the static getters, which read PrefsCache. In the other order, the preview would show
        // the previous style.
        selectedStyle = style;
        setStyle(style);
        refreshStyleButtons(true);
        refreshViews();
        // Posted last, so anything reading the style when the event arrives sees the new value.
        updateStyle();
    }

    public final void showStyleOptions() {
        // Repaints and notifies without touching the buttons or the panel.
        refreshViews();
        updateStyle();
    }

    /**
     * Marks the selected button and shows or hides the options panel, animated when asked.
     */
    public final void refreshStyleButtons(boolean animate) {
        for (int i = 0; i < styleButtons.length; i++) {
            boolean selected = i == selectedStyle;
            styleButtons[i].setSelected(selected);
            styleButtons[i].setBackgroundResource(selected ? R.drawable.bg_round_12_selected : R.drawable.bg_round_12_item_list);
        }
        updatePanelVisibility(animate);
    }

    /**
     * The panel shows only for style 2 while panelExpanded is set. An animation still running is
     * cancelled; StyleAnimatorListener then skips its end state.
     */
    public final void updatePanelVisibility(boolean animate) {
        boolean show = panelExpanded && selectedStyle == 2;
        // The field is cleared before cancel, so panelAnimator no longer points at the cancelled
        // animator when its listener runs.
        ValueAnimator running = panelAnimator;
        panelAnimator = null;
        if (running != null) {
            running.cancel();
        }
        ViewGroup.LayoutParams layoutParams = expandablePanel.getLayoutParams();
        boolean visible = expandablePanel.getVisibility() == View.VISIBLE;
        // Without animation, or before the first layout when getWidth is 0 and no width is
        // available for measuring, the panel snaps to wrap_content at full alpha.
        if (!animate || getWidth() == 0) {
            layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            expandablePanel.setLayoutParams(layoutParams);
            expandablePanel.setAlpha(1.0f);
            expandablePanel.setVisibility(show ? View.VISIBLE : View.GONE);
            return;
        }
        // A visible panel starts from its current height, so a new animation picks up where a
        // cancelled one stopped; a hidden panel starts from 0.
        int start = visible ? expandablePanel.getHeight() : 0;
        ValueAnimator animator;
        if (show) {
            // Measures at the row's exact width with unbounded height to get the full height; for
            // example, a panel that wraps to 180 px animates from 0 to 180 when it was hidden.
            expandablePanel.measure(MeasureSpec.makeMeasureSpec(getWidth(), MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
            int target = expandablePanel.getMeasuredHeight();
            // Pinned at the start height first, so becoming VISIBLE shows it at that height and
            // not at its full height.
            layoutParams.height = start;
            expandablePanel.setLayoutParams(layoutParams);
            expandablePanel.setVisibility(View.VISIBLE);
            animator = ValueAnimator.ofInt(start, target);
            animator.addUpdateListener(new StyleAnimatorUpdateListener(this, 0));
            animator.addListener(new StyleAnimatorListener(this, animator, 0));
        } else {
            // Already hidden, so there is nothing to collapse, and panelAnimator stays null.
            if (!visible) return;
            animator = ValueAnimator.ofInt(start, 0);
            animator.addUpdateListener(new StyleAnimatorUpdateListener(this, 1));
            animator.addListener(new StyleAnimatorListener(this, animator, 1));
        }
        // Stored before start, so a later call can cancel it.
        panelAnimator = animator;
        animator.setDuration(200L);
        animator.start();
    }

    /**
     * Repaints the colour swatches and the sample text in the current style.
     */
    public final void refreshViews() {
        // The swatches always show the custom colours whatever style is chosen, while the preview
        // uses the current style's colours.
        backgroundColorView.setBackground(swatch(backgroundColor));
        textColorView.setBackground(swatch(textColor));
        previewText.setBackgroundColor(getBackgroundColor(getContext()));
        previewText.setTextColor(getTextColor(getContext()));
    }

    /**
     * Tells the overlays to re-read the style.
     */
    public final void updateStyle() {
        // The event is built with no arguments, so receivers have to read the new values
        // themselves.
        EventBus.getDefault().post(new SettingChangedEvent());
    }

    public static GradientDrawable swatch(int color) {
        GradientDrawable drawable = new GradientDrawable();
        drawable.setShape(GradientDrawable.OVAL);
        // A 2 px grey ring outlines the oval, so a swatch whose colour matches its surroundings
        // still shows its edge.
        drawable.setStroke(2, Color.GRAY);
        drawable.setColor(color);
        return drawable;
    }
}
