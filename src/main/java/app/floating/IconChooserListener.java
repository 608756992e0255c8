/*
 * Opens a full-screen icon picker for a WidgetChooseIcon when its view is clicked. The first click
 * builds a ChooseEngineDialog from the dialog_choose layout, draws its window edge to edge, lists
 * the resource ids from AppUtil.floatingIconResIds in a ChoiceAdapter with iconIndex preselected,
 * and caches the dialog in widget.chooseDialog. Later clicks only show the cached dialog. A picked
 * icon leaves the list through the adapter's indexCallback, a ListItemParser built around this
 * listener.
 */
package app.floating;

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
import androidx.core.view.WindowCompat;
import androidx.core.view.WindowInsetsControllerCompat;

import com.evvofen.snap_translate.R;
import com.evvofen.snap_translate.domain.main.widgets.custom.WidgetChooseIcon;

import app.tts.AppUtil;

import app.ui.ChoiceAdapter;
import app.ui.ChooseEngineDialog;
import app.ui.DialogDismissListener;

import app.home.TapCloseIconCallbacks;

import webbridge.ListItemParser;

import java.util.ArrayList;

public final class IconChooserListener implements View.OnClickListener {

    public final WidgetChooseIcon widget;
    /**
     * Position in the icon list shown as selected; it reaches the adapter only while the dialog is
     * being built.
     */
    public final int iconIndex;
    public final TapCloseIconCallbacks callback;

    public IconChooserListener(WidgetChooseIcon widget, int iconIndex, TapCloseIconCallbacks callback) {
        this.widget = widget;
        this.iconIndex = iconIndex;
        this.callback = callback;
    }

    @Override
    public void onClick(View v) {
        // Setup runs only while the widget has no cached dialog, so later clicks skip straight to
        // showing it.
        if (widget.chooseDialog == null) {
            Context context = widget.getContext();
            ListItemParser iconSelectedCallback = new ListItemParser(this, 17);
            ChooseEngineDialog dialog = new ChooseEngineDialog(context, R.style.AppFullScreenDialog);
            // Requested before setContentView.
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setContentView(R.layout.dialog_choose);
            // Any exception from window styling is caught and ignored, so the content views are
            // still bound afterwards.
            try {
                Window window = dialog.getWindow();
                if (window != null) {
                    window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                    WindowManager.LayoutParams attributes = window.getAttributes();
                    attributes.windowAnimations = R.style.DialogAnimationSlideUp;
                    attributes.dimAmount = 0.6f;
                    attributes.width = WindowManager.LayoutParams.MATCH_PARENT;
                    attributes.height = WindowManager.LayoutParams.MATCH_PARENT;
                    window.setAttributes(attributes);
                    // Decor fitting off puts the content behind the system bars; the root view is
                    // then handed to AppUtil.applyStatusBarPadding.
                    WindowCompat.setDecorFitsSystemWindows(window, false);
                    // Only UI_MODE_NIGHT_YES in the dialog's configuration counts as night, so an
                    // undefined setting gives light bars with dark icons.
                    boolean nightMode = (dialog.getContext().getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK) == Configuration.UI_MODE_NIGHT_YES;
                    View decorView = window.getDecorView();
                    // The compat controller picks the right implementation for the API level.
                    WindowInsetsControllerCompat barsController = new WindowInsetsControllerCompat(window, decorView);
                    // Dark system bar icons unless night mode is on
                    boolean lightBars = !nightMode;
                    barsController.setAppearanceLightStatusBars(lightBars);
                    barsController.setAppearanceLightNavigationBars(lightBars);
                }
            } catch (Exception e) {

            }
            AppUtil.applyStatusBarPadding(dialog.findViewById(R.id.dialog_root_padding));
            ImageView closeView = dialog.findViewById(R.id.dialog_choose_tv_close);
            TextView titleView = dialog.findViewById(R.id.dialog_choose_title);
            dialog.recyclerView = dialog.findViewById(R.id.dialog_choose_rv);
            View outsideView = dialog.findViewById(R.id.dialog_choose_v_outside);
            titleView.setText(dialog.getContext().getString(R.string.choose_icon));
            // Close icon and outside area both dismiss the dialog; the 0 and 1 are passed to
            // DialogDismissListener as given.
            closeView.setOnClickListener(new DialogDismissListener(dialog, 0));
            outsideView.setOnClickListener(new DialogDismissListener(dialog, 1));
            dialog.getContext();
            // The list holds icon resource ids, so iconIndex is a position in this list rather
            // than an id.
            ArrayList icons = AppUtil.floatingIconResIds();
            ChoiceAdapter adapter = new ChoiceAdapter(0);
            adapter.items = icons;
            adapter.selectedPosition = iconIndex;
            dialog.adapter = adapter;
            adapter.indexCallback = iconSelectedCallback;
            LinearLayoutManager manager = new LinearLayoutManager(dialog.getContext(), LinearLayoutManager.VERTICAL, false);
            dialog.recyclerView.setLayoutManager(manager);
            dialog.recyclerView.setAdapter(dialog.adapter);
            dialog.adapter.notifyDataSetChanged();
            dialog.recyclerView.setNestedScrollingEnabled(false);
            widget.chooseDialog = dialog;
        }
        // show() runs only if the dialog is not already on screen, and any exception it throws is
        // caught and ignored.
        Dialog chooseDialog = widget.chooseDialog;
        try {
            if (!chooseDialog.isShowing()) {
                chooseDialog.show();
            }
        } catch (Exception ignore) {
        }
    }
}
