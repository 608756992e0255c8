// Stand-in for AndroidX media3 (ExoPlayer, MediaItem, Player, PlayerView): the real media3 AARs are
// served, but a video renderer gets a plain stand-in under this project's rules, and their
// resources can't be read by this build's aapt. Only the members the app calls.
package androidx.media3.common;

import android.net.Uri;

/** A piece of media to play, given by its URI. */
public final class MediaItem {

    /** Where the media is loaded from. */
    public static final class LocalConfiguration {
        public final Uri uri;

        LocalConfiguration(Uri uri) {
            this.uri = uri;
        }
    }

    public final LocalConfiguration localConfiguration;

    private MediaItem(Uri uri) {
        this.localConfiguration = new LocalConfiguration(uri);
    }

    public static MediaItem fromUri(Uri uri) {
        return new MediaItem(uri);
    }
}
