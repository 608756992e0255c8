/*
 * Presents the floating-translator home screen: onViewCreated binds most setting widgets to their
 * PrefsCache key and default and attaches small callback objects that write changes back. Starting
 * goes through checkOverlayPermission, then onStartClicked, which either begins the screen-capture
 * request (directly or through the tip dialog) or, once ScreenCapture.resultData is set, calls
 * toggleService. Missing overlay permission is handled by a dialog whose button, in HomeCallbacks,
 * opens system settings and posts a PermissionChecker that polls through the shared handler and
 * checkCount. EventBus events received between onCreate and onDestroy resync the manga and dim
 * switches, the engine label and the start/stop panel.
 */
package app.home;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.media.projection.MediaProjectionConfig;
import android.media.projection.MediaProjectionManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.activity.result.ActivityResultLauncher;
import androidx.fragment.app.Fragment;
import androidx.activity.result.contract.ActivityResultContracts;

import com.google.android.gms.ads.AdView;
import com.evvofen.snap_translate.R;
import com.evvofen.snap_translate.domain.main.service.MyAccessibilityService;
import com.evvofen.snap_translate.domain.main.service.ScreenTranslateService;
import com.evvofen.snap_translate.domain.main.widgets.custom.ShimmerView;
import com.evvofen.snap_translate.domain.main.widgets.custom.WidgetChooseColor;
import com.evvofen.snap_translate.domain.main.widgets.custom.WidgetChooseFont;
import com.evvofen.snap_translate.domain.main.widgets.custom.WidgetChooseIcon;
import com.evvofen.snap_translate.domain.main.widgets.custom.WidgetChooseLanguage;
import com.evvofen.snap_translate.domain.main.widgets.custom.WidgetChooseStyleNew;
import com.evvofen.snap_translate.domain.main.widgets.custom.WidgetChooseValue;
import com.evvofen.snap_translate.domain.main.widgets.custom.WidgetSwitch;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import di.ScreenCapture;
import app.core4.LanguageDeclineTracker;
import app.core4.PrefsCache;
import app.events.MangaModeChangedEvent;
import app.events.ServiceStateEvent;
import app.events.SettingChangedEvent;
import app.events.TranslationChangedEvent;
import app.floating.ColorChooseClickListener;
import app.floating.FontChooserListener;
import app.floating.IconChooserListener;
import app.tts.AppUtil;
import app.translate.TranslateEngines;
import app.ui.ChoiceAdapter;
import app.ui.ChooseEngineDialog;
import app.ui.MangaModeDialog;
import app.ui.OverlayPermissionDialog;
import app.ui.PermissionDialog;
import app.util.TouchThroughSwitchListener;
import app.util.BackgroundStrokeSwitchListener;
import app.util.SmartLanguageSwitchListener;

public class HomeFragment extends Fragment {
    /**
     * Built lazily in onStartClicked and then reused; onDestroy dismisses it and drops the
     * reference.
     */
    public PermissionDialog tipDialog;
    public ActivityResultLauncher<Intent> screenCaptureLauncher;
    public ActivityResultLauncher<Intent> overlayPermissionLauncher;
    /**
     * Created lazily by checkOverlayPermission; onStop only dismisses it so the same instance can
     * be shown again, while onDestroy also clears it.
     */
    public OverlayPermissionDialog overlayDialog;
    public OverlayPermissionDialog secondaryDialog;

    public RelativeLayout adContainer;
    public LinearLayout offLayout;
    public LinearLayout onLayout;
    public AdView bannerAd;
    public LinearLayout noteContainer;
    public TextView noteText;
    public WidgetChooseFont fontChooser;
    public WidgetSwitch mangaModeSwitch;
    public MangaModeDialog mangaModeDialog;
    public WidgetChooseIcon iconChooser;
    public WidgetChooseColor colorChooser;
    public WidgetChooseValue iconSizeChooser;
    public WidgetChooseValue edgeHideChooser;
    public WidgetChooseValue iconAlphaChooser;
    public WidgetChooseValue bgTransChooser;
    public WidgetSwitch autoFixTransparencySwitch;
    public WidgetChooseValue touchDebounceChooser;
    public WidgetSwitch backgroundStrokeSwitch;
    public WidgetSwitch tapToCloseSwitch;
    public WidgetSwitch chatModeSwitch;
    public WidgetSwitch smartLanguageSwitch;
    public WidgetSwitch autoMoveDimSwitch;
    public WidgetSwitch activeRegionSwitch;
    public WidgetSwitch hideCloseSwitch;
    public WidgetSwitch hideSettingsSwitch;
    public TextView startStopText;
    public TextView engineText;
    public WidgetChooseLanguage languageChooser;
    public ShimmerView loadingShimmer;
    public WidgetChooseStyleNew styleChooser;
    public ChooseEngineDialog engineDialog;
    /**
     * new Handler() binds to the Looper of the thread that constructs the fragment; HomeCallbacks
     * and PermissionChecker post and cancel the overlay-permission poll on it.
     */
    public final Handler handler = new Handler();
    /**
     * Poll attempt counter shared with PermissionChecker: HomeCallbacks.onPrimary resets it to 0,
     * and each poll run adds 1 before comparing against 60.
     */
    public int checkCount = 0;
    /**
     * The poll runnable most recently posted; HomeCallbacks.onPrimary replaces it on each tap, and
     * onDestroy removes it from handler.
     */
    public PermissionChecker permissionChecker;

    @Override public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try {
            // Registration lasts from onCreate to onDestroy, so events can arrive while no view
            // exists, and the subscriber methods guard against that. EventBus throws when the same
            // instance registers twice, and the catch absorbs that.
            EventBus.getDefault().register(this);
        } catch (Exception ignored) {
        }
        // registerForActivityResult must run before the fragment reaches STARTED, which is why it
        // is here rather than on a click path. The second argument tells ActivityResultListener
        // which result it is handling: 0 for overlay settings, 1 for screen capture.
        overlayPermissionLauncher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), new ActivityResultListener(this, 0));
        screenCaptureLauncher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), new ActivityResultListener(this, 1));
        Log.e("testHomeFragment", "onCreate");
    }

    @Override public View onCreateView(LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_home, container, false);
    }

    @Override public void onDestroy() {
        super.onDestroy();
        // Removing the poll here stops it calling back into this fragment every second after
        // destruction.
        EventBus.getDefault().unregister(this);
        try {
            handler.removeCallbacks(permissionChecker);
        } catch (Exception ignored) {
        }
        Log.e("testHomeFragment", "onDestroy");
        try {
            if (overlayDialog != null) { overlayDialog.dismissIfShowing(); overlayDialog = null; }
            if (secondaryDialog != null) { secondaryDialog.dismissIfShowing(); secondaryDialog = null; }
            // PermissionDialog is handled as a plain Dialog; isShowing and dismiss sit in their
            // own try, so a failed dismiss still clears tipDialog.
            Dialog dialog = tipDialog;
            if (dialog != null) {
                try {
                    if (dialog.isShowing()) {
                        dialog.dismiss();
                    }
                } catch (Exception ignored) {
                }
                tipDialog = null;
            }
        } catch (Exception ignored) {
        }
    }

    @Override public void onDestroyView() {
        // The dialog is dismissed and the switch cleared together with the view;
        // onMangaModeChanged and onResume skip a null mangaModeSwitch, so events between
        // onDestroyView and onDestroy do nothing.
        if (mangaModeDialog != null) { mangaModeDialog.dismiss(); mangaModeDialog = null; }
        mangaModeSwitch = null;
        super.onDestroyView();
    }

    /**
     * ThreadMode.MAIN delivers on the main thread, so the switch can be touched directly; the
     * event carries no value, and the stored HAWK_MANGA_MODE flag (default false) is reread
     * instead.
     */
    @Subscribe(threadMode = ThreadMode.MAIN) public void onMangaModeChanged(MangaModeChangedEvent event) {
        if (mangaModeSwitch != null) {
            mangaModeSwitch.applyChecked((Boolean) PrefsCache.read(false, "HAWK_MANGA_MODE"));
        }
    }

    @Override public void onResume() {
        super.onResume();
        // The service can start or stop, and preferences can change, while this screen is away, so
        // the panel and both switches are resynced from ScreenTranslateService.isRunning and
        // storage on every resume.
        refreshStartStopState();
        if (mangaModeSwitch != null) {
            mangaModeSwitch.applyChecked((Boolean) PrefsCache.read(false, "HAWK_MANGA_MODE"));
        }
        // スマート言語のスイッチ状態を同期する
        if (smartLanguageSwitch != null) {
            smartLanguageSwitch.applyChecked(LanguageDeclineTracker.isSmartLanguageEnabled());
        }
        Log.e("testHomeFragment", "onResume");
    }

    @Subscribe(threadMode = ThreadMode.MAIN) public void onStartStopService(ServiceStateEvent event) {
        Log.e("abc", "OnMessageEvent " + ScreenTranslateService.isRunning);
        // Same refresh as onResume; refreshStartStopState returns early if the view is gone.
        refreshStartStopState();
    }

    @Override public void onStop() {
        super.onStop();
        Log.e("testHomeFragment", "onStop");
        try {
            if (overlayDialog != null) { overlayDialog.dismissIfShowing(); }
            if (secondaryDialog != null) { secondaryDialog.dismissIfShowing(); }
        } catch (Exception ignored) {
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN) public void onUpdateSetting(SettingChangedEvent event) {
        try {
            // Only the auto-move-dim switch is reapplied, with the same default true as in
            // onViewCreated; HomeActionListener posts this event after the hide-close switch
            // changes.
            if (autoMoveDimSwitch != null) autoMoveDimSwitch.applyChecked((Boolean) PrefsCache.read(true, "HAWK_AUTO_MOVE_DIM"));
        } catch (Exception ignored) {
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN) public void onUpdateTranslation(TranslationChangedEvent event) {
        try {
            // engineText has no null check, and the surrounding try covers an event that arrives
            // before onViewCreated. The engine dialog's adapter gets the new index and is redrawn
            // so its checked row matches, e.g. after PermissionChecker resets the engine.
            engineText.setText(TranslateEngines.getSelectedEngine());
            if (engineDialog != null) {
                int selectedEngineIndex = TranslateEngines.getSelectedEngineIndex();
                ChoiceAdapter adapter = (ChoiceAdapter) engineDialog.adapter;
                if (adapter != null) {
                    adapter.selectedPosition = selectedEngineIndex;
                    adapter.notifyDataSetChanged();
                }
            }
        } catch (Exception ignored) {
        }
    }

    @Override public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        Log.e("testHomeFragment", "init");

        adContainer = view.findViewById(R.id.fragment_home_fl_contain_ads);

        offLayout = view.findViewById(R.id.fragment_home_ll_off);
        onLayout = view.findViewById(R.id.fragment_home_ll_on);
        bannerAd = view.findViewById(R.id.fragment_home_ad_banner_medium);
        noteContainer = view.findViewById(R.id.ac_main_ll_contain_note);
        noteText = view.findViewById(R.id.ac_main_tv_note);
        fontChooser = view.findViewById(R.id.home_wcf_text_font);
        activeRegionSwitch = view.findViewById(R.id.home_ws_auto_active_region_mode);
        hideCloseSwitch = view.findViewById(R.id.home_ws_hide_close_icon);
        hideSettingsSwitch = view.findViewById(R.id.home_ws_hide_settings_icon);
        autoMoveDimSwitch = view.findViewById(R.id.home_ws_auto_move_dim);
        languageChooser = view.findViewById(R.id.fragment_home_wcl);
        smartLanguageSwitch = view.findViewById(R.id.home_ws_smart_language);
        touchDebounceChooser = view.findViewById(R.id.home_wcv_touch_debounce);
        autoFixTransparencySwitch = view.findViewById(R.id.home_ws_auto_fix_transparency);
        backgroundStrokeSwitch = view.findViewById(R.id.home_ws_background_stroke);
        mangaModeSwitch = view.findViewById(R.id.home_ws_manga_mode);
        // 漫画モードのスイッチの上下に 16dp の余白を付ける
        View mangaModeRoot = mangaModeSwitch.findViewById(R.id.ll_root_widget);
        int verticalPadding = AppUtil.dpToPxInt(16, requireContext());
        mangaModeRoot.setPadding(mangaModeRoot.getPaddingLeft(), verticalPadding, mangaModeRoot.getPaddingRight(), verticalPadding);
        iconChooser = view.findViewById(R.id.home_wci_icon);
        colorChooser = view.findViewById(R.id.home_wcc_icon_color);
        LinearLayout troubleshootingLayout = view.findViewById(R.id.fragment_home_icon_ll_detail_problem);
        bgTransChooser = view.findViewById(R.id.ac_setting_full_wcv_bg_trans);
        chatModeSwitch = view.findViewById(R.id.home_ws_chat_mode);
        tapToCloseSwitch = view.findViewById(R.id.home_ws_taptocloseresult);
        edgeHideChooser = view.findViewById(R.id.home_wcv_edge_hide);
        iconSizeChooser = view.findViewById(R.id.home_wcv_icon_size);
        iconAlphaChooser = view.findViewById(R.id.home_wcv_icon_trans);
        startStopText = view.findViewById(R.id.fragment_home_tv_start_stop);
        engineText = view.findViewById(R.id.fragment_home_tv_translation_engine);
        loadingShimmer = view.findViewById(R.id.home_fragment_loading_ads);

        styleChooser = view.findViewById(R.id.home_wcs_style_new);

        // Stored in the static ScreenCapture holder; launchScreenCapture uses it without a null
        // check, so it relies on this view having been created first.
        ScreenCapture.projectionManager = (MediaProjectionManager) getContext().getSystemService(Context.MEDIA_PROJECTION_SERVICE);

        // 看板ラベルを自動スクロールできるようにする
        noteText.setSelected(true);
        // Initial label only; onUpdateTranslation keeps it current afterwards.
        engineText.setText(TranslateEngines.getSelectedEngine());

        // Deferred with post to a later main-thread turn, after onViewCreated has returned.
        languageChooser.post(new LoadTask(this, 0));
        mangaModeSwitch.applyCheckedWithClick((Boolean) PrefsCache.read(false, "HAWK_MANGA_MODE"), new FloatingViewCallbacks(this, 2));
        // Range 30..255, with default 236 when nothing is stored; confirmed values go to
        // DimCallbacks mode 1.
        bgTransChooser.configureRange(30, 255, (Integer) PrefsCache.read(236, "HAWK_BG_TRANS"), new DimCallbacks(this, 1));

        // フォント選択：現在のフォント名を表示し、クリックで選択へ
        String fontName = (String) PrefsCache.read("Roboto-Medium", "HAWK_FONT_FULL");
        AccessibilityDialogCallbacks fontCallback = new AccessibilityDialogCallbacks(this, 2);
        TextView fontLabel = fontChooser.fontPreview;
        // Shows the stored name in its own typeface, loaded through AppUtil.loadFont; the listener
        // receives the same starting name and AccessibilityDialogCallbacks mode 2.
        fontLabel.setText("" + fontName);
        fontLabel.setTypeface(AppUtil.loadFont(fontChooser.getContext(), fontName));
        fontChooser.clickLayout.setOnClickListener(new FontChooserListener(fontChooser, fontName, fontCallback));

        // アイコン選択
        int iconIndex = (Integer) PrefsCache.read(0, "HAWK_ICON");
        TapCloseIconCallbacks iconCallback = new TapCloseIconCallbacks(this);
        // The stored index addresses AppUtil.floatingIconResIds(); a value outside that list throws
        // here and aborts the rest of setup.
        iconChooser.iconPreview.setImageResource((Integer) AppUtil.floatingIconResIds().get(iconIndex));
        iconChooser.clickLayout.setOnClickListener(new IconChooserListener(iconChooser, iconIndex, iconCallback));

        // アイコン色選択：灰色の枠付きの丸で現在の色を表示
        int iconColor = (Integer) PrefsCache.read(getResources().getColor(R.color.iconColorDefault), "HAWK_ICON_COLOR");
        HomeCallbacks colorCallback = new HomeCallbacks(this);
        // The preview is an oval filled with the stored color and a 2px gray ring; the same
        // drawable instance is handed to ColorChooseClickListener along with the starting color.
        GradientDrawable colorDrawable = new GradientDrawable();
        colorDrawable.setShape(GradientDrawable.OVAL);
        colorDrawable.setStroke(2, Color.GRAY);
        colorDrawable.setColor(iconColor);
        colorChooser.colorView.setBackground(colorDrawable);
        colorChooser.clickLayout.setOnClickListener(new ColorChooseClickListener(colorChooser, iconColor, colorDrawable, colorCallback));

        edgeHideChooser.setAddingText("%");
        // The slider spans 20..80 percent with default 60; HomeActionListener mode 2 writes
        // confirmed values back under the same key and posts IconChangedEvent.
        edgeHideChooser.configureRange(20, 80, (Integer) PrefsCache.read(60, "HAWK_ICON_EDGE_HIDE_PERCENT"), new HomeActionListener(this, 2));
        // Each configureRange receives min, max, the stored current value and the confirm
        // callback: size 30..100 with default 45 here, and alpha 10..100 with default 55 on the
        // next line.
        iconSizeChooser.configureRange(30, 100, (Integer) PrefsCache.read(45, "HAWK_ICON_SIZE"), new IconSizeStyleCallbacks(this));
        iconAlphaChooser.configureRange(10, 100, (Integer) PrefsCache.read(55, "HAWK_ICON_AlPHA"), new FloatingViewCallbacks(this, 0));
        autoMoveDimSwitch.applyCheckedWithListener((Boolean) PrefsCache.read(true, "HAWK_AUTO_MOVE_DIM"), new DimCallbacks(this, 0));
        activeRegionSwitch.applyCheckedWithListener((Boolean) PrefsCache.read(true, "HAWK_AUTO_ACTIVE_REGION_MODE"), new AccessibilityDialogCallbacks(this, 0));
        backgroundStrokeSwitch.applyCheckedWithListener((Boolean) PrefsCache.read(true, "HAWK_BG_STROKE"), new BackgroundStrokeSwitchListener(24));
        tapToCloseSwitch.applyCheckedWithListener((Boolean) PrefsCache.read(false, "HAWK_TAP_CLOSE_RESULT"), new TapCloseIconCallbacks(this));
        touchDebounceChooser.setValueDivider(10);
        touchDebounceChooser.setAddingText(" " + getContext().getString(R.string.seconds));
        // Stored milliseconds are divided by 100 to get slider units, the inverse of
        // HomeCallbacks.onValueConfirmed: the default 2000 gives 20, and integer division drops
        // remainders, so 2050 also gives 20.
        touchDebounceChooser.configureRange(12, 40, ((Integer) PrefsCache.read(2000, "HAWK_AUTO_FULL_INTERACTION_DEBOUNCE_MS")) / 100, new HomeCallbacks(this));
        smartLanguageSwitch.applyCheckedWithListener(LanguageDeclineTracker.isSmartLanguageEnabled(), new SmartLanguageSwitchListener(25));
        autoFixTransparencySwitch.applyCheckedWithListener((Boolean) PrefsCache.read(false, "HAWK_AUTO_TOUCH_THROUGH"), new TouchThroughSwitchListener(25));
        // Reads the same HAWK_HIDE_CLOSE-Medium key that HomeActionListener mode 0 writes, with
        // default false.
        hideCloseSwitch.applyCheckedWithListener((Boolean) PrefsCache.read(false, "HAWK_HIDE_CLOSE-Medium"), new HomeActionListener(this, 0));
        hideSettingsSwitch.applyCheckedWithListener((Boolean) PrefsCache.read(false, "HAWK_HIDE_SETTING-Medium"), new FloatingViewCallbacks(this, 1));
        chatModeSwitch.applyCheckedWithClick((Boolean) PrefsCache.read(false, "HAWK_CHAT_MODE_NEW"), new AccessibilityDialogCallbacks(this, 1));

        adContainer.postDelayed(new LoadTask(this, 1), 300L);

        // DialogClickListener modes 0..3 map to the engine row, the troubleshooting row, and the
        // off and on panels; refreshStartStopState keeps only one panel visible at a time.
        view.findViewById(R.id.fragment_home_ll_translation_engine).setOnClickListener(new DialogClickListener(this, 0));
        view.findViewById(R.id.fragment_home_icon_ll_detail_problem).setOnClickListener(new DialogClickListener(this, 1));
        view.findViewById(R.id.fragment_home_ll_off).setOnClickListener(new DialogClickListener(this, 2));
        view.findViewById(R.id.fragment_home_ll_on).setOnClickListener(new DialogClickListener(this, 3));

        // IconSizeStyleCallbacks serves both the icon size slider and the style chooser.
        styleChooser.setOnStyleChangeListener(new IconSizeStyleCallbacks(this));
    }

    public final void onStartClicked() {
        // While ScreenCapture.resultData is null, the screen-capture request is started (directly
        // or through the tip dialog) instead of the service; once it is set, the tap goes straight
        // to toggleService.
        if (ScreenCapture.resultData == null) {
            Boolean dontApply = (Boolean) PrefsCache.read(Boolean.FALSE, "cbDontShowAgain");
            if (dontApply) {
                launchScreenCapture();
            } else {
                if (tipDialog == null)
                    tipDialog = new PermissionDialog(getContext(), new HomeActionListener(this, 1));
                // With cbDontShowAgain unset the tip is shown; its continue button
                // (HomeActionListener mode 1) calls launchScreenCapture.
                tipDialog.showSafely();
            }
        } else {
            toggleService();
        }
    }

    // サービスの停止、またはオーバーレイ権限を確認してから開始する
    public final void checkOverlayPermission() {
        // A tap while the service runs only stops it; the overlay and capture checks below apply
        // only to starting.
        if (ScreenTranslateService.isRunning) {//サービス終了処理
            try {
                getContext().stopService(new Intent(getContext(), ScreenTranslateService.class));
            } catch (Exception ignored) {
            }
            return;
        } else {
            // In chat mode, MyAccessibilityService is stopped and started again before the overlay
            // check, whatever that check's outcome.
            if ((Boolean) PrefsCache.read(Boolean.FALSE, "HAWK_CHAT_MODE_NEW")) {
                // 先に旧サービスを停止
                try {
                    getActivity().stopService(new Intent(getContext(), MyAccessibilityService.class));
                } catch (Exception ignored) {
                }
                // 改めて起動
                getActivity().startService(new Intent(getContext(), MyAccessibilityService.class));
            }
            if (!Settings.canDrawOverlays(getContext())) {
                // Rechecked because getContext can be null once the fragment is detached, and the
                // dialog needs a live context.
                if (getContext() == null || !isAdded()) return;

                // Built once with HomeCallbacks, whose primary button opens the overlay settings
                // and starts the permission poll.
                if (overlayDialog == null)
                    overlayDialog = new OverlayPermissionDialog(getContext(), new HomeCallbacks(this));
                try {
                    if (!overlayDialog.isShowing()) {
                        overlayDialog.show();
                    }
                    // setupPlayer runs even when the dialog was already showing; it starts the
                    // tutorial video once.
                    overlayDialog.setupPlayer();
                } catch (Exception ignored) {
                }
            } else {
                // Permission is already granted, so this continues to the screen-capture request
                // or the service toggle.
                onStartClicked();
            }
        }
    }

    public final void launchScreenCapture() {
        // Guarded because PermissionChecker and dialog callbacks can call this after the fragment
        // has detached.
        if (!isAdded() || getActivity() == null || getContext() == null) return;
        Intent intent;
        // Android 15+ で単一アプリ設定が OFF の場合はデフォルトディスプレイ全体をキャプチャする
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.VANILLA_ICE_CREAM && !((Boolean) PrefsCache.read(Boolean.FALSE, "HAWK_OPTION_SINGLE_APP"))) {
            MediaProjectionConfig config = MediaProjectionConfig.createConfigForDefaultDisplay();
            // createConfigForDefaultDisplay requests the whole default display, while the plain
            // intent leaves the choice to the system dialog; the single-app preference changes the
            // request only on API 35 and above.
            intent = ScreenCapture.projectionManager.createScreenCaptureIntent(config);
        } else {
            intent = ScreenCapture.projectionManager.createScreenCaptureIntent();
        }
         try {
            // The result goes to ActivityResultListener mode 1; launch failures are ignored and
            // leave the screen unchanged.
            screenCaptureLauncher.launch(intent, null);
        } catch (Exception ignored) {
        }
    }

    public final void toggleService() {
        // Reached from onStartClicked once capture data exists. Starting issues a stop, then a
        // start, then posts LoadTask kind 2 on offLayout; the panel is not switched here, because
        // refreshStartStopState does that.
        if (!ScreenTranslateService.isRunning) {
            try {
                getContext().stopService(new Intent(getContext(), ScreenTranslateService.class));
            } catch (Exception ignored) {
            }

            try {
                getActivity().startService(new Intent(getActivity(), ScreenTranslateService.class));
            } catch (Exception e) {
            }
            try {
                offLayout.post(new LoadTask(this, 2));
            } catch (Exception ignored) {
            }
        } else {
            try {
                getContext().stopService(new Intent(getContext(), ScreenTranslateService.class));
            } catch (Exception ignored) {
            }
        }
    }

    // サービス状態を表示に反映する共通処理
    public final void refreshStartStopState() {
        // Called from onResume and from the EventBus handler, which can fire without a view; the
        // guard keeps offLayout and onLayout from being touched then.
        if (getView() == null || getContext() == null) return;
        // Exactly one of the two panels is visible, and the label reads stop while the service
        // runs and start otherwise.
        if (ScreenTranslateService.isRunning) {
            offLayout.setVisibility(View.GONE);
            onLayout.setVisibility(View.VISIBLE);
            startStopText.setText(getContext().getString(R.string.stop_floating_translator));
        } else {
            offLayout.setVisibility(View.VISIBLE);
            onLayout.setVisibility(View.GONE);
            startStopText.setText(getContext().getString(R.string.start_floating_translator));
        }
    }
}
