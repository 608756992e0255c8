/*
 * Implements Refreshable with a refresh that returns at once for every kind, so using it where a
 * Refreshable is required adds no redraw work.
 */
package callbacks;

import app.core4.Refreshable;

/** Refreshable group; the kind picks the behaviour. */
public final class LoadCallback implements Refreshable {
    public final int kind;

    public LoadCallback(int kind) {
        this.kind = kind;
    }

    /**
     * Kind 24 (TransparentActivity's language data load): the language pickers read the published
     * lists when they open, and the transparent activity shows none, so there is nothing to redraw.
     */
    @Override
    public final void refresh() {
        switch (this.kind) {
            default:
                return;
        }
    }
}
