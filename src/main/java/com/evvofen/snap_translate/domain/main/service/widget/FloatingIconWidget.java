/*
 * Floating overlay icon that turns gesture callbacks into window moves and listener events.
 * getParams must run before any touch, because onDown and onTouchMove read and write the
 * layoutParams it creates, and each position change is handed to listener.onLayoutUpdated. A touch
 * runs onDown, then onTouchMove for each step, then onTouchUp. onTouchUp steps the double-tap
 * mode, schedules hiding of the corner markers and snaps an icon dragged past an edge. Appearance
 * comes from stored preferences and is reapplied when an IconUpdateEvent arrives.
 */
package com.evvofen.snap_translate.domain.main.service.widget;

import util.DisplayUtil;
import util.PreferenceStore;
import util.ScreenUtil;

import android.content.Context;
import android.graphics.PixelFormat;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.os.Handler;
import android.util.Log;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.evvofen.snap_translate.R;

import l7.c_2;
import l7.l_2;

import org.greenrobot.eventbus.ThreadMode;

import event.IconUpdateEvent;

public class FloatingIconWidget extends LinearLayout implements DragTouchListener.TouchCallback {
    /**
     * Reused buffer that getLocationOnScreen fills with the view's left and top in screen pixels.
     */
    public int[] screenLocation = new int[2];
    public int[] doubleTapLocation = new int[2];
    public ImageView iconView;
    public ProgressBar progressBar;

    public WindowManager.LayoutParams layoutParams;
    public boolean dragging;
    public FloatingIconListener listener;

    /**
     * Raw pointer position and window offsets captured in onDown; each move adds the pointer delta
     * to these offsets.
     */
    public float touchDownX;
    public float touchDownY;
    public int initialLayoutX;
    public int initialLayoutY;

    /**
     * Centre from the previous move, compared with the new one so onMoved fires only when the
     * point changes.
     */
    public int lastCenterX;
    public int lastCenterY;
    public View backgroundView;
    public View topLeftView;
    public View topRightView;
    public int centerX;
    public int centerY;
    public Handler handler;
    /**
     * Set by a double tap and cleared only by the touch-up that ends double-tap mode;
     * waitingSecondTap records that the double tap's own touch-up has already passed.
     */
    public boolean doubleTapped;
    public boolean waitingSecondTap;

    public FloatingIconWidget(Context context, FloatingIconListener listener) {
        super(context);
        handler = new Handler();
        dragging = false;
        doubleTapped = false;
        waitingSecondTap = false;
        this.listener = listener;

        inflate(context, R.layout.widget_icon_floating, this);
        iconView = findViewById(R.id.floating_view_iv_icon);
        topLeftView = findViewById(R.id.widget_icon_v_top_left);
        topRightView = findViewById(R.id.widget_icon_v_top_right);
        progressBar = findViewById(R.id.floating_view_progressbar);
        backgroundView = findViewById(R.id.widget_icon_v_bg);
        setupListeners();
    }

    private void getAndUpdateUI() {
        //update opacity view
        int alphaIcon = (int) PreferenceStore.get("HAWK_ICON_AlPHA", 55);
        setAlpha(alphaIcon / 100f);
        //update icon
        iconView.setImageResource(DisplayUtil.getIcons().get((int) PreferenceStore.get("HAWK_ICON", 0)));
        //update icon size
        int widthView = (int) DisplayUtil.dpToPx((int) PreferenceStore.get("HAWK_ICON_SIZE", 44), getContext());
        int heightView = (int) DisplayUtil.dpToPx((int) PreferenceStore.get("HAWK_ICON_SIZE", 44), getContext());
        RelativeLayout.LayoutParams layoutIconParams = new RelativeLayout.LayoutParams(widthView, heightView);
        iconView.setLayoutParams(layoutIconParams);
        backgroundView.setLayoutParams(layoutIconParams);
        progressBar.setLayoutParams(layoutIconParams);
        //update icon color
        GradientDrawable shape = new GradientDrawable();
        shape.setShape(GradientDrawable.OVAL);
        shape.setColor((int) PreferenceStore.get("HAWK_ICON_COLOR", getResources().getColor(R.color.iconColorDefault)));
        backgroundView.setBackground(shape);
        topLeftView.setBackgroundColor((int) PreferenceStore.get("HAWK_ICON_COLOR", getResources().getColor(R.color.iconColorDefault)));
        topRightView.setBackgroundColor((int) PreferenceStore.get("HAWK_ICON_COLOR", getResources().getColor(R.color.iconColorDefault)));
        progressBar.setVisibility(View.GONE);
        topLeftView.setVisibility(View.INVISIBLE);
        topRightView.setVisibility(View.INVISIBLE);
    }

    private void setupListeners() {
        getAndUpdateUI();
        setOnTouchListener(new DragTouchListener(getContext(), this));
        Log.e("floatingView", "init");
        // Registering a click listener makes the progress bar clickable, so while it is visible it
        // consumes touches on itself and only logs.
        progressBar.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                Log.d("abc", "block click spam");
            }
        });
    }

    @Override
    public void onDown(MotionEvent e) {
        Log.e("floatingView", "onDown");

        // Needs getParams to have run first, since layoutParams is null until then.
        initialLayoutX = layoutParams.x;
        initialLayoutY = layoutParams.y;
        touchDownX = e.getRawX();
        touchDownY = e.getRawY();

        if (listener != null) {
            listener.onPressed((int) e.getRawX(), (int) e.getRawY());
        }
    }

    @Override
    public void onSingleTap(MotionEvent e) {
        Log.e("floatingView", "onSingleTapConfirm");
        if (listener != null) {
            listener.onTap();
        }
        progressBar.setVisibility(View.VISIBLE);
    }

    @Override
    public void onDoubleTap(MotionEvent e) {
        Log.e("floatingView", "onDoubleTap");
        doubleTapped = true;
        getLocationOnScreen(doubleTapLocation);
        if (listener != null) {
            // Reports the view's horizontal centre and its top edge, in screen pixels.
            listener.onDoubleTapped(doubleTapLocation[0] + getWidth() / 2, doubleTapLocation[1]);
        }
        int alphaIcon = (int) PreferenceStore.get("HAWK_ICON_AlPHA", 55);
        // Gives double-tap mode a contrasting opacity: a stored alpha below 60, such as the
        // default 55, becomes fully opaque, while 60 or more drops to 0.4.
        if (alphaIcon < 60) {
            setAlpha(1f);
        } else {
            setAlpha(0.4f);
        }
        topLeftView.setVisibility(View.VISIBLE);
        topRightView.setVisibility(View.VISIBLE);
    }

    // Reveals the corner markers of the icon
    @Override
    public void showCorners() {
        topLeftView.setVisibility(View.VISIBLE);
        topRightView.setVisibility(View.VISIBLE);
    }

    @Override
    public void onTouchUp(MotionEvent event) {
        Log.e("floatingView", "onUp");
        dragging = false;
        // The first touch-up after a double tap finds waitingSecondTap false and only sets it. The
        // next touch-up finds both flags set, so it reports onReleased, shows progress, restores
        // the stored alpha and leaves double-tap mode.
        if (waitingSecondTap && doubleTapped) {
            if (listener != null) {
                listener.onReleased();
            }
            progressBar.setVisibility(View.VISIBLE);
            int alphaIcon = (int) PreferenceStore.get("HAWK_ICON_AlPHA", 55);
            setAlpha(alphaIcon / 100f);
            waitingSecondTap = false;
            doubleTapped = false;
            topLeftView.setVisibility(View.INVISIBLE);
            topRightView.setVisibility(View.INVISIBLE);
        } else {
            if (doubleTapped) {
                waitingSecondTap = true;
            }
        }
        // Dragging was cleared above, so this hide is scheduled whenever no double tap is active.
        // The runnable checks both flags again after five seconds, so corners shown by a double
        // tap begun in the meantime stay visible.
        if (!doubleTapped && !dragging) {
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    Log.e("testHandler", "run onUp");
                    if (!doubleTapped && !dragging) {
                        topLeftView.setVisibility(View.INVISIBLE);
                        topRightView.setVisibility(View.INVISIBLE);
                    }
                }
            }, 5 * 1000);
        }
        snapToEdge();
    }

    @Override
    public void onTouchMove(MotionEvent event) {
        getLocationOnScreen(screenLocation);
        centerX = screenLocation[0] + (getWidth() / 2);
        centerY = screenLocation[1];
        dragging = true;

        // Within 15 dp of the left or right screen edge, or of the bottom, the raw pointer
        // coordinate replaces the view-based one.
        if (event.getRawX() >= ScreenUtil.getScreenWidth() - DisplayUtil.dpToPx(15f, getContext()) || event.getRawX() <= DisplayUtil.dpToPx(15f, getContext())) {
            centerX = (int) event.getRawX();
        }
        if (event.getRawY() >= ScreenUtil.getScreenHeight() - DisplayUtil.dpToPx(15f, getContext())) {
            centerY = (int) event.getRawY();
        }
        // The offset follows the pointer delta from onDown: with initialLayoutX 100, touchDownX
        // 500 and raw X 560, x becomes 160.
        layoutParams.x = (int) (initialLayoutX + (event.getRawX() - touchDownX));
        layoutParams.y = (int) (initialLayoutY + (event.getRawY() - touchDownY));

        if (listener != null) {
            listener.onLayoutUpdated(layoutParams);
            // In double-tap mode every move reports the centre through onDragged. Otherwise
            // onMoved gets the view's screen location, but only when the centre differs from the
            // previous move.
            if (doubleTapped) {
                listener.onDragged(centerX, centerY);
            } else if (lastCenterX != centerX || lastCenterY != centerY) {
                listener.onMoved(screenLocation);
            }
        }

        lastCenterX = centerX;
        lastCenterY = centerY;
    }

    public WindowManager.LayoutParams getParams() {
        // Below Android O the TYPE_PHONE window type is used; from O on, overlays need
        // TYPE_APPLICATION_OVERLAY. The flags keep the window from taking focus and let touches
        // outside it reach the windows behind.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            layoutParams = new WindowManager.LayoutParams(
                    WindowManager.LayoutParams.WRAP_CONTENT,
                    WindowManager.LayoutParams.WRAP_CONTENT,
                    WindowManager.LayoutParams.TYPE_PHONE,
                    WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION
                            | WindowManager.LayoutParams.FLAG_LAYOUT_INSET_DECOR
                            | WindowManager.LayoutParams.FLAG_FULLSCREEN
                            | WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS
                            | WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN
                            | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL
                            | WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE,
                    PixelFormat.TRANSLUCENT);
        } else {
            layoutParams = new WindowManager.LayoutParams(
                    WindowManager.LayoutParams.WRAP_CONTENT,
                    WindowManager.LayoutParams.WRAP_CONTENT,
                    WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY,
                    WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION
                            | WindowManager.LayoutParams.FLAG_LAYOUT_INSET_DECOR
                            | WindowManager.LayoutParams.FLAG_FULLSCREEN
                            | WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS
                            | WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN
                            | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL
                            | WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE,
                    PixelFormat.TRANSLUCENT);
        }
        // With centre gravity, x and y are offsets from the screen centre, so 0,0 centres the
        // icon. Each call replaces the previous params object.
        layoutParams.gravity = Gravity.CENTER;
        return layoutParams;
    }

    public final void snapToEdge() {
        getLocationOnScreen(screenLocation);
        int x = screenLocation[0] + (getWidth() / 2);

        // Only the first matching case applies, and the top check runs only when the centre is
        // inside the horizontal bounds. An x of minus half the screen width puts the view's centre
        // on the left edge: on a 1080-pixel-wide screen, x becomes -540.
        if (x <= 0) {
            layoutParams.x = (ScreenUtil.getScreenWidth() / 2) * -1;
            if (listener != null) {
                listener.onLayoutUpdated(layoutParams);
            }
        } else if (x >= ScreenUtil.getScreenWidth()) {
            layoutParams.x = (ScreenUtil.getScreenWidth() / 2);
            if (listener != null) {
                listener.onLayoutUpdated(layoutParams);
            }
        } else if (screenLocation[1] <= 0) {
            layoutParams.y = (ScreenUtil.getScreenHeight() / 2) * -1;
            if (listener != null) {
                listener.onLayoutUpdated(layoutParams);
            }
        }
    }

    public void resetPosition() {
        // Centres the icon but does not call onLayoutUpdated.
        layoutParams.x = 0;
        layoutParams.y = 0;
    }

    public void showProgress() {
        if (progressBar != null) {
            progressBar.setVisibility(VISIBLE);
        }
    }

    public void hideProgress() {
        if (progressBar != null) {
            progressBar.setVisibility(GONE);
        }
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        Log.e("testEventBus", "6..IconFloating onAttachedToWindow");
        try {
            c_2.c().o(this);
        } catch (Exception e) {
        }
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        Log.e("testEventBus", "6..IconFloating onDetachedFromWindow");
        try {
            c_2.c().q(this);
        } catch (Exception e) {
        }
    }

    /**
     * Runs on the main thread because getAndUpdateUI changes views; it rereads every appearance
     * preference and hides progress and corners.
     */
    @l_2(threadMode = ThreadMode.MAIN)
    public void onUpdateIcon(IconUpdateEvent event) {
        Log.e("floatingView", "getAndUpdateUI:" + PreferenceStore.get("HAWK_ICON_SIZE", 44));
        getAndUpdateUI();
    }

    /**
     * Positions passed to these callbacks are screen pixels. Layout updates pass the same params
     * object each time until getParams runs again.
     */
    public interface FloatingIconListener {
        void onLayoutUpdated(WindowManager.LayoutParams params);

        void onTap();

        void onPressed(int downX, int downY);

        void onReleased();

        void onDragged(int x, int y);

        void onMoved(int[] screenLocation);

        void onDoubleTapped(int x, int y);
    }
}
