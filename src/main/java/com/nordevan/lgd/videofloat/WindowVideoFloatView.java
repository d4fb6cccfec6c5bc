/*
 * Provides the content inside the overlay window: a video player, a control cover with play,
 * magnify and close buttons, and the listener that reports those actions. initViews inflates the
 * layout and wires the buttons once. play then builds a new VideoPlayerSmall, sizes its container
 * to 16:9 or 9:16 from the mode, and loads the video at the given position. Touching the content
 * shows the cover, which hides itself after three seconds through the shared handler. The service
 * drives this view through play, saveAndPause and release.
 */
package com.nordevan.lgd.videofloat;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.constraint.ConstraintLayout;
import android.support.constraint.ConstraintSet;
import android.transition.TransitionManager;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.example.videofloat.R;
import com.nordevan.lgd.videofloat.callback.CombinedListener;
import com.nordevan.lgd.view.videoplayer.VideoControlPanel;
import com.nordevan.lgd.view.videoplayer.VideoPlayerSmall;

public class WindowVideoFloatView extends FrameLayout {
    /**
     * Mode values for play. FULL, LANDSCAPE and WIDE get a 16:9 box; any other value gets 9:16.
     */
    public static int MODE_LANDSCAPE = 0;//横向
    public static int MODE_PORTRAIT = 1;//竖向
    public static int MODE_MINI = 2;//最小
    public static int MODE_WIDE = 3;//宽屏
    public static int MODE_FULL = 4;//横向全屏
    /**
     * Set by the service after each play. The close and magnify buttons call it only when it is
     * non-null.
     */
    public CombinedListener listener;
    private View rootView;
    private FrameLayout contentContainer;
    private ConstraintLayout constraintLayout;
    public VideoPlayerSmall player;
    private ConstraintSet constraintSet;
    private int displayMode;
    private String videoPath;
    private String defaultVideoUrl = "https://videoserver.example/video/sample.mp4";
    private ImageView playButton;//暂停播放按钮
    private View controlsCover;//覆盖的层,点击播放器显示
    private ImageView magnifyButton;//放大按钮

    protected Handler handler;

    /**
     * Position in ms stored by saveAndPause. getCurrentPosition prefers it when the player reports
     * less.
     */
    private long videoPauseTime = 0;//暂停时记录下的视频播放时间点
    private Runnable hideControlsTask = new Runnable() {
        @Override
        public void run() {
            // Clears every pending message on the handler, not only this task, once the cover
            // hides.
            controlsCover.setVisibility(INVISIBLE);
            handler.removeCallbacksAndMessages(null);
        }
    };

    public WindowVideoFloatView(@NonNull Context context) {
        super(context);
        initViews();
    }

    public WindowVideoFloatView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    public WindowVideoFloatView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
    }

    public void setWindowVideoFloatListener(CombinedListener listener) {
        this.listener = listener;
    }

    private void initViews() {
        rootView = LayoutInflater.from(getContext()).inflate(R.layout.video_float_window_child_view, this);
        contentContainer = rootView.findViewById(R.id.fl_content);
        constraintLayout = rootView.findViewById(R.id.constraint_layout);
        magnifyButton = rootView.findViewById(R.id.img_magnify);
        playButton = rootView.findViewById(R.id.img_play);
        controlsCover = rootView.findViewById(R.id.cl_coverage);
        handler = new Handler();
        // Returns false so the touch still goes on to the player; showing the controls is only a
        // side effect.
        contentContainer.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                showControls();
                return false;
            }
        });
        rootView.findViewById(R.id.img_close).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    int progress = 0;
                    //防止在视频未加载出来的时候关闭
                    if(player.getDuration()!=0){
                        // Progress is the furthest position reached, as a whole percent of the
                        // duration, and is sent as a string along with the mode. For example,
                        // 30000 of 120000 ms gives "25". With a duration of 0 the division is
                        // skipped and "0" is sent.
                        progress = (int)(((double)player.getMaxCurrentPosition()/(double)player.getDuration())*100);
                    }

                    listener.onItemSelected(progress+"", displayMode);
                }
            }
        });
        // Returns early while no player or controller exists. Pausing goes through the controller
        // and shows video_float_stop. Resuming clears the controller's paused flag before
        // player.resume and shows video_float_play, the same pairing updatePlayButton uses.
        playButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (player == null) {
                    return;
                }

                if (player.getController() == null) {
                    return;
                }

                if (player.isPlaying()) {
                    if (player.getController() != null) {
                        player.getController().pause();
                    }

                    playButton.setImageResource(R.drawable.video_float_stop);
                } else {
                    playButton.setImageResource(R.drawable.video_float_play);
                    player.getController().setPaused(false);
                    player.resume();
                }
            }
        });
        magnifyButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (player == null) {
                    return;
                }
                // The play state is read before saveAndPause, which pauses the player and stores
                // videoPauseTime. Both values reach the listener after the service is asked to
                // stop.
                final boolean isPlaying = player.isPlaying();

                saveAndPause();

                VideoFloatService.stopFloat(getContext());
                if (listener != null) {
                    listener.onEvent(getContext(), displayMode, videoPauseTime, isPlaying, "");
                }
            }
        });
        constraintSet = new ConstraintSet();
        constraintSet.clone(constraintLayout);
    }

    /**
     * Does nothing while the cover is already visible, so repeated touches do not push back the
     * hide timer. Otherwise it clears pending handler messages, schedules hiding in 3000 ms and
     * sets the icon from the current play state.
     */
    public void showControls() {
        if (controlsCover == null) {
            return;
        }
        if (controlsCover.isShown()) {
            return;
        }
        if (handler == null) {
            handler = new Handler();
        }
        controlsCover.setVisibility(VISIBLE);
        handler.removeCallbacksAndMessages(null);
        handler.postDelayed(hideControlsTask, 3000);
        if (player != null) {
            if (player.isPlaying()) {
                playButton.setImageResource(R.drawable.video_float_play);
            } else {
                playButton.setImageResource(R.drawable.video_float_stop);
            }
        }
    }

    /**
     * 更新正在播放的图标
     */
    public void updatePlayButton() {
        if (player != null && player.isPlaying()) {
            playButton.setImageResource(R.drawable.video_float_play);
        } else {
            playButton.setImageResource(R.drawable.video_float_stop);
        }
    }

    public VideoPlayerSmall getVideoPlayer() {
        return player;
    }

    /**
     * 开始播放视频
     *
     * @param context
     * @param videoPath
     * @param startPosition 开始播放位置
     * @param mode
     * @param speed         播放速度
     * @param autoPlay      自动播放
     * @param livingEnabled 是否允许直播
     */
    public void play(Activity context, String videoPath, long startPosition, int mode, float speed, boolean autoPlay, boolean livingEnabled) {
        this.videoPath = videoPath;
        this.displayMode = mode;
        ViewGroup.LayoutParams params = contentContainer.getLayoutParams();
        // Each call creates a new player and adds it to contentContainer; the service calls play
        // once on each freshly inflated view.
        player = new VideoPlayerSmall(getContext());
        // Integer division comes before multiplying: a 300 px landscape width gives a 162 px
        // player height, and a 360 px portrait width gives 640 px. The container width comes from
        // the same dimension resources the service uses for the window.
        if (mode == MODE_FULL || mode == MODE_LANDSCAPE || mode == MODE_WIDE) {
            constraintSet.setDimensionRatio(contentContainer.getId(), "h,16:9");
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                TransitionManager.beginDelayedTransition(contentContainer);
            }
            constraintSet.applyTo(constraintLayout);
            params.width = getResources().getDimensionPixelSize(R.dimen.video_float_landscape_width);
            player.setSmallScreenWidth(params.width);
            player.setSmallScreenHeight(params.width / 16 * 9);
        } else {
            constraintSet.setDimensionRatio(contentContainer.getId(), "h,9:16");
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                TransitionManager.beginDelayedTransition(contentContainer);
            }
            constraintSet.applyTo(constraintLayout);
            params.width = getResources().getDimensionPixelSize(R.dimen.video_float_portrait_width);
            player.setSmallScreenWidth(params.width);
            player.setSmallScreenHeight(params.width / 9 * 16);
        }
        contentContainer.setLayoutParams(params);
        player.setEnableGestureHandleVideo(false);
        player.setSpeed(speed);
        player.setNewAttachActivity(context);
        contentContainer.addView(player);

        VideoControlPanel videoControlPanel = new VideoControlPanel(getContext());
        player.setStartPlay(autoPlay);
        // The control panel starts paused exactly when autoPlay is off, so it agrees with the
        // player and with the icon chosen below.
        videoControlPanel.setPaused(!autoPlay);
        player.setMediaController(videoControlPanel);
        player.setFullScreen(false);
        if (autoPlay) {
            playButton.setImageResource(R.drawable.video_float_play);
        } else {
            playButton.setImageResource(R.drawable.video_float_stop);
        }

        player.setEnableLiving(livingEnabled);

        // Loads the path and starts from startPosition in one call, after speed, activity,
        // controller and live setting are in place.
        player.setVideoPathWithPosition(videoPath, startPosition);

        // Buffering, completion and resume refresh the play icon; start does nothing.
        player.setOnPlayerStatusListener(new VideoPlayerSmall.PlayerStatusListener() {
            @Override
            public void onStart() {

            }

            @Override
            public void onBuffering() {
                updatePlayButton();
            }

            @Override
            public void onComplete() {
                updatePlayButton();
            }

            @Override
            public void onResume() {
                updatePlayButton();
            }
        });
        player.startAdTimer();
    }

    public String getVideoPath() {
        return videoPath;
    }

    public long getCurrentPosition() {
        // Returns the larger of the saved pause time and the player's position, so a saved 45000
        // beats a reported 0. Returns 0 when there is no player.
        if (player != null) {
            if (videoPauseTime > player.getCurrentPosition()) {
                return videoPauseTime;
            }
            return player.getCurrentPosition();
        } else {
            return 0;
        }
    }

    public void setVideoPlayerActivity(Activity context) {
        if (player != null) {
            player.setNewAttachActivity(context);
        }
    }

    public void pause() {
        if (player != null) {
            player.resume();
        }
    }

    public long getVideoPauseTime() {
        return videoPauseTime;
    }

    public void setVideoPauseTime(long videoPauseTime) {
        this.videoPauseTime = videoPauseTime;
    }

    /**
     * 在屏幕灭掉时调用，保存播放的时间
     */
    public void saveAndPause() {
        if (player != null) {
            // The position is read before pausing, so the stored time is where playback stopped.
            // This runs when the screen turns off and when the magnify button is pressed.
            videoPauseTime = player.getCurrentPosition();
            player.pause();
        }
    }

    public void release() {
        if (player != null) {
            // Any exception from releasing or removing the player is dropped. player is set to
            // null either way, so methods guarded by a player null check become no-ops.
            try {
                player.release();
                contentContainer.removeView(player);
                if (handler != null) {
                    // Also cancels a pending hide of the control cover.
                    handler.removeCallbacksAndMessages(null);
                }
            } catch (Exception e) {

            }
            player = null;
        }
    }

}
