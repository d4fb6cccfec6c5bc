package host;

import android.media.MediaPlayer;
import android.view.Surface;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowMediaPlayer;

/**
 * A device's media player (robolectric.properties), over Robolectric's: a source its decoder can't open or read
 * (HostApplication.mediaInfo) never prepares, and preparing it reports the error, as a device's player does; a
 * player given a surface (setSurface, setDisplay) shows its video there, and reports its first frame shown as it
 * first starts after it is prepared (MEDIA_INFO_VIDEO_RENDERING_START); a player with none only plays sound.
 */
@Implements(MediaPlayer.class)
public class HostMediaPlayer extends ShadowMediaPlayer {

    /** What the decoder gives a source it can't open or read: no length, and it never prepares. */
    static class Unopened extends MediaInfo {
        Unopened() {
            super(0, -1);
        }
    }

    private Surface surface;

    @Implementation
    protected void _setVideoSurface(Surface surface) {
        this.surface = surface;
    }

    @Implementation
    @Override
    protected void start() {
        boolean prepared = getState() == State.PREPARED;
        super.start();
        if (prepared && surface != null) {
            postEvent((player, shadow) -> shadow.invokeInfoListener(MediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START, 0));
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
