/*
 * Handles the system stopping the screen projection; startProjection registers it on the capture's
 * main-looper handler.
 */
package di;

import app.DispatchRunnable;

import android.media.projection.MediaProjection;
import android.util.Log;

import app.core4.ThreadPools;

public final class ProjectionCallback extends MediaProjection.Callback {

    public final ScreenCapture capture;

    public ProjectionCallback(ScreenCapture screenCapture) {
        this.capture = screenCapture;
    }

    @Override // android.media.projection.MediaProjection.Callback
    public final void onStop() {
        Log.e("testbitmap", ".........MediaProjection.Callback()  onStop");
        ScreenCapture screenCapture = this.capture;
        // The stopping flag makes repeated stop notifications do nothing until the 300 ms reset
        // after the next startProjection; the release itself runs on the queue executor as task
        // action 0.
        if (screenCapture.stopping) {
            return;
        }
        screenCapture.stopping = true;
        ThreadPools.getQueueExecutor().execute(new ScreenCaptureTask(screenCapture, 0));
        ThreadPools.runOnMainThread(new DispatchRunnable(this, 29));
    }
}
