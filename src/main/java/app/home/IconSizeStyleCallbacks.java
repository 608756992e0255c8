/*
 * Stores the icon size from the slider and posts IconChangedEvent so the floating icon redraws;
 * onReset sends the user to MainActivity.onChooserAction.
 */
package app.home;

import com.evvofen.snap_translate.domain.main.activitys.MainActivity;

import org.greenrobot.eventbus.EventBus;

import app.core4.PrefsCache;
import app.events.IconChangedEvent;
import app.floating.StyleChangeListener;
import app.floating.ValueChangeCallback;

/**
 * HomeFragment callbacks for the icon size slider; also the owner of the style chooser, through
 * which a locked style opens the premium screen.
 */
public final class IconSizeStyleCallbacks implements ValueChangeCallback, StyleChangeListener {

    public final HomeFragment fragment;

    public IconSizeStyleCallbacks(HomeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onValueConfirmed(int value) {
        // Written before the post so subscribers read the new size.
        PrefsCache.write(value, "HAWK_ICON_SIZE");
        EventBus.getDefault().post(new IconChangedEvent());
    }

    @Override
    public void onReset() {
        // Failures from a missing or different host activity are swallowed.
        try {
            ((MainActivity) fragment.getActivity()).onChooserAction();
        } catch (Exception ignored) {
        }
    }
}
