/*
 * Refreshes the owning DeviceUtil's cached value from preferences whenever a shared preference
 * changes.
 */
package app.core;

import android.content.Context;
import android.content.SharedPreferences;

import app.codec.PrefReader;

public final class PrefsChangeListener implements SharedPreferences.OnSharedPreferenceChangeListener {
    public final DeviceUtil owner;
    public final Context context;
    public final String key;

    public PrefsChangeListener(DeviceUtil owner, Context context, String key) {
        this.owner = owner;
        this.context = context;
        this.key = key;
    }

    @Override
    public final void onSharedPreferenceChanged(SharedPreferences prefs, String keyChanged) {
        // keyChanged is ignored, so every change re-reads the fixed key through PrefReader.
        owner.cachedValue.set(PrefReader.read(context, key));
    }
}
