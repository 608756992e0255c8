/*
 * Adapts a ViewCallback so that each onView call is handed to the worker thread as a
 * ViewAttachTask carrying this wrapper, the source and the view, and returns right away.
 */
package ads.bridge;

import android.view.View;

public final class ViewCallbackWrapper implements ViewCallback {
   /**
    * The wrapped callback, passed along to ViewAttachTask through this wrapper.
    */
   public final ViewCallback delegate;

   public ViewCallbackWrapper(ViewCallback delegate) {
      this.delegate = delegate;
   }

   @Override
   public final void onView(ViewSource source, View view) {
      ThreadUtils.runOnWorkerThread(new ViewAttachTask(this, source, view));
   }
}
