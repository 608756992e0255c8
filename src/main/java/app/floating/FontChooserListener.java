/*
 * Opens a full-screen font picker for a WidgetChooseFont when its view is clicked. The first click
 * builds a ChooseEngineDialog from the dialog_choose layout, styles its window, fills a
 * RecyclerView with a fixed list of font names through a FontAdapter, and stores the dialog in
 * widget.chooseDialog. Later clicks reuse that stored dialog. A picked font leaves the list
 * through the adapter's listener, an AdRequestSettings built around this listener.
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
import com.evvofen.snap_translate.domain.main.widgets.custom.WidgetChooseFont;

import app.tts.AppUtil;

import app.ui.ChooseEngineDialog;
import app.ui.DismissClickListener;
import app.ui.FontAdapter;

import app.home.AccessibilityDialogCallbacks;

import app.tasks2.AdRequestSettings;

import java.util.ArrayList;
import java.util.Collections;

public final class FontChooserListener implements View.OnClickListener {

    public final WidgetChooseFont widget;
    /**
     * Font marked as selected in the list; it reaches the adapter only while the dialog is being
     * built, so a dialog already cached on the widget is shown unchanged.
     */
    public final String fontName;
    public final AccessibilityDialogCallbacks callback;

    public FontChooserListener(WidgetChooseFont widget, String fontName, AccessibilityDialogCallbacks callback) {
        this.widget = widget;
        this.fontName = fontName;
        this.callback = callback;
    }

    @Override
    public void onClick(View v) {
        // Building runs only while chooseDialog is null, so the window setup and list filling
        // below happen on the first click and are skipped while a dialog is cached.
        if (widget.chooseDialog == null) {
            Context context = widget.getContext();
            AdRequestSettings fontSelectedCallback = new AdRequestSettings(this);
            ChooseEngineDialog dialog = new ChooseEngineDialog(context, R.style.AppFullScreenDialog);
            // Requested before setContentView, or the platform throws.
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setContentView(R.layout.dialog_choose);
            // Window styling is best-effort: any exception in this block is caught and ignored,
            // and the content views below are still bound.
            try {
                Window window = dialog.getWindow();
                if (window != null) {
                    window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                    WindowManager.LayoutParams attributes = window.getAttributes();
                    attributes.windowAnimations = R.style.DialogAnimationSlideUp;
                    // dimAmount is on a 0 to 1 scale, so 0.6 dims what lies behind the window by
                    // more than half.
                    attributes.dimAmount = 0.6f;
                    attributes.width = WindowManager.LayoutParams.MATCH_PARENT;
                    attributes.height = WindowManager.LayoutParams.MATCH_PARENT;
                    window.setAttributes(attributes);
                    // With decor fitting off, the content is laid out behind the status and
                    // navigation bars, which is why the root view is passed to
                    // AppUtil.applyStatusBarPadding after this block.
                    WindowCompat.setDecorFitsSystemWindows(window, false);
                    // Night mode is read from the dialog's own configuration; only
                    // UI_MODE_NIGHT_YES counts, so an undefined night setting gives light bars.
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
            View outsideView = dialog.findViewById(R.id.dialog_choose_v_outside);
            dialog.recyclerView = dialog.findViewById(R.id.dialog_choose_rv);
            titleView.setText(dialog.getContext().getString(R.string.choose_font));
            // The close icon and the area outside the panel both dismiss the dialog; the second
            // argument is passed to DismissClickListener as given.
            closeView.setOnClickListener(new DismissClickListener(dialog, 0));
            outsideView.setOnClickListener(new DismissClickListener(dialog, 1));
            Context adapterContext = dialog.getContext();
            // Names come from one string split on ", ", so the string's order is the list order
            // and no name may itself contain ", ".
            ArrayList<String> fonts = new ArrayList<>();
            Collections.addAll(fonts,
                    "Roboto-Regular, Roboto-Medium, Roboto-Bold, NotoSans-Regular, NotoSans-Medium, NotoSans-SemiBold, NotoSans-Bold, ZillaSlab-Regular, ZillaSlab-Medium, ZillaSlab-SemiBold, Tillana-Medium, Tillana-SemiBold, Komika_Text, Komika_Display, Komika_Title, Komika_Axis, Helsinki, Playtime, HappyMonkey-Regular, Action_Man, VTC_letterer_pro, ComicRelief, SF_Wonder_Comic, SF_Cartoonist_Hand_Bold, Caveat-Bold, Salsa-Regular, CaveatBrush-Regular, Kalam-Bold, Knewave-Regular, YatraOne-Regular, PatrickHand-Regular, LondrinaSolid-Regular, ShortStack-Regular, FingerPaint-Regular, Creepster-Regular, JollyLodger-Regular, DynaPuff-Medium, Gluten-Bold, ArchitectsDaughter-Regular, Merienda-Black, SpecialElite-Regular"
                    .split(", "));
            FontAdapter adapter = new FontAdapter();
            adapter.context = adapterContext;
            adapter.fonts = fonts;
            adapter.selectedFont = fontName;
            dialog.adapter = adapter;
            adapter.listener = fontSelectedCallback;
            LinearLayoutManager manager = new LinearLayoutManager(dialog.getContext(), LinearLayoutManager.VERTICAL, false);
            dialog.recyclerView.setLayoutManager(manager);
            dialog.recyclerView.setAdapter(dialog.adapter);
            dialog.adapter.notifyDataSetChanged();
            dialog.recyclerView.setNestedScrollingEnabled(false);
            widget.chooseDialog = dialog;
        }
        // show() runs only when the dialog is not already showing, so repeated clicks never stack
        // it; exceptions from show() are caught and ignored.
        Dialog chooseDialog = widget.chooseDialog;
        try {
            if (!chooseDialog.isShowing()) {
                chooseDialog.show();
            }
        } catch (Exception e) {

        }
    }
}
