/*
 * Maps the player's playback position onto this seek bar's range, using a duration supplied from
 * outside instead of the player's own when one has been set. updateProgress does all the work, and
 * only while autoUpdate is on. setAudioDuration stores a new duration and recomputes the progress
 * at once. When playback has finished, tracks whose AudioDetail allows a trial get a partial bar.
 */
package com.nordevan.lgd.audio.widget;

import android.content.Context;
import android.graphics.Paint;
import android.support.annotation.Nullable;
import android.util.AttributeSet;

import com.nordevan.lgd.audio.entity.AudioDetail;
import com.nordevan.lgd.fmplayer.FmPlayerService;
import com.nordevan.lgd.fmplayer.widget.PlayerSeekBar;

public class AudioSeekBar extends PlayerSeekBar {
    private Paint paint = new Paint();
    /**
     * Zero means no override, so updateProgress divides by the player's getDuration() instead.
     */
    private long audioDuration = 0;

    public AudioSeekBar(Context context) {
        super(context);
    }

    public AudioSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AudioSeekBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void init(Context context, AttributeSet attrs) {
        super.init(context, attrs);
    }


    @Override
    public void onPlayerStateChanged(int state, @Nullable FmPlayerService.Source data) {

    }

    @Override
    public void updateProgress() {
        // When autoUpdate is off, or the player is neither playing nor complete, the current
        // progress is left unchanged.
        if (autoUpdate) {
            if (playerManager.isPlaying()) {
                long currentPosition = playerManager.getCurrentPosition();
                // Example: position 30000 of a total of 120000 with getMax() 100 gives 0.25 * 100
                // = 25. Multiplying by 1.0 first keeps the division in floating point; long
                // division would give 0.
                long totalDuration = audioDuration == 0 ? playerManager.getDuration() : audioDuration;
                if (totalDuration > 0) {
                    setProgress((int) (1.0 * currentPosition / totalDuration * getMax()));
                } else {
                    // A zero or negative total would divide by zero or give a negative ratio, so
                    // the bar drops to 0 instead.
                    setProgress(0);
                }
            } else if (playerManager.isPlayComplete()) {
                if (playerManager.isPlayComplete()) {
                    if (playerManager.getSource() != null && playerManager.getData() instanceof AudioDetail) {
                        AudioDetail detail = (AudioDetail) playerManager.getData();
                        if (detail.hasTryMore()) {  //有试听权限的情况 播放特殊处理
                            // The bar stops at the share of the full track that the source
                            // covered. Example: a source duration of 60000 with
                            // getAudio_duration() 300 gives 60000 / 300000 * 100 = 20 when
                            // getMax() is 100.
                            setProgress((int) (((double) playerManager.getSource().getDuration()) / ((double) (detail.getAudio_duration() * 1000L)) * getMax()));
                            return;
                        }
                    }
                    // Any other finished track fills the bar.
                    setProgress(getMax());
                } else {
                    setProgress(0);
                    long currentPosition = playerManager.getCurrentPosition();
                    long totalDuration = audioDuration == 0 ? playerManager.getDuration() : audioDuration;
                    if (totalDuration > 0) {
                        setProgress((int) (1.0 * currentPosition / totalDuration * getMax()));
                    } else {
                        setProgress(0);
                    }
                }
            }
        }
    }

    public void setAudioDuration(long audioDuration) {
        this.audioDuration = audioDuration;
        updateProgress();
    }
}
