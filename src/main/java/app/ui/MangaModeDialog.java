/*
 * Shows a full-screen settings dialog for manga mode and keeps its switches in step with values
 * stored through PrefsCache and Hawk. The constructor fills in missing defaults and reads the
 * mangaMode and autoDetect fields before any switch is bound. It then binds each toggle to its own
 * key and routes the manga-mode switch through EventRouter. refreshState derives which controls
 * are enabled from the two fields, so they must be current before it runs. Between onStart and
 * onStop the dialog is subscribed on EventBus. While subscribed, each MangaModeChangedEvent
 * re-reads the stored values and forwards manga mode to the listener.
 */
package app.ui;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import androidx.core.view.WindowCompat;
import androidx.core.view.WindowInsetsControllerCompat;

import com.evvofen.snap_translate.R;
import com.orhanobut.hawk.Hawk;
import com.evvofen.snap_translate.domain.main.widgets.custom.WidgetSwitch;

import app.tts.AppUtil;

import dispatch.ViewClickListener;

import app.core4.PrefsCache;

import app.CameraFrameProcessor;

import app.task.ToggleCallbacks;

import app.events.MangaModeChangedEvent;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public final class MangaModeDialog extends Dialog {

    public final MangaModeListener listener;

    // ── Views ──
    public final WidgetSwitch mangaModeSwitch;
    public final WidgetSwitch verticalSwitch;

    public final View mangaOptions;

    // ── State ──
    public boolean mangaMode;

    public boolean autoDetect;

    @SuppressWarnings("unchecked")
    public MangaModeDialog(Context context, MangaModeListener listener) {
        // Uses a full-screen style; the window is then sized to MATCH_PARENT in both directions.
        super(context, R.style.AppFullScreenDialog);
        this.listener = listener;

        // Android requires window features to be requested before content is set, so this must
        // precede setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_manga_mode);

        // ── Edge-to-edge + window setup ──
        Window window = getWindow();
        if (window != null) {
            // The transparent background lets the layout draw its own surface, with the area
            // behind dimmed at 0.5.
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            WindowManager.LayoutParams params = window.getAttributes();
            params.windowAnimations = R.style.DialogAnimationSlideRight;
            params.dimAmount = 0.5f;
            params.width = WindowManager.LayoutParams.MATCH_PARENT;
            params.height = WindowManager.LayoutParams.MATCH_PARENT;
            window.setAttributes(params);
            // Content draws behind the system bars, so the root view gets navigation-bar padding
            // below.
            WindowCompat.setDecorFitsSystemWindows(window, false);

            boolean isNight = (context.getResources().getConfiguration().uiMode
                    & android.content.res.Configuration.UI_MODE_NIGHT_MASK) == android.content.res.Configuration.UI_MODE_NIGHT_YES;
            View decorView = window.getDecorView();
            WindowInsetsControllerCompat systemBars = new WindowInsetsControllerCompat(window, decorView);
            // In day mode the bars get a light appearance (dark icons); in night mode they get a
            // dark one.
            boolean useDark = !isNight;
            systemBars.setAppearanceLightStatusBars(useDark);
            systemBars.setAppearanceLightNavigationBars(useDark);
        }

        // Padding for navigation bar on rootView
        AppUtil.applyNavBarPadding(findViewById(R.id.rootView));

        // ── Cache views ──
        mangaOptions = findViewById(R.id.manga_options);

        mangaModeSwitch = findViewById(R.id.manga_mode_switch);
        verticalSwitch = findViewById(R.id.manga_vertical);

        // ── One-time defaults migration ──
        final String KEY_V1 = "HAWK_MANGA_DEFAULTS_V1";
        // This runs once: the first open writes HAWK_MANGA_FONT as true and sets the flag. Later
        // opens leave the font value as the user set it.
        if (!(Boolean) PrefsCache.read(false, KEY_V1)) {
            PrefsCache.write(true, "HAWK_MANGA_FONT");
            PrefsCache.write(true, KEY_V1);
        }

        // ── Load state BEFORE binding switches ──
        mangaMode = (Boolean) PrefsCache.read(false, "HAWK_MANGA_MODE");
        // Auto-detect counts as on when nothing is stored yet.
        autoDetect = (Boolean) PrefsCache.read(true, "HAWK_AUTO_DETECT_MODE");

        // ── Close button ──
        findViewById(R.id.manga_close).setOnClickListener(new ViewClickListener(this, 6));

        // ── Migrate vertical text if missing ──
        if (!Hawk.contains("HAWK_VERTICAL")) {
            // Hawk.contains checks whether the key exists, so a value the user already stored,
            // even false, is never overwritten.
            PrefsCache.write(false, "HAWK_VERTICAL");
        }

        // ── Default upcase/center if missing ──
        if (!Hawk.contains("HAWK_UPCASE")) {
            PrefsCache.write(true, "HAWK_UPCASE");
        }
        if (!Hawk.contains("HAWK_CENTER")) {
            PrefsCache.write(true, "HAWK_CENTER");
        }

        // ── Auto-detect switch ──
        WidgetSwitch autoDetectSwitch = findViewById(R.id.manga_auto_detect);
        // The switch re-reads the stored value with the same default of true as the field.
        autoDetectSwitch.applyCheckedWithListener(
                (Boolean) PrefsCache.read(true, "HAWK_AUTO_DETECT_MODE"),
                new ToggleCallbacks(this, 25));

        // ── Bind persistent toggles (state, not events) ──
        bindSwitch(R.id.manga_vertical, "HAWK_VERTICAL", false);
        // Each bound switch shows its stored value, or the given default. Its listener receives
        // the switch, the key and the default.
        bindSwitch(R.id.manga_upcase, "HAWK_UPCASE", true);
        bindSwitch(R.id.manga_center, "HAWK_CENTER", true);
        bindSwitch(R.id.manga_font, "HAWK_MANGA_FONT", true);

        // ── Bind Manga Mode (listener-based since it triggers events) ──
        mangaModeSwitch.applyCheckedWithListener(mangaMode, new EventRouter(this, listener));

        // ── Apply initial state ──
        refreshState();
    }

    /**
     * Recursively enables or disables all child views in a layout.
     */
    public static void setEnabledRecursive(View v, boolean enabled) {
        v.setEnabled(enabled);
        // Recursion is depth-first, so every nested descendant gets the same enabled flag.
        if (v instanceof ViewGroup) {
            ViewGroup vg = (ViewGroup) v;
            for (int i = 0; i < vg.getChildCount(); i++) {
                setEnabledRecursive(vg.getChildAt(i), enabled);
            }
        }
    }

    /**
     * Each call creates its own listener for the switch, so keys never share state.
     */
    public final void bindSwitch(int id, String key, boolean defaultValue) {
        WidgetSwitch sw = findViewById(id);
        boolean checked = (Boolean) PrefsCache.read(defaultValue, key);
        sw.applyCheckedWithListener(checked,
                new CameraFrameProcessor(sw, key, defaultValue));
    }

    /**
     * Example: with mangaMode false and autoDetect true, the options are opaque and enabled. The
     * vertical switch is then dimmed to 0.4 and disabled. If it lies inside the options, this
     * second pass overrides the first.
     */
    public final void refreshState() {
        // Enable Manga options if Manga Mode OR Auto-Detect is on
        boolean anyMangaState = mangaMode || autoDetect;
        mangaOptions.setAlpha(anyMangaState ? 1.0f : 0.4f);
        setEnabledRecursive(mangaOptions, anyMangaState);

        // Vertical text is only available while Manga Mode is on
        verticalSwitch.setAlpha(mangaMode ? 1.0f : 0.4f);
        setEnabledRecursive(verticalSwitch, mangaMode);

        // ── Update detail text based on state ──
        String detail = getContext().getString(autoDetect
                ? R.string.manga_mode_detail_auto
                : R.string.manga_mode_detail);
        // The detail text changes only with autoDetect; the vertical switch always gets the same
        // text.
        mangaModeSwitch.setDetailText(detail);
        verticalSwitch.setDetailText(getContext().getString(R.string.vertical_text_new_detail));
    }

    // ── EventBus ──

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMangaModeChanged(MangaModeChangedEvent event) {
        // The stored values are re-read here, not taken from the event.
        this.mangaMode = (Boolean) PrefsCache.read(false, "HAWK_MANGA_MODE");
        this.mangaModeSwitch.applyChecked(mangaMode);

        boolean vertical = (Boolean) PrefsCache.read(false, "HAWK_VERTICAL");
        this.verticalSwitch.applyChecked(vertical);

        refreshState();
        // The listener is notified only after the dialog has redrawn.
        if (listener != null)
            listener.setMangaMode(this.mangaMode);
    }

    // ── Lifecycle ──

    @Override
    public final void onStart() {
        super.onStart();
        // EventBus rejects a second registration of the same subscriber, so the check keeps
        // repeated starts safe.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    public final void onStop() {
        // Unregistering on stop means no events reach the dialog while it is not visible.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        super.onStop();
    }
}
