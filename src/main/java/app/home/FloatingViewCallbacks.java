/*
 * Handles the floating icon's alpha slider, the hide-settings switch and the manga-mode row for
 * HomeFragment. Alpha changes post IconChangedEvent rather than SettingChangedEvent, so icon
 * subscribers redraw. The manga row opens MangaModeDialog with this instance as its listener. The
 * dialog's answer comes back through setMangaMode and updates the fragment's switch without any
 * write here.
 */
package app.home;

import android.content.Context;

import com.evvofen.snap_translate.domain.main.activitys.MainActivity;

import org.greenrobot.eventbus.EventBus;

import app.core4.PrefsCache;
import app.events.IconChangedEvent;
import app.events.SettingChangedEvent;
import app.floating.SwitchChangeListener;
import app.floating.ValueChangeCallback;
import app.ui.MangaModeDialog;
import app.ui.MangaModeListener;

/**
 * HomeFragment callbacks. Kind 0: icon alpha slider. Kind 1: hide-settings switch. Kind 2: manga
 * mode row, which opens MangaModeDialog and mirrors its result on the switch.
 */
public final class FloatingViewCallbacks implements ValueChangeCallback, SwitchChangeListener, MangaModeListener {

    public final HomeFragment fragment;
    public final int kind;

    public FloatingViewCallbacks(HomeFragment fragment, int kind) {
        this.fragment = fragment;
        this.kind = kind;
    }

    @Override
    public void onValueConfirmed(int value) {
        PrefsCache.write(value, "HAWK_ICON_AlPHA");
        EventBus.getDefault().post(new IconChangedEvent());
    }

    @Override
    public void onSwitchChanged(boolean checked) {
        // Any kind other than 1 is treated as the manga row.
        switch (kind) {
            case 1:
                PrefsCache.write(checked, "HAWK_HIDE_SETTING-Medium");
                EventBus.getDefault().post(new SettingChangedEvent());
                break;
            default:
                Context context = fragment.getContext();
                if (context == null) return;
                // One dialog at a time; onDestroyView dismisses it.
                if (fragment.mangaModeDialog == null || !fragment.mangaModeDialog.isShowing()) {
                    fragment.mangaModeDialog = new MangaModeDialog(context, this);
                    fragment.mangaModeDialog.show();
                }
                break;
        }
    }

    @Override
    public void setMangaMode(boolean enabled) {
        // The switch may be null once the view is gone, and the result is then dropped.
        if (fragment.mangaModeSwitch != null) {
            fragment.mangaModeSwitch.applyChecked(enabled);
        }
    }

    @Override
    public void onReset() {
        try {
            ((MainActivity) fragment.getActivity()).onChooserAction();
        } catch (Exception ignored) {
        }
    }
}
