/*
 * Supplies drag rules for three kinds of target chosen by mode: a swiping list item card inside a
 * ListItemLayout, a BottomSheetBehavior and a SideSheetBehavior. Each override casts target
 * according to mode, so the runtime type of target must match mode or a ClassCastException
 * follows. The overrides answer a drag helper's questions in turn: whether to capture a view, how
 * far it may move, where to clamp it, what to update after each move and which state to settle
 * into on release. The list item code shares measureRevealWidth to size each reveal panel, and on
 * release passes the chosen state back to the target.
 */
package ui.swipe;

import android.os.SystemClock;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.PathInterpolator;
import android.widget.FrameLayout;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.listitem.ListItemCardView;
import com.google.android.material.listitem.ListItemLayout;
import com.google.android.material.listitem.ListItemRevealLayout;
import com.google.android.material.sidesheet.SideSheetBehavior;

import draghelper.DragCallback;

import errors.ExceptionUtils;

import java.lang.ref.Reference;
import java.lang.ref.WeakReference;
import java.util.Iterator;
import java.util.Set;

import sheet.SheetEdgeConfig;

import app.tts.ClampUtils;
import app.tts.ViewRtlUtils;

public final class SwipeDragCallback extends DragCallback {
    // 0: list item swipe, 1: bottom sheet, 2: side sheet
    public final int mode;
    /**
     * Cast to ListItemLayout, BottomSheetBehavior or SideSheetBehavior according to mode and never
     * checked with instanceof.
     */
    public final Object target;

    /**
     * obj becomes target and i becomes mode; both are final, so one callback serves one target for
     * its whole lifetime.
     */
    public SwipeDragCallback(Object obj, int i) {
        this.mode = i;
        this.target = obj;
    }

    @Override // draghelper.DragCallback
    public final int getViewHorizontalDragRange(View child) {
        // For a list item the range is the intrinsic width plus the card's max overshoot of each
        // reveal panel that exists, summed; e.g. start 120, end 80 and overshoot 16 give 136 + 96
        // = 232. Without a card the range is 0.
        switch (this.mode) {
            case 0:
                ListItemCardView listItemCardView = ((ListItemLayout) this.target).f;
                if (listItemCardView != null) {
                    ListItemRevealLayout startRevealLayout = ((ListItemLayout) this.target).g;
                    int intrinsicWidth = startRevealLayout != null ? startRevealLayout.getIntrinsicWidth() + listItemCardView.getSwipeMaxOvershoot() : 0;
                    ListItemRevealLayout endRevealLayout = ((ListItemLayout) this.target).h;
                    if (endRevealLayout != null) {
                        return endRevealLayout.getIntrinsicWidth() + listItemCardView.getSwipeMaxOvershoot() + intrinsicWidth;
                    }
                    return intrinsicWidth;
                }
                return 0;
            // Bottom sheets, and any mode other than 0 or 2, defer to the base range.
            case 1:
            default:
                return super.getViewHorizontalDragRange(child);
            case 2:
                // The side sheet range is the sum of its m and p fields.
                return ((SideSheetBehavior) this.target).m + ((SideSheetBehavior) this.target).p;
        }
    }

    @Override // draghelper.DragCallback
    public final int clampViewPositionHorizontal(View view, int left, int dx) {
        switch (this.mode) {
            case 0:
                ListItemCardView listItemCardView = ((ListItemLayout) this.target).f;
                // A missing card or a false i() returns left 0 instead of the dragged position.
                if (listItemCardView == null || !((ListItemLayout) this.target).i()) {
                    return 0;
                }
                // Both bounds start at the resting left e, and each reveal panel that exists
                // widens its own side by its measured width plus the overshoot.
                int minLeft = ((ListItemLayout) this.target).e;
                int restingLeft = ((ListItemLayout) this.target).e;
                ListItemRevealLayout endRevealLayout = ((ListItemLayout) this.target).h;
                if (endRevealLayout != null) {
                    minLeft = restingLeft - (measureRevealWidth(endRevealLayout) + listItemCardView.getSwipeMaxOvershoot());
                }
                int maxLeft = restingLeft;
                ListItemRevealLayout startRevealLayout = ((ListItemLayout) this.target).g;
                if (startRevealLayout != null) {
                    maxLeft = ((ListItemLayout) this.target).e + measureRevealWidth(startRevealLayout) + listItemCardView.getSwipeMaxOvershoot();
                }
                // Example: e=0, end panel 100, start panel 60 and overshoot 10 give bounds [-110,
                // 70]; a drag to 90 clamps to 70, and one to -200 clamps to -110.
                return Math.max(minLeft, Math.min(left, maxLeft));
            case 1:
                // Bottom sheets keep their current left, so they never move sideways.
                return view.getLeft();
            default:
                SideSheetBehavior sideSheetBehavior = (SideSheetBehavior) this.target;
                SheetEdgeConfig sheetEdgeConfig = sideSheetBehavior.b;
                int minOffset;
                // The lower bound is the negative of behavior.m for edge 0 and expandedOffset()
                // for any other edge.
                switch (sheetEdgeConfig.edge) {
                    case 0:
                        minOffset = -sheetEdgeConfig.behavior.m;
                        break;
                    default:
                        minOffset = sheetEdgeConfig.expandedOffset();
                        break;
                }
                SheetEdgeConfig maxEdgeConfig = sideSheetBehavior.b;
                int maxOffset;
                // The upper bound is behavior.p for edge 0 and behavior.n otherwise; the dragged
                // left is then clamped between the two bounds.
                switch (maxEdgeConfig.edge) {
                    case 0:
                        maxOffset = maxEdgeConfig.behavior.p;
                        break;
                    default:
                        maxOffset = maxEdgeConfig.behavior.n;
                        break;
                }
                return ClampUtils.clamp(left, minOffset, maxOffset);
        }
    }

    @Override // draghelper.DragCallback
    public int clampViewPositionVertical(View child, int top, int dy) {
        switch (this.mode) {
            case 1:
                // The bottom sheet top is clamped between F() and the vertical drag range, so
                // getViewVerticalDragRange also serves as the lowest allowed top.
                return ClampUtils.clamp(top, ((BottomSheetBehavior) this.target).F(), getViewVerticalDragRange(child));
            case 2:
                // Side sheets keep their current top, so they never move vertically.
                return child.getTop();
            default:
                return super.clampViewPositionVertical(child, top, dy);
        }
    }

    @Override // draghelper.DragCallback
    public int getViewVerticalDragRange(View child) {
        switch (this.mode) {
            case 1:
                BottomSheetBehavior bottomSheetBehavior = (BottomSheetBehavior) this.target;
                return bottomSheetBehavior.K ? bottomSheetBehavior.Y : bottomSheetBehavior.I;
            default:
                return super.getViewVerticalDragRange(child);
        }
    }

    @Override // draghelper.DragCallback
    public void onViewDragStateChanged(int state) {
        switch (this.mode) {
            case 1:
                // For sheets, helper state 1 is forwarded as state 1 only when the flag is set (M
                // for bottom, h for side). Other states are dropped, and the base method is not
                // called for sheet modes.
                if (state == 1) {
                    BottomSheetBehavior bottomSheetBehavior = (BottomSheetBehavior) this.target;
                    if (bottomSheetBehavior.M) {
                        bottomSheetBehavior.N(1);
                    }
                }
                break;
            case 2:
                if (state == 1) {
                    SideSheetBehavior sideSheetBehavior = (SideSheetBehavior) this.target;
                    if (sideSheetBehavior.h) {
                        sideSheetBehavior.x(1);
                    }
                }
                break;
            default:
                super.onViewDragStateChanged(state);
                break;
        }
    }

    @Override // draghelper.DragCallback
    public final void onViewPositionChanged(View view, int left, int top, int dx, int dy) {
        Set set;
        switch (this.mode) {
            case 0:
                // Returns early, without calling super, when helper b or card f is missing or i()
                // is false.
                if (((ListItemLayout) this.target).b == null || ((ListItemLayout) this.target).f == null || !((ListItemLayout) this.target).i()) {
                    return;
                }
                super.onViewPositionChanged(view, left, top, dx, dy);
                ListItemLayout listItemLayout = (ListItemLayout) this.target;
                ListItemCardView listItemCardView = listItemLayout.f;
                if (listItemCardView != null && listItemLayout.i()) {
                    // d is the signed offset from the resting left e. Its sign chooses which
                    // reveal panel becomes the current one in field i; at d == 0 field i keeps its
                    // previous panel.
                    listItemLayout.d = left - listItemLayout.e;
                    boolean movedRight = listItemLayout.d > 0;
                    boolean movedLeft = listItemLayout.d < 0;
                    if (movedRight && listItemLayout.g != null) {
                        listItemLayout.i = listItemLayout.g;
                    } else if (movedLeft && listItemLayout.h != null) {
                        listItemLayout.i = listItemLayout.h;
                    }
                    FrameLayout.LayoutParams cardLayoutParams = (FrameLayout.LayoutParams) listItemLayout.f.getLayoutParams();
                    if (listItemLayout.g != null) {
                        ViewGroup.MarginLayoutParams startLayoutParams = (FrameLayout.LayoutParams) listItemLayout.g.getLayoutParams();
                        // The revealed width is the card's distance from e minus the card's left
                        // margin and the panel's start and end margins, floored at 0; e.g. 90 - 8
                        // - 4 - 4 = 74. Only the side being uncovered gets it, and the other side
                        // is reset to 0.
                        int max = Math.max(0, Math.abs(listItemLayout.e - listItemLayout.f.getLeft()) - cardLayoutParams.leftMargin - startLayoutParams.getMarginStart() - startLayoutParams.getMarginEnd());
                        listItemLayout.g.setRevealedWidth(movedRight ? max : 0);
                    }
                    if (listItemLayout.h != null) {
                        ViewGroup.MarginLayoutParams endLayoutParams = (FrameLayout.LayoutParams) listItemLayout.h.getLayoutParams();
                        // Same calculation for the end panel, using the card's right margin
                        // instead.
                        int max = Math.max(0, Math.abs(listItemLayout.e - listItemLayout.f.getLeft()) - cardLayoutParams.rightMargin - endLayoutParams.getMarginStart() - endLayoutParams.getMarginEnd());
                        listItemLayout.h.setRevealedWidth(movedLeft ? max : 0);
                    }
                    Iterator it = listItemLayout.f.s.iterator();
                    if (it.hasNext()) {
                        throw ExceptionUtils.fromIterator(it);
                    }
                    // A left move with an end panel drives k() with e(5) and d(5), and a right
                    // move with a start panel uses edge 3. At rest, or with no panel on the moved
                    // side, the card alpha goes back to 1.
                    if (movedLeft && listItemLayout.h != null) {
                        listItemLayout.k(listItemLayout.e(5), listItemLayout.d(5));
                    } else if (!movedRight || listItemLayout.g == null) {
                        listItemLayout.f.setAlpha(1.0f);
                    } else {
                        listItemLayout.k(listItemLayout.e(3), listItemLayout.d(3));
                    }
                }
                // When helper b has a equal to 1 and a current panel exists, h() gets 1 and edge 5
                // for an RTL panel or 3 otherwise.
                if (listItemLayout.b.a == 1 && listItemLayout.i != null) {
                    listItemLayout.h(1, ViewRtlUtils.isRtl(listItemLayout.i) ? 5 : 3);
                    return;
                }
                return;
            case 1:
                ((BottomSheetBehavior) this.target).C(top);
                return;
            default:
                SideSheetBehavior sideSheetBehavior = (SideSheetBehavior) this.target;
                // The sibling is held by a reference that may be cleared, so margins change only
                // when both the view and its MarginLayoutParams exist.
                Reference reference = sideSheetBehavior.r;
                View siblingView = reference != null ? (View) reference.get() : null;
                if (siblingView != null) {
                    ViewGroup.MarginLayoutParams siblingLayoutParams = (ViewGroup.MarginLayoutParams) siblingView.getLayoutParams();
                    if (siblingLayoutParams != null) {
                        SheetEdgeConfig sheetEdgeConfig = sideSheetBehavior.b;
                        int sheetLeft = view.getLeft();
                        int sheetRight = view.getRight();
                        int edge = sheetEdgeConfig.edge;
                        SideSheetBehavior edgeBehavior = sheetEdgeConfig.behavior;
                        switch (edge) {
                            // Edge 0: while the sheet's left is at or before behavior.n, the
                            // sibling's left margin follows the sheet's right edge; e.g. a right
                            // edge of 300 gives leftMargin 300.
                            case 0:
                                int leftBound = sheetEdgeConfig.behavior.n;
                                if (sheetLeft <= leftBound) {
                                    siblingLayoutParams.leftMargin = sheetRight;
                                    break;
                                }
                                break;
                            default:
                                int rightBound = edgeBehavior.n;
                                if (sheetLeft <= rightBound) {
                                    // Other edges: the right margin becomes n minus the sheet's
                                    // left; e.g. n=1080 and left 780 give 300. A left beyond n
                                    // leaves the margin unchanged.
                                    siblingLayoutParams.rightMargin = rightBound - sheetLeft;
                                    break;
                                }
                                break;
                        }
                        // setLayoutParams runs even when no margin changed, which still requests a
                        // new layout of the sibling.
                        siblingView.setLayoutParams(siblingLayoutParams);
                    }
                }
                // The listener work below runs only when set w is non-empty.
                set = sideSheetBehavior.w;
                if (!set.isEmpty()) {
                    SheetEdgeConfig edgeConfig = sideSheetBehavior.b;
                    switch (edgeConfig.edge) {
                        case 0:
                            edgeConfig.hiddenOffset();
                            break;
                        default: {
                            int parentBound = edgeConfig.behavior.n;
                            break;
                        }
                    }
                    edgeConfig.expandedOffset();
                    Iterator listenerIterator = set.iterator();
                    if (listenerIterator.hasNext()) {
                        throw ExceptionUtils.fromIterator(listenerIterator);
                    }
                    return;
                }
                return;
        }
    }

    @Override // draghelper.DragCallback
    public final void onViewReleased(View view, float xvel, float yvel) {
        switch (this.mode) {
            case 0: {
                ListItemLayout listItemLayout = (ListItemLayout) this.target;
                // Nothing settles when the card or i() is missing, when the card rests at e, or
                // when the uncovered side has no panel.
                if (listItemLayout.f != null && listItemLayout.i()) {
                    int left = view.getLeft();
                    int restingLeft = listItemLayout.e;
                    if (left != restingLeft) {
                        // 3: the start side is being revealed, 5: the end side
                        int swipeEdge = left > restingLeft ? 3 : 5;
                        ListItemRevealLayout revealLayout = swipeEdge == 3 ? listItemLayout.g : listItemLayout.h;
                        if (revealLayout != null) {
                            PathInterpolator interpolator = ListItemLayout.o;
                            // 4 is the default. A true j(edge) lets velocity and distance choose
                            // among 3, 4 and 5, and a false one forces 3.
                            int targetState = 4;
                            if (listItemLayout.j(swipeEdge)) {
                                // Velocity is negated for the end side, so positive always means
                                // opening further; e.g. an end swipe released at xvel -700 counts
                                // as 700.
                                float velocity = swipeEdge != 3 ? -xvel : xvel;
                                int openLeft = listItemLayout.d(swipeEdge);
                                int fullSwipeLeft = listItemLayout.e(swipeEdge);
                                // Swipe mode 0 turns the primary action off, and mode 2 marks a
                                // full swipe.
                                boolean swipeActionEnabled = revealLayout.getPrimaryActionSwipeMode() != 0;
                                boolean fullSwipe = revealLayout.getPrimaryActionSwipeMode() == 2;
                                // A fling faster than 500 toward opening picks 5 when the action
                                // is on and m is not 3, or when it is a full swipe. A fling faster
                                // than 500 back picks 3 unless m is 5 without full swipe.
                                // Otherwise 4 stays.
                                if (velocity > 500.0f) {
                                    if (swipeActionEnabled && (listItemLayout.m != 3 || fullSwipe)) {
                                        targetState = 5;
                                    }
                                } else if (velocity < -500.0f) {
                                    if (fullSwipe || listItemLayout.m != 5) {
                                        targetState = 3;
                                    }
                                } else if (!swipeActionEnabled || Math.abs(left - fullSwipeLeft) >= Math.abs(left - openLeft)) {
                                    if (Math.abs(left - (swipeActionEnabled && fullSwipe ? fullSwipeLeft : openLeft))
                                            >= Math.abs(left - ListItemLayout.b(listItemLayout))) {
                                        targetState = 3;
                                    } else if (swipeActionEnabled && fullSwipe) {
                                        targetState = 5;
                                    }
                                } else {
                                    targetState = 5;
                                }
                            } else {
                                targetState = 3;
                            }
                            // ListItemLayout.a receives card f, the chosen state and the swiped
                            // edge.
                            ListItemLayout.a(listItemLayout, listItemLayout.f, targetState, swipeEdge);
                        }
                    }
                }
                return;
            }
            case 1: {
                BottomSheetBehavior behavior = (BottomSheetBehavior) this.target;
                // The default is 4. The branches below pick 3, 5 or 6, and P() receives that
                // choice with true.
                int targetState = 4;
                // An upward release (negative yvel) always picks 3 when c is set. Without c it
                // picks 6 when top lies below G and 3 otherwise.
                if (yvel < 0.0f) {
                    if (!behavior.c) {
                        int top = view.getTop();
                        SystemClock.uptimeMillis();
                        if (top > behavior.G) {
                            targetState = 6;
                        } else {
                            targetState = 3;
                        }
                    } else {
                        targetState = 3;
                    }
                } else if (behavior.K && behavior.O(view, yvel)) {
                    if (!(Math.abs(xvel) < Math.abs(yvel)) || !(yvel > behavior.e)) {
                        int top = view.getTop();
                        int parentHeight = behavior.Y;
                        if (top <= (behavior.F() + parentHeight) / 2) {
                            if (behavior.c
                                    || Math.abs(view.getTop() - behavior.F()) < Math.abs(view.getTop() - behavior.G)) {
                                targetState = 3;
                            } else {
                                targetState = 6;
                            }
                        } else {
                            targetState = 5;
                        }
                    } else {
                        targetState = 5;
                    }
                } else if (yvel != 0.0f && !(Math.abs(xvel) > Math.abs(yvel))) {
                    if (!behavior.c) {
                        int top = view.getTop();
                        if (Math.abs(top - behavior.G) < Math.abs(top - behavior.I)) {
                            targetState = 6;
                        }
                    }
                } else {
                    int top = view.getTop();
                    if (behavior.c) {
                        if (Math.abs(top - behavior.F) < Math.abs(top - behavior.I)) {
                            targetState = 3;
                        }
                    } else {
                        int halfExpanded = behavior.G;
                        // At or below G, 6 is picked when top is nearer G than I; otherwise 4
                        // remains.
                        if (top >= halfExpanded) {
                            if (Math.abs(top - halfExpanded) < Math.abs(top - behavior.I)) {
                                targetState = 6;
                            }
                        } else if (top >= Math.abs(top - behavior.I)) {
                            targetState = 6;
                        } else {
                            targetState = 3;
                        }
                    }
                }
                behavior.P(view, targetState, true);
                return;
            }
            default: {
                SideSheetBehavior behavior = (SideSheetBehavior) this.target;
                // The default is 3, and a release with flingTowardsExpanded true keeps it.
                int targetState = 3;
                boolean flingTowardsExpanded;
                // Positive xvel counts as toward expanded for edge 0, and negative xvel for any
                // other edge.
                switch (behavior.b.edge) {
                    case 0:
                        flingTowardsExpanded = xvel > 0.0f;
                        break;
                    default:
                        flingTowardsExpanded = xvel < 0.0f;
                        break;
                }
                if (!flingTowardsExpanded) {
                    SheetEdgeConfig edgeConfig = behavior.b;
                    boolean shouldHide;
                    switch (edgeConfig.edge) {
                        case 0: {
                            float sheetLeft = view.getLeft();
                            // shouldHide checks whether l times xvel, plus the sheet's left (edge
                            // 0) or right edge (others), exceeds 0.5 in magnitude.
                            shouldHide = Math.abs(edgeConfig.behavior.l * xvel + sheetLeft) > 0.5f;
                            break;
                        }
                        default: {
                            float sheetRight = view.getRight();
                            shouldHide = Math.abs(edgeConfig.behavior.l * xvel + sheetRight) > 0.5f;
                            break;
                        }
                    }
                    if (shouldHide) {
                        boolean significantFling;
                        switch (behavior.b.edge) {
                            case 0:
                                // A significant fling is mostly horizontal and faster than 500 in
                                // magnitude, with the same test for both edges; it picks 5
                                // directly, otherwise 5 needs pastHalfway.
                                significantFling = Math.abs(xvel) > Math.abs(yvel) && Math.abs(xvel) > 500;
                                break;
                            default:
                                significantFling = Math.abs(xvel) > Math.abs(yvel) && Math.abs(xvel) > 500;
                                break;
                        }
                        if (!significantFling) {
                            SheetEdgeConfig releaseEdgeConfig = behavior.b;
                            boolean pastHalfway = false;
                            switch (releaseEdgeConfig.edge) {
                                case 0:
                                    // Edge 0 is past halfway when the sheet's right is below half
                                    // of expandedOffset() minus hiddenOffset(); e.g. 400 and -200
                                    // give 300.
                                    if (view.getRight() < (releaseEdgeConfig.expandedOffset() - releaseEdgeConfig.hiddenOffset()) / 2) {
                                        pastHalfway = true;
                                    }
                                    break;
                                default: {
                                    int sheetLeft = view.getLeft();
                                    int rightBound = releaseEdgeConfig.behavior.n;
                                    // Other edges are past halfway when the sheet's left is beyond
                                    // the midpoint of expandedOffset() and n; e.g. 780 and 1080
                                    // give 930.
                                    if (sheetLeft > (releaseEdgeConfig.expandedOffset() + rightBound) / 2) {
                                        pastHalfway = true;
                                    }
                                    break;
                                }
                            }
                            if (pastHalfway) {
                                targetState = 5;
                            }
                        } else {
                            targetState = 5;
                        }
                    } else if (xvel == 0.0f || !(Math.abs(xvel) > Math.abs(yvel))) {
                        int sheetLeft = view.getLeft();
                        if (Math.abs(sheetLeft - behavior.b.expandedOffset()) >= Math.abs(sheetLeft - behavior.b.hiddenOffset())) {
                            targetState = 5;
                        }
                    } else {
                        targetState = 5;
                    }
                }
                // z() gets the view, the chosen state and true.
                behavior.z(view, targetState, true);
                return;
            }
        }
    }

    @Override // draghelper.DragCallback
    public final boolean tryCaptureView(View view, int i) {
        Reference reference;
        switch (this.mode) {
            case 0:
                ListItemCardView listItemCardView = ((ListItemLayout) this.target).f;
                // The list item never captures through this return value. When the card is absent
                // or its r flag is set, and i() holds, a present card f is passed to helper b with
                // pointer i through b.b().
                if ((listItemCardView == null || listItemCardView.r) && ((ListItemLayout) this.target).i()) {
                    ListItemLayout listItemLayout = (ListItemLayout) this.target;
                    if (listItemLayout.f != null) {
                        listItemLayout.b.b(i, listItemLayout.f);
                    }
                }
                return false;
            case 1:
                BottomSheetBehavior bottomSheetBehavior = (BottomSheetBehavior) this.target;
                // A bottom sheet refuses while Q is 1 or j0 is set.
                if (bottomSheetBehavior.Q == 1 || bottomSheetBehavior.j0) {
                    return false;
                }
                // When Q is 3 and the pointer matches g0, capture is blocked by a scroll child
                // that can still scroll up. That child comes from i0 when f is set, otherwise from
                // the first entry of c0.
                if (bottomSheetBehavior.Q == 3 && bottomSheetBehavior.g0 == i) {
                    boolean useNestedScrollRef = bottomSheetBehavior.f;
                    View scrollingView = null;
                    if (useNestedScrollRef) {
                        Reference scrollingReference = bottomSheetBehavior.i0;
                        if (scrollingReference != null) {
                            scrollingView = (View) scrollingReference.get();
                        }
                    } else if (!bottomSheetBehavior.c0.isEmpty()) {
                        scrollingView = (View) ((WeakReference) bottomSheetBehavior.c0.get(0)).get();
                    }
                    if (scrollingView != null && scrollingView.canScrollVertically(-1)) {
                        return false;
                    }
                }
                SystemClock.uptimeMillis();
                // Capture succeeds only when Z currently refers to this very view.
                return (bottomSheetBehavior.Z == null || (reference = bottomSheetBehavior.Z) == null || reference.get() != view) ? false : true;
            default:
                SideSheetBehavior sideSheetBehavior = (SideSheetBehavior) this.target;
                // A side sheet captures only when i is not 1 and q refers to this very view.
                return sideSheetBehavior.i != 1 && (reference = sideSheetBehavior.q) != null && reference.get() == view;
        }
    }

    /**
     * With a swipe action on, the panel may open as wide as the card's measured width plus its
     * margin on the far side (left in RTL, right otherwise); e.g. 360 + 16 = 376. With mode 0 it
     * is the panel's intrinsic width plus its start and end margins; e.g. 120 + 8 + 8 = 136. Card
     * f is read without a null check, so it must be present.
     */
    public int measureRevealWidth(ListItemRevealLayout listItemRevealLayout) {
        ListItemLayout listItemLayout = (ListItemLayout) this.target;
        ViewGroup.MarginLayoutParams marginLayoutParams = (ViewGroup.MarginLayoutParams) listItemRevealLayout.getLayoutParams();
        if (listItemRevealLayout.getPrimaryActionSwipeMode() != 0) {
            ViewGroup.MarginLayoutParams cardLayoutParams = (ViewGroup.MarginLayoutParams) listItemLayout.f.getLayoutParams();
            return (ViewRtlUtils.isRtl(listItemRevealLayout) ? cardLayoutParams.leftMargin : cardLayoutParams.rightMargin) + listItemLayout.f.getMeasuredWidth();
        }
        int intrinsicWidth = listItemRevealLayout.getIntrinsicWidth();
        int marginStart = marginLayoutParams.getMarginStart();
        return marginLayoutParams.getMarginEnd() + intrinsicWidth + marginStart;
    }
}
