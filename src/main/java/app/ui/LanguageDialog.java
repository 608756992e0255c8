/*
 * Full-screen, slide-up dialog that lists languages for one of three uses picked by type: 0
 * source, 1 target, 2 app language. The constructor wires the views and a LanguageAdapter that
 * starts with an empty list. showAndLoad shows the dialog and, on first use, loadLanguages copies
 * the list and the current selection from LanguageSettings or PrefsCache into the adapter. Each
 * change in the search box calls the adapter's filter, and closing through dismissAndClear empties
 * the box, which refilters with an empty string.
 */
package app.ui;

import app.core4.LanguageSettings;
import app.core4.PrefsCache;
import app.tts.AppUtil;

import android.app.Dialog;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.view.WindowCompat;
import androidx.core.view.WindowInsetsControllerCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.evvofen.snap_translate.R;

import java.util.ArrayList;
import java.util.List;

public final class LanguageDialog extends Dialog {
    /**
     * Null until loadLanguages runs; the adapter receives this same value.
     */
    public String selectedCode;
    /**
     * Empty until loadLanguages replaces it with a list from LanguageSettings; showAndLoad uses
     * its size to decide whether loading is still needed.
     */
    public List languages = new ArrayList();
    /**
     * Only 0, 1 and 2 set a title and a language source; any other value leaves both unset.
     */
    public final int type;
    public final RecyclerView list;
    public final EditText searchBox;
    public final TextView titleView;
    public final View outside;
    public final ImageView closeButton;
    public final LanguageAdapter adapter;

    public LanguageDialog(Context context, int type, LanguageSelectListener listener) {
        super(context, R.style.AppFullScreenDialog);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_choose_language);
        try {
            // The window gets a transparent background so only the layout draws, a 0.6 dim behind
            // it, the slide-up animation and full-screen size.
            Window window = getWindow();
            if (window != null) {
                window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                WindowManager.LayoutParams attributes = window.getAttributes();
                attributes.windowAnimations = R.style.DialogAnimationSlideUp;
                attributes.dimAmount = 0.6f;
                attributes.width = WindowManager.LayoutParams.MATCH_PARENT;
                attributes.height = WindowManager.LayoutParams.MATCH_PARENT;
                window.setAttributes(attributes);
                // With decor fitting turned off, the content can draw under the system bars.
                WindowCompat.setDecorFitsSystemWindows(window, false);
                boolean isNightMode = (getContext().getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK) == Configuration.UI_MODE_NIGHT_YES;
                // The compat controller picks the system-bar implementation by API level.
                WindowInsetsControllerCompat controller = new WindowInsetsControllerCompat(window, window.getDecorView());
                // Dark system bar icons on a light theme, light icons in night mode
                boolean lightBars = !isNightMode;
                controller.setAppearanceLightStatusBars(lightBars);
                controller.setAppearanceLightNavigationBars(lightBars);
            }
        } catch (Exception ignored) {
        }
        AppUtil.applyStatusBarPadding(findViewById(R.id.dialog_root_padding));
        this.type = type;
        this.list = findViewById(R.id.dialog_language_source_lv_choose);
        this.searchBox = findViewById(R.id.dialog_languag_source_edt_search);
        this.titleView = findViewById(R.id.dialog_languag_source_tv_title);
        this.outside = findViewById(R.id.dialog_languag_source_v_outside);
        this.closeButton = findViewById(R.id.dialog_choose_tv_close);
        // The field initializer has already run, so the adapter gets the empty list and a null
        // selection here; real data arrives only through loadLanguages.
        LanguageAdapter languageAdapter = new LanguageAdapter(type);
        languageAdapter.allLanguages = this.languages;
        languageAdapter.selectedLanguage = this.selectedCode;
        this.adapter = languageAdapter;
        this.adapter.listener = listener;
        this.list.setLayoutManager(new LinearLayoutManager(getContext(), RecyclerView.VERTICAL, false));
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
        // Every keystroke refilters with the full current text; the before and after hooks need no
        // handling.
        this.searchBox.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                adapter.filter(s.toString());
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
    }

    /**
     * Clearing the search text after dismiss triggers onTextChanged, so the adapter is refiltered
     * with an empty query and shows the full list on the next open. Exceptions are swallowed.
     */
    public final void dismissAndClear() {
        try {
            if (isShowing()) {
                dismiss();
            }
            this.searchBox.setText("");
        } catch (Exception ignored) {
        }
    }

    /**
     * Loading happens after show and only while the list is empty, so later opens reuse the loaded
     * list; if the source list is itself empty, every call loads again.
     */
    public final void showAndLoad() {
        try {
            if (!isShowing()) {
                show();
            }
            if (this.languages.size() == 0) {
                loadLanguages();
            }
        } catch (Exception ignored) {
        }
    }

    /**
     * Re-reads the current selection from settings each time it runs.
     */
    public final void loadLanguages() {
        if (type == 0) {
            this.languages = LanguageSettings.sourceLanguages;
            this.selectedCode = LanguageSettings.getSourceLanguage();
        } else if (type == 1) {
            this.languages = LanguageSettings.targetLanguages;
            this.selectedCode = LanguageSettings.getTargetLanguage();
        } else if (type == 2) {
            this.languages = LanguageSettings.appLanguages;
            // The app-language selection is whatever PrefsCache.read returns for "multiLanguage",
            // cast to String.
            this.selectedCode = (String) PrefsCache.read("", "multiLanguage");
        }
        LanguageAdapter languageAdapter = this.adapter;
        if (languageAdapter != null) {
            languageAdapter.allLanguages = this.languages;
            languageAdapter.selectedLanguage = this.selectedCode;
            // The list and selection are replaced first, then the current search text is
            // reapplied, so a query typed before loading still filters the new list.
            languageAdapter.filter(this.searchBox.getText().toString());
        }
    }
}
