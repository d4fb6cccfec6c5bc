/*
 * Shows a floating panel that hosts a VideoPlayerSmall inside a ConstraintLayout, sized for
 * landscape or portrait content. initView inflates the layout, copies its constraints and wires
 * the close button, which reports a percentage through VideoFloatManager.factory and then calls
 * VideoFloatManager.destroy and hide. playVideo creates the player, so the pause, resume, position
 * and activity methods do nothing until then, and again after destroyPlayer sets it to null.
 * pauseTime keeps the position from the last pause, and getCurrentPosition returns whichever of
 * that and the live position is larger.
 */
package com.nordevan.lgd.videofloat;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.constraint.ConstraintLayout;
import android.support.constraint.ConstraintSet;
import android.transition.TransitionManager;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.example.videofloat.R;
import com.nordevan.lgd.view.videoplayer.VideoControlPanel;
import com.nordevan.lgd.view.videoplayer.VideoPlayerSmall;

public class VideoFloatChildView extends FrameLayout {
    /**
     * playVideo gives types 0, 3 and 4 a 16:9 content area; any other value, such as 1 or 2, gets
     * 9:16.
     */
    public static int TYPE_DEFAULT = 0;
    public static int TYPE_CENTER = 3;
    public static int TYPE_LANDSCAPE = 4; //横屏
    public static int TYPE_TOP = 1;
    public static int TYPE_MIDDLE = 2;

    private View rootView;
    private FrameLayout contentLayout;
    public VideoPlayerSmall videoPlayer;
    private String videoPath;
    private String defaultVideoUrl = "https://media.example/Act-ss-mp4-hd/6a58650d1f2c417b8fdb92573455168a/20200115jszzdv.mp4";
    private int viewType;
    private ConstraintLayout constraintLayout;
    private ConstraintSet constraintSet;
    /**
     * Position saved by pausePlayer or setVideoPauseTime; 0 until then, and destroyPlayer does not
     * reset it.
     */
    private long pauseTime = 0;

    public VideoFloatChildView(@NonNull Context context) {
        super(context);
        initView();
    }

    public VideoFloatChildView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView();
    }
    public VideoFloatChildView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }


    private void initView(){
        rootView = LayoutInflater.from(getContext()).inflate(R.layout.video_float_child_view,this);
        contentLayout = rootView.findViewById(R.id.fl_content);
        constraintLayout = rootView.findViewById(R.id.constraint_layout);
        rootView.findViewById(R.id.img_close).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // bfb is a truncated integer percentage of getMaxCurrentPosition over getDuration;
                // for example, 45000 of 120000 gives 37. A duration of 0 leaves it at 0, and it is
                // passed as a string along with viewType.
                if(VideoFloatManager.factory != null){
                    int bfb = 0;
                    if(videoPlayer.getDuration() !=  0){ //判断分母不能是0
                        bfb = (int)(((double)videoPlayer.getMaxCurrentPosition()/(double)videoPlayer.getDuration())*100.00);
                    }
                    VideoFloatManager.factory.onItemSelected(bfb+"",viewType);
                }
                VideoFloatManager.destroy();
                VideoFloatManager.hide();
            }
        });

        // Copied once, so playVideo can change only the content's dimension ratio and reapply the
        // whole set.
        constraintSet = new ConstraintSet();
        constraintSet.clone(constraintLayout);

    }

    public VideoPlayerSmall getVideoPlayer() {
        return videoPlayer;
    }

    /**
     * Each call builds a new VideoPlayerSmall and adds it to contentLayout; a player from an
     * earlier call stays there unless destroyPlayer removed it.
     */
    public void playVideo(Activity activity, String videoPath, long bfb, int type, float speed, boolean isSpeak, boolean isLive){
        this.videoPath = videoPath;
        this.viewType = type;
        ViewGroup.LayoutParams layoutParams = contentLayout.getLayoutParams();
        videoPlayer = new VideoPlayerSmall(getContext());
        if(type == TYPE_LANDSCAPE || type == TYPE_DEFAULT || type == TYPE_CENTER){
            // The small height comes from integer division before multiplying; for example, width
            // 640 gives 640/16*9 = 360, and 650 also gives 360.
            constraintSet.setDimensionRatio(contentLayout.getId(),"h,16:9");
            // TransitionManager exists only from API 19, so older versions apply the constraints
            // without animation.
            if(Build.VERSION.SDK_INT >= 19){
                TransitionManager.beginDelayedTransition(contentLayout);
            }
            constraintSet.applyTo(constraintLayout);

            layoutParams.width = getResources().getDimensionPixelSize(R.dimen.video_float_landscape_width);
            videoPlayer.setSmallScreenWidth(layoutParams.width);
            videoPlayer.setSmallScreenHeight(layoutParams.width/16*9);


        }else{
            // Portrait uses width/9*16; for example, width 270 gives 30*16 = 480.
            constraintSet.setDimensionRatio(contentLayout.getId(),"h,9:16");
            if(Build.VERSION.SDK_INT >= 19){
                TransitionManager.beginDelayedTransition(contentLayout);
            }
            constraintSet.applyTo(constraintLayout);
            layoutParams.width = getResources().getDimensionPixelSize(R.dimen.video_float_portrait_width);
            videoPlayer.setSmallScreenWidth(layoutParams.width);
            videoPlayer.setSmallScreenHeight(layoutParams.width/9*16);
        }

        contentLayout.setLayoutParams(layoutParams);
        videoPlayer.setEnableGestureHandleVideo(false);
        videoPlayer.setSpeed(speed);
        videoPlayer.setNewAttachActivity(activity);
        contentLayout.addView(videoPlayer);
        VideoControlPanel panel = new VideoControlPanel(getContext());
        // isSpeak both starts playback at once and sets the panel's paused look to its opposite,
        // so the two agree.
        videoPlayer.setStartPlay(isSpeak);//自动播放立即
        panel.setPaused(!isSpeak);
        videoPlayer.setMediaController(panel);
        videoPlayer.setFullScreen(false);
        videoPlayer.setEnableLiving(isLive);
        videoPlayer.setVideoPathWithPosition(videoPath,bfb);

        videoPlayer.startAdTimer();
    }
    public String getVideoPath(){
        return videoPath;
    }

    public long getCurrentPosition(){
            if(videoPlayer != null){
                // Taking the larger value means a player reporting less than the saved pause
                // position still yields the saved one; with no player the result is 0.
                if(pauseTime > videoPlayer.getCurrentPosition()){
                    return pauseTime;
                }
                return videoPlayer.getCurrentPosition();
            }
            return 0;
    }
    public void setVideoPlayerActivity(Activity activity){
        if(videoPlayer != null){
            videoPlayer.setNewAttachActivity(activity);
        }
    }

    public void resumePlayer(){
        if(videoPlayer != null){
            videoPlayer.resume();
        }
    }
    public long getVideoPauseTime(){
            return pauseTime;
    }

    public void setVideoPauseTime(long videoPauseTime){
        this.pauseTime = videoPauseTime;
    }

    public void pausePlayer(){
        if(videoPlayer != null){
            // The position is read before pausing, so getCurrentPosition can fall back to it
            // later.
            pauseTime = videoPlayer.getCurrentPosition();
            videoPlayer.pause();
        }
    }

    public void destroyPlayer(){
        // The player is released before removal; any exception from removeView is ignored, and
        // nulling the field makes later player calls no-ops.
        if(videoPlayer != null){
            videoPlayer.release();
            try{
                contentLayout.removeView(videoPlayer);
            }catch (Exception e){}
            videoPlayer = null;
        }

    }
}
