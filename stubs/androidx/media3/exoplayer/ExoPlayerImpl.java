// Stand-in for AndroidX media3 (ExoPlayer, MediaItem, Player, PlayerView): the real media3 AARs are
// served, but a video renderer gets a plain stand-in under this project's rules, and their
// resources can't be read by this build's aapt. It decodes no video (see ExoPlayer).
package androidx.media3.exoplayer;

import android.content.ContentResolver;
import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import androidx.media3.common.MediaItem;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

final class ExoPlayerImpl implements ExoPlayer {
    private final Context context;
    private final Handler handler;
    private final List<Listener> listeners = new ArrayList<>();
    private MediaItem mediaItem;
    private int repeatMode;
    private boolean playWhenReady;
    private boolean prepared;
    private boolean firstFrameRendered;
    private boolean released;

    ExoPlayerImpl(Context context, Looper looper) {
        this.context = context;
        this.handler = new Handler(looper);
    }

    @Override
    public void setMediaItem(MediaItem mediaItem) {
        this.mediaItem = mediaItem;
        firstFrameRendered = false;
        if (prepared) {
            prepare();
        }
    }

    @Override
    public void setRepeatMode(int repeatMode) {
        this.repeatMode = repeatMode;
    }

    @Override
    public void setPlayWhenReady(boolean playWhenReady) {
        this.playWhenReady = playWhenReady;
        renderFirstFrameIfReady();
    }

    @Override
    public void addListener(Listener listener) {
        if (!released) {
            listeners.add(listener);
        }
    }

    @Override
    public void prepare() {
        if (released || mediaItem == null) {
            return;
        }
        // A medium that cannot be opened is only logged and leaves the player unprepared, so no
        // listener hears of it, while ExoPlayer reports onPlayerError.
        prepared = canOpen(mediaItem.localConfiguration.uri);
        renderFirstFrameIfReady();
    }

    @Override
    public void stop() {
        prepared = false;
        firstFrameRendered = false;
    }

    @Override
    public void release() {
        released = true;
        prepared = false;
        listeners.clear();
        handler.removeCallbacksAndMessages(null);
    }

    private void renderFirstFrameIfReady() {
        // The first frame is reported even when no video surface is attached and nothing was
        // decoded, while ExoPlayer reports one only after rendering it to a surface.
        if (released || !prepared || !playWhenReady || firstFrameRendered) {
            return;
        }
        firstFrameRendered = true;
        handler.post(() -> {
            for (Listener listener : new ArrayList<>(listeners)) {
                listener.onRenderedFirstFrame();
            }
        });
    }

    /** Opens the media once; an app resource is given as android.resource://package/id. */
    private boolean canOpen(Uri uri) {
        try {
            InputStream in;
            String last = uri.getLastPathSegment();
            if (ContentResolver.SCHEME_ANDROID_RESOURCE.equals(uri.getScheme()) && last != null && last.matches("\\d+")) {
                in = context.getResources().openRawResource(Integer.parseInt(last));
            } else {
                in = context.getContentResolver().openInputStream(uri);
            }
            if (in == null) {
                return false;
            }
            in.close();
            return true;
        } catch (Exception e) {
            Log.w("ExoPlayerImpl", "Cannot open media " + uri, e);
            return false;
        }
    }
}
