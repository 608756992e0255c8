/*
 * Lets taps pass through to child views but takes the gesture for this layout once the finger has
 * dragged past the platform touch slop. The down point is stored on ACTION_DOWN, compared on each
 * ACTION_MOVE, and cleared on ACTION_UP or ACTION_CANCEL.
 */
package com.evvofen.snap_translate.domain.main.service.new_screen_translate;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;

public class HandleClickAndMoveView extends LinearLayout {
    public float downX, downY;
    /**
     * Density-scaled distance in pixels; a move of exactly this length is still treated as a tap.
     */
    public float touchSlop = ViewConfiguration.get(getContext()).getScaledTouchSlop();

    public HandleClickAndMoveView(Context context) {
        super(context);
    }

    public HandleClickAndMoveView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        float x = ev.getX();
        float y = ev.getY();
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN: {
                downX = x;
                downY = y;
                break;
            }
            // Uses the larger axis offset: with a slop of 8 and a move of (5, 9) from the down
            // point, max(5, 9) = 9 > 8, so the gesture is taken from the child.
            case MotionEvent.ACTION_MOVE: {
                // Intercept only once the finger has moved further than the touch slop
                return Math.max(Math.abs(x - downX), Math.abs(y - downY)) > touchSlop;
            }
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL: {
                downX = 0;
                downY = 0;
                break;
            }
        }

        return super.onInterceptTouchEvent(ev);
    }
}
