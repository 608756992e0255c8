package app.settings;

import app.core4.Callback;

public final class ConfigSettings {
    public boolean enabled = false;
    public int maxRetries = 0;
    public boolean verbose = false;

    public int sampleRate = 1;
    public Callback callback;

    public boolean paused = false;
    public boolean locked = false;
    public int offset = 0;
    public int version = 1;

    public ConfigSettings() {
    }

    public ConfigSettings(ConfigSettings ConfigSettings) {
        this.enabled = ConfigSettings.enabled;
        this.maxRetries = ConfigSettings.maxRetries;
        this.verbose = ConfigSettings.verbose;

        this.sampleRate = ConfigSettings.sampleRate;
        this.callback = ConfigSettings.callback;

        this.paused = ConfigSettings.paused;
        this.locked = ConfigSettings.locked;
        this.offset = ConfigSettings.offset;
        this.version = ConfigSettings.version;
    }
}
