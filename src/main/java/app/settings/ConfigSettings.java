/*
 * Holds mutable settings with defaults. The copy constructor carries every field across, so a copy
 * can be changed without touching its source.
 */
package app.settings;

import app.core4.Callback;

public final class ConfigSettings {
    public boolean enabled = false;
    public int maxRetries = 0;
    public boolean verbose = false;

    /**
     * sampleRate and version default to 1, and the other numbers default to 0.
     */
    public int sampleRate = 1;
    public Callback callback;

    public boolean paused = false;
    public boolean locked = false;
    public int offset = 0;
    public int version = 1;

    public ConfigSettings() {
    }

    /**
     * The copy is shallow: both objects share the same callback instance.
     */
    public ConfigSettings(ConfigSettings other) {
        this.enabled = other.enabled;
        this.maxRetries = other.maxRetries;
        this.verbose = other.verbose;

        this.sampleRate = other.sampleRate;
        this.callback = other.callback;

        this.paused = other.paused;
        this.locked = other.locked;
        this.offset = other.offset;
        this.version = other.version;
    }
}
