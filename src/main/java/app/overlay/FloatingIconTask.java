/*
 * Runs one of three deferred actions on a floating icon widget, chosen by mode. Mode 0 dims the
 * icon from a stored alpha setting and restarts a 3-second timer for the widget's fade task on its
 * dimHandler. Mode 1 snaps the icon to a screen edge it is close to, then pushes the new layout to
 * the overlay callback. Any other mode passes an outside touch to the screen translate service,
 * but only when that service has outside touch enabled and is active.
 */
package app.overlay;

import android.os.Handler;
import android.util.Log;

import com.evvofen.snap_translate.domain.main.service.ScreenTranslateService;
import com.evvofen.snap_translate.domain.main.widgets.FloatingIconWidget;

import app.tts.DisplayConstants;
import app.core4.PrefsCache;
import webbridge.DelegatingAdapter;

public final class FloatingIconTask implements Runnable {
    public final int mode;
  public final FloatingIconWidget widget;

  public FloatingIconTask(FloatingIconWidget widget, int mode) {
    this.mode=mode;
    this.widget=widget;
  }

  @Override
  public final void run(){
      switch(mode){
          case 0:
              Handler handler=widget.dimHandler;
              Log.e("testAnimation", "set Alpha...");
              try{
                  int iconAlpha=(int)PrefsCache.read(55,"HAWK_ICON_AlPHA");
                  // Halves the stored percentage before scaling to 0..1, so 80 gives 80*0.5/100 =
                  // 0.4, and 100 gives at most 0.5.
                  float alpha=(float)(iconAlpha*0.5)/100.0f;
                  widget.setAlpha(alpha);
              }catch (Exception e){
                  /*ignore*/
              }

              try{
                  // Removing the pending fade first means a repeated run restarts the 3000 ms
                  // delay instead of queuing a second fade.
                  if(widget.fadeTask!=null) {
                      handler.removeCallbacks(widget.fadeTask);
                  }
                  handler.postDelayed(widget.fadeTask, 3000L);
              }catch (Exception e){
                  /*ignore*/
              }
              break;
          case 1:
              Log.e("testAnimation", "runnableDebounceHalf..");
              // Docks left when x is under a third of the icon width: with width 90, x 20 < 30
              // docks left.
              if (widget.layoutParams.x < widget.getWidth() / 3) {
                  widget.dockToEdge(false);
              }
              // Docks right when the right edge passes screenWidth minus a third of the width:
              // with screenWidth 1080 and width 90, x 970 gives 1060 > 1050. This check runs
              // independently of the left one.
              if ((widget.layoutParams.x + widget.getWidth()) > (DisplayConstants.screenWidth - (widget.getWidth() / 3))) {
                  widget.dockToEdge(true);
              }
              if (widget.overlayCallback != null) {
                  widget.overlayCallback.updateOverlayLayout(widget.layoutParams);
              }
              break;
          default:
              Log.e("testOutSide", "runnableDebounceOutSide run...");
              DelegatingAdapter callback = this.widget.overlayCallback;
              if (callback != null){
                  // The delegate must be a ScreenTranslateService; any other type throws
                  // ClassCastException here.
                  ScreenTranslateService service = (ScreenTranslateService) callback.delegate;
                  if (service.outsideTouchEnabled && ScreenTranslateService.isActive) {
                      Log.e("testOutSideService", "onOutSideTouchDebounOK ...");
                      ScreenTranslateService.mode = 2;
                      service.getOverlayController().onOutsideTouch(null);
                  }
              }
              break;
      }
  }
}
