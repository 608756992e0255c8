/*
 * RelativeLayout that forwards every intercepted touch event to its owning view manager and can
 * report itself invisible.
 */
package ads.bridge;

import android.content.Context;
import android.view.MotionEvent;
import android.widget.RelativeLayout;

public final class TouchInterceptLayout extends RelativeLayout {

    public final AdViewManager owner;
    public final boolean hidden;

    public TouchInterceptLayout(AdViewManager owner, Context context, boolean hidden) {
        super(context);
        this.owner = owner;
        this.hidden = hidden;
    }

    // Reports INVISIBLE while hidden, regardless of the real visibility.
    @Override
    public final int getVisibility() {
        return this.hidden ? 4 : super.getVisibility();
    }

    @Override
    public final boolean onInterceptTouchEvent(MotionEvent event) {
        AdViewManager.dispatchTouch(this.owner, event);
        // The default implementation's result decides interception, so forwarding alone doesn't
        // take the gesture away from child views.
        return super.onInterceptTouchEvent(event);
    }

}
