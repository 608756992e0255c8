/*
 * Draws a loading shimmer: a grey fill with a gradient band moved by a repeating ValueAnimator.
 * onSizeChanged builds the gradient for the current width, and onDraw shifts it by progress.
 * Attach, detach and visibility changes all go through updateAnimation, which starts the animator
 * or cancels it.
 */
package com.evvofen.snap_translate.domain.main.widgets.custom;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.view.View;

import com.evvofen.snap_translate.R;

/**
 * Placeholder shown where an ad is loading: a light band sweeps across a grey area while the view
 * is attached and visible.
 */
public class ShimmerView extends View {

    public final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public final Matrix matrix = new Matrix();
    public ValueAnimator animator;
    public float progress;

    public ShimmerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        int base = getContext().getColor(R.color.home_shimmer_base);
        int light = getContext().getColor(R.color.home_shimmer_light);
        // The gradient runs base, light, base over half the width. CLAMP extends the base colour
        // beyond it, so only one band shows. Math.max avoids a zero-length gradient when the width
        // is 0.
        paint.setShader(new LinearGradient(0, 0, Math.max(w, 1) / 2f, 0, new int[]{base, light, base}, null, Shader.TileMode.CLAMP));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        canvas.drawColor(getContext().getColor(R.color.home_shimmer_base));
        // The band starts left of the view and leaves it on the right.
        matrix.setTranslate((progress * 1.5f - 0.5f) * getWidth(), 0);
        // The shader is null until the first size change, so only the grey fill is drawn before
        // then.
        if (paint.getShader() != null) {
            paint.getShader().setLocalMatrix(matrix);
            canvas.drawRect(0, 0, getWidth(), getHeight(), paint);
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        updateAnimation();
    }

    @Override
    protected void onDetachedFromWindow() {
        stopShimmer();
        super.onDetachedFromWindow();
    }

    @Override
    protected void onVisibilityChanged(View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);
        updateAnimation();
    }

    public void updateAnimation() {
        // isShown also checks that every ancestor is visible, so a hidden parent stops the
        // animation too.
        if (isAttachedToWindow() && isShown()) {
            // The null check keeps repeated calls from starting a second animator.
            if (animator == null) {
                animator = ValueAnimator.ofFloat(0f, 1f);
                animator.setDuration(1200L);
                animator.setRepeatCount(ValueAnimator.INFINITE);
                animator.addUpdateListener(a -> {
                    progress = (Float) a.getAnimatedValue();
                    // Each frame stores the new progress and redraws, which moves the band.
                    invalidate();
                });
                animator.start();
            }
        } else {
            stopShimmer();
        }
    }

    public void stopShimmer() {
        if (animator != null) {
            animator.cancel();
            // Clearing the field lets the next updateAnimation create and start a new animator.
            animator = null;
        }
    }
}
