/*
 * Shows play progress for a VSVideoView as a seek bar with elapsed and total time, and turns user
 * drags into seeks. A Handler polls the video view: each poll redraws progress, buffered progress
 * and both times, reports whole seconds to an optional listener, and queues the next poll one
 * second later while playing. Attaching to a window, video state 5 and the end of a drag restart
 * the poll; detaching and dragging cancel it. setVideoView must be called before the user drags,
 * because the seek-bar callbacks use the video view without a null check.
 */
package com.nordevan.lgd.vsplay.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.view.ViewCompat;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.nordevan.lgd.net.socket.SessionModule;
import com.nordevan.lgd.skinsupport.util.SkinUtils;
import com.nordevan.lgd.vsplay.R;
import com.nordevan.lgd.vsplay.entity.SmallVideo;
import com.nordevan.lgd.vsplay.vsplayer.listener.VideoStateListener;
import com.nordevan.lgd.vsplay.vsplayer.player.VSVideoView;

import java.util.ArrayList;

public class PlayerProgressController extends LinearLayout {

    private final String logTag = getClass().getSimpleName();

    @BindView(R.id.tv_start_time)
    TextView mTvStartTime;
    @BindView(R.id.tv_end_time)
    TextView mTvEndTime;
    @BindView(R.id.seek_bar)
    SeekBar mSeekBar;

    /**
     * Null until setVideoView; the poll does nothing while it is null.
     */
    private VSVideoView videoView;

    private OnPlayTimeChangedListener playTimeListener;
    /**
     * Sent with the forward and back log events; null until setVideoId.
     */
    private String videoId;

    public PlayerProgressController(Context context) {
        super(context);
        init();
    }

    public PlayerProgressController(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public PlayerProgressController(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    @SuppressLint("DefaultLocale")
    private String formatTime(long millis) {
        // Rounds up to whole seconds, then splits them into minutes and seconds: 61500 ms gives 62
        // s and "01:02". Minutes are not capped, so 3700 s shows "61:40".
        double allSeconds = Math.ceil(1.0 * millis / 1000.0);
        int second = (int) (allSeconds % 60);
        int minute = (int) (allSeconds / 60);
        return String.format("%02d:%02d", minute, second);

    }

    private void init() {
        LayoutInflater.from(getContext()).inflate(R.layout.vsplay_view_player_progress_controller, this, true);
        ButterKnife.bind(this);

        mSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            private long lastProgress;
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                if (fromUser) {
                    // Cancels pending polls while the user drags so a poll does not move the thumb
                    // back; the poll restarts in onStopTrackingTouch.
                    progressHandler.removeCallbacksAndMessages(null);
                    if (videoView.getDuration() > 0) {
                        // Previews the time under the thumb: with a duration of 200000 ms and
                        // progress 250 of 1000 this shows "00:50".
                        double currentValue = videoView.getDuration() * (progress * 1.0 / seekBar.getMax());
                        mTvStartTime.setText(formatTime((long) currentValue));
                    }
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                // Remembered so the release can be told apart as forward or back.
                lastProgress = seekBar.getProgress();
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // Compares with the progress at touch start; an unchanged position sends no log
                // event.
                if(seekBar.getProgress() > lastProgress){
                    //快进
                    SessionModule.instance().sendLogSelectFuncId("快进视频",videoId, "video", new ArrayList<>());
                }else if(seekBar.getProgress() < lastProgress){
                    //后退
                    SessionModule.instance().sendLogSelectFuncId("后退视频",videoId, "video", new ArrayList<>());
                }
                // Once playback has completed, the bar is pinned to the end and disabled, and
                // polling is not restarted.
                if (videoView.isCompleted()) {
                    mTvStartTime.setText(mTvEndTime.getText());
                    mSeekBar.setProgress(mSeekBar.getMax());
                    progressHandler.removeCallbacksAndMessages(null);
                    mSeekBar.setEnabled(false);
                } else {
                    long duration = videoView.getDuration();
                    // Maps the bar back to milliseconds: progress 500 of 1000 over 200000 ms gives
                    // 100000; multiplying before dividing keeps the long arithmetic from
                    // truncating to 0.
                    long newPosition = (duration * seekBar.getProgress()) / mSeekBar.getMax();
                    // A drop at or past the end only seeks to the end and does not call start.
                    if (newPosition >= duration) {
                        Log.i(logTag, "onStopTrackingTouch: " + duration + ", " + newPosition);
                        videoView.seekTo((int) duration);
                    } else {
                        videoView.seekTo((int) newPosition);
                        videoView.start();
                    }
                    progressHandler.removeCallbacksAndMessages(null);
                    progressHandler.sendEmptyMessage(1);
                }
            }
        });

        // When called from a constructor videoView is still null, so the controller starts
        // disabled until setVideoView.
        setEnabled(videoView != null);
    }

    public void setVideoView(VSVideoView videoView) {
        this.videoView = videoView;
        setEnabled(this.videoView != null);
        this.videoView.addOnVideoStateChangeListener(videoStateListener);
    }

    public void applySkin(SmallVideo smallVideo) {

        //播放器进度条样式
        mSeekBar.setProgressDrawable(SkinUtils.getDrawable(R.drawable.vsplay_seekbar_progress));
        //播放器进度条thumb
        mSeekBar.setThumb(SkinUtils.getDrawable(R.drawable.vsplay_seekbar_thumb));
        mSeekBar.setThumbOffset(0);
    }

    public void setVideoId(String videoId) {
        this.videoId = videoId;
    }


    @SuppressLint("HandlerLeak")
    private Handler progressHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (videoView == null)
                return;
            long current = videoView.getCurrentPosition();
            long duration = videoView.getDuration();
            int bufferPercent = videoView.getBufferedPercentage();
            // Example: 40 percent buffered with a max of 1000 gives 400; a result of 0 leaves the
            // earlier secondary progress in place.
            int secondaryProgress = bufferPercent * mSeekBar.getMax() / 100;
            // Example: 30000 ms of 120000 ms with a max of 1000 gives 250, rounded up.
            int progress = (int) Math.ceil(1.0 * current / duration * mSeekBar.getMax());
            mSeekBar.setProgress(progress);
            if (secondaryProgress != 0) {
                mSeekBar.setSecondaryProgress(secondaryProgress);
            }
            mTvStartTime.setText(formatTime(videoView.getCurrentPosition()));
            mTvEndTime.setText(formatTime(videoView.getDuration()));
            // Only a playing video queues the next poll, so a paused video is drawn once and left
            // until something restarts the poll.
            if (videoView.isPlaying()) {
                progressHandler.sendEmptyMessageDelayed(0, 1000);
                mSeekBar.setEnabled(true);
            } else if (videoView.isCompleted()) {
                mTvStartTime.setText(mTvEndTime.getText());
                mSeekBar.setProgress(mSeekBar.getMax());
                progressHandler.removeCallbacksAndMessages(null);
                mSeekBar.setEnabled(false);
            }

            // Reports truncated whole seconds, so 12999 ms gives 12 even though formatTime shows
            // "00:13".
            if (playTimeListener != null) {
                //当前播放时间
                playTimeListener.onPlayTimeChanged((int) (current / 1000));
            }
        }
    };

    public void setProgress(int progress) {
        mSeekBar.setProgress(progress);
    }

    private VideoStateListener videoStateListener = new VideoStateListener() {
        @Override
        public void onPlayStateChanged(int state) {
            // State 5 cancels pending polls and polls at once, which also resumes the one-second
            // loop if the view is playing.
            if (state == 5) {
                progressHandler.removeCallbacksAndMessages(null);
                progressHandler.sendEmptyMessage(1);
            }
        }
    };

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Posted so the first poll runs from the message queue after attachment finishes.
        post(new Runnable() {
            @Override
            public void run() {
                Log.i(logTag, "onAttachedToWindow: " + ViewCompat.isAttachedToWindow(PlayerProgressController.this));
                progressHandler.removeCallbacksAndMessages(null);
                progressHandler.sendEmptyMessage(1);
            }
        });
    }

    @Override
    protected void onDetachedFromWindow() {
        // Cancels polls before detaching so none stays queued after removal.
        progressHandler.removeCallbacksAndMessages(null);
        super.onDetachedFromWindow();
        post(new Runnable() {
            @Override
            public void run() {
                Log.i(logTag, "onDetachedFromWindow: " + ViewCompat.isAttachedToWindow(PlayerProgressController.this));
            }
        });
    }

    public interface OnPlayTimeChangedListener {
        void onPlayTimeChanged(int currentSec);
    }

    public void setOnPlayTimeChangedListener(OnPlayTimeChangedListener playTimeChangedListener) {
        this.playTimeListener = playTimeChangedListener;
    }

    /**
     * Needs a video view; returns whole seconds, truncated.
     */
    public int getPlayTime() {
        return (int) (videoView.getCurrentPosition() / 1000);
    }

    /**
     * Returns the bar position as a fraction from 0 to 1, or 0 when the bar is missing or has no
     * range.
     */
    public float getProgress() {
        if (mSeekBar != null && mSeekBar.getMax() > 0) {
            return mSeekBar.getProgress() * 1.0f / mSeekBar.getMax();
        }
        return 0;
    }

}
