package app.ui;

import app.codec.SystemBarsController;
import app.codec.WindowUtils;
import app.core4.LanguageSettings;
import app.core4.PrefsCache;
import app.task.SystemBarsApi26;
import app.task.SystemBarsApi30;
import app.task.SystemBarsApi35;
import app.task.SystemBarsControllerLegacy;
import app.tts.AppUtil;
import app.view.InsetsHelper;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.evvofen.snap_translate.R;

import java.util.ArrayList;
import java.util.List;

/**
 * type 0 lists source languages, 1 target languages and 2 app languages. Any other type leaves the
 * title unset and the list empty. Data loads on the first showAndLoad, not in the constructor.
 */
public final class LanguageDialog extends Dialog {
    public String selectedCode;
    public List languages = new ArrayList();
    public final int type;
    public final RecyclerView list;
    public final EditText searchBox;
    public final TextView titleView;
    public final View outside;
    public final ImageView closeButton;
    public final androidx.media3.ui.n_2 adapter;

    public LanguageDialog(Context context, int type, LanguageSelectListener listener) {
        super(context, R.style.AppFullScreenDialog);
        requestWindowFeature(1);
        setContentView(R.layout.dialog_choose_language);
        try {
            Window window = getWindow();
            if (window != null) {
                window.setBackgroundDrawable(new ColorDrawable(0));
                WindowManager.LayoutParams attributes = window.getAttributes();
                attributes.windowAnimations = R.style.DialogAnimationSlideUp;
                attributes.dimAmount = 0.6f;
                attributes.width = -1;
                attributes.height = -1;
                window.setAttributes(attributes);
                WindowUtils.setDecorFitsSystemWindows(window, false);
                // uiMode & 48 (UI_MODE_NIGHT_MASK) equals 32 (UI_MODE_NIGHT_YES) in night mode.
                boolean isNightMode = (getContext().getResources().getConfiguration().uiMode & 48) == 32;
                InsetsHelper host = new InsetsHelper(window.getDecorView());
                // Picks the system-bar controller by API level: 35+, 30+, 26+ or older.
                SystemBarsController controller = Build.VERSION.SDK_INT >= 35 ? new SystemBarsApi35(window, host) : Build.VERSION.SDK_INT >= 30 ? new SystemBarsApi30(window, host) : Build.VERSION.SDK_INT >= 26 ? new SystemBarsApi26(window, host) : new SystemBarsControllerLegacy(window, host);
                // Dark system bar icons on a light theme, light icons in night mode
                boolean lightBars = !isNightMode;
                controller.setLightStatusBars(lightBars);
                controller.setLightNavigationBars(lightBars);
            }
        } catch (Exception ignored) {
        }
        // The decor no longer fits system windows, so the content needs explicit padding under the
        // status bar.
        AppUtil.applyStatusBarPadding(findViewById(R.id.dialog_root_padding));
        this.type = type;
        this.list = (RecyclerView) findViewById(R.id.dialog_language_source_lv_choose);
        this.searchBox = (EditText) findViewById(R.id.dialog_languag_source_edt_search);
        this.titleView = (TextView) findViewById(R.id.dialog_languag_source_tv_title);
        this.outside = findViewById(R.id.dialog_languag_source_v_outside);
        this.closeButton = (ImageView) findViewById(R.id.dialog_choose_tv_close);
        // At this point languages is still empty and selectedCode is null. loadLanguages replaces
        // both later.
        androidx.media3.ui.n_2 languageAdapter = new androidx.media3.ui.n_2(1);
        languageAdapter.t = type;
        languageAdapter.u = this.languages;
        languageAdapter.v = this.selectedCode;
        this.adapter = languageAdapter;
        this.adapter.w = listener;
        // Orientation 1 is vertical and the list is not reversed.
        this.list.setLayoutManager(new LinearLayoutManager(getContext(), 1, false));
        this.list.setAdapter(this.adapter);
        this.list.setNestedScrollingEnabled(false);
        if (type == 0) {
            this.titleView.setText(getContext().getString(R.string.translate_from));
        } else if (type == 1) {
            this.titleView.setText(getContext().getString(R.string.translate_to));
        } else if (type == 2) {
            this.titleView.setText(getContext().getString(R.string.app_language));
        }
        this.outside.setOnClickListener(new LanguageDialogClickListener(this, 0));
        this.closeButton.setOnClickListener(new LanguageDialogClickListener(this, 1));
        this.titleView.setOnClickListener(new LanguageDialogClickListener(this, 2));
        // The search box gets its own text watcher, which receives this dialog.
        this.searchBox.addTextChangedListener(new com.google.android.material.search.k_2(this, 1));
    }

    public final void dismissAndClear() {
        try {
            if (isShowing()) {
                dismiss();
            }
            // Cleared after dismissing, so the next opening starts with an empty search.
            this.searchBox.setText("");
        } catch (Exception ignored) {
        }
    }

    public final void showAndLoad() {
        try {
            if (!isShowing()) {
                show();
            }
            // Loads only while the list is empty. An empty source list is therefore fetched again
            // on every show.
            if (this.languages.size() == 0) {
                loadLanguages();
            }
        } catch (Exception ignored) {
        }
    }

    /**
     * Assigns the LanguageSettings lists themselves, not copies, and refreshes the whole adapter.
     */
    public final void loadLanguages() {
        int type = this.type;
        if (type == 0) {
            this.languages = LanguageSettings.sourceLanguages;
            this.selectedCode = LanguageSettings.getSourceLanguage();
        } else if (type == 1) {
            this.languages = LanguageSettings.targetLanguages;
            this.selectedCode = LanguageSettings.getTargetLanguage();
        } else if (type == 2) {
            this.languages = LanguageSettings.appLanguages;
            // App language comes from preference "multiLanguage" and is "" when unset.
            this.selectedCode = (String) PrefsCache.read("", "multiLanguage");
        }
        androidx.media3.ui.n_2 languageAdapter = this.adapter;
        if (languageAdapter != null) {
            languageAdapter.u = this.languages;
            languageAdapter.v = this.selectedCode;
            languageAdapter.notifyDataSetChanged();
        }
    }
}
