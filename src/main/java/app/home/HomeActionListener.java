/*
 * Holds a HomeFragment and a mode fixed at construction, and serves the switch, permission-tip and
 * slider callback interfaces at once. No method reads mode except onReset, whose cases all run the
 * same code, so the behavior depends only on which interface method the owning widget calls.
 * Setting changes are stored in PrefsCache first and then announced over EventBus so subscribers
 * reread the new value.
 */
package app.home;

import com.evvofen.snap_translate.domain.main.activitys.MainActivity;

import org.greenrobot.eventbus.EventBus;

import app.core4.PrefsCache;
import app.events.IconChangedEvent;
import app.events.SettingChangedEvent;
import app.floating.SwitchChangeListener;
import app.floating.ValueChangeCallback;
import app.ui.PermissionCallback;

/**
 * HomeFragment内部で使用されるコールバック.
 *
 * Instances:
 *   - mode 0: hide-close switch (SwitchChangeListener)
 *   - mode 1: permission tip dialog (PermissionCallback)
 *   - mode 2: icon edge-hide slider (ValueChangeCallback)
 */
public final class HomeActionListener implements SwitchChangeListener, PermissionCallback, ValueChangeCallback {

    public final int mode; // 0, 1, 2
    public final HomeFragment fragment;

    public HomeActionListener(HomeFragment fragment, int mode) {
        this.mode = mode;
        this.fragment = fragment;
    }

    /* ── PermissionCallback ──────────────────── */
    // PermissionDialog のコールバック
    @Override public void onCancel() { /* no-op */ }

    /**
     * Continuing from the tip goes on to the system screen-capture request.
     */
    @Override public void onContinue() {
            // Each mode reaches this; launchScreenCapture itself returns without launching when
            // the fragment is detached or has no activity or context.
            fragment.launchScreenCapture();
    }

    @Override public void onReset() {
        // Case 0 and default share one branch, so every mode opens the activity's chooser; a null
        // activity or one that is not a MainActivity throws, and the catch absorbs it.
        switch (mode) {
            case 0:
            default:
                try {
                    ((MainActivity) fragment.getActivity()).onChooserAction();
                } catch (Exception ignored) {
                }
                break;
        }
    }

    /* ── hide_close switch ───────────────────── */

    @Override public void onSwitchChanged(boolean checked) {
        // The key keeps its "-Medium" suffix and must match the one HomeFragment reads when it
        // sets up the hide-close switch.
        PrefsCache.write(checked, "HAWK_HIDE_CLOSE-Medium");
        EventBus.getDefault().post(new SettingChangedEvent());
    }

    /* ── icon edge-hide slider ───────── */

    @Override public void onValueConfirmed(int value) {
            // Arrives within the 20..80 range HomeFragment gives this slider and is stored as a
            // plain percent, e.g. 60.
            PrefsCache.write(value, "HAWK_ICON_EDGE_HIDE_PERCENT");
            EventBus.getDefault().post(new IconChangedEvent());
    }
}
