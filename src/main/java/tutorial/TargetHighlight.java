/*
 * Pairs a spotlighted target view with its callout, plus the rectangle computed for that target in
 * overlay coordinates.
 */
package tutorial;

import android.graphics.Rect;
import android.view.View;

public final class TargetHighlight {

    public final View anchor;
    public final View callout;
    public final Rect bounds = new Rect();

    public TargetHighlight(View anchor, View callout) {
        this.anchor = anchor;
        this.callout = callout;
    }

}
