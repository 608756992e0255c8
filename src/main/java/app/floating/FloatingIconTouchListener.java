/*
 * Handles every touch on the floating icon overlay and hands each event to a GestureDetector,
 * whose result onTouch returns. ACTION_DOWN records start positions, fades the icon to the stored
 * alpha, stops dimming and, in the new chat mode, either submits background work or opens
 * TransparentActivity. ACTION_MOVE drags the overlay window and updates the selection rectangle or
 * the chat bubble. It also arms or cancels a 350 ms long-press task. ACTION_UP and ACTION_CANCEL
 * finish or arm a region selection, pull the icon back on screen or snap it to the nearer side,
 * and reschedule dimming. ACTION_OUTSIDE posts work to the service's overlay view and can debounce
 * an interaction task. State is shared through fields on FloatingIconWidget and on the
 * ScreenTranslateService behind its overlay callback.
 */
package app.floating;

import android.animation.ValueAnimator;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.util.Log;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import org.greenrobot.eventbus.EventBus;
import app.chat.ChatBubble;
import app.codec.TaskCallable;

import android.graphics.Rect;
import com.evvofen.snap_translate.domain.main.activitys.TransparentActivity;
import com.evvofen.snap_translate.domain.main.service.MyAccessibilityService;
import com.evvofen.snap_translate.domain.main.service.ScreenTranslateService;
import com.evvofen.snap_translate.domain.main.widgets.FloatingIconWidget;

import app.tts.AppUtil;
import app.tts.DisplayConstants;

import app.core.ComponentHolder;

import app.ui.PermissionDialog;

import app.support.TaskRunnable;

import app.core4.PrefsCache;

import events.UiActionEvent;

import app.overlay.HighlightView;
import app.overlay.ResultWindow;

import app.settings.AppAdapter;

import app.tasks.ViewPostTask;

import app.core4.ThreadPools;

import ui.swipe.TouchGestureListener;

import webbridge.DelegatingAdapter;

public final class FloatingIconTouchListener implements View.OnTouchListener {

    /**
     * Receives every event after this listener's own handling; its return value becomes onTouch's
     * return value.
     */
    public final GestureDetector gestureDetector;
    public final FloatingIconWidget icon;
    /**
     * Raw screen coordinates from the last ACTION_DOWN, used only to measure movement for the
     * long-press check; drag math uses the widget's touchStart fields instead.
     */
    public float downX;
    public float downY;
    public boolean dragging = false;
    /**
     * Bound to the main looper, so the long-press task runs on the UI thread.
     */
    public final Handler handler = new Handler(Looper.getMainLooper());
    public final TaskRunnable longPressRunnable;

    /**
     * Horizontal distance of the latest move from downX, kept as a field and refreshed on every
     * ACTION_MOVE.
     */
    public float moveDistance;
    /**
     * True while longPressRunnable is queued on handler. Every removal path clears it, so at most
     * one copy is ever queued.
     */
    public boolean longPressPending = false;

    /**
     * The icon widget is shared with the long-press task, which receives both this listener and
     * the widget.
     */
    public FloatingIconTouchListener(Context context, FloatingIconWidget floatingIconWidget) {
        this.gestureDetector = new GestureDetector(context, new TouchGestureListener(this, 2));
        this.icon = floatingIconWidget;
        this.longPressRunnable = new TaskRunnable(11, this, floatingIconWidget);
    }

    /**
     * Reads positions and flags on the widget and mutates them in place; a null widget skips all
     * handling but still feeds the detector.
     */
    @Override
    public final boolean onTouch(View view, MotionEvent event) {
        FloatingIconWidget widget;
        int action = event.getAction();
        TaskRunnable longPressTask = this.longPressRunnable;
        Handler handler = this.handler;
        widget = this.icon;


        switch (action) {
            case MotionEvent.ACTION_MOVE:
                if (widget != null) {
                    int[] location = widget.locationOnScreen;
                    // Decides whether this move counts as a drag; it stays true unless a docked
                    // icon is still inside the touch slop.
                    boolean shouldBreak = true;
                    // A docked icon only starts moving once the finger leaves the touch slop
                    if (widget.dockState != 0) {
                        int scaledTouchSlop = ViewConfiguration.get(widget.getContext()).getScaledTouchSlop();
                        if (Math.abs(event.getRawX() - widget.touchStartX) <= scaledTouchSlop && Math.abs(event.getRawY() - widget.touchStartY) <= scaledTouchSlop) {
                            // Small jitter on a docked icon neither undocks nor moves it, but the
                            // long-press check below still runs.
                            shouldBreak = false;
                        }

                    }

                    if (shouldBreak) {
                        // Undocks the icon and removes the horizontal offset that docking gave the
                        // first child.
                        widget.dockState = 0;
                        widget.getChildAt(0).setTranslationX(0.0f);
                        // The anchor starts at the widget's horizontal centre and top edge in
                        // screen coordinates.
                        widget.getLocationOnScreen(location);
                        widget.anchorX = (widget.getWidth() / 2) + location[0];
                        widget.anchorY = location[1];
                        widget.isMoving = true;
                        // Within edgeMargin of the left or right screen edge, the anchor follows
                        // the finger's x instead. For example, with width 1080 and margin 40, this
                        // applies to rawX ≥ 1040 or rawX ≤ 40.
                        if (event.getRawX() >= ((float) DisplayConstants.screenWidth) - widget.edgeMargin || event.getRawX() <= widget.edgeMargin) {
                            widget.anchorX = (int) event.getRawX();
                        }

                        // Near the bottom edge the anchor's y follows the finger in the same way,
                        // letting a selection reach the bottom of the screen.
                        if (event.getRawY() >= ((float) DisplayConstants.screenHeight) - widget.edgeMargin) {
                            widget.anchorY = (int) event.getRawY();
                        }

                        // The window position is the start position plus the finger's
                        // displacement: initialX 100, touchStartX 300 and rawX 350 give x = 150.
                        widget.layoutParams.x = (int) (widget.initialX + (event.getRawX() - widget.touchStartX));
                        widget.layoutParams.y = (int) (widget.initialY + (event.getRawY() - widget.touchStartY));
                        DelegatingAdapter delegatingAdapter = widget.overlayCallback;
                        if (delegatingAdapter != null) {
                            delegatingAdapter.updateOverlayLayout(widget.layoutParams);
                            // In selection mode the anchor becomes the bottom-right corner of the
                            // service's offset rect, with negative values clamped to 0.
                            if (widget.isSelecting) {
                                DelegatingAdapter selectionCallback = widget.overlayCallback;
                                int anchorX = widget.anchorX;
                                int anchorY = widget.anchorY;
                                ScreenTranslateService screenTranslateService = (ScreenTranslateService) selectionCallback.delegate;
                                Rect paddingRect = screenTranslateService.offset;
                                if (anchorX >= 0) {
                                    paddingRect.right = anchorX;
                                } else {
                                    paddingRect.right = 0;
                                }

                                if (anchorY >= 0) {
                                    paddingRect.bottom = anchorY;
                                } else {
                                    paddingRect.bottom = 0;
                                }

                                ResultWindow resultWindow = screenTranslateService.getResultWindow();
                                Rect rect = screenTranslateService.offset;
                                resultWindow.hideAll();
                                // The highlight is drawn only once the rect has a left or top
                                // above zero. The view keeps a reference to the same rect, so
                                // later anchor updates change what it draws.
                                if (rect.left > 0 || rect.top > 0) {
                                    HighlightView highlightView = resultWindow.rectOverlay;
                                    int offsetX = DisplayConstants.offsetX;
                                    int offsetY = DisplayConstants.offsetY;
                                    highlightView.boundingBox = rect;
                                    highlightView.offsetX = offsetX;
                                    highlightView.offsetY = offsetY;
                                    highlightView.hidden = false;
                                    highlightView.invalidate();
                                    resultWindow.rectOverlay.setVisibility(View.VISIBLE);
                                    resultWindow.setVisibility(View.VISIBLE);
                                }
                            } else if (!(widget.lastAnchorX == widget.anchorX && widget.lastAnchorY == widget.anchorY)) {
                                DelegatingAdapter chatCallback = widget.overlayCallback;
                                chatCallback.getClass();
                                // Needs both a running accessibility service instance and the new
                                // chat mode preference, which defaults to false.
                                if (MyAccessibilityService.instance != null && ((Boolean) PrefsCache.read(false, "HAWK_CHAT_MODE_NEW")).booleanValue()) {
                                    ChatBubble chatBubble = ((ScreenTranslateService) chatCallback.delegate).chatBubble;
                                    if (chatBubble != null) {
                                        chatBubble.updatePosition(location);
                                    }
                                }
                            }
                        }

                        // Stored on every drag move, including selection mode, so the chat
                        // comparison always uses the previous anchor.
                        widget.lastAnchorX = widget.anchorX;
                        widget.lastAnchorY = widget.anchorY;
                    }

                    this.moveDistance = Math.abs(event.getRawX() - downX);
                    float absY = Math.abs(event.getRawY() - downY);
                    // Uses the larger of the two axis distances: dx 6 and dy 12 give 12, which is
                    // over the 10 px limit and cancels the long press.
                    float distance = Math.max(this.moveDistance, absY);
                    // Moving more than 10px cancels the pending long press
                    if (distance > 10.0F) {
                        if (this.longPressPending) {
                            handler.removeCallbacks(longPressTask);
                            this.longPressPending = false;
                        }
                    } else {
                        if (!this.longPressPending) {
                            // Posted only once, on the first small move, so the long press fires
                            // 350 ms after that move unless a larger move, a release or a new down
                            // removes it.
                            handler.postDelayed(longPressTask, 350L);
                            this.longPressPending = true;
                        }
                    }
                }
                return this.gestureDetector.onTouchEvent(event);

            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (widget != null) {

                    // Captured before endTouch so the same view is hidden in the branches below.
                    View regionImage = widget.regionImage;
                    widget.endTouch();
                    widget.isMoving = false;
                    // Selection takes two releases: one while selecting only arms it, and the next
                    // release with selectionArmed runs the translation.
                    if (widget.selectionArmed && widget.isSelecting) {
                        DelegatingAdapter delegatingAdapter = widget.overlayCallback;
                        if (delegatingAdapter != null) {
                            // The mode is set before translate runs on the offset rect built up
                            // during the drag.
                            ScreenTranslateService.mode = 1;
                            ScreenTranslateService screenTranslateService = (ScreenTranslateService) delegatingAdapter.delegate;
                            screenTranslateService.getTranslator().translate(screenTranslateService.offset);
                            ResultWindow resultWindow = screenTranslateService.resultWindow;
                            if (resultWindow != null) {
                                resultWindow.hideAll();
                            }
                        }
                        widget.iconView.setVisibility(View.VISIBLE);
                        widget.tapCount = 0;
                        // elapsedRealtime is monotonic, so tap timing is not affected by
                        // wall-clock changes.
                        widget.lastTapTime = SystemClock.elapsedRealtime();
                        widget.selectionArmed = false;
                        widget.isSelecting = false;
                        regionImage.setVisibility(View.INVISIBLE);
                    } else if (widget.isSelecting) {
                        widget.selectionArmed = true;
                    }

                    // isMoving was cleared above, so this hides the region image whenever
                    // selection is not active.
                    if (!widget.isSelecting && !widget.isMoving) {
                        regionImage.setVisibility(View.INVISIBLE);
                    }

                    // Only an undocked icon is clamped or snapped; a docked icon keeps its
                    // position.
                    if (widget.dockState == 0) {
                        Log.e("testMoveParams", "x:" + widget.layoutParams.x + "  y:" + widget.layoutParams.y);
                        // Set when the icon had to be pulled back onto the screen
                        boolean adjusted = false;
                        // Docks to the left when more than a third of the icon is off screen: with
                        // width 90, x < -30 triggers it.
                        if (widget.layoutParams.x < -(widget.getWidth() / 3)) {
                            widget.dockToEdge(false);
                            adjusted = true;
                        }

                        int left = widget.layoutParams.x;
                        int totalWidth = widget.getWidth();
                        // Docks to the right when the right edge passes the screen by more than a
                        // third of the width: with screen 1080 and width 90, that means x > 1020.
                        if (left + totalWidth > DisplayConstants.screenWidth + (widget.getWidth() / 3)) {
                            widget.dockToEdge(true);
                            adjusted = true;
                        }

                        // Vertical position is clamped so the whole icon stays between the top and
                        // bottom of the screen.
                        if (widget.layoutParams.y < 0) {
                            widget.layoutParams.y = 0;
                            adjusted = true;
                        }

                        if (widget.layoutParams.y + widget.getHeight() > DisplayConstants.screenHeight) {
                            widget.layoutParams.y = DisplayConstants.screenHeight - widget.getHeight();
                            adjusted = true;
                        }

                        DelegatingAdapter snapCallback = widget.overlayCallback;
                        // A corrected position is pushed once without animation. The snap branch
                        // runs when nothing was corrected, and also when a correction was made but
                        // no callback is attached.
                        if (snapCallback != null && adjusted) {
                            snapCallback.updateOverlayLayout(widget.layoutParams);
                        } else if (((Boolean) PrefsCache.read(true, "HAWK_AUTO_MOVE_DIM")).booleanValue()) {
                            // Snap to the nearer side of the screen
                            int iconX = widget.layoutParams.x;
                            int totalWidth2 = widget.getWidth();
                            // Compares the icon centre with the screen middle: x 600 and width 90
                            // give a centre of 645, which is at least 540 on a 1080 screen, so the
                            // target is 990.
                            int endX = iconX + (totalWidth2 / 2);
                            int screenWidth = DisplayConstants.screenWidth;
                            int right = 0;
                            if (endX >= screenWidth / 2) {
                                right = screenWidth - widget.getWidth();
                            }

                            // Kept on the widget so other code can reach the running animation; it
                            // lasts 200 ms.
                            widget.snapAnimator = ValueAnimator.ofInt(widget.layoutParams.x, right);
                            widget.snapAnimator.setDuration(200L);
                            // Each frame moves the window to the animated x.
                            widget.snapAnimator.addUpdateListener(animation -> {
                                widget.layoutParams.x = (Integer) animation.getAnimatedValue();
                                if (widget.overlayCallback != null) {
                                    widget.overlayCallback.updateOverlayLayout(widget.layoutParams);
                                }
                            });
                            widget.snapAnimator.start();
                        }
                    }

                    Handler dimHandler = widget.dimHandler;
                    // Removes the previous dim task before posting, so only one is queued and the
                    // icon dims 7 s after the last release.
                    if (((Boolean) PrefsCache.read(true, "HAWK_AUTO_MOVE_DIM")).booleanValue()) {
                        try {
                            if (widget.dimTask != null) {
                                dimHandler.removeCallbacks(widget.dimTask);
                            }
                            dimHandler.postDelayed(widget.dimTask, 7000L);
                        } catch (Exception ignored) {
                        }
                    }
                }

                // Any release or cancel drops a long press that has not fired yet.
                if (this.longPressPending) {
                    handler.removeCallbacks(longPressTask);
                    this.longPressPending = false;
                }
                return this.gestureDetector.onTouchEvent(event);


            case MotionEvent.ACTION_OUTSIDE:
                if (widget != null) {
                    DelegatingAdapter outsideCallback = widget.overlayCallback;
                    if (outsideCallback != null) {
                        Log.e("testOutSideService", "onOutSideTouch ...");
                        // Work is posted to the overlay view's own queue rather than run inside
                        // this touch callback.
                        View overlayView = ((ScreenTranslateService) outsideCallback.delegate).overlayView;
                        if (overlayView != null) {
                            try {
                                overlayView.post(new ViewPostTask(6, outsideCallback, overlayView));
                            } catch (Exception ignored) {
                            }
                        }

                        // Restarting the delay on each outside touch means a burst of touches runs
                        // the interaction task once, after the last touch.
                        if (ScreenTranslateService.autoFullInteraction) {
                            Handler interactionHandler = widget.interactionHandler;
                            try {
                                if (widget.interactionTask != null) {
                                    interactionHandler.removeCallbacks(widget.interactionTask);
                                }

                                int delay = 2000;
                                // Non-premium users always get 2000 ms; premium users get the
                                // stored debounce, which also defaults to 2000.
                                if (AppUtil.isPremium()) {
                                    delay = ((Integer) PrefsCache.read(2000, "HAWK_AUTO_FULL_INTERACTION_DEBOUNCE_MS")).intValue();
                                }
                                interactionHandler.postDelayed(widget.interactionTask, delay);
                            } catch (Exception ignored) {

                            }
                        }
                    }
                }
                return this.gestureDetector.onTouchEvent(event);

            case MotionEvent.ACTION_DOWN:
                if (widget != null) {

                    this.downX = event.getRawX();
                    this.downY = event.getRawY();
                    // Announces the start of a touch on the default EventBus before any icon state
                    // changes.
                    EventBus.getDefault().post(new UiActionEvent(3, null));
                    // The stored alpha is a percentage, so the default 55 becomes 0.55.
                    widget.setAlpha(((Integer) PrefsCache.read(55, "HAWK_ICON_AlPHA")).intValue() / 100.0F);
                    try {
                        // Clears every pending dim callback so the icon cannot dim in the middle
                        // of a touch.
                        widget.dimHandler.removeCallbacksAndMessages(null);
                    } catch (Exception ignored) {
                    }

                    // Start positions that ACTION_MOVE adds the finger's displacement to.
                    widget.initialX = widget.layoutParams.x;
                    widget.initialY = widget.layoutParams.y;
                    widget.touchStartX = event.getRawX();
                    widget.touchStartY = event.getRawY();
                    DelegatingAdapter downCallback = widget.overlayCallback;
                    if (downCallback != null) {
                        event.getRawX();
                        event.getRawY();
                        ScreenTranslateService service = (ScreenTranslateService) downCallback.delegate;
                        boolean chatModeNew = (Boolean) PrefsCache.read(false, "HAWK_CHAT_MODE_NEW");
                        // In the new chat mode, a running accessibility service gets background
                        // work; otherwise TransparentActivity is opened and the icon collapses.
                        if (chatModeNew) {
                            if (MyAccessibilityService.instance != null) {
                                TaskCallable callable = new TaskCallable(downCallback, 10);
                                // Collects the text nodes off the main thread; the result is not awaited.
                                ThreadPools.getQueueExecutor().submit(callable);
                            } else {
                                // Skipped while PermissionDialog is shown. NEW_TASK is needed
                                // because the activity is started from a service context.
                                if (!PermissionDialog.isShown) {
                                    Intent intent = new Intent(service, TransparentActivity.class);
                                    intent.putExtra("type", 8);
                                    intent.addFlags(Intent.FLAG_ACTIVITY_MULTIPLE_TASK | Intent.FLAG_ACTIVITY_NEW_TASK);
                                    service.startActivity(intent);
                                }

                                FloatingIconWidget iconWidget = service.floatingIcon;
                                if (iconWidget != null) {
                                    iconWidget.collapse();
                                }
                            }
                        }
                    }

                    dragging = false;
                }

                // Also drops a long press left queued from an earlier gesture.
                if (this.longPressPending) {
                    handler.removeCallbacks(longPressTask);
                    this.longPressPending = false;
                }
                return this.gestureDetector.onTouchEvent(event);

        }
        // Actions not matched above, such as extra pointers, go straight to the detector without
        // any icon handling.
        return this.gestureDetector.onTouchEvent(event);
    }

}
