/*
 * Wraps a MediaPlayerListener so that each onPrepared callback runs as a MediaListenerTask on a
 * worker thread instead of the calling thread.
 */
package ads.bridge;

import android.media.MediaPlayer;

public final class AsyncMediaListener implements MediaPlayerListener {

	public final MediaPlayerListener delegate;

	public AsyncMediaListener(MediaPlayerListener delegate) {
		this.delegate = delegate;
	}

	@Override
	public final void onPrepared(SeekCompleteForwarder forwarder, final MediaPlayer player) {
		ThreadUtils.runOnWorkerThread(new MediaListenerTask(AsyncMediaListener.this,
			forwarder, player));
	}
}
