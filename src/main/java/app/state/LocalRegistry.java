/*
 * Keeps a map in the volatile field current and answers lookup by reading that field once per
 * call; a null key throws NullPointerException before the map is read.
 */
package app.state;

import java.util.Map;
import java.util.concurrent.atomic.AtomicReferenceFieldUpdater;

import qk.s_2;

import v9.RecognitionError;

public final class LocalRegistry {
    private volatile Object current = s_2.b;

    public final Object lookup(RecognitionError key) {
        key.getClass();
        return ((Map) this.current).get(key);
    }

    static {
        AtomicReferenceFieldUpdater.newUpdater(LocalRegistry.class, Object.class, "current");
    }
}
