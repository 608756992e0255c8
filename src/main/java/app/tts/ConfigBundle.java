/*
 * Unpacks a TaskHolder's primary, secondary and extra objects into typed final fields; a value of
 * the wrong type throws ClassCastException during construction.
 */
package app.tts;

import app.core3.TaskHolder;

public final class ConfigBundle {
    public final PrimarySettings first;
    public final SecondarySettings second;
    public final ExtraSettings third;


    public ConfigBundle(TaskHolder it) {
        this.first = (PrimarySettings)it.primary;
        this.second = (SecondarySettings)it.secondary;
        Object extra = it.extra;

        this.third = (ExtraSettings)extra;
    }
}
