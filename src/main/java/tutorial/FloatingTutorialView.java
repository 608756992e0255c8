/*
 * Full-screen overlay that dims the screen except for spotlighted views and shows a scrollable
 * card beside them. Without callouts it spotlights anchorView; after addCallout it spotlights each
 * callout target and draws an arrow to it from its callout. updateHighlights recomputes the
 * rectangles, onMeasure and onLayout place the card in the larger free band, and onDraw paints the
 * mask. A tap, or a long upward swipe while footer is set, runs dismissCallback.
 */
package tutorial;

import app.task.ClickRunnable;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.RectF;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.evvofen.snap_translate.R;
import com.evvofen.snap_translate.domain.main.activitys.MainActivity;

import java.util.ArrayList;

import listeners.PreDrawListener;

import runnables.AnimationRunnable;

import v3.DelayedAction;

public final class FloatingTutorialView extends FrameLayout {

    /**
     * Spotlighted only while highlights is empty; once callouts exist, their targets are
     * spotlighted instead.
     */
    public final View anchorView;
    /**
     * Run on each dismissing tap or swipe-up.
     */
    public final DelayedAction dismissCallback;
    public final LinearLayout contentLayout;
    public final ScrollView scrollView;
    /**
     * Views a dismissing tap may be forwarded to; findTargetAt returns the first hit in list
     * order.
     */
    public final ArrayList<View> targets = new ArrayList<View>();
    /**
     * Whether this list is empty switches padding, corner radii, card margin and outline drawing
     * between single-anchor mode and callout mode.
     */
    public final ArrayList<TargetHighlight> highlights = new ArrayList<>();
    public final Path arrowPath = new Path();
    /**
     * Holds the anchor rectangle, or the union of the callout spotlights, in this view's
     * coordinates. When it is empty, the card is centred.
     */
    public final Rect highlightBounds = new Rect();
    /**
     * Copy of highlightBounds at the last layout request, so updateHighlights can skip repeat
     * requests.
     */
    public final Rect lastBounds = new Rect();
    public final Paint dimPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public final Path maskPath = new Path();
    public final Path outlinePath = new Path();
    /**
     * Corner x,y radius pairs, in the order top-left, top-right, bottom-right, bottom-left.
     */
    public final float[] radii = new float[8];
    public final PreDrawListener preDrawListener = new PreDrawListener(this, 3);
    public final AnimationRunnable postDrawRunnable = new AnimationRunnable(this, 21);

    /**
     * When non-null, enables swipe-up dismissal, and onLayout centres it vertically at full width.
     */
    public TextView footer;
    /**
     * Per-gesture state, reset on every ACTION_DOWN and read on ACTION_UP.
     */
    public boolean moved;
    public boolean cancelled;
    public View touchedTarget;
    public float touchDownX;
    public float touchDownY;

    /**
     * The card is wrapped in a ScrollView so long text can scroll. setWillNotDraw(false) is needed
     * because ViewGroups skip onDraw by default.
     */
    public FloatingTutorialView(MainActivity activity, View anchorView, int titleRes, int detailRes, DelayedAction dismissCallback) {
        super(activity);
        this.anchorView = anchorView;
        this.dismissCallback = dismissCallback;
        setWillNotDraw(false);
        setClickable(true);

        contentLayout = (LinearLayout) LayoutInflater.from(activity).inflate(R.layout.widget_floating_tutorial, this, false);
        ((TextView) contentLayout.findViewById(R.id.floating_tutorial_title)).setText(titleRes);
        ((TextView) contentLayout.findViewById(R.id.floating_tutorial_detail)).setText(detailRes);
        scrollView = new ScrollView(activity);
        scrollView.setFillViewport(false);
        scrollView.setClipToPadding(false);
        scrollView.addView(contentLayout);
        // Redraws on scroll so the arrows follow their callouts.
        scrollView.setOnScrollChangeListener(new ScrollChangeListener(this));
        // onMeasure and onLayout set the real size and position.
        addView(scrollView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    /**
     * A titled callout and a highlight are added only when targetId finds a shown view under root.
     * Callouts share content's width equally, with an 8dp gap before each one after the first.
     * Their bounds stay empty until updateHighlights runs.
     */
    public final void addCallout(ViewGroup root, LinearLayout content, int targetId, int titleRes) {
        View target = root.findViewById(targetId);
        if (target != null && target.isShown()) {
            View callout = LayoutInflater.from(getContext())
                    .inflate(R.layout.widget_floating_tutorial_callout, content, false);
            ((TextView) callout.findViewById(R.id.tutorial_callout_title)).setText(titleRes);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1.0F);
            if (!highlights.isEmpty()) {
                params.leftMargin = dp(8);
            }
            content.addView(callout, params);
            highlights.add(new TargetHighlight(target, callout));
        }
    }

    /**
     * Converts dp to whole pixels by rounding; for example, 14 at density 2.75 is 38.5, which
     * rounds to 39.
     */
    public final int dp(int value) {
        return Math.round(value * getResources().getDisplayMetrics().density);
    }

    /**
     * Right and bottom edges are exclusive, so a 100x40 target at screen (20,300) covers x 20 to
     * 119 and y 300 to 339. The first hit in list order wins.
     */
    public final View findTargetAt(float x, float y) {
        final int[] location = new int[2];
        for (View target : targets) {
            if (!target.isShown() || !target.isEnabled()) continue;
            target.getLocationOnScreen(location);
            if (x >= location[0] && x < location[0] + target.getWidth()
                    && y >= location[1] && y < location[1] + target.getHeight()) {
                return target;
            }
        }
        return null;
    }

    /**
     * Produces the target's rectangle in this view's coordinates, grown by 6dp per side without
     * callouts or 4dp with them, then clipped to this view. The result is empty if the target is
     * null, hidden or outside the view. At density 3, a 100x40 target at screen (50,200), with
     * this view at (0,24), gives (38,164,162,228).
     */
    public final void computeHighlightBounds(Rect outBounds, View target) {
        outBounds.setEmpty();
        if (target != null && target.isShown()) {
            final int[] root = new int[2];
            final int[] targetLocation = new int[2];
            getLocationOnScreen(root);
            target.getLocationOnScreen(targetLocation);
            outBounds.set(targetLocation[0] - root[0], targetLocation[1] - root[1],
                    targetLocation[0] - root[0] + target.getWidth(),
                    targetLocation[1] - root[1] + target.getHeight());
            int targetPadding = -dp(highlights.isEmpty() ? 6 : 4);
            outBounds.inset(targetPadding, targetPadding);
            if (!outBounds.intersect(0, 0, getWidth(), getHeight())) outBounds.setEmpty();
        }
    }

    @Override
    public final boolean dispatchTouchEvent(MotionEvent ev) {
        final int action = ev.getActionMasked();
        if (action == MotionEvent.ACTION_DOWN) {
            touchDownX = ev.getX();
            touchDownY = ev.getY();
            moved = false;
            cancelled = false;
            // Recorded at touch-down so that a tap is forwarded only if it ends on the same target
            // it started on.
            touchedTarget = findTargetAt(ev.getRawX(), ev.getRawY());
        } else if (action == MotionEvent.ACTION_MOVE) {
            final int touchSlop = ViewConfiguration.get(getContext()).getScaledTouchSlop();
            if (Math.hypot(ev.getX() - touchDownX, ev.getY() - touchDownY) > touchSlop) {
                moved = true;
            }
        } else if (action == MotionEvent.ACTION_CANCEL || action == MotionEvent.ACTION_POINTER_DOWN) {
            moved = true;
            cancelled = true;
        }

        // Children such as the ScrollView still receive every event, so the card keeps scrolling.
        final boolean handled = super.dispatchTouchEvent(ev);
        // A swipe-up needs footer to be set, at least 48dp of upward travel, and more vertical
        // than horizontal travel. At density 3, moving 160px up and 30px sideways qualifies.
        final float swipeUpDistance = touchDownY - ev.getY();
        final boolean swipeUp = footer != null && !cancelled && swipeUpDistance >= dp(48)
                && swipeUpDistance > Math.abs(ev.getX() - touchDownX);
        if (action == MotionEvent.ACTION_UP && !cancelled && (swipeUp || !moved)) {
            // A swipe forwards nothing. A still tap is forwarded only if it began and ended on the
            // same target, as a click posted 150ms after dismissCallback runs.
            final View target = swipeUp ? null : findTargetAt(ev.getRawX(), ev.getRawY());
            final View tapThroughTarget = target == touchedTarget ? target : null;
            dismissCallback.run();
            if (tapThroughTarget != null) tapThroughTarget.postDelayed(new ClickRunnable(4, tapThroughTarget), 150L);
            return true;
        }
        return handled;
    }

    /**
     * With callouts, highlightBounds becomes the union of their rectangles. Layout and redraw are
     * requested only when a callout rectangle has moved or the result differs from lastBounds.
     */
    public final void updateHighlights() {
        boolean changed = false;
        if (highlights.isEmpty()) {
            computeHighlightBounds(highlightBounds, anchorView);
        } else {
            highlightBounds.setEmpty();
            for (TargetHighlight highlight : highlights) {
                final Rect previous = new Rect(highlight.bounds);
                computeHighlightBounds(highlight.bounds, highlight.anchor);
                if (!previous.equals(highlight.bounds)) changed = true;
                highlightBounds.union(highlight.bounds);
            }
        }
        if (!changed && lastBounds.equals(highlightBounds)) return;
        lastBounds.set(highlightBounds);
        requestLayout();
        invalidate();
    }

    /**
     * The listener and runnable registered here are both removed in onDetachedFromWindow, so
     * neither remains after detach.
     */
    @Override
    public final void onAttachedToWindow() {
        super.onAttachedToWindow();
        getViewTreeObserver().addOnPreDrawListener(preDrawListener);
        postOnAnimation(postDrawRunnable);
    }

    @Override
    public final void onDetachedFromWindow() {
        getViewTreeObserver().removeOnPreDrawListener(preDrawListener);
        removeCallbacks(postDrawRunnable);
        super.onDetachedFromWindow();
    }

    @Override
    public final void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        maskPath.reset();
        // Even-odd fill turns every shape added after the full-view rectangle into an undimmed
        // hole.
        maskPath.setFillType(Path.FillType.EVEN_ODD);
        maskPath.addRect(0, 0, getWidth(), getHeight(), Path.Direction.CW);
        if (highlights.isEmpty()) {
            if (!highlightBounds.isEmpty()) {
                // A side that reaches the view's edge keeps square corners. Radii 0,1 and 6,7 are
                // the left corners; radii 2 to 5 are the right corners.
                final float leftRadius = highlightBounds.left <= 0 ? 0 : dp(14);
                final float rightRadius = highlightBounds.right >= getWidth() ? 0 : dp(14);
                radii[0] = radii[1] = radii[6] = radii[7] = leftRadius;
                radii[2] = radii[3] = radii[4] = radii[5] = rightRadius;
                outlinePath.reset();
                outlinePath.addRoundRect(new RectF(highlightBounds), radii, Path.Direction.CW);
                maskPath.addPath(outlinePath);
            }
        } else {
            for (TargetHighlight highlight : highlights) {
                if (highlight.bounds.isEmpty()) continue;
                maskPath.addRoundRect(new RectF(highlight.bounds), dp(14), dp(14), Path.Direction.CW);
            }
        }

        dimPaint.setStyle(Paint.Style.FILL);
        dimPaint.setColor(0xB3000000);
        canvas.drawPath(maskPath, dimPaint);
        if (!highlights.isEmpty()) {
            for (TargetHighlight highlight : highlights) {
                final Rect bounds = highlight.bounds;
                final View callout = highlight.callout;
                if (bounds.isEmpty()) continue;

                dimPaint.setStyle(Paint.Style.STROKE);
                dimPaint.setStrokeWidth(dp(2));
                dimPaint.setColor(0xFFFFFFFF);
                canvas.drawRoundRect(new RectF(bounds), dp(14), dp(14), dimPaint);

                final int[] root = new int[2];
                final int[] calloutLocation = new int[2];
                getLocationOnScreen(root);
                callout.getLocationOnScreen(calloutLocation);
                final float calloutLeft = calloutLocation[0] - root[0];
                final float calloutTop = calloutLocation[1] - root[1];
                final float calloutRight = calloutLeft + callout.getWidth();
                final float calloutBottom = calloutTop + callout.getHeight();
                // No arrow is drawn when the callout lies wholly above or below the ScrollView's
                // bounds.
                if (calloutBottom <= scrollView.getTop() || calloutTop >= scrollView.getBottom()) continue;

                // When the callout's top is below the target's centre, the line starts 2dp under
                // the target and meets the callout's top. Otherwise it runs from 2dp above the
                // target to the callout's bottom.
                final boolean below = bounds.centerY() < calloutTop;
                final float targetX = bounds.centerX();
                final float targetY = below ? bounds.bottom + dp(2) : bounds.top - dp(2);
                // The target's centre is clamped into the callout, keeping min(24dp, half the
                // callout's width) from each side. At density 2, a callout spanning 100 to 400
                // moves a centre of 30 to 148.
                final float arrowX = Math.max(calloutLeft + Math.min(dp(24), callout.getWidth() / 2F),
                        Math.min(targetX, calloutRight - Math.min(dp(24), callout.getWidth() / 2F)));
                final float arrowY = below ? calloutTop : calloutBottom;
                final float dx = arrowX - targetX;
                final float dy = arrowY - targetY;
                final float length = (float) Math.hypot(dx, dy);
                // Arrows of 12dp or less are skipped, which also keeps the division below away
                // from zero.
                if (length <= dp(12)) continue;
                final float unitX = dx / length;
                final float unitY = dy / length;
                final float lineEndX = arrowX - unitX * dp(8);
                final float lineEndY = arrowY - unitY * dp(8);
                dimPaint.setStyle(Paint.Style.STROKE);
                canvas.drawLine(lineEndX, lineEndY, targetX, targetY, dimPaint);
                dimPaint.setStyle(Paint.Style.FILL);
                arrowPath.reset();
                // Arrowhead with its tip at the target, extending 6dp along the direction and 4dp
                // to either side of it.
                arrowPath.moveTo(targetX, targetY);
                arrowPath.lineTo(targetX + dp(6) * unitX - dp(4) * unitY, targetY + dp(6) * unitY + dp(4) * unitX);
                arrowPath.lineTo(targetX + dp(6) * unitX + dp(4) * unitY, targetY + dp(6) * unitY - dp(4) * unitX);
                arrowPath.close();
                canvas.drawPath(arrowPath, dimPaint);

                // A second triangle in R.color.cl_white_black_bg joins the line's end to a 12dp
                // base on the callout edge.
                dimPaint.setColor(getResources().getColor(R.color.cl_white_black_bg, getContext().getTheme()));
                arrowPath.reset();
                arrowPath.moveTo(arrowX - dp(6), arrowY);
                arrowPath.lineTo(lineEndX, lineEndY);
                arrowPath.lineTo(arrowX + dp(6), arrowY);
                arrowPath.close();
                canvas.drawPath(arrowPath, dimPaint);
            }
        } else if (!highlightBounds.isEmpty()) {
            dimPaint.setStyle(Paint.Style.STROKE);
            dimPaint.setStrokeWidth(dp(2));
            dimPaint.setColor(0xFFFFFFFF);
            canvas.drawPath(outlinePath, dimPaint);
        }
    }

    /**
     * The card goes below the spotlight when the space below is at least the space above;
     * otherwise it goes above. It is centred when there is no spotlight, and then clamped 16dp
     * inside the view. At density 3, with height 2000, spotlight 300 to 500, a 600px card and a
     * 36px margin, the card's top is 536.
     */
    @Override
    public final void onLayout(boolean changed, int left, int top, int right, int bottom) {
        final int contentHeight = scrollView.getMeasuredHeight();
        final int margin = highlights.isEmpty() ? dp(12) : dp(40);
        int scrollTop;
        if (highlightBounds.isEmpty()) {
            scrollTop = (getHeight() - contentHeight) / 2;
        } else if (getHeight() - highlightBounds.bottom >= highlightBounds.top) {
            scrollTop = highlightBounds.bottom + margin;
        } else {
            scrollTop = highlightBounds.top - margin - contentHeight;
        }
        // When the card is taller than the available room, the upper bound goes negative, so the
        // 16dp floor wins.
        scrollTop = Math.max(dp(16), Math.min(scrollTop, getHeight() - contentHeight - dp(16)));
        scrollView.layout(dp(16), scrollTop, getWidth() - dp(16), scrollTop + contentHeight);

        if (footer != null) {
            final int footerHeight = footer.getMeasuredHeight();
            final int footerTop = (getHeight() - footerHeight) / 2;
            footer.layout(0, footerTop, getWidth(), footerTop + footerHeight);
        }
    }

    /**
     * The card is re-measured at the view width minus 32dp. Its height is at most the larger free
     * band beside the spotlight, keeping 28dp clear, and is capped at the view height minus 40dp.
     * At density 3, with height 2000 and spotlight 300 to 500, the band below is 1416 and above is
     * 216, so the limit is 1416.
     */
    @Override
    public final void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        final int maxHeight = Math.max(dp(1), getMeasuredHeight() - dp(40));
        final int maxHeightWithSpotlight;
        if (highlightBounds.isEmpty()) {
            maxHeightWithSpotlight = maxHeight;
        } else {
            final int availableBelow = getMeasuredHeight() - highlightBounds.bottom - dp(28);
            final int availableAbove = highlightBounds.top - dp(28);
            maxHeightWithSpotlight = Math.min(maxHeight, Math.max(availableAbove, availableBelow));
        }
        final int widthSpec = MeasureSpec.makeMeasureSpec(Math.max(1, getMeasuredWidth() - dp(32)), MeasureSpec.EXACTLY);
        final int heightSpec = MeasureSpec.makeMeasureSpec(Math.max(dp(1), maxHeightWithSpotlight), MeasureSpec.AT_MOST);
        scrollView.measure(widthSpec, heightSpec);
    }

}
