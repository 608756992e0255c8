/*
 * Forwards a media player event to an interpreted template. It evaluates the stored argument
 * expressions with this dispatcher, the wrapper and the player as inputs, then runs the tracker
 * node on the results within the captured request scope.
 */
package ads.bridge;

import android.media.MediaPlayer;

import java.util.ArrayList;
import java.util.List;

public final class MediaEventDispatcher implements MediaPlayerEventListener {

	public final Interpreter host;
	public final TemplateNode tracker;
	public final ScopeContext request;
	public final AdProcessor response;
	public final List arguments;

	public MediaEventDispatcher(Interpreter host, TemplateNode tracker, ScopeContext request, AdProcessor response,
		List arguments) {
		this.host = host;
		this.tracker = tracker;
		this.request = request;
		this.response = response;
		this.arguments = arguments;
	}

	@Override
	public final void onEvent(PreparedListenerWrapper wrapper, MediaPlayer player) {
		final ArrayList values = Interpreter.evaluateArguments(this.host, this.arguments,
			new Object[]{this, wrapper, player});

		// Evaluation uses the request's root scope together with the response captured at
		// construction.
		this.tracker.evaluate(this.request, this.request.root, this.response, values);
	}
}
