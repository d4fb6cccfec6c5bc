package host;

import android.media.MediaPlayer;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowMediaPlayer;

/**
 * A device's media player (robolectric.properties), over Robolectric's: a source its decoder can't open or read
 * (HostApplication.mediaInfo) never prepares, and preparing it reports the error, as a device's player does.
 */
@Implements(MediaPlayer.class)
public class HostMediaPlayer extends ShadowMediaPlayer {

    /** What the decoder gives a source it can't open or read: no length, and it never prepares. */
    static class Unopened extends MediaInfo {
        Unopened() {
            super(0, -1);
        }
    }

    @Implementation
    @Override
    protected void prepareAsync() {
        super.prepareAsync();
        if (getMediaInfo() instanceof Unopened) {
            postEvent((player, shadow) -> shadow.invokeErrorListener(MediaPlayer.MEDIA_ERROR_UNKNOWN, MediaPlayer.MEDIA_ERROR_IO));
        }
    }
}
