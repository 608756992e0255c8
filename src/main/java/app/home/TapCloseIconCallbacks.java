/*
 * Turns HomeFragment's switch, icon and reset actions into stored preferences and events. Each
 * write to PrefsCache comes before an EventBus post, so subscribers that re-read the key see the
 * new value. A reset is handed to the hosting MainActivity.
 */
package app.home;

import com.evvofen.snap_translate.domain.main.activitys.MainActivity;

import org.greenrobot.eventbus.EventBus;

import app.core4.PrefsCache;
import app.events.IconChangedEvent;
import app.events.SettingChangedEvent;
import app.floating.SwitchChangeListener;

/**
 * HomeFragment callbacks for the tap-to-close switch and the icon list.
 */
public final class TapCloseIconCallbacks implements SwitchChangeListener {

    public final HomeFragment fragment;

    public TapCloseIconCallbacks(HomeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onSwitchChanged(boolean checked) {
        PrefsCache.write(checked, "HAWK_TAP_CLOSE_RESULT");
        // Posted after the write so that a subscriber reading HAWK_TAP_CLOSE_RESULT gets the value
        // just stored.
        EventBus.getDefault().post(new SettingChangedEvent());
    }

    /**
     * index is a position in AppUtil.floatingIconResIds(), as HomeFragment reads "HAWK_ICON".
     */
    public void onIconSelected(int index) {
        PrefsCache.write(index, "HAWK_ICON");
        EventBus.getDefault().post(new IconChangedEvent());
    }

    @Override
    public void onReset() {
        // If the fragment is detached, getActivity() gives null and the call throws. A host that
        // is not a MainActivity fails the cast. Both are swallowed, so reset then does nothing.
        try {
            ((MainActivity) fragment.getActivity()).onChooserAction();
        } catch (Exception ignored) {
        }
    }
}
