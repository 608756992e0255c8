/*
 * Touch handler for the result overlay whose behavior is fixed by the mode given at construction.
 * Both branches return true for every action, so the overlay consumes the whole gesture even when
 * no callback or container is set.
 */
package app.overlay;

import android.view.MotionEvent;
import android.view.View;

import v3.DelayedAction;

/**
 * Mode 0 reports press and release to the owner's listener. Any other mode fades the dictionary
 * container out on touch-down.
 */
public final class OutsideTouchListener implements View.OnTouchListener {
    public final int mode;
  public final ResultWidget owner;

  public OutsideTouchListener(ResultWidget owner, int mode) {
    this.mode=mode;
    this.owner=owner;
  }

  @Override
  public final boolean onTouch(View view, MotionEvent event){
      switch(mode){
          default:
              // The container is read on each event, so while it is null the touch-down starts no
              // fade but the touch is still consumed.
              View dict=owner.dictContainer;
              if (event.getAction() == MotionEvent.ACTION_DOWN) {
                  if (dict != null) {
                      // Alpha is reset to 1 first, so every touch-down fades from fully visible
                      // even after an earlier fade ended at 0. DelayedAction code 3 runs when the
                      // 200 ms animation ends.
                      dict.setAlpha(1.0f);
                      dict.animate().alpha(0.0f).setDuration(200)
                              .withEndAction(new DelayedAction(this, 3))
                              .start();
                  }
              }
              // Every event is consumed, so nothing beneath receives the touch.
              return true;
          case 0:
              PressCallback callback=owner.listener;
              // CANCEL also counts as release, so a press never stays on when the gesture is taken
              // away.
              if (event.getAction() == MotionEvent.ACTION_DOWN){
                  // With no callback set, press and release become no-ops, but the event is still
                  // consumed.
                  if(callback!=null){
                      callback.onPress();
                  }
              }else if (event.getAction() == MotionEvent.ACTION_UP ||
                  event.getAction() == MotionEvent.ACTION_CANCEL) {
                  if(callback!=null) {
                      callback.onRelease();
                  }
              }
              return true;
      }
  }
}
