/*
 * Drives widget.expandablePanel on each animation frame. The animator's Integer value becomes the
 * panel's pixel height, and alpha follows the animated fraction: rising for type 0 (expand) and
 * falling for any other type (collapse).
 */
package app.floating;

import android.animation.ValueAnimator;
import android.view.ViewGroup;

import com.evvofen.snap_translate.domain.main.widgets.custom.WidgetChooseStyleNew;

public final class StyleAnimatorUpdateListener implements ValueAnimator.AnimatorUpdateListener {

    public final WidgetChooseStyleNew widget;
    public final int type;

    public StyleAnimatorUpdateListener(WidgetChooseStyleNew widget, int type) {
        this.type = type;
        this.widget = widget;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator valueAnimator) {
        switch (type) {
            case 0:
                // getAnimatedValue must be an Integer, so the animator has to run over int values;
                // at fraction 0.25 an expand shows alpha 0.25 and a collapse shows alpha 0.75.
                int intValue = ((Integer) valueAnimator.getAnimatedValue()).intValue();
                ViewGroup.LayoutParams layoutParams = widget.expandablePanel.getLayoutParams();
                layoutParams.height = intValue;
                widget.expandablePanel.setLayoutParams(layoutParams);
                widget.expandablePanel.setAlpha(valueAnimator.getAnimatedFraction());
                break;
            default:
                int intValue2 = ((Integer) valueAnimator.getAnimatedValue()).intValue();
                ViewGroup.LayoutParams layoutParams2 = widget.expandablePanel.getLayoutParams();
                layoutParams2.height = intValue2;
                widget.expandablePanel.setLayoutParams(layoutParams2);
                widget.expandablePanel.setAlpha(1.0f - valueAnimator.getAnimatedFraction());
                break;
        }
    }
}
