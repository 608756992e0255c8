/*
 * Draws a loading indicator of two dots that grow and shrink in opposite phase. A ValueAnimator
 * started in onAttachedToWindow writes phase, swinging between 0 and 1, and invalidates the view;
 * onDraw turns phase into the two radii. The stopped flag, set by stopAnimation, keeps a later
 * attach from restarting the animator. Detaching only cancels the animator, so a view that is
 * detached and attached again resumes.
 */
package com.evvofen.snap_translate.domain.main.widgets.custom;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.evvofen.snap_translate.R;

/**
 * Loading indicator of two dots that swap size back and forth. It animates from attachment until
 * stopAnimation or detachment.
 */
public class TwoDotsLoadingView extends View {

    public final Paint firstPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public final Paint secondPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public ValueAnimator animator;
    /**
     * Animated value from 0 to 1 and back; 0 draws the left dot at half radius and the right at
     * full, 1 the reverse.
     */
    public float phase;
    public boolean stopped;

    public TwoDotsLoadingView(Context context, AttributeSet attrs) {
        super(context, attrs);
        firstPaint.setColor(context.getColor(R.color.home_accent));
        secondPaint.setColor(context.getColor(R.color.home_stop_bg));
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        float density = getResources().getDisplayMetrics().density;
        // Asks for 64 by 24 dp, which resolveSize lets the parent's spec override; at density 2
        // that is 128 by 48 px.
        setMeasuredDimension(resolveSize((int) (64 * density), widthMeasureSpec), resolveSize((int) (24 * density), heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Fits a dot into a quarter of the width and half the height; for 128 by 48 px, min(32,
        // 24) gives 24.
        float radius = Math.min(getWidth() / 4f, getHeight() / 2f);
        float cy = getHeight() / 2f;
        // Each dot scales between half and full radius, opposite to the other.
        canvas.drawCircle(getWidth() / 4f, cy, radius * (0.5f + 0.5f * phase), firstPaint);
        canvas.drawCircle(getWidth() * 3f / 4f, cy, radius * (1f - 0.5f * phase), secondPaint);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Starts at most one animator per attachment, and none after stopAnimation.
        if (!stopped && animator == null) {
            animator = ValueAnimator.ofFloat(0f, 1f);
            animator.setDuration(500L);
            // REVERSE with INFINITE repeats runs 0 to 1 and then 1 to 0, 500 ms each way, so one
            // full swap back and forth takes a second.
            animator.setRepeatMode(ValueAnimator.REVERSE);
            animator.setRepeatCount(ValueAnimator.INFINITE);
            animator.addUpdateListener(a -> {
                phase = (Float) a.getAnimatedValue();
                invalidate();
            });
            animator.start();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        cancelAnimator();
        super.onDetachedFromWindow();
    }

    public void stopAnimation() {
        stopped = true;
        cancelAnimator();
    }

    public void cancelAnimator() {
        if (animator != null) {
            animator.cancel();
            // Clearing the field lets onAttachedToWindow build a fresh animator on the next
            // attach.
            animator = null;
        }
    }
}
