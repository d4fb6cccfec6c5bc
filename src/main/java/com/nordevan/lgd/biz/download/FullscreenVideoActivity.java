/*
 * Plays a local video file full screen; start launches it with the file path and an info string.
 * onCreate reads both extras and cancels a notification when the intent carries a notifyID. It
 * sets the player's full-screen mode and title depending on whether info contains "true", and ties
 * the volume to text-to-speech playback. The player follows the activity lifecycle: it pauses and
 * resumes with it and is released on destroy, when the speech listener registered for this
 * activity is also removed.
 */
package com.nordevan.lgd.biz.download;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.View;

import com.nordevan.lgd.biz.R;
import com.nordevan.lgd.common.activity.BaseBackActivity;
import com.nordevan.lgd.tts.TTSUtils;
import com.nordevan.lgd.update.notification.NotificationHelper;
import com.nordevan.lgd.view.videoplayer.VideoControlBar;
import com.nordevan.lgd.view.videoplayer.VideoPlayer;

/**
 * 全屏视频活动页
 */
public class FullscreenVideoActivity extends BaseBackActivity {
    private VideoPlayer videoPlayer;
    private String info = "";

    @Override
    public void onConfigurationChanged(Configuration config) {
        super.onConfigurationChanged(config);
        videoPlayer.onConfigChanged(config);
    }

    /**
     * The third argument becomes the info extra that onCreate checks for "true".
     */
    public static void start(Context context, String localPath, String s) {
        Intent starter = new Intent(context, FullscreenVideoActivity.class);
        starter.putExtra("localPath", localPath);
        starter.putExtra("info", s);
        context.startActivity(starter);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        final Configuration con = getResources().getConfiguration();

        Intent vip = getIntent();
        if (vip.hasExtra("notifyID")) {
            // The default 0 is used only if notifyID is present but holds no int.
            int id = getIntent().getIntExtra("notifyID", 0);
            NotificationHelper.cancelNotification(id, this);
        }
        Intent intent = getIntent();
        String localPath = intent.getStringExtra("localPath");
        info = intent.getStringExtra("info");

        videoPlayer = findViewById(R.id.video_player);
        VideoControlBar mediaController = new VideoControlBar(this) {
        };
        videoPlayer.setMediaController(mediaController);

        //捕获配置变化实现横屏竖屏切换
        videoPlayer.onConfigChanged(con);
        // With "true" in info, full-screen toggling is enabled and the title is blank spaces.
        // Otherwise the player is forced full screen with 返回 as the title, and tapping the title
        // closes the page.
        if (info.contains("true")) {
            videoPlayer.setFullScreenEnabled(true);
            videoPlayer.setVideoTitle("          ");
        } else {
            videoPlayer.setFullScreen(true);
            videoPlayer.setVideoTitle("返回");
        }
        videoPlayer.setHideFullScreenButton(true);

        videoPlayer.setVideoPath(localPath);
        videoPlayer.setOnPlayerStatusListener(new VideoPlayer.PlayerStatusListener() {
            @Override
            public void onStart() {
                // If speech is already playing when the video starts, playback begins at volume
                // 0.1 instead of 1.
                float volume = TTSUtils.isPlaying() ? 0.1f : 1f;
                videoPlayer.setVolume(volume, volume);
            }

            @Override
            public void onBuffering() {

            }

            @Override
            public void onResume() {

            }

            @Override
            public void onComplete() {

            }
        });


        /*返回按钮关闭视频详情页*/
        videoPlayer.getTitleView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });


        // Lowers the video volume to 0.1 while an utterance plays and restores full volume when it
        // finishes; the listener is removed in onDestroy.
        TTSUtils.addListener(this, new TTSUtils.TTSListener() {
            @Override
            public void onStart(String utteranceId) {
                videoPlayer.setVolume(0.1f, 0.1f);
            }

            @Override
            public void onFinish(String utteranceId) {
                videoPlayer.setVolume(1f, 1f);
            }
        });
    }

    @Override
    protected void onPause() {
        super.onPause();
        videoPlayer.pause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        videoPlayer.resume();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        videoPlayer.release();

        TTSUtils.removeListener(this);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_fullscreenvideo;
    }

}
