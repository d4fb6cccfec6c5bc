/*
 * Plays one short video inside a paged detail screen and keeps its info panel, VIP gate, timed
 * image ad and action buttons in step with playback. The video arrives as a fragment argument;
 * showVideo fills the views, sends the presenter requests and calls setupPlayer, which only wires
 * the player once the video is marked both from-one and ready-to-play. The presenter answers
 * through the View2 callbacks (collect state, follow state, counts, cover, ad), and the progress
 * listener drives ad show and hide plus the furthest-watched percentage. Play positions and that
 * percentage build up while playing and are sent out in releasePlayer, which runs from onDestroy
 * before the view is released.
 */
package com.nordevan.lgd.vsplay.module.detail;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.constraint.ConstraintLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.android.arouter.launcher.ARouter;
import com.blankj.utilcode.util.SizeUtils;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.target.Target;
import com.bumptech.glide.request.transition.Transition;
import com.github.florent37.viewanimator.ViewAnimator;
import com.nordevan.lgd.bean.GlobalUrl;
import com.nordevan.lgd.bean.ReferTrack;
import com.nordevan.lgd.common.util.SpHelper;
import com.nordevan.lgd.httpsupport.ui.BasePageStatusFragment;
import com.nordevan.lgd.image.ImageLoader2;
import com.nordevan.lgd.net.socket.SessionModule;
import com.nordevan.lgd.net.socket.SessionUtil;
import com.nordevan.lgd.shake.ShakeDetector;
import com.nordevan.lgd.skinsupport.util.SkinUtils;
import com.nordevan.lgd.support.util.BeanUtils;
import com.nordevan.lgd.support.util.DateUtils;
import com.nordevan.lgd.support.util.DensityUtils;
import com.nordevan.lgd.support.util.LoginManager;
import com.nordevan.lgd.support.util.NumberUtils;
import com.nordevan.lgd.support.util.VipManager;
import com.nordevan.lgd.tts.TTSUtils;
import com.nordevan.lgd.videofloat.VideoFloatChildView;
import com.nordevan.lgd.videofloat.VideoFloatManager;
import com.nordevan.lgd.videofloat.VideoFloatService;
import com.nordevan.lgd.vsplay.R;
import com.nordevan.lgd.vsplay.R2;
import com.nordevan.lgd.vsplay.cache.VideoSpeedSettings;
import com.nordevan.lgd.vsplay.entity.CollectReq;
import com.nordevan.lgd.vsplay.entity.CurrentPositionArray;
import com.nordevan.lgd.vsplay.entity.SeekToEvent;
import com.nordevan.lgd.vsplay.entity.SmallVideo;
import com.nordevan.lgd.vsplay.entity.VideoAd;
import com.nordevan.lgd.vsplay.module.comment.list.CommentListDialog;
import com.nordevan.lgd.vsplay.module.share.ShareDialog;
import com.nordevan.lgd.vsplay.module.speed.SpeedDialog;
import com.nordevan.lgd.vsplay.vsplayer.listener.PlayPauseListener;
import com.nordevan.lgd.vsplay.vsplayer.listener.VideoStateListener;
import com.nordevan.lgd.vsplay.vsplayer.player.VSVideoView;
import com.nordevan.lgd.vsplay.widget.PlayerProgressController;
import com.nordevan.statistics.EventReporter;
import com.lgd.jin10.statisticssupport.StatisticsSupport;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Implements the presenter's view callbacks and the speed dialog callback; the host activity is
 * cast to TikTokActivity in the collect callbacks, so it must be one for those to run.
 */
public class SmallVideoFragment extends BasePageStatusFragment implements VideoDetailContract.View2, SpeedDialog.OnSpeedSelectedListener {

    private final String TAG = getClass().getSimpleName();
    /**
     * Content type passed with every presenter and session-log call from this fragment.
     */
    private String sourceType = "video";
    /**
     * Copied from the video in onCreate so logging and requests keep working even when the video
     * object is replaced in showVideo.
     */
    private long videoId;

    @BindView(R2.id.mVideoView)
    VSVideoView mVideoView;
    @BindView(R2.id.mTvTitle)
    TextView mTvTitle;
    @BindView(R2.id.tv_image_text_n)
    TextView mTvContent;
    @BindView(R2.id.tv_date)
    TextView mTvDate;
    @BindView(R2.id.tv_hot_count)
    TextView mTvHotCount;
    @BindView(R2.id.tv_comment_count)
    TextView mTvCommentCount;
    @BindView(R2.id.iv_collect)
    ImageView mIvCollect;
    @BindView(R2.id.tv_collect)
    TextView mTvCollect;
    @BindView(R2.id.tv_expand)
    TextView mTvExpand;
    @BindView(R2.id.iv_follow)
    ImageView mIvFollow;
    @BindView(R2.id.iv_share)
    ImageView mIvShare;
    @BindView(R2.id.tv_channel)
    TextView mTvChannel;
    @BindView(R2.id.vg_video_info)
    ViewGroup mVgVideoInfo;
    @BindView(R2.id.iv_icon)
    ImageView mIvIcon;
    @BindView(R2.id.tv_speed)
    TextView mTvSpeed;
    @BindView(R2.id.tv_open_vip_tip)
    TextView mTvOpenVipTip;
    @BindView(R2.id.tv_open_vip_tag_tip)
    TextView mTvOpenVipTagTip;
    @BindView(R2.id.btn_open_vip)
    TextView mBtnOpenVip;
    @BindView(R2.id.vg_open_vip_tip)
    ViewGroup mVgOpenVipTip;
    @BindView(R2.id.vg_comment)
    ViewGroup mVgComment;
    @BindView(R2.id.vg_collect)
    ViewGroup mVgCollect;
    @BindView(R2.id.vg_share)
    ViewGroup mVgShare;
    @BindView(R2.id.tv_uid_one)
    TextView tvU1;
    @BindView(R2.id.tv_uid_two)
    TextView tvU2;
    @BindView(R2.id.mAdContainer)
    ViewGroup mAdContainer;
    @BindView(R2.id.mIvAd)
    ImageView mIvAd;
    @BindView(R2.id.mTitleBarSpace)
    View mTitleBarSpace;
    @BindView(R2.id.mProgressControllerView)
    PlayerProgressController mProgressControllerView;

    /**
     * Created in onViewCreated; methods that use it assume the view has been created.
     */
    private VideoDetailContract.Presenter presenter;

    /**
     * Set from the arguments in onCreate and never set to null afterwards; showVideo copies fresh
     * data into this same object.
     */
    private SmallVideo video;

    /**
     * Null means the state is not known yet; every read checks for null before unboxing, so an
     * unknown state counts as not collected.
     */
    private Boolean collected;
    /**
     * Null until setLiked runs; onFollowClick treats null as not followed and so sends a follow
     * request.
     */
    private Boolean followed;
    /**
     * Read from shared preferences under "userVipStatus" in onViewCreated, defaulting to 0.
     */
    private int vipStatus;
    /**
     * Snapshot of hasVipAccess taken each time setupPlayer configures the player.
     */
    private boolean hasVipPermission;

    /**
     * Created lazily in setupPlayer so repeated setup calls reuse one detector; releasePlayer
     * stops it and clears it.
     */
    private ShakeDetector shakeHelper;

    /**
     * A copy of the referrer list taken when the fragment is built, sent along with the final play
     * progress.
     */
    private List<String> referTracks = new ArrayList<>(ReferTrack.get());

    /**
     * Furthest position reached for each video id, updated on every play state change.
     */
    private CurrentPositionArray playPositions = new CurrentPositionArray();
    /**
     * Speed chosen in the speed dialog, reapplied to the player whenever it reports state 2, so a
     * chosen speed survives a restart.
     */
    private float speed = 1;

    /**
     * Upper bounds in pixels for the ad image, filled in onCreate from 200 by 80 dp.
     */
    private int maxAdWidth = 0, maxAdHeight = 0;
    /**
     * Set when the user closes the ad, which stops the progress listener from showing it again
     * until playback completes.
     */
    private boolean adDismissed = false;
    /**
     * Highest watched percentage from 0 to 100, sent as "percent" when the page closes.
     */
    private long maxPercent = 0;

    /**
     * The video must not be null, since onCreate reads its id straight away; the statistic path is
     * stored as an argument next to it.
     */
    public static SmallVideoFragment newInstance(SmallVideo video, String JStatisticPath) {
        SmallVideoFragment fragment = new SmallVideoFragment();
        Bundle b = new Bundle();
        b.putSerializable("video", video);
        b.putString("JStatisticPath", JStatisticPath);
        fragment.setArguments(b);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Restores from the argument bundle, so a recreated fragment gets the same video back
        // without the caller passing it again.
        video = (SmallVideo) getArguments().getSerializable("video");
        videoId = video.getId();

        maxAdWidth = SizeUtils.dp2px(200);
        maxAdHeight = SizeUtils.dp2px(80);
        adDismissed = false;
        // Resets per-instance playback and ad state so each new fragment starts at normal speed
        // with no ad dismissed and 0 percent watched.
        speed = 1;
        maxPercent = 0;
    }

    @SuppressLint("SetTextI18n")
    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Binding has to happen before any view field is touched; everything below and the later
        // callbacks rely on it.
        ButterKnife.bind(this, view);

        //上报点击视频事件
        SessionModule.instance().sendLogNews(String.valueOf(videoId), "点击视频", "video");
        vipStatus = SpHelper.getInstance().getInt("userVipStatus", 0);
        presenter = new VideoDetailPresenter(this);
        // A video already marked from-one is shown right away; otherwise the presenter is asked
        // for it through requestVideosAfter.
        if (isFromOneVideo())
            showVideo(video);
        else
            presenter.requestVideosAfter(sourceType, videoId);
        // Gives the progress controller the id of the video it tracks.
        mProgressControllerView.setVideoId(String.valueOf(videoId));

        /**
         * 注册订阅者
         */
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @OnClick(R2.id.mIvClose)
    public void onAdClose(View view) {
        // Set before hiding so the next progress tick does not show the ad again while the
        // fade-out runs.
        adDismissed = true;
        hideAd();
        if (video != null && video.getAd() != null) {
            // Passes the ad id, not the video id, to the presenter.
            presenter.cancelCollect("" + video.getAd().getId());
        }
    }

    /**
     * 接收指定事件
     *
     * @param event SeekTo
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onSeekToEvent(SeekToEvent event) {
        // Stored before the checks, so the last event is kept even when no seek happens.
        this.seekEvent = event;
        // Seeks only once the player knows a duration and the event asks for a positive time.
        if (mVideoView.getDuration() > 0 && event.getPlayTime() > 0) {
            // A blank URL in the event seeks any video; otherwise it must match this video's URL.
            // Example: the event names a different URL while a video is loaded, so nothing
            // happens.
            if (!org.apache.commons.lang3.StringUtils.isNotBlank(event.getPlayUrl()) || video == null
                    || event.getPlayUrl().equals(video.getVideo_url())) {
                mVideoView.seekTo(event.getPlayTime());
            }
        }
    }

    @OnClick(R2.id.mIvAd)
    public void onAdClick(View view) {
        if (video != null && video.getAd() != null) {
            // Ads without a target URL ignore taps entirely.
            if (org.apache.commons.lang3.StringUtils.isNotBlank(video.getAd().getUrl())) {
                Log.i(TAG, "onAdClick: " + mVideoView.getSpeed() + ", position: " + mVideoView.getCurrentPosition());
                //上报
                logButtonClick("广告");

                // Any running float window is stopped first, so the call below opens a fresh one
                // with the current state.
                VideoFloatService.stopFloat(getContext());
                if (getActivity() instanceof VSVideoDetailActivity) {
                    // Hands playback to a floating window at the controller's play time times
                    // 1000, with the same speed, and keeps playing unless the user had paused. A
                    // play_type of 0 uses the default window; other types use the middle layout in
                    // VSVideoDetailActivity and the top layout elsewhere.
                    VideoFloatManager.play(getActivity(), video.getVideo_url(), mProgressControllerView.getPlayTime() * 1000,
                            video.getPlay_type() == 0 ? VideoFloatChildView.TYPE_DEFAULT : VideoFloatChildView.TYPE_MIDDLE,
                            mVideoView.getSpeed(), !mVideoView.isPausedByUser(), String.valueOf(video.getId()));
                } else {
                    VideoFloatManager.play(getActivity(), video.getVideo_url(),
                            mProgressControllerView.getPlayTime() * 1000, video.getPlay_type() == 0 ? VideoFloatChildView.TYPE_DEFAULT : VideoFloatChildView.TYPE_TOP,
                            mVideoView.getSpeed(), !mVideoView.isPausedByUser(), String.valueOf(video.getId()));
                }
                Log.i(TAG, "onAdClick: " + mVideoView.getSpeed());

                // Opens the ad URL in the web screen after the float window is set up, so the
                // video keeps playing above it.
                ARouter.getInstance().build("/app/WebActivity")
                        .withString("url", video.getAd().getUrl())
                        .navigation();
            }
        }
    }

    private void hideAd() {
        // The container tag stores whether the ad counts as shown; false lets the progress
        // listener show it again later unless adDismissed is set.
        mAdContainer.setTag(false);
        final ViewGroup.LayoutParams lp = mIvAd.getLayoutParams();
        // Fades out while sliding right by 30% of the image width, and only sets GONE when the
        // animation stops so the fade stays visible.
        ViewAnimator.animate(mAdContainer)
                .alpha(1, 0)
                .translationX(0, lp.width * 0.3f)
                .duration(500)
                .onStop(new com.github.florent37.viewanimator.AnimationListener.Stop() {
                    @Override
                    public void onStop() {
                        mAdContainer.setVisibility(View.GONE);
                    }
                })
                .start();
    }

    private void showAdImage(String url) {
        // Marked as shown before the image loads, which keeps later progress ticks from starting a
        // second load for the same ad.
        mAdContainer.setTag(true);
        ImageLoader2.with(mIvAd).load(url).into(new SimpleTarget<Drawable>() {
            @Override
            public void onResourceReady(@NonNull Drawable resource, @Nullable Transition<? super Drawable> transition) {
                //设置显示的宽高
                final ViewGroup.LayoutParams lp = mIvAd.getLayoutParams();
                // Each side is capped at the bound set in onCreate. Example: a 600 by 60 px image
                // with bounds of 400 by 160 px ends up 400 wide and 60 high.
                if (resource.getIntrinsicWidth() > maxAdWidth) {
                    lp.width = maxAdWidth;
                } else if (resource.getIntrinsicWidth() <= 0) {
                    lp.width = SizeUtils.dp2px(100);
                } else {
                    lp.width = resource.getIntrinsicWidth();
                }

                if (resource.getIntrinsicHeight() > maxAdHeight) {
                    lp.height = maxAdHeight;
                } else if (resource.getIntrinsicWidth() <= 0) {
                    lp.height = SizeUtils.dp2px(100);
                } else {
                    lp.height =resource.getIntrinsicHeight();
                }
                mIvAd.setLayoutParams(lp);

                // Loads the already decoded drawable into the view and only makes the container
                // visible and slides it in once Glide reports it ready; returning false lets Glide
                // still set the image.
                ImageLoader2.with(mIvAd).load(resource).listener(new RequestListener<Drawable>() {
                    @Override
                    public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                        return false;
                    }

                    @Override
                    public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                        mAdContainer.setVisibility(View.VISIBLE);
                        ViewAnimator.animate(mAdContainer)
                                .alpha(0, 1)
                                .translationX(lp.width * 0.3f, 0)
                                .duration(500)
                                .start();
                        return false;
                    }
                }).into(mIvAd);
            }
        });
    }

    private void logButtonClick(String buttonLabel) {
        // Nothing is reported before the video is known.
        if (video == null) return;

        HashMap<String, Object> extras = new HashMap<>();
        extras.put("id", "" + video.getId());
        extras.put("source_type", "video");
        // is_vip is 2 for elite VIP content, 1 for plain VIP and 0 otherwise; elite wins when both
        // flags are 1.
        extras.put("is_vip", String.valueOf(video.getElite_vip() == 1 ? 2 : (video.getVip() == 1 ? 1 : 0)));

        EventReporter.EventBuilder eventBuilder = new EventReporter.EventBuilder()
                .setPageName(StatisticsSupport.getPageName(getStatisticPath()))
                .setPath(StatisticsSupport.getPagePath(getStatisticPath(), ""))
                .setPageName(getPageTitle())
                .setModuleName("功能块")
                .setOperateName(1)
                .setOperateType("按钮")
                .setOperateObject(buttonLabel)
                .setExtras(extras);

        // One button-click event per call, named by buttonLabel under the "功能块" module.
        eventBuilder.send();
    }

    /**
     * Called at the end of showVideo, so each showVideo call sends one exposure event with operate
     * name 8.
     */
    public void logVideoExposure() {
        if (video == null) return;

        HashMap<String, Object> extras = new HashMap<>();
        extras.put("id", "" + video.getId());
        extras.put("source_type", "video");
        extras.put("is_vip", String.valueOf(video.getElite_vip() == 1 ? 2 : (video.getVip() == 1 ? 1 : 0)));

        EventReporter.EventBuilder eventBuilder = new EventReporter.EventBuilder()
                .setPageName(StatisticsSupport.getPageName(getStatisticPath()))
                .setPath(StatisticsSupport.getPagePath(getStatisticPath(), ""))
                .setPageName(getPageTitle())
                .setOperateName(8)
                .setExtras(extras);

        eventBuilder.send();
    }

    public void logPageClose() {
        if (video == null) return;

        // Carries the same id, type and VIP fields as the other events plus maxPercent, the
        // furthest point reached, not where playback stopped.
        HashMap extras = new HashMap<>();
        extras.put("id", "" + video.getId());
        extras.put("source_type", "video");
        extras.put("is_vip", String.valueOf(video.getElite_vip() == 1 ? 2 : (video.getVip() == 1 ? 1 : 0)));
        extras.put("percent", maxPercent);

        EventReporter.EventBuilder eventBuilder = new EventReporter.EventBuilder()
                .setPageName(StatisticsSupport.getPageName(getStatisticPath()))
                .setPath(StatisticsSupport.getPagePath(getStatisticPath(), ""))
                .setPageName(getPageTitle())
                .setOperateName(1)
                .setOperateType("页面关闭")
                .setExtras(extras);

        eventBuilder.send();
    }

    private boolean isFromOneVideo() {
        // Reads the flag on the current video object, which showVideo sets to true.
        return video.isFromOne();
    }

    @Override
    public int getType() {
        return R.layout.vsplay_fragment_small_video;
    }

    @Override
    public void onSuccess() {
        presenter.requestVideosAfter(sourceType, videoId);
    }

    @Override
    public void onDestroy() {
        // Unregisters from EventBus before the player is released, so no seek event can reach a
        // released player.
        Log.i(TAG, "onDestroy: " + video.getId());
        EventBus.getDefault().unregister(this);
        releasePlayer();
        super.onDestroy();
    }

    public void releasePlayer() {
        if (video != null) {
            // Cleared first, so a later setupPlayer call on this video skips wiring the player
            // until resumeReadyPlay marks it ready again.
            video.setReadyPlay(false);
        }
        // Must run before release, because it reads the player's current position and duration.
        sendPlayProgress();
        if (mVideoView != null) {
            mVideoView.release();
        }
        // Removes the volume-ducking listener added in setupPlayer.
        TTSUtils.removeListener(this);
        if (shakeHelper != null) {
            shakeHelper.stop();
            shakeHelper = null;
        }
        // Close event goes out last, after progress has been sent.
        logPageClose();
    }

    @Override
    public void showVideo(SmallVideo video) {
        try {
            // The incoming copy is marked from-one and keeps the current ready flag, so copying it
            // over this.video does not reset whether this page may play.
            video.setFromOne(true);
            video.setReadyPlay(this.video.isReadyPlay());
            // Copies into the existing object so other holders of this.video see the new data; if
            // copying throws, the field is replaced with the incoming object.
            BeanUtils.copyProperties(video, this.video);
        } catch (Exception e) {
            this.video = video;
            e.printStackTrace();
        }

        mVgVideoInfo.setVisibility(View.VISIBLE);

        ImageLoader2.with(mIvIcon)
                .load(video.getSubscription_icon())
                .placeholder(SkinUtils.getDrawable(R.drawable.vsplay_ic_video_channel_icon))
                .into(mIvIcon);
        // Channel and title come from the argument; description, date and hits come from the
        // merged this.video.
        mTvChannel.setText(video.getSubscription_name());
        mTvTitle.setText(video.getTitle());
        mTvContent.setText(this.video.getIntroduction());
        mTvDate.setText(formatDisplayDate(DateUtils.parseDateTime(this.video.getDisplay_datetime())));
        mTvHotCount.setText(NumberUtils.toStringOrZero(this.video.getHits()));

        // Records the view with the presenter before the player is set up.
        presenter.submitPlayRecord(video);

        setupPlayer();

        // Requests page data only for the first subscription id, and only when there is one.
        if (!this.video.getSubscription_ids().isEmpty()) {
            presenter.requestPage(this.video.getSubscription_ids().get(0));
        }
        // The per-user video request is only sent when logged in.
        if (LoginManager.isLoggedIn()) {
            presenter.requestVideoById((long) this.video.getId(), sourceType);
        }
        presenter.requestCategoryPage(this.video.getId(), sourceType);
        presenter.requestRelatedVideos(sourceType, videoId, "hits");
        // Refreshes the uid labels shown over VIP content.
        updateVipUid(video);
        presenter.requestLike(this.video);

        logVideoExposure();
    }

    /**
     * Dates from this year drop the year. Example: a timestamp in March of the current year gives
     * "03-14"; one from an earlier year gives "2019-03-14".
     */
    private String formatDisplayDate(long timestamp) {
        if (DateUtils.isThisYear(timestamp)) {
            return DateUtils.formatTime(timestamp, "MM-dd");
        } else {
            return DateUtils.formatTime(timestamp, "yyyy-MM-dd");
        }
    }

    /**
     * Lets the host mark this page ready and wire the player on demand, for example when it
     * becomes the visible page.
     */
    public void resumeReadyPlay() {
        if (video == null) return;
        video.setReadyPlay(true);
        setupPlayer();
    }

    private void setupPlayer() {
        try {
            // While text-to-speech is talking the video volume drops to 0.1, and it goes back to 1
            // when speech ends.
            TTSUtils.addListener(this, new TTSUtils.TTSListener() {
                @Override
                public void onStart(String id) {
                    mVideoView.setVolume(0.1f);
                }

                @Override
                public void onFinish(String id) {
                    mVideoView.setVolume(1f);
                }
            });

            if (shakeHelper == null) {
                shakeHelper = new ShakeDetector(getContext());
                shakeHelper.start();
                shakeHelper.setOnShakeListener(new ShakeDetector.ShakeListener() {
                    @Override
                    public void onShake() {
                        // Shaking opens the add-shortcut screen with type 9 and ukey "smallvideo"
                        // plus the id. Example: video 42 gives "smallvideo42".
                        if (video != null) {
                            HashMap<String, String> data = new HashMap<>();
                            data.put("id", String.valueOf(videoId));
                            ARouter.getInstance().build("/app/AddShortcutActivity")
                                    .withInt("type", 9)
                                    .withString("ukey", "smallvideo" + String.valueOf(videoId))
                                    .withSerializable("data", data)
                                    .withString("title", video.getTitle())
                                    .navigation(getContext());
                        }
                    }
                });
            }

            // Everything below only runs for a video that showVideo has filled in and that the
            // host has marked ready to play.
            if (video != null && video.isFromOne() && video.isReadyPlay()) {
                Drawable drawable;
                // Elite VIP content uses the lite tag icon and red tones; all other content uses
                // the gold scheme.
                if (video.getElite_vip() == 1) {
                    drawable = DensityUtils.getDrawable(R.drawable.vsplay_ic_vip_lite_tag_large);
                    mTvOpenVipTip.setTextColor(Color.parseColor("#dc9aa6"));
                    mBtnOpenVip.setTextColor(Color.WHITE);
                    mBtnOpenVip.setBackgroundColor(Color.parseColor("#b34951"));
                } else {
                    drawable = DensityUtils.getDrawable(R.drawable.vsplay_ic_vip_tag_large);
                    mTvOpenVipTip.setTextColor(Color.parseColor("#E5D9BC"));
                    mBtnOpenVip.setTextColor(Color.parseColor("#21232A"));
                    mBtnOpenVip.setBackgroundColor(Color.parseColor("#e4ce97"));
                }
                // Bounds must be set before setCompoundDrawables, or the drawable has no size and
                // draws nothing.
                drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
                mTvOpenVipTagTip.setCompoundDrawables(null, null, drawable, null);


                mProgressControllerView.setVideoView(mVideoView);
                mProgressControllerView.applySkin(video);

                mVideoView.setUrl(video.getVideo_url());

                ((ConstraintLayout.LayoutParams) mTitleBarSpace.getLayoutParams()).topMargin = DensityUtils.getStatusBarHeight();

                // Taken before the branches; the branches and the listeners below call
                // hasVipAccess again, so they follow any VIP change made later.
                hasVipPermission = hasVipAccess();

                // No access and either no preview or no URL: the full "open to watch" panel is
                // shown and playback is not started.
                if (!hasVipAccess() && (!video.isMore() || TextUtils.isEmpty(video.getVideo_url()))) {
                    if (video.getElite_vip() == 1) {
                        mTvOpenVipTip.setText("精英会员专享内容，开通即可观看");
                    } else {
                        mTvOpenVipTip.setText("VIP会员专享内容，开通即可观看");
                    }
                    mVgOpenVipTip.setVisibility(View.VISIBLE);
                    mTvOpenVipTagTip.setVisibility(View.GONE);
                } else if (!hasVipAccess() && video.isMore()) {
                    mVideoView.setLooping(false);
                    // Playback only starts when this fragment's activity is on top, so a page
                    // built in the background stays quiet.
                    if (isCurrentActivity()) {
                        setupProgressListener();
                    }
                    if (video.getElite_vip() == 1) {
                        mTvOpenVipTip.setText("试看结束，升级精英会员观看完整版>>");
                    } else {
                        mTvOpenVipTip.setText("试看结束，升级VIP会员观看完整版>>");
                    }
                    mVgOpenVipTip.setVisibility(View.GONE);
                    mTvOpenVipTagTip.setVisibility(View.VISIBLE);
                } else {
                    // Full access: plays once without looping and hides both VIP prompts.
                    mVideoView.setLooping(false);
                    if (isCurrentActivity()) {
                        setupProgressListener();
                    }
                    mVgOpenVipTip.setVisibility(View.GONE);
                    mTvOpenVipTagTip.setVisibility(View.GONE);
                }


                mVideoView.setOnVideoStateChangeListener(new VideoStateListener() {
                    @Override
                    public void onPlayStateChanged(int playState) {
                        // State 2 reapplies the chosen speed and the current TTS volume, since the
                        // player does not keep them across states.
                        if (playState == 2) {
                            mVideoView.setSpeed(speed);
                            mVideoView.setVolume(TTSUtils.isSpeaking() ? 0.1f : 1);
                        }
                        reportPlayState(playState);

                        if (playState == 7) {
                            Log.i(TAG, "onPlayStateChanged STATE_COMPLETED: ");
                            // On completion the dismissed flag is cleared unless the ad is still
                            // on screen, so the ad can show again on a replay.
                            if (mAdContainer.getTag() == null || !(boolean) mAdContainer.getTag()) {
                                adDismissed = false;
                            }
                            // Once a preview ends without access, both the panel and the tag
                            // appear to push the upgrade.
                            if (hasVipAccess() || video.isMore()) {
                                if (!hasVipAccess() && video.isMore()) {
                                    mVgOpenVipTip.setVisibility(View.VISIBLE);
                                    mTvOpenVipTagTip.setVisibility(View.VISIBLE);
                                }
                            }
                        }
                        // Runs on every state change, so the furthest position grows even when no
                        // progress event fires.
                        recordPlayPosition();
                    }
                });
                mVideoView.setOnClickPlayPauseListener(new PlayPauseListener() {
                    @Override
                    public void onPlay() {
                        //上报播放按钮点击事件
                        SessionModule.instance().sendLogSelectFuncId("点击播放", String.valueOf(videoId), "video", new ArrayList<>());
                    }

                    @Override
                    public void onPause() {
                        //上报播放按钮点击事件
                        SessionModule.instance().sendLogSelectFuncId("暂停播放", String.valueOf(videoId), "video", new ArrayList<>());
                    }
                });
            }
        } catch (Exception e) {
            // Any failure while wiring the player is printed and swallowed, leaving the page
            // showing without playback.
            e.printStackTrace();
        }
    }

    /**
     * Called only from setupPlayer's playable branches; it starts playback and installs the one
     * progress listener that drives ads and maxPercent.
     */
    private void setupProgressListener() {
        if (video != null) {
            presenter.requestCategory(String.valueOf(video.getId()));
        }
        mVideoView.start();
        mProgressControllerView.setOnPlayTimeChangedListener(new PlayerProgressController.OnPlayTimeChangedListener() {
            @Override
            public void onPlayTimeChanged(int playTime) {
                // Keeps the highest percentage seen, capped at 100. Example: progress 0.456 rounds
                // to 46 and replaces an earlier 30, while a later 0.2 leaves it at 46.
                maxPercent = Math.max(maxPercent, Math.round(mProgressControllerView.getProgress() * 100));
                maxPercent = Math.min(maxPercent, 100);

                // Shows the ad once per showing: an image URL must be set, the ad must not be
                // showing or dismissed, play time must have reached show_after and playback must
                // not be finished.
                if (video != null && video.getAd() != null && video.getAd().getExtras() != null
                        && org.apache.commons.lang3.StringUtils.isNotBlank(video.getAd().getExtras().getAdImageUrl())
                        && (mAdContainer.getTag() == null || !(boolean) mAdContainer.getTag())
                        && !adDismissed && playTime >= video.getAd().getExtras().getShow_after() && !mVideoView.isCompleted()) {
                    // With no dismiss_after the ad stays until closed; with one it only shows
                    // inside the window. Example: show_after 5 and dismiss_after 15 show it at 5
                    // and hide it at 15, while a seek straight to 20 never shows it.
                    if (video.getAd().getExtras().getDismiss_after() == null) {
                        showAdImage(video.getAd().getExtras().getAdImageUrl());
                    } else if (playTime < video.getAd().getExtras().getDismiss_after()) {
                        showAdImage(video.getAd().getExtras().getAdImageUrl());
                    }
                } else if (mAdContainer.getTag() != null && (boolean) mAdContainer.getTag()
                        && video.getAd().getExtras().getDismiss_after() != null
                        && playTime >= video.getAd().getExtras().getDismiss_after()) {
                    hideAd();
                }
            }
        });
    }

    private boolean isCurrentActivity() {
        // Compares classes, not instances, with the top activity, so any activity of the same
        // class on top also counts as current.
        return getActivity() != null && (getActivity().getClass() == com.blankj.utilcode.util.ActivityUtils.getTopActivity().getClass());
    }

    public boolean isSameVideo(SmallVideo video) {
        // Comparison is delegated to the video's fullEquals.
        return video.fullEquals(this.video);
    }

    private boolean hasVipAccess() {
        if (video == null) return false;
        // Content with neither VIP flag is open to everyone.
        if (video.getVip() != 1 && video.getElite_vip() != 1) return true;

        // Plain VIP content needs VipManager.isVip; elite content needs isVipLite. Content with
        // both flags passes if either check holds.
        if (video.getVip() == 1 && VipManager.isVip()) {
            return true;
        }
        return video.getElite_vip() == 1 && VipManager.isVipLite();
    }

    @Override
    public void hideLoading() {
        // Marks the video collected, swaps in the active icon for its tier and removes the id from
        // the host's collected-id list.
        collected = true;
        if (video.getElite_vip() == 1) {
            mIvCollect.setImageResource(R.drawable.vsplay_ic_action_collect_active_vip_lite);
        } else {
            mIvCollect.setImageResource(R.drawable.vsplay_ic_action_collect_active);
        }
        mTvCollect.setText("已收藏");
        ((TikTokActivity) getActivity()).removeCollectedId(String.valueOf(videoId));
    }

    @Override
    public void setCollected(boolean collected) {
        // Sets the icon and label straight from the given state, using the lite active icon for
        // elite VIP content.
        this.collected = collected;
        if (video.getElite_vip() == 1) {
            mIvCollect.setImageResource(collected ? R.drawable.vsplay_ic_action_collect_active_vip_lite : R.drawable.vsplay_ic_action_collect);
        } else {
            mIvCollect.setImageResource(collected ? R.drawable.vsplay_ic_action_collect_active : R.drawable.vsplay_ic_action_collect);
        }
        mTvCollect.setText(collected ? "已收藏" : "收藏");
    }

    @Override
    public void refreshVideo() {
        // Marks the video not collected and adds the id to the host's collected-id list.
        collected = false;
        mIvCollect.setImageResource(R.drawable.vsplay_ic_action_collect);
        mTvCollect.setText("收藏");
        ((TikTokActivity) getActivity()).addCollectedId(String.valueOf(videoId));
    }

    @Override
    public void setLiked(boolean liked) {
        this.followed = liked;
        if (liked) {
            mIvFollow.setImageResource(R.drawable.vsplay_ic_follow_done);
        } else {
            mIvFollow.setImageResource(R.drawable.vsplay_ic_follow_add);
        }
    }

    @SuppressLint("SetTextI18n")
    @Override
    public void setPraiseCount(int count) {
        // Shows the given count in the comment-count label.
        mTvCommentCount.setText(count + "");
    }

    @Override
    public void showCover(Bitmap bitmap) {
        if (mVideoView != null) {
            // Only sets the thumbnail once the view is bound.
            mVideoView.setThumb(bitmap);
        }
    }

    @Override
    public void showAd(VideoAd videoAd) {
        if (video != null) {
            // Only stores the ad; the progress listener decides when it appears.
            video.setAd(videoAd);
        }
    }

    @SuppressLint("SetTextI18n")
    @Override
    public void onSpeedSelected(float speed) {
        // Kept so the state-2 handler can reapply it after the player restarts.
        this.speed = speed;
        if (mVideoView != null) {
            mVideoView.setSpeed(speed);
        }
        // The label is built from VideoSpeedSettings, not from the argument: 1.25 keeps two
        // decimals ("1.25X") and any other value keeps one ("1.5X").
        if (VideoSpeedSettings.getSpeed() == 1.25f) {
            mTvSpeed.setText(NumberUtils.formatDecimal(VideoSpeedSettings.getSpeed(), 2) + "X");
        } else {
            mTvSpeed.setText(NumberUtils.formatDecimal(VideoSpeedSettings.getSpeed(), 1) + "X");
        }

        // Logged status is the speed times 100 cut to an int. Example: 1.5 gives 150, 0.75 gives
        // 75.
        int status = (int) (speed * 100);
        Map<String, String> data = new HashMap<>();
        data.put("type", "倍速选择");
        data.put("id", String.valueOf(videoId));
        data.put("status", String.valueOf(status));
        data.put("source_type", "video");
        SessionModule.instance().sendLog(data, (byte) 3, new ArrayList<>());
    }

    @OnClick({
            R2.id.vg_collect,
            R2.id.vg_comment,
            R2.id.vg_share,
            R2.id.tv_speed,
            R2.id.btn_open_vip,
            R2.id.tv_open_vip_tag_tip
    })
    public void onClick(View view) {
        // No button does anything before a video exists.
        if (video == null) return;
        if (view.getId() == R.id.vg_collect) {
            // When collected, the tap is logged as an uncollect and the presenter is called with
            // requestVideoAround; otherwise a collect request is built. Both stop after logging
            // when login is missing and the user is sent to log in.
            if (collected != null && collected) {
                logButtonClick("取消收藏");
                SessionModule.instance().sendLogSelectFuncId("取消收藏", String.valueOf(videoId), sourceType, new ArrayList<>());
                if (!LoginManager.checkLoginOrNavigate()) return;
                presenter.requestVideoAround(videoId, sourceType);
            } else {
                logButtonClick("收藏");
                SessionModule.instance().sendLogSelectFuncId("点击收藏", String.valueOf(videoId), sourceType, new ArrayList<>());
                if (!LoginManager.checkLoginOrNavigate()) return;
                presenter.submitCollect(buildCollectRequest());
            }
        } else if (view.getId() == R.id.vg_comment) {
            logButtonClick("评论");
            SessionModule.instance().sendLogSelectFuncId("点击评论列表按钮", String.valueOf(videoId), sourceType, new ArrayList<>());
            showCommentList();
        } else if (view.getId() == R.id.vg_share) {
            logButtonClick("分享");
            SessionModule.instance().sendLogSelectFuncId("点击分享", String.valueOf(videoId), sourceType, new ArrayList<>());
            showShareDialog();
        } else if (view.getId() == R.id.tv_speed) {
            logButtonClick("调速");
            // Opens the speed picker at the player's current speed; the choice returns through
            // onSpeedSelected, since the dialog is a child fragment.
            SpeedDialog.newInstance(mVideoView.getSpeed()).show(getChildFragmentManager(), "");
        } else if (view.getId() == R.id.tv_open_vip_tag_tip || view.getId() == R.id.btn_open_vip) {
            if (view.getId() == R.id.tv_open_vip_tag_tip) {
                SessionModule.instance().sendLogSelectFuncId("点击开通即可观看完整", String.valueOf(videoId), sourceType, new ArrayList<>());
            } else if (view.getId() == R.id.btn_open_vip) {
                SessionModule.instance().sendLogSelectFuncId("点击立即开通", String.valueOf(videoId), sourceType, new ArrayList<>());
            }
            // The referer is cleared before opening the pay page.
            SessionUtil.setEBREFERER("");
            ARouter.getInstance().build("/app/WebActivity")
                    .withString("url", GlobalUrl.getPayUrl())
                    .navigation(getContext());
        }
    }

    @OnClick({R2.id.iv_follow})
    public void onFollowClick(View view) {
        // Unfollow sends 0 and follow sends 1 for the first subscription id; with no subscription
        // ids the tap does nothing, not even logging.
        if (followed != null && followed) {
            if (!video.getSubscription_ids().isEmpty()) {
                logButtonClick("取消关注");
                SessionModule.instance().sendLogSelectFuncId("取消关注", String.valueOf(videoId), sourceType, new ArrayList<>());
                presenter.requestPageRange(video.getSubscription_ids().get(0), 0);
            }
        } else {
            if (!video.getSubscription_ids().isEmpty()) {
                logButtonClick("关注");
                SessionModule.instance().sendLogSelectFuncId("点击关注", String.valueOf(videoId), sourceType, new ArrayList<>());
                presenter.requestPageRange(video.getSubscription_ids().get(0), 1);
            }
        }
    }

    @OnClick(R2.id.tv_expand)
    public void onExpandClick(View view) {
        Drawable drawable;
        // Collapses the description when it is visible and expands it otherwise, switching the
        // label and arrow to match.
        if (mTvContent.getVisibility() == View.VISIBLE) {
            //上报收起简介事件
            SessionModule.instance().sendLogSelectFuncId("点击收起", String.valueOf(videoId), sourceType, new ArrayList<>());
            drawable = DensityUtils.getDrawable(R.drawable.vsplay_ic_e);
            mTvContent.setVisibility(View.GONE);
            mTvExpand.setText("展开简介");
        } else {
            //上报展开简介事件
            SessionModule.instance().sendLogSelectFuncId("点击展开", String.valueOf(videoId), sourceType, new ArrayList<>());
            drawable = DensityUtils.getDrawable(R.drawable.vsplay_ic_s);
            mTvContent.setVisibility(View.VISIBLE);
            mTvExpand.setText("收起简介");
        }
        // Bounds are needed before setCompoundDrawables for the arrow to draw.
        drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
        mTvExpand.setCompoundDrawables(null, null, drawable, null);
    }

    @OnClick(R2.id.tv_channel)
    public void onChannelClick(View view) {
        if (video != null) {
            // Empty strings are sent when the video has no category or subscription ids; only the
            // first of each is used.
            String categoryId = "";
            String channelId = "";
            if (video.getCategory_ids() != null && video.getCategory_ids().size() > 0) {
                categoryId = video.getCategory_ids().get(0);
            }
            if (video.getSubscription_ids() != null && video.getSubscription_ids().size() > 0) {
                channelId = String.valueOf(video.getSubscription_ids().get(0));
            }
            ARouter.getInstance().build("/app/VideoChannelActivity")
                    .withString("type", video.getType())
                    .withString("cate_id", categoryId)
                    .withString("name", video.getSubscription_name())
                    .withInt("vip", video.getVip())
                    .withInt("playType", video.getPlay_type())
                    .withString("subId", channelId)
                    .withString("JStatisticPath", getStatisticPath())
                    .navigation();
        }
    }

    private CollectReq buildCollectRequest() {
        CollectReq req = new CollectReq();
        req.setType(video.getType());
        req.setItem_id(video.getId());
        req.setTitle(video.getTitle());
        // The whole video object goes along as the request data.
        req.setData(video);
        return req;
    }

    private void showCommentList() {
        if (video == null) return;
        CommentListDialog.newInstance(video.getId(), video.getType())
                .show(getChildFragmentManager(), "CommentListDialog");
        // Watches child fragments so the category page is requested again once the comment dialog
        // goes away; the listener removes itself on the first child destroyed, and false means
        // nested children are not watched.
        getChildFragmentManager().registerFragmentLifecycleCallbacks(new FragmentManager.FragmentLifecycleCallbacks() {
            @Override
            public void onFragmentDestroyed(@NonNull FragmentManager fm, @NonNull Fragment f) {
                super.onFragmentDestroyed(fm, f);
                getChildFragmentManager().unregisterFragmentLifecycleCallbacks(this);
                presenter.requestCategoryPage(video.getId(), sourceType);
            }
        }, false);
    }

    private void showShareDialog() {
        if (video == null) return;
        ShareDialog.newInstance(video)
                .show(getChildFragmentManager(), "");
    }


    /**
     * States 5 and 6 report the current position as a share of duration. Example: 30000 of 120000
     * gives 25; state 7 always reports 100.
     */
    private void reportPlayState(int earlyState) {
        if (earlyState == 5) {
            reportProgress(mVideoView.getCurrentPosition() * 100f / mVideoView.getDuration());
        } else if (earlyState == 6) {
            reportProgress(mVideoView.getCurrentPosition() * 100f / mVideoView.getDuration());
        } else if (earlyState == 7) {
            reportProgress(100);
        }
    }

    private void reportProgress(float percent) {
        // The percentage goes to the presenter as a string with two decimals.
        presenter.requestVideosFrom(sourceType, video.getId(), NumberUtils.formatDecimal(percent, 2));
    }

    private void recordPlayPosition() {
        try {
            if (mVideoView == null) return;
            // Only a larger position replaces the stored one, so seeking back never lowers the
            // furthest point reached.
            Long position = playPositions.get(videoId);
            long nowPosition = mVideoView.getCurrentPosition();
            if (position == null || nowPosition > position) {
                playPositions.put(videoId, nowPosition);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void sendPlayProgress() {
        try {
            if (video == null || mVideoView == null) return;
            long duration = mVideoView.getDuration();
            Long lastPosition = playPositions.get(videoId);
            long position = mVideoView.getCurrentPosition();
            if (lastPosition == null) {
                lastPosition = 0L;
            }
            // Sends the furthest point reached, taking the later of the stored and current
            // positions. Example: stored 90000 and current 20000 send 90000.
            if (lastPosition > position) {
                position = lastPosition;
            }
            SessionModule.instance().sendVideoProgressOne("" + video.getId(), video.getVip(),
                    position, duration, referTracks);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onPause() {
        // Pausing here keeps the video silent while the page is off screen; onResume restarts it.
        pausePlayer();
        super.onPause();
    }

    private void pausePlayer() {
        if (mVideoView != null) {
            mVideoView.pause();
        }
    }

    public void updateVipUid(SmallVideo model) {
        if (model == null) return;
        // Only VIP or elite content shows the uid labels.
        if (model.getVip() != 1 && model.getElite_vip() != 1) return;
        int uid = SpHelper.getInstance().getInt("loginUid", 0);

        // 会员内容上显示换算后的用户 uid
        String _uid = "";
        if (uid != 0) {
            // A non-zero uid is shown after arithmetic. Example: uid 123 gives 123 × 10 / 2 + 2 =
            // 617; uid 0 shows empty labels.
            _uid = (uid * 10 / 2 + 2) + "";
        }
        if (tvU1 != null && tvU2 != null) {
            tvU1.setText(_uid);
            tvU2.setText(_uid);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Playback restarts before the page and user data are asked for again, so changes made on
        // other screens show up.
        resumePlayer();
        if (video != null) {
            if (!video.getSubscription_ids().isEmpty()) {
                presenter.requestPage(video.getSubscription_ids().get(0));
            }
            if (LoginManager.isLoggedIn()) {
                presenter.requestVideoById((long) video.getId(), sourceType);
            }
        }
        Log.i(TAG, "onResume: " + mVideoView.isPausedByUser());
    }

    private void resumePlayer() {
        // Videos the user can fully watch always restart; without access, a finished preview is
        // not restarted.
        if (mVideoView != null && (hasVipAccess() || !mVideoView.isCompleted())) {
            mVideoView.start();
        }
    }


    /**
     * Last SeekToEvent received, written by onSeekToEvent whether or not it caused a seek.
     */
    private SeekToEvent seekEvent;
}
