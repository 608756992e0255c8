/*
 * While the request is active, posts every pending runnable to the request's handler and registers
 * a frame callback with the Choreographer for the next frame. Once the request is inactive, it
 * drops the callback and posts nothing.
 */
package ads.bridge;

import android.os.Handler;
import android.view.Choreographer;

import java.util.HashMap;

public final class FrameCallbackDispatcher extends SafeTask {

	public final AdRequest state;

	public FrameCallbackDispatcher(AdRequest state) {
		this.state = state;
	}

	@Override
	public final void execute3() {
		if (this.state.active) {
			// Iterates over a copy, so pending can change while the runnables are being posted
			// without disturbing this loop.
			final HashMap<RequestKey, Runnable> copy = new HashMap<>((HashMap<RequestKey, Runnable>) this.state.pending);
			for (final RequestKey requestKey : copy.keySet()) {
				((Handler) this.state.handler).post(copy.get(requestKey));
			}
			// The frame callback is created once and then reused on every later frame.
			if (this.state.callback == null) {
				this.state.callback = new FrameCallbackDispatcher2(FrameCallbackDispatcher.this);
			}
			Choreographer.getInstance().postFrameCallback((FrameCallbackDispatcher2) this.state.callback);
		} else {
			this.state.callback = null;
		}
	}
}
