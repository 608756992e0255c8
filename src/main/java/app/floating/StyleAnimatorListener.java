/*
 * Finishes the expand animation (type 0) or the collapse animation (any other type) of
 * widget.expandablePanel. On a normal end it sets the panel's height back to WRAP_CONTENT and its
 * alpha to 1, hides the panel after a collapse, and clears widget.panelAnimator. A cancelled
 * animation, or one the widget no longer holds in panelAnimator, leaves the panel alone.
 */
package app.floating;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.view.View;
import android.view.ViewGroup;

import com.evvofen.snap_translate.domain.main.widgets.custom.WidgetChooseStyleNew;

public final class StyleAnimatorListener extends AnimatorListenerAdapter {

    public final WidgetChooseStyleNew widget;
    /**
     * Set by onAnimationCancel; Animator still calls onAnimationEnd after a cancel, and this flag
     * keeps that end from finishing the panel.
     */
    public boolean canceled = false;
    public final ValueAnimator animator;
    public final int type;

    public StyleAnimatorListener(WidgetChooseStyleNew widget, ValueAnimator animator, int type) {
        super();
        this.type = type;
        this.widget = widget;
        this.animator = animator;
    }

    @Override
    public void onAnimationCancel(Animator animator) {
        switch (type) {
            case 0:
                canceled = true;
                break;
            default:
                canceled = true;
                break;
        }
    }

    @Override
    public void onAnimationEnd(Animator animator) {
        switch (type) {
            case 0:
                // The identity check skips the reset when a newer animator has replaced this one,
                // so it cannot undo the newer animation's state.
                if (!canceled && widget.panelAnimator == this.animator) {
                    ViewGroup.LayoutParams layoutParams = widget.expandablePanel.getLayoutParams();
                    // The panel follows its content again instead of the last animated pixel
                    // height.
                    layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
                    widget.expandablePanel.setLayoutParams(layoutParams);
                    widget.expandablePanel.setAlpha(1.0f);
                    widget.panelAnimator = null;
                    break;
                }
                break;
            default:
                if (!canceled && widget.panelAnimator == this.animator) {
                    // The panel is hidden before alpha returns to 1, so a collapsed panel is left
                    // gone but opaque for the next expand.
                    widget.expandablePanel.setVisibility(View.GONE);
                    widget.expandablePanel.setAlpha(1.0f);
                    ViewGroup.LayoutParams layoutParams2 = widget.expandablePanel.getLayoutParams();
                    layoutParams2.height = ViewGroup.LayoutParams.WRAP_CONTENT;
                    widget.expandablePanel.setLayoutParams(layoutParams2);
                    widget.panelAnimator = null;
                    break;
                }
                break;
        }
    }
}
