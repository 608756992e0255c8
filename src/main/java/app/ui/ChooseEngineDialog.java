/*
 * Builds a full-screen dialog with a transparent background that lists translation engines in a
 * vertical RecyclerView, with one engine marked as selected. The three-argument constructor does
 * all setup in a fixed order. It styles the window and the system-bar icons first, then finds the
 * views. It then hands the adapter the engine list, the selected index and the callback before
 * attaching it. The outside area and the close icon get click listeners, and a key listener is set
 * last. The two-argument constructor only calls the superclass, so none of those views or fields
 * exist on that path.
 */
package app.ui;

import android.app.Dialog;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import androidx.core.view.WindowCompat;
import androidx.core.view.WindowInsetsControllerCompat;

import app.translate.TranslateEngines;
import app.tts.AppUtil;

import com.evvofen.snap_translate.R;

public final class ChooseEngineDialog extends Dialog {
    /**
     * Assigned only by the three-argument constructor, from the list view in dialog_choose.
     */
    public RecyclerView recyclerView;
    public RecyclerView.Adapter adapter;

    public ChooseEngineDialog(Context context, int selectedIndex, IndexCallback indexCallback) {
        super(context, R.style.AppFullScreenDialog);
        // Must run before setContentView, because the platform rejects window feature requests
        // once content has been added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_choose);
        // Window styling errors are ignored, so the views, listeners and adapter below are still
        // set up.
        try {
            Window window = getWindow();
            if (window != null) {
                window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                WindowManager.LayoutParams attributes = window.getAttributes();
                attributes.windowAnimations = R.style.DialogAnimationSlideUp;
                attributes.dimAmount = 0.6f;
                attributes.width = WindowManager.LayoutParams.MATCH_PARENT;
                attributes.height = WindowManager.LayoutParams.MATCH_PARENT;
                window.setAttributes(attributes);
                // From here the content is laid out under the status and navigation bars.
                WindowCompat.setDecorFitsSystemWindows(window, false);
                // Dark bar icons are requested only outside night mode.
                boolean isNightMode = (getContext().getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK) == Configuration.UI_MODE_NIGHT_YES;
                View decorView = window.getDecorView();
                // The compat controller picks the right implementation for the API level.
                WindowInsetsControllerCompat systemBars = new WindowInsetsControllerCompat(window, decorView);
                systemBars.setAppearanceLightStatusBars(!isNightMode);
                systemBars.setAppearanceLightNavigationBars(!isNightMode);
            }
        } catch (Exception e) {
        }
        AppUtil.applyStatusBarPadding(findViewById(R.id.dialog_root_padding));
        ImageView imageView = findViewById(R.id.dialog_choose_tv_close);
        TextView textView = findViewById(R.id.dialog_choose_title);
        View outsideView = findViewById(R.id.dialog_choose_v_outside);
        this.recyclerView = findViewById(R.id.dialog_choose_rv);
        outsideView.setOnClickListener(new CloseClickListener(this, 0));
        textView.setText(getContext().getString(R.string.choose_engine));
        imageView.setOnClickListener(new CloseClickListener(this, 1));
        // selectedIndex is passed through without any range check against the engine list.
        ChoiceAdapter engineAdapter = new ChoiceAdapter(2);
        // The adapter gets the engineOrder reference itself, not a copy, so the selected index
        // counts positions in that shared order.
        engineAdapter.items = TranslateEngines.engineOrder;
        engineAdapter.selectedPosition = selectedIndex;
        this.adapter = engineAdapter;
        engineAdapter.indexCallback = indexCallback;
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false);
        this.recyclerView.setLayoutManager(layoutManager);
        this.recyclerView.setAdapter(this.adapter);
        // Asks the attached list to rebind every row from the items and selection assigned above.
        this.adapter.notifyDataSetChanged();
        // The list then handles its own scrolling and does not pass nested scroll events to a
        // parent.
        this.recyclerView.setNestedScrollingEnabled(false);
        setOnKeyListener(new KeyDismissListener(this, 0));
    }

    /**
     * Dismisses the dialog safely.
     */
    public void dismissSafely() {
        // isShowing is checked before dismiss is called, and any exception thrown by dismiss is
        // dropped.
        try {
            if (isShowing()) {
                dismiss();
            }
        } catch (Exception e) {
        }
    }

    /**
     * Skips all setup: no content view is set, and recyclerView and adapter stay null.
     */
    public ChooseEngineDialog(Context context, int theme) {
        // dismissSafely still works on an instance built this way, since it reads neither field.
        super(context, theme);
    }
}
