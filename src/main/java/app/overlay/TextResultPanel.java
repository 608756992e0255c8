/*
 * Full-screen panel that shows recognized text blocks through a TranslationOverlayViewAlt and
 * hides on touch. setList stores a new list and unlocks the panel, and showResults puts it on
 * screen. A touch hides the panel and locks it until the next setList. Whether touches reach the
 * panel depends on the HAWK_AUTO_TOUCH_THROUGH preference, which is read again on every getParams
 * call and every touch. Like ResultWindow, it writes its screen position into DisplayConstants on
 * each non-zero size change.
 */
package app.overlay;

import android.content.Context;
import android.graphics.PixelFormat;
import android.os.Build;
import android.util.Log;
import android.view.MotionEvent;
import android.view.WindowManager;
import android.widget.RelativeLayout;
import android.widget.Toast;

import app.core4.PrefsCache;
import app.tts.DisplayConstants;

import java.util.List;

import model.TextBlock;

public final class TextResultPanel extends RelativeLayout {

    public List<TextBlock> resultList;
    /**
     * True after an ACTION_DOWN has hidden the results. showResults does nothing until setList
     * clears it.
     */
    public boolean touchLocked;

    public RelativeLayout resultContainer;
    public TranslationOverlayViewAlt resultWindow;

    public WindowManager.LayoutParams windowParams;

    public int[] locationOnScreen;

    public TextResultPanel(Context context) {
        super(context);
    }

    public final void showResults() {
        // A null list or a locked panel shows nothing and gives no message.
        if (resultList == null || touchLocked) return;

        // An empty list shows a toast and leaves visibility as it was.
        if (resultList.size() == 0) {
            Toast.makeText(
                getContext(),
                "No text detect",
                Toast.LENGTH_SHORT
            ).show();
            return;
        }

        // resultContainer and resultWindow must be set by the creator; only resultList is checked
        // here.
        resultWindow.setList(resultList);

        resultContainer.setVisibility(VISIBLE);

        setVisibility(VISIBLE);
    }

    public final void hideResults() {
        try {
            // Any exception, such as from an unset resultWindow or resultContainer, is swallowed,
            // and the steps before the failure stay applied.
            resultWindow.setList(null);

            resultContainer.setVisibility(GONE);

            setVisibility(GONE);
        } catch (Exception unused) {}
    }

    /**
     * Closes the live results (the close image on the floating icon).
     */
    public final void dismiss() {
        hideResults();
    }

    public List<TextBlock> getList() {
        return resultList;
    }

    /**
     * A new list also unlocks the panel, so the next showResults displays it.
     */
    public void setList(List<TextBlock> list) {
        resultList = list;
        touchLocked = false;
    }

    /**
     * Builds the params once, then reapplies the touch-through preference on every call, so the
     * same object changes from call to call. A change reaches the window only when the params are
     * passed to WindowManager again.
     */
    public WindowManager.LayoutParams getParams() {
        if (windowParams == null) {
            int overlayType = Build.VERSION.SDK_INT < 26
                    ? WindowManager.LayoutParams.TYPE_PHONE
                    : WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY;

            int flags = 134284600;

            windowParams = new WindowManager.LayoutParams(
                    WindowManager.LayoutParams.MATCH_PARENT,
                    WindowManager.LayoutParams.MATCH_PARENT,
                    overlayType,
                    flags,
                    PixelFormat.TRANSLUCENT);

            if (Build.VERSION.SDK_INT >= 28) {
                windowParams.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
            }
            // Initial alpha only; the preference branch below overwrites it on every call.
            windowParams.alpha = 0.8f;
        }

        boolean touchThrough = ((boolean) PrefsCache.read(false, "HAWK_AUTO_TOUCH_THROUGH"));

        // With touch-through off, FLAG_NOT_TOUCHABLE is cleared and alpha is 1.0, so the panel
        // takes touches. With it on, the flag is set and alpha drops to 0.8, so touches pass to
        // what lies beneath.
        if (!touchThrough) {
            windowParams.flags &= ~WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE;
            windowParams.alpha = 1.0f;
        } else {
            windowParams.flags |= WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE;
            windowParams.alpha = 0.8f;
        }

        return windowParams;
    }

    @Override
    public final void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);

        Log.e("testOffset", "...sizechanged.."+
            "w:"+w+" h:"+h+
            " oldW:"+oldw+" oldH:"+oldh);


        // Same offset capture as ResultWindow.onSizeChanged. locationOnScreen must hold at least
        // two elements before the first non-zero size.
        if(w!=0){
            getLocationOnScreen(locationOnScreen);
            DisplayConstants.offsetX = locationOnScreen[0];
            Log.e("ViewUlti", "setOffsetX:"+locationOnScreen[0]);

            DisplayConstants.offsetY = locationOnScreen[1];
            Log.e("ViewUlti", "setOffsetY:"+locationOnScreen[1]);

            if(getVisibility() == VISIBLE
                    && resultContainer.getVisibility() == VISIBLE
                    && resultWindow != null){
                //Send message to drawTextView redraw
                Log.e("testOffset", "drawTextView.invalidate");
                resultWindow.invalidate();
            }


        }
    }

    @Override
    public final boolean onTouchEvent(MotionEvent event) {

        // With touch-through on, the event gets default RelativeLayout handling and the panel
        // stays shown.
        boolean autoTouchThrough = ((boolean) PrefsCache.read(false, "HAWK_AUTO_TOUCH_THROUGH"));
        if (autoTouchThrough) {
            return super.onTouchEvent(event);
        }

        // Only ACTION_DOWN hides and locks; later events of the same gesture are consumed without
        // further effect.
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
            touchLocked = true;
            hideResults();
        }

        // Returning true claims the whole gesture, so this view keeps receiving its remaining
        // events.
        return true;
    }
}
