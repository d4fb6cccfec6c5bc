/* Stand-in for tv.danmaku.ijk.media.player.IjkLibLoader of ijkplayer (not served); see IjkMediaPlayer. */
package tv.danmaku.ijk.media.player;

public interface IjkLibLoader {
    void loadLibrary(String libName);
}
