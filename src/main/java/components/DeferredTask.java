/*
 * Kind 10 stores second in Hawk under the key held in first, which must be a String; every other
 * kind returns without doing anything.
 */
package components;

import com.orhanobut.hawk.Hawk;

/** Deferred work posted to a background executor; the kind picks what runs. */
public final class DeferredTask implements Runnable {
    public final int kind;
    public final Object first;
    public final Object second;

    public DeferredTask(int kind, Object first, Object second) {
        this.kind = kind;
        this.first = first;
        this.second = second;
    }

    @Override
    public final void run() {
        switch (this.kind) {
            case 10:
                // PrefsCache.writeAsync: persist the value that is already in the cache.
                Hawk.put((String) this.first, this.second);
                return;
            default:
                return;
        }
    }
}
