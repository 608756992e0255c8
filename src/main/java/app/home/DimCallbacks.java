/*
 * Writes each switch or slider value under its own PrefsCache key, then posts on the default
 * EventBus so subscribers re-read settings.
 */
package app.home;

import com.evvofen.snap_translate.domain.main.activitys.MainActivity;

import org.greenrobot.eventbus.EventBus;

import app.core4.PrefsCache;
import app.events.SettingChangedEvent;
import app.floating.SwitchChangeListener;
import app.floating.ValueChangeCallback;

/**
 * HomeFragment callbacks. Kind 0: auto move/dim switch. Kind 1: result background opacity slider.
 * Both store the value before SettingChangedEvent is posted.
 */
public final class DimCallbacks implements SwitchChangeListener, ValueChangeCallback {

    public final HomeFragment fragment;
    public final int kind;

    public DimCallbacks(HomeFragment fragment, int kind) {
        this.fragment = fragment;
        this.kind = kind;
    }

    @Override
    public void onSwitchChanged(boolean checked) {
        PrefsCache.write(checked, "HAWK_AUTO_MOVE_DIM");
        EventBus.getDefault().post(new SettingChangedEvent());
    }

    @Override
    public void onValueConfirmed(int value) {
        // The slider value is stored as given, with no range check here.
        PrefsCache.write(value, "HAWK_BG_TRANS");
        EventBus.getDefault().post(new SettingChangedEvent());
    }

    @Override
    public void onReset() {
        // A null or non-MainActivity host throws here; the exception is dropped, so the reset does
        // nothing.
        try {
            ((MainActivity) fragment.getActivity()).onChooserAction();
        } catch (Exception ignored) {
        }
    }
}
