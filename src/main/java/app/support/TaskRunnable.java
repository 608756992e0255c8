/*
 * Handles a long press on the floating icon. If the touch listener is not already dragging, it
 * shows the region image. In auto-region mode, the first time, it also marks selection, refreshes
 * the widget's screen position and passes an offset to the overlay callback. It then sets
 * dragging, so later runs do nothing until another path clears that flag.
 */
package app.support;

import android.view.View;

import com.evvofen.snap_translate.domain.main.widgets.FloatingIconWidget;

import app.floating.FloatingIconTouchListener;
import app.core4.PrefsCache;

import webbridge.DelegatingAdapter;

/**
 * The app role of an R8-merged Runnable (the library kinds are in TaskRunnableLibraryParts): the
 * long press of the floating icon, with target the FloatingIconTouchListener and argument the
 * FloatingIconWidget.
 */
public final class TaskRunnable implements Runnable {
    public final int kind;
    public Object argument;
    public final Object target;
    public TaskRunnable(int kind, Object target, Object argument) {
        this.kind = kind;
        this.argument = argument;
        this.target = target;
    }

    @Override
    public void run() {
        // kind is never examined, so every instance runs the default branch.
        switch (kind) {
            default: {
                FloatingIconTouchListener touchHandler = (FloatingIconTouchListener) this.target;
                if (!touchHandler.dragging) {
                    FloatingIconWidget widget = (FloatingIconWidget) this.argument;
                    int[] xy = widget.screenLocation;
                    // Boolean.TRUE is passed along with the key. The result is cast to Boolean and
                    // then unboxed in the if.
                    Boolean autoRegion = (Boolean) PrefsCache.read(Boolean.TRUE,
                            "HAWK_AUTO_ACTIVE_REGION_MODE");
                    if (autoRegion) {
                        // Because of the autoRegionShown guard, later presses in auto mode change
                        // nothing but the dragging flag.
                        if (!widget.autoRegionShown) {
                            widget.autoRegionShown = true;
                            widget.isSelecting = true;
                            // This fills the widget's own screenLocation array in place.
                            widget.getLocationOnScreen(xy);
                            DelegatingAdapter adapter = widget.overlayCallback;
                            if (adapter != null) {
                                // The x value is the widget's horizontal center and y is its top
                                // edge. For example, xy {100, 400} with width 60 gives (130, 400).
                                int cx = (xy[0] + (widget.getWidth() / 2));
                                int cy = xy[1];
                                adapter.setTranslateOffset(cx, cy);
                            }
                            widget.regionImage.setVisibility(View.VISIBLE);

                        }
                    } else {
                        widget.regionImage.setVisibility(View.VISIBLE);
                    }
                    touchHandler.dragging = true;

                }
                return;
            }
        }
    }
}
