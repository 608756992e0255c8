/*
 * Immutable holder that keeps a context, an item list and a bundle together; the constructor
 * stores the references it is given.
 */
package app.launch;

import android.content.Context;
import android.os.Bundle;

import java.util.ArrayList;

public final class LaunchState {
    public final Context context;
    public final ArrayList items;
    public final Bundle bundle;

    public LaunchState(Context context, ArrayList items, Bundle bundle) {
        this.context = context;
        this.items = items;
        this.bundle = bundle;
    }
}
