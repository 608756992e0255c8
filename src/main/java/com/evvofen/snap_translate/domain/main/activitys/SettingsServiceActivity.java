/*
 * Builds the overlay's settings panel. A tap on the root or on the close icon finishes it. The OCR
 * engine label toggles a popup that is built on first use. The manga switch starts from the stored
 * HAWK_MANGA_MODE value and reports through a DispatchWrapper, and a banner loads only for users
 * without premium. The activity owns the popup, the dialog and the banner and releases all three
 * in onDestroy, so none outlives it.
 */
package com.evvofen.snap_translate.domain.main.activitys;

import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.evvofen.snap_translate.R;
import com.evvofen.snap_translate.domain.main.widgets.custom.WidgetSwitch;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import app.core.ComponentHolder;
import app.core4.PrefsCache;
import app.dispatch.DispatchWrapper;
import app.tts.AppUtil;

import ocr.OcrHelper;

import webkit.compat.TaggedDispatcher;

/**
 * The settings panel opened from the overlay (its settings button or the notification): source and
 * target language with swap (WidgetChooseLanguage), the OCR engine and manga mode, with a banner
 * for users without premium.
 */
public class SettingsServiceActivity extends AppCompatActivity {

    /** The manga-mode dialog while it is open. */
    public Dialog dialog;
    public WidgetSwitch mangaModeController;
    public TextView ocrEngineLabel;
    /** The OCR engine popup, built on the first tap. */
    public ComponentHolder ocrMenu;
    public AdView adView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_settings_service);
        // A tap on the root, outside the controls, closes the panel just as the close icon does.
        findViewById(R.id.settings_service_root).setOnClickListener(v -> finish());
        findViewById(R.id.settings_service_iv_close).setOnClickListener(v -> finish());

        ocrEngineLabel = findViewById(R.id.settings_service_tv_ocr_engine);
        ocrEngineLabel.setText(OcrHelper.getSelectedEngine());
        ocrEngineLabel.setOnClickListener(this::toggleOcrMenu);

        // A tap on the row opens MangaModeDialog; its result comes back to the switch.
        mangaModeController = findViewById(R.id.settings_service_ws_manga);
        // The stored value falls back to false when nothing is saved; the cast expects PrefsCache
        // to hold a Boolean under this key.
        mangaModeController.applyCheckedWithClick((Boolean) PrefsCache.read(false, "HAWK_MANGA_MODE"),
                new DispatchWrapper(this, 0));

        adView = findViewById(R.id.settings_service_ad_view);
        if (AppUtil.isPremium()) {
            // GONE takes the banner out of the layout, so it leaves no empty space.
            adView.setVisibility(View.GONE);
        } else {
            adView.loadAd(new AdRequest.Builder().build());
        }
    }

    /** Shows the OCR engine list below the label, or hides it when it shows. */
    public final void toggleOcrMenu(View anchor) {
        if (ocrMenu == null) {
            // Built once and kept, so later taps toggle the same PopupWindow instead of stacking
            // new ones.
            ocrMenu = new ComponentHolder(this, new TaggedDispatcher(this, 0));
        }
        PopupWindow popup = (PopupWindow) ocrMenu.primary;
        if (popup.isShowing()) {
            popup.dismiss();
        } else {
            popup.showAsDropDown(anchor);
        }
    }

    @Override
    public void onDestroy() {
        // A dialog or popup still showing when the activity goes would leak its window, so each
        // one is dismissed first.
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
        if (ocrMenu != null && ((PopupWindow) ocrMenu.primary).isShowing()) {
            ((PopupWindow) ocrMenu.primary).dismiss();
        }
        if (adView != null) {
            // Releases the banner's resources with the screen.
            adView.destroy();
        }
        super.onDestroy();
    }
}
