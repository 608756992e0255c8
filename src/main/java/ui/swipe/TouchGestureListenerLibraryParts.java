/*
 * Routes GestureDetector callbacks to one of two host views picked by mode: mode 4 drives a bottom
 * sheet drag handle and mode 0 a list item layout. target is cast according to mode on each
 * callback, so the constructor's target must be of the type its mode expects or a
 * ClassCastException follows. Callbacks a mode does not handle, and every callback for other
 * modes, fall back to SimpleOnGestureListener, which does nothing and returns false.
 */
package ui.swipe;

// Library code that R8 merged into TouchGestureListener; it stays out of the build because Material 1.2.1 has no BottomSheetDragHandleView or ListItemLayout (modes 0 and 4).

import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDragHandleView;
import com.google.android.material.listitem.ListItemLayout;

public final class TouchGestureListenerLibraryParts extends GestureDetector.SimpleOnGestureListener {
    public final int mode;
    public final Object target;

    public TouchGestureListenerLibraryParts(Object target, int mode) {
        this.mode = mode;
        this.target = target;
    }

    @Override // android.view.GestureDetector.SimpleOnGestureListener, android.view.GestureDetector.OnDoubleTapListener
    public boolean onDoubleTap(MotionEvent motionEvent) {
        switch (this.mode) {
            case 4:
                BottomSheetBehavior bottomSheetBehavior = ((BottomSheetDragHandleView) this.target).p;
                // The double tap is consumed only when the handle has a behavior and its K flag is
                // set; otherwise the default returns false.
                if (bottomSheetBehavior != null && bottomSheetBehavior.K) {
                    bottomSheetBehavior.M(5);
                    return true;
                }
                return super.onDoubleTap(motionEvent);
            default:
                return super.onDoubleTap(motionEvent);
        }
    }

    @Override // android.view.GestureDetector.SimpleOnGestureListener, android.view.GestureDetector.OnGestureListener
    public boolean onDown(MotionEvent motionEvent) {
        switch (this.mode) {
            case 4:
                // The down event's result mirrors the handle's clickability, so a handle that is
                // not clickable reports the gesture as unhandled.
                return ((BottomSheetDragHandleView) this.target).isClickable();
            default:
                return super.onDown(motionEvent);
        }
    }

    @Override // android.view.GestureDetector.SimpleOnGestureListener, android.view.GestureDetector.OnGestureListener
    public void onLongPress(MotionEvent motionEvent) {
        switch (this.mode) {
            case 4:
                ((BottomSheetDragHandleView) this.target).performLongClick(motionEvent.getX(), motionEvent.getY());
                return;
            default:
                super.onLongPress(motionEvent);
                return;
        }
    }

    @Override // android.view.GestureDetector.SimpleOnGestureListener, android.view.GestureDetector.OnGestureListener
    public boolean onScroll(MotionEvent motionEvent, MotionEvent currentEvent, float distanceX, float distanceY) {
        switch (this.mode) {
            case 0:
                View view = (ListItemLayout) this.target;
                if (view.getParent() != null) {
                    // Stops scrolling ancestors from intercepting the rest of the gesture once the
                    // list item sees a scroll; a detached view has no parent and skips this.
                    view.getParent().requestDisallowInterceptTouchEvent(true);
                }
                // Returns false so the scroll is not reported as consumed by this listener.
                return false;
            default:
                return super.onScroll(motionEvent, currentEvent, distanceX, distanceY);
        }
    }

    @Override // android.view.GestureDetector.SimpleOnGestureListener, android.view.GestureDetector.OnDoubleTapListener
    public boolean onSingleTapConfirmed(MotionEvent motionEvent) {
        switch (this.mode) {
            case 4:
                int i = BottomSheetDragHandleView.y;
                // The confirmed single tap is handled exactly when the handle's r() returns true.
                return ((BottomSheetDragHandleView) this.target).r();
            default:
                return super.onSingleTapConfirmed(motionEvent);
        }
    }
}
