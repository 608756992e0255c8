/*
 * Overlay view for the floating icon. It builds its look from stored preferences, owns the
 * WindowManager params that place its window, and keeps the drag, dock, selection and capture
 * state that other classes read and write. Preferences are read in the constructor and again on
 * every IconChangedEvent, which arrives on the main thread while the view is attached. getParams
 * must run before dockToEdge or an icon-change relayout, because both use layoutParams. Pending
 * dim, fade and interaction tasks are dropped on detach, so none of them runs against a view that
 * has left the window.
 */
package com.evvofen.snap_translate.domain.main.widgets;

import android.animation.ValueAnimator;
import android.content.Context;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.evvofen.snap_translate.R;
import com.evvofen.snap_translate.domain.main.activitys.TransparentActivity;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import app.core4.PrefsCache;
import app.events.IconChangedEvent;
import app.overlay.FloatingIconTask;
import app.tts.AppUtil;
import app.tts.DisplayConstants;
import app.ui.PermissionDialog;

import webbridge.DelegatingAdapter;

/**
 * The floating icon of ScreenTranslateService. Touches are handled by
 * app.floating.FloatingIconTouchListener; this view holds the icon's state and window params. x and
 * y of layoutParams are screen pixels from the top left. The first child holds every part of the
 * icon, so docking can shift it sideways while the window stays on screen.
 */
public class FloatingIconWidget extends RelativeLayout {
    public ImageView iconView;
    public View backgroundView;
    /** Shown while the icon is in region-selection mode. */
    public ImageView regionImage;
    public ProgressBar loadingView;
    /** Shown while the live overlay runs; a tap then closes it. */
    public ImageView closeImage;

    public WindowManager.LayoutParams layoutParams;
    /** Wraps the ScreenTranslateService that owns this icon. */
    public DelegatingAdapter overlayCallback;

    public final int[] locationOnScreen = new int[2];
    public final int[] screenLocation = new int[2];

    /** 0 free, 1 docked on the left edge, 2 docked on the right edge. */
    public int dockState;
    public float touchStartX;
    public float touchStartY;
    public int initialX;
    public int initialY;
    public int anchorX;
    public int anchorY;
    public int lastAnchorX;
    public int lastAnchorY;
    public boolean isMoving;
    public boolean isSelecting;
    public boolean selectionArmed;
    public boolean autoRegionShown;
    /**
     * Pixels, not dp: the constructor converts 15 dp once, and updateLook never recomputes it.
     */
    public float edgeMargin;
    public int tapCount;
    public long lastTapTime;
    /** Elapsed time of the capture in flight, 0 when none runs. */
    public long lastCaptureTime;
    /** 0 while a capture or translation runs, 1 once it has ended. */
    public int captureState = 1;
    public ValueAnimator snapAnimator;

    /**
     * Both handlers post to the main looper, so their tasks may touch views.
     */
    public final Handler dimHandler = new Handler(Looper.getMainLooper());
    /**
     * One task class serves three jobs, told apart by the number 0, 1 or 2.
     */
    public final Runnable dimTask = new FloatingIconTask(this, 0);
    public final Runnable fadeTask = new FloatingIconTask(this, 1);
    public final Handler interactionHandler = new Handler(Looper.getMainLooper());
    public final Runnable interactionTask = new FloatingIconTask(this, 2);

    public FloatingIconWidget(Context context) {
        super(context);
        // With this view as root, the layout's children are attached to it, so the findViewById
        // calls below find them.
        inflate(context, R.layout.widget_floating_icon, this);
        iconView = findViewById(R.id.floating_icon_iv_icon);
        backgroundView = findViewById(R.id.floating_icon_v_bg);
        regionImage = findViewById(R.id.floating_icon_iv_region);
        loadingView = findViewById(R.id.floating_icon_progress);
        closeImage = findViewById(R.id.floating_icon_iv_close);
        edgeMargin = AppUtil.dpToPx(context, 15);
        // This must come after the lookups, because updateLook sizes and styles the views found
        // above.
        updateLook();
    }

    /**
     * Reads the stored look: alpha in percent (default 55), icon index into
     * AppUtil.floatingIconResIds (default 0), size in dp (default 45) and colour.
     */
    public final void updateLook() {
        // The stored value is a percent, so the default 55 gives an alpha of 0.55.
        setAlpha(((Integer) PrefsCache.read(55, "HAWK_ICON_AlPHA")) / 100f);
        int index = (Integer) PrefsCache.read(0, "HAWK_ICON");
        java.util.ArrayList<Integer> icons = AppUtil.floatingIconResIds();
        // An index outside the list, such as a stored 7 when there are 5 icons, falls back to icon
        // 0 instead of throwing.
        iconView.setImageResource(icons.get(index >= 0 && index < icons.size() ? index : 0));
        // For example, 45 dp on a screen of density 2 gives 90 px, and all five parts get that
        // width and height.
        int size = (int) AppUtil.dpToPx(getContext(), (Integer) PrefsCache.read(45, "HAWK_ICON_SIZE"));
        for (View part : new View[]{iconView, backgroundView, regionImage, loadingView, closeImage}) {
            ViewGroup.LayoutParams params = part.getLayoutParams();
            params.width = size;
            params.height = size;
            // Setting the params again makes the part request a new layout with the new size.
            part.setLayoutParams(params);
        }
        // A fresh oval is built on each call, so a new colour replaces the old background.
        GradientDrawable shape = new GradientDrawable();
        shape.setShape(GradientDrawable.OVAL);
        // The colour resource is the default when no colour has been stored.
        shape.setColor((Integer) PrefsCache.read(getResources().getColor(R.color.iconColorDefault), "HAWK_ICON_COLOR"));
        backgroundView.setBackground(shape);
    }

    /**
     * Built once; touch handling moves the icon by changing x and y of this object. The icon also
     * watches touches outside it, which the live overlay uses.
     */
    public WindowManager.LayoutParams getParams() {
        if (layoutParams == null) {
            // Overlay windows use TYPE_PHONE before Android O and TYPE_APPLICATION_OVERLAY from O
            // on.
            int type = Build.VERSION.SDK_INT < Build.VERSION_CODES.O ? WindowManager.LayoutParams.TYPE_PHONE
                    : WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY;
            // NOT_FOCUSABLE leaves key input to the app below, NOT_TOUCH_MODAL passes touches
            // outside the icon to other windows, and LAYOUT_NO_LIMITS lets the window reach past
            // the screen bounds.
            layoutParams = new WindowManager.LayoutParams(
                    WindowManager.LayoutParams.WRAP_CONTENT,
                    WindowManager.LayoutParams.WRAP_CONTENT,
                    type,
                    WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
                            | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL
                            | WindowManager.LayoutParams.FLAG_WATCH_OUTSIDE_TOUCH
                            | WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS,
                    PixelFormat.TRANSLUCENT);
            layoutParams.gravity = Gravity.TOP | Gravity.START;
            // Starts on the right edge, a third of the way down.
            int size = (int) AppUtil.dpToPx(getContext(), (Integer) PrefsCache.read(45, "HAWK_ICON_SIZE"));
            // For example, a 1080 px wide screen and a 90 px icon give x = 990. Math.max keeps x
            // at 0 if the icon is wider than the screen.
            layoutParams.x = Math.max(0, DisplayConstants.screenWidth - size);
            // Integer division: a height of 2400 gives y = 800.
            layoutParams.y = DisplayConstants.screenHeight / 3;
        }
        return layoutParams;
    }

    /**
     * Puts the icon against the left or right screen edge and shifts it out by the stored edge-hide
     * percent (default 60). The caller applies layoutParams to the window.
     */
    public final void dockToEdge(boolean right) {
        // getWidth is 0 before the first layout, so docking then gives no hidden part and, on the
        // right, x equals the screen width.
        int width = getWidth();
        // For example, a 90 px icon with the default 60 gives 54 px hidden: docked right, x = 990
        // and the child moves 54 px right, so 36 px stay visible.
        float hidden = width * ((Integer) PrefsCache.read(60, "HAWK_ICON_EDGE_HIDE_PERCENT")) / 100f;
        dockState = right ? 2 : 1;
        // The window itself stays on screen, and only the translation below pushes the icon past
        // the edge.
        layoutParams.x = right ? DisplayConstants.screenWidth - width : 0;
        getChildAt(0).setTranslationX(right ? hidden : -hidden);
    }

    /**
     * Ends a touch: the next long press may show the region again.
     */
    public final void endTouch() {
        autoRegionShown = false;
    }

    /**
     * Drops the selection and loading state, so the icon is back to rest and a tap works at once.
     */
    public final void collapse() {
        isSelecting = false;
        selectionArmed = false;
        regionImage.setVisibility(View.INVISIBLE);
        iconView.setVisibility(View.VISIBLE);
        // stopLoading also resets captureState to 1 and lastCaptureTime to 0.
        stopLoading();
    }

    /**
     * Chat mode reads the screen through the accessibility service; without it the user is asked to
     * turn it on (TransparentActivity type 8).
     */
    public final void onAccessibilityUnavailable() {
        // If a permission dialog is already shown, no second prompt is opened, and the icon
        // collapses in either case.
        if (!PermissionDialog.isShown) {
            Intent intent = new Intent(getContext(), TransparentActivity.class);
            intent.putExtra("type", 8);
            intent.addFlags(Intent.FLAG_ACTIVITY_MULTIPLE_TASK | Intent.FLAG_ACTIVITY_NEW_TASK);
            getContext().startActivity(intent);
        }
        collapse();
    }

    /**
     * Shows that the result on screen is being worked on again.
     */
    public final void refresh() {
        // captureState 0 marks work in progress, while lastCaptureTime is left as it is.
        captureState = 0;
        loadingView.setVisibility(View.VISIBLE);
    }

    /**
     * Ends the loading state of a capture or translation.
     */
    public final void stopLoading() {
        captureState = 1;
        lastCaptureTime = 0;
        loadingView.setVisibility(View.GONE);
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        Log.e("testEventBus", "6..IconFloating onAttachedToWindow");
        try {
            // Registration spans the attach-detach cycle. An exception here, such as one for an
            // object that is already registered, is swallowed so attaching never fails.
            EventBus.getDefault().register(this);
        } catch (Exception e) {
        }
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        Log.e("testEventBus", "6..IconFloating onDetachedFromWindow");
        try {
            EventBus.getDefault().unregister(this);
        } catch (Exception e) {
        }
        // A null token removes every pending callback and message on each handler.
        dimHandler.removeCallbacksAndMessages(null);
        interactionHandler.removeCallbacksAndMessages(null);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onIconChanged(IconChangedEvent event) {
        updateLook();
        // A new size changes the window, so it is laid out again.
        if (overlayCallback != null && layoutParams != null) {
            overlayCallback.updateOverlayLayout(layoutParams);
        }
    }
}
