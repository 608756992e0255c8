/*
 * Click listener whose kind, fixed at construction, picks which of two od3 static handlers
 * receives the stored source, config and clicked view.
 */
package dispatch;

import android.view.View;

import yads.cg0;
import yads.od3;

public final class DispatchClickListener implements View.OnClickListener {
    public final int kind;
    public final od3 source;
    public final cg0 config;

    public DispatchClickListener(od3 source, cg0 config, int kind) {
        this.kind = kind;
        this.source = source;
        this.config = config;
    }

    @Override
    public final void onClick(View view) {
        // Kind 0 routes to od3.a; every other value, including negatives, falls to od3.b.
        switch (kind) {
            case 0:
                od3.a(source, config, view);
                break;
            default:
                od3.b(source, config, view);
                break;
        }
    }
}
