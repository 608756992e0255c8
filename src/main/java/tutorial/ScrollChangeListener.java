/*
 * Redraws the tutorial overlay on every scroll of its ScrollView, so arrows drawn to callouts
 * inside it follow the scrolled content.
 */
package tutorial;

import android.view.View;

public final class ScrollChangeListener implements View.OnScrollChangeListener {

    public final FloatingTutorialView tutorial;

    public ScrollChangeListener(FloatingTutorialView tutorial) {
        this.tutorial = tutorial;
    }

    @Override
    public final void onScrollChange(View v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
        tutorial.invalidate();
    }
}
