/*
 * Shows a single short video chosen by the "id" extra. initData creates a presenter and asks it
 * for the video, and showVideo puts a SmallVideoFragment for it into the container. A playTime
 * extra instead only posts a seek event. onResume takes the playback position back from the
 * floating player, onNewIntent keeps the earlier path and referer when the new intent lacks them,
 * and onPrePause logs viewing time.
 */
package com.nordevan.lgd.vsplay.module.detail;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;

import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.nordevan.lgd.bean.ReferTrack;
import com.nordevan.lgd.httpsupport.ui.BaePageStatusActivity;
import com.nordevan.lgd.net.socket.SessionModule;
import com.nordevan.lgd.support.util.TextCheckUtils;
import com.nordevan.lgd.videofloat.VideoFloatManager;
import com.nordevan.lgd.videofloat.VideoFloatService;
import com.nordevan.lgd.view.videoplayer.VideoPlayerManager;
import com.nordevan.lgd.vsplay.R;
import com.nordevan.lgd.vsplay.entity.SeekToEvent;
import com.nordevan.lgd.vsplay.entity.SmallVideo;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;

@Route(path = "/vsplay/detail")
public class VSVideoDetailActivity extends BaePageStatusActivity implements VideoInfoContract.VideoInfoView {

    private final String logTag = this.getClass().getSimpleName();

    private VideoInfoContract.VideoInfoPresenter presenter;
    private String videoId;
    /**
     * Fixed content type, used both for loading the video and for the viewing-time log.
     */
    private String contentType = "video";
    private VideoPlayerManager.ManagerListener floatListener = VideoPlayerManager.getInstance().listener;
    private long openTime;
    private String referer;

    @Override
    protected String getReferer() {
        if (TextCheckUtils.isNotEmpty(referer)) {
            return referer + "/视频详情页";
        }
        return "视频详情页";
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE
                , WindowManager.LayoutParams.FLAG_SECURE);
        referer = getIntent().getStringExtra(ReferTrack.REFERER_KEY);
        openTime = System.currentTimeMillis();
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);
        initData();
    }

    @Override
    public int getType() {
        return R.layout.vsplay_activity_vsvideo_detail;
    }

    /**
     * Reloads the same video; presenter and videoId must already be set by initData.
     */
    @Override
    public void onSuccess() {
        presenter.loadVideo(contentType, Long.parseLong(videoId));
    }

    private void initData() {
        long playTime = getIntent().getLongExtra("playTime", -1);
        // A playTime extra carries only a seek position; the shown video is kept and the time is
        // posted as an event.
        if (playTime > -1) {
            EventBus.getDefault().post(new SeekToEvent(playTime));
        } else {
            refreshStatusBar();

            // The "id" extra must parse as a long, or Long.parseLong throws NumberFormatException.
            videoId = getIntent().getStringExtra("id");
            // Reset here so that the logged viewing time counts from this video.
            openTime = System.currentTimeMillis();
            presenter = new VideoInfoPresenterImpl(this);
            presenter.loadVideo(contentType, Long.parseLong(videoId));

        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        String path = getIntent().getStringExtra("JStatisticPath");
        if (TextCheckUtils.isBlank(intent.getStringExtra("JStatisticPath"))) {
            if (TextCheckUtils.isNotEmpty(path)) {
                intent.putExtra("JStatisticPath", path);
            }
        }
        String referer = getIntent().getStringExtra(ReferTrack.REFERER_KEY);
        if (TextCheckUtils.isBlank(intent.getStringExtra(ReferTrack.REFERER_KEY))) {
            if (TextCheckUtils.isNotEmpty(referer)) {
                intent.putExtra(ReferTrack.REFERER_KEY, referer);
            }
        }
        setIntent(intent);
        initData();
    }

    @Override
    protected void onResume() {
        VideoFloatService.stopFloat((Context) this);
        super.onResume();
        VideoFloatManager.hide();
        long position = VideoFloatManager.getPlayTime();
        VideoFloatManager.savePlayTime(0);
        EventBus.getDefault().post(new SeekToEvent(position, ""));
        if (floatListener != null) {
            floatListener.onStart();
        }
    }


    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        if (floatListener != null) {
            floatListener.onStop();
        }
        super.onDestroy();
    }

    @OnClick({R.id.iv_back})
    public void onClick(View v) {
        if (v.getId() == R.id.iv_back) {
            onBackPressed();
        }
    }

    @Override
    public void showVideo(SmallVideo video) {
        // Both flags are set on the video before it is passed to the fragment.
        video.setFromOne(true);
        video.setReadyPlay(true);
        SmallVideoFragment fragment = SmallVideoFragment.newInstance(video, getStatisticPath());
        // replace removes any fragment already in the container; the new one is tagged with the
        // video id.
        getSupportFragmentManager()
                .beginTransaction()
                .replace(R.id.fl_container, fragment, String.valueOf(videoId))
                .commit();
    }

    @Override
    protected void onPrePause() {
        // Logs viewing time for videoId since openTime, with a copy of the current referer trail.
        SessionModule.instance().sendLogSelectTimeWithCompletePaths("视频详情页", "" + videoId, contentType, openTime, new ArrayList<>(ReferTrack.get()));
    }

    @Override
    public String getPageName() {
        return "竖屏视频页";
    }

    @Override
    protected boolean useButterKnife() {
        return false;
    }

    @Override
    public int getBackgroundColor() {
        return Color.BLACK;
    }
}
