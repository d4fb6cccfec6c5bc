/*
 * Shows one video with its player, description, subscribe button, favourite, share, download and
 * embedded comments. onCreate reads the video id and optional topic id, builds the presenters and
 * requests the detail. showVideoDetail, a view callback, takes a loaded detail and picks full
 * playback, a preview or the VIP cover from the video's elite and VIP flags and the user's status.
 * It then stores videoDetail, which most click handlers read. The share link arrives separately
 * through onJumpData, video volume drops while text-to-speech plays, and viewing time and progress
 * are reported before pausing and on destroy.
 */
package com.nordevan.lgd.biz.news.detail;

import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.InputFilter;
import android.text.SpannableString;
import android.text.Spanned;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindDimen;
import butterknife.BindView;
import butterknife.OnClick;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.launcher.ARouter;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.nordevan.lgd.bean.GlobalUrl;
import com.nordevan.lgd.bean.ReferTrack;
import com.nordevan.lgd.biz.R;
import com.nordevan.lgd.biz.device.subscribe.SubscribeButtonController;
import com.nordevan.lgd.biz.drawer.shortcut.AddShortcutActivity;
import com.nordevan.lgd.biz.fav.FavContract;
import com.nordevan.lgd.biz.fav.FavPresenterImpl;
import com.nordevan.lgd.biz.fav.bean.FavItem;
import com.nordevan.lgd.biz.framework.activity.AbsRefreshLoadBackActivity;
import com.nordevan.lgd.biz.jump.JumpContract;
import com.nordevan.lgd.biz.jump.JumpPresenterImpl;
import com.nordevan.lgd.biz.jump.bean.JumpData;
import com.nordevan.lgd.biz.news.action.ActionPresenter;
import com.nordevan.lgd.biz.news.bean.NewsDetail;
import com.nordevan.lgd.biz.news.bean.SendComment;
import com.nordevan.lgd.biz.news.bean.VideoDetail;
import com.nordevan.lgd.biz.news.comment.input.CommentContracts;
import com.nordevan.lgd.biz.news.comment.input.CommentInputBox;
import com.nordevan.lgd.biz.news.comment.input.CommentPresenterImpl;
import com.nordevan.lgd.biz.news.comment.list.CommentFragment;
import com.nordevan.lgd.biz.news.event.Toggle;
import com.nordevan.lgd.biz.news.topic.TopicContract;
import com.nordevan.lgd.biz.news.topic.TopicPresenterImpl;
import com.nordevan.lgd.biz.presenter.LoginPresenterImpl;
import com.nordevan.lgd.biz.presenter.UserContract;
import com.nordevan.lgd.biz.presenter.VipContract;
import com.nordevan.lgd.biz.presenter.VipStatusPresenter;
import com.nordevan.lgd.biz.view.DrawableSpan;
import com.nordevan.lgd.common.util.DateUtils;
import com.nordevan.lgd.common.util.SpHelper;
import com.nordevan.lgd.guide.GuideDisplay;
import com.nordevan.lgd.guide.GuideUtils;
import com.nordevan.lgd.jshare.JShareDialog;
import com.nordevan.lgd.jshare.PlatformType;
import com.nordevan.lgd.jshare.dialog.JShareDialogListener;
import com.nordevan.lgd.jshare.media.WebMedia;
import com.nordevan.lgd.net.socket.SessionModule;
import com.nordevan.lgd.net.socket.SessionUtil;
import com.nordevan.lgd.shake.ShakeDetector;
import com.nordevan.lgd.skinsupport.util.SkinUtils;
import com.nordevan.lgd.support.util.ToastUtils;
import com.nordevan.lgd.support.util.VipManager;
import com.nordevan.lgd.tts.TTSUtils;
import com.nordevan.lgd.view.actionview.ActionView;
import com.nordevan.lgd.view.videoplayer.VideoControlBar;
import com.nordevan.lgd.view.videoplayer.VideoPlayer;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Progress;
import com.lzy.okgo.request.GetRequest;
import com.lzy.okserver.OkDownload;
import com.lzy.okserver.download.DownloadListener;
import com.lzy.okserver.download.DownloadTask;
import com.orhanobut.logger.Logger;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;

import org.apache.commons.lang3.StringUtils;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Acts as the view for each presenter it creates and as the comment submitter and reply listener,
 * so presenter replies land in the callbacks below.
 */
public class VideoDetailActivityOld extends AbsRefreshLoadBackActivity implements UserContract.LoginView,
        VipContract.VipView,
        FavContract.TabView,
        JumpContract.JumpView,
        CommentInputBox.CommentSubmitter,
        CommentContracts.CommentView,
        CommentFragment.ReplyListener, NewsDetailContract.DetailView, TopicContract.TagStatusView {
    private static final String TAG = VideoDetailActivityOld.class.getSimpleName();
    protected int loadState = 0;
    @BindView(R.id.vp_player)
    VideoPlayer vpPlayer;
    @BindView(R.id.iv_fav)
    ImageView ivFav;
    /**
     * Filled by ARouter injection from the "id" extra, with onCreate reading the extra directly if
     * it is still null; used for every detail load and as the id in "play" logs.
     */
    @Autowired(name = "id")
    protected String videoId;
    @BindView(R.id.frame_layout_comment)
    FrameLayout frameLayoutComment;

    @BindView(R.id.layout_vip_cover)
    LinearLayout layoutVipCover;
    @BindView(R.id.tv_vip_text)
    TextView tvVipText;
    @BindView(R.id.av_open_vip)
    ActionView avOpenVip;
    @BindView(R.id.layout_video_desc)
    LinearLayout layoutVideoDesc;
    @BindView(R.id.tv_time)
    TextView tvTime;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.iv_desc)
    ImageView ivDesc;
    @BindView(R.id.tv_desc_content)
    TextView tvDescContent;
    @BindView(R.id.av_subscribe)
    ActionView avSubscribe;
    /**
     * Topic id from the "subId" extra; when non-empty it takes precedence, and showVideoDetail
     * then skips the detail's own subscription ids.
     */
    @Autowired(name = "subId")
    protected String subscriptionId;


    @BindDimen(R.dimen.title_bar_height)
    int dividingHeight;
    /**
     * Both icons are fetched from the skin once, at construction, and reused; the two description
     * builders reset their bounds before each span.
     */
    Drawable expandDrawable = SkinUtils.getDrawable(R.drawable.video_desc_expander);
    Drawable collapseDrawable = SkinUtils.getDrawable(R.drawable.video_desc_expander_top);
    /**
     * Stays null until onJumpData gets a status 200 reply; clickShare refuses to share while it is
     * null.
     */
    private String shareLink = null;
    /**
     * 视频详情
     */
    private VideoDetail.DataBean videoDetail;
    private FavContract.FavItemView favPresenter;
    private CommentContracts.CommentPresenter commentListPresenter;
    /**
     * Its isVip and isLiteVip answers decide in showVideoDetail whether the video plays in full,
     * as a preview or behind the cover.
     */
    private VipStatusPresenter vipManager;
    private JShareDialog shareDialog;
    /**
     * The comment input box, built from the comment list presenter and the login presenter;
     * onReply and clickEdit set or clear its reply target.
     */
    private CommentInputBox commentPresenter;
    /**
     * Started in onResume and stopped in onPause, so shakes only count while the screen is in
     * front.
     */
    private ShakeDetector shakeDetector;

    private UserContract.LoginPresenter loginManager;
    private JumpContract.JumpPresenter jumpPresenter;
    private NewsDetailContract.DetailPresenter videoDetailPresenter;
    /**
     * Logs the "hits" and "play" actions each time showVideoDetail starts playback.
     */
    private ActionPresenter actionPresenter = new ActionPresenter();
    private TopicContract.TopicPresenter topicPresenter;

    /**
     * Drives the subscribe button through topicPresenter, so onCreate must build it after that
     * presenter.
     */
    private SubscribeButtonController subscribePresenter;
    /**
     * Holds the count argument from the last onTagStatusChanged, not its type argument, and is
     * passed back as the first argument of onFollowClicked.
     */
    private int subscribeType;
    /**
     * Flipped by clickVideoDesc: true while the collapsed summary with the expand icon is shown,
     * false while the full text is shown.
     */
    private boolean descExpanded = false;


    @Override
    protected int getLayoutId() {
        return R.layout.activity_video_detail_old;
    }


    @Override
    protected int getEnterAnim() {
        return R.anim.comm_no;
    }

    @Override
    protected int getExitAnim() {
        return R.anim.comm_no;
    }


    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        commentPresenter.detach();
        actionPresenter.clearDisposables();
        vipManager.clearDisposables();
        vpPlayer.release();
        // Progress is only reported once a detail has loaded, and uses the furthest position
        // reached rather than the current one.
        if (videoDetail != null) {
            SessionModule.instance()
                    .sendVideoProgressOne(String.valueOf(videoDetail.getId()), videoDetail.getVip(),
                            vpPlayer.getMaxCurrentPosition(),
                            vpPlayer.getDuration(), trackPaths);
        }
        super.onDestroy();
        loginManager.clearDisposables();
        videoDetailPresenter.clearDisposables();
        favPresenter.clearDisposables();
        commentListPresenter.clearDisposables();
        topicPresenter.clearDisposables();
        jumpPresenter.clearDisposables();
        // Cancels view animations still running on the description views.
        layoutVideoDesc.animate().cancel();
        ivDesc.animate().cancel();
        TTSUtils.removeListener(this);
    }

    /**
     * Cuts the text to summaryLength characters plus "...  " and puts the expand icon on the first
     * of the two trailing spaces. The length filter of summaryLength plus 5 fits that result
     * exactly. Text of summaryLength characters or fewer comes back unchanged, with no icon.
     */
    private SpannableString buildCollapsedDesc(Drawable expandDrawable, String collapsedContent) {
        tvDescContent.setFilters(new InputFilter[]{new InputFilter.LengthFilter(summaryLength + 5)});
        tvDescContent.invalidate();
        if (collapsedContent.length() > summaryLength) {
            // With summaryLength 33 and a 50 character text, the content is 33 + 5 = 38 characters
            // and the span covers index 36 up to 37.
            String content = collapsedContent.substring(0, summaryLength) + "...  ";
            SpannableString spanString = new SpannableString(content);
            // The drawable needs bounds before the span can draw it at its natural size.
            expandDrawable.setBounds(0, 0, expandDrawable.getIntrinsicWidth(), expandDrawable.getIntrinsicHeight());
            DrawableSpan span = new DrawableSpan(expandDrawable);
            spanString.setSpan(span, content.length() - 2, content.length() - 1,
                    Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            return spanString;
        } else {
            return new SpannableString(collapsedContent);
        }

    }

    /**
     * Returns the full text plus two spaces, with the collapse icon on the first space. The length
     * filter is raised to 1000 so the full text is not held to the collapsed size. Text no longer
     * than summaryLength gets no icon, matching the collapsed builder, so a short description
     * shows no toggle icon in either state.
     */
    private SpannableString buildExpandedDesc(Drawable collapseDrawable, String expandedContent) {
        tvDescContent.setFilters(new InputFilter[]{new InputFilter.LengthFilter(1000)});
        tvDescContent.invalidate();
        if (expandedContent.length() > summaryLength) {
            String content = expandedContent + "  ";
            SpannableString spanString = new SpannableString(content);
            collapseDrawable.setBounds(0, 0, collapseDrawable.getIntrinsicWidth(), collapseDrawable.getIntrinsicHeight());
            DrawableSpan span = new DrawableSpan(collapseDrawable);
            spanString.setSpan(span, content.length() - 2, content.length() - 1, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            return spanString;
        } else {
            return new SpannableString(expandedContent);
        }
    }

    @Override
    protected void onPrePause() {
        // Reports how long the page was open, measured from startTime7, with the referral paths;
        // nothing is sent when no detail has loaded.
        if (videoDetail != null) {
            SessionModule.instance()
                    .sendLogSelectTimeWithCompletePaths("视频详情页", "" + videoDetail.getId(), "video", startTime7,
                            trackPaths);
        }
    }

    /**
     * Set in onCreate; onPrePause measures the time on the page from it.
     */
    private long startTime7;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Injection has to run before the id fields are read below; any field it leaves null is
        // read again straight from the intent.
        ARouter.getInstance().inject(this);
        EventBus.getDefault().register(this);

        initVideoPlayer();

        referer = getIntent().getStringExtra(ReferTrack.REFERER_KEY);

        if (videoId == null)
            videoId = getIntent().getStringExtra("id");
        if (null == subscriptionId)
            subscriptionId = getIntent().getStringExtra("subId");
        startTime7 = System.currentTimeMillis();
        MobclickAgent.onEvent(this, "MobClickEvent_tv_detail_num");


        setSwipeEnabled(false);
        shakeDetector = new ShakeDetector(this);
        // The shortcut key is "video" plus the id, and the args map carries the same id; relies on
        // videoDetail having been set by showVideoDetail.
        shakeDetector.setOnShakeListener(new ShakeDetector.ShakeListener() {
            @Override
            public void onShake() {
                HashMap<String, Object> args = new HashMap<>();
                args.put("id", videoDetail.getId());
                AddShortcutActivity.start(VideoDetailActivityOld.this,
                        "video" + videoDetail.getId(),
                        3,
                        args, videoDetail.getTitle());
            }
        });
        favPresenter = new FavPresenterImpl(this);
        commentListPresenter = new CommentPresenterImpl(this);
        vipManager = new VipStatusPresenter(this);
        vipManager.release();
        loginManager = new LoginPresenterImpl(this);
        topicPresenter = new TopicPresenterImpl(this);
        subscribePresenter = new SubscribeButtonController(avSubscribe, topicPresenter);

        jumpPresenter = new JumpPresenterImpl(this);


        // A subId from the route is queried right away; showVideoDetail may query a topic taken
        // from the detail later.
        subscribeTopic(subscriptionId);

        // The input box needs the comment list presenter and the login presenter, so it is built
        // after both.
        commentPresenter = new CommentInputBox(this, commentListPresenter, loginManager);
        commentPresenter.setLogSource("video");
        videoDetailPresenter = new DetailPresenterImpl(this);
        // Most handlers below assume the detail from this request has reached showVideoDetail.
        videoDetailPresenter.loadVideoDetail("video", videoId);

        // Requests the favourite state for this video id.
        favPresenter.onStatusLoaded(videoId, "video");
        findViewById(R.id.iv_download).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Logger.d("开始下载");
                // Download rules: a guest goes to login. An elite video needs the lite VIP, or the
                // full VIP when the video's vip flag is also 1. A non-elite video with vip flag 1
                // needs the full VIP. For example, a full VIP without the lite VIP is refused an
                // elite video whose vip flag is 0.
                if (loginManager.isLogin()) {
                    if (videoDetail.getElite_vip() == 1) {
                        if (VipManager.isNotVipLite() && VipManager.isNotVip()) {
                            ToastUtils.showToastCompat("该视频为精英会员视频，请开通后下载");
                            return;
                        } else {
                            if (VipManager.isNotVipLite() && videoDetail.getVip() != 1) {
                                ToastUtils.showToastCompat("该视频为精英会员视频，请开通后下载");
                                return;
                            }
                        }
                    } else if (videoDetail.getVip() == 1 && VipManager.isNotVip()) {
                        ToastUtils.showToastCompat("该视频为VIP尊享视频，请开通VIP后下载");
                        return;
                    }
                    downloadVideo();
                } else {
                    goToLogin();
                }


            }
        });


        // This listener lasts only until showVideoDetail installs its own, after which starting
        // playback no longer changes the volume.
        vpPlayer.setOnPlayerStatusListener(new VideoPlayer.PlayerStatusListener() {
            @Override
            public void onStart() {
                // Drops the video to 10% volume if speech is already playing when playback starts;
                // the TTS listener below covers speech that starts later.
                float volume = TTSUtils.isPlaying() ? 0.1f : 1.0f;
                vpPlayer.setVolume(volume, volume);
            }

            @Override
            public void onComplete() {

            }

            @Override
            public void onBuffering() {

            }

            @Override
            public void onResume() {

            }
        });

        // Registered against this activity and removed in onDestroy; it lowers the video to 0.1
        // while speech plays and restores full volume when it ends.
        TTSUtils.addListener(this, new TTSUtils.TTSListener() {
            @Override
            public void onStart(String text) {
                vpPlayer.setVolume(0.1f, 0.1f);
            }

            @Override
            public void onFinish(String text) {
                vpPlayer.setVolume(1.0f, 1.0f);
            }
        });
        initTrackPaths();
    }

    public void initVideoPlayer() {
        // Sets the source type and attaches a new control bar; onCreate calls this before any
        // listener is set on the player.
        vpPlayer.setSourceType("video");
        VideoControlBar controller = new VideoControlBar(this);
        vpPlayer.setMediaController(controller);
    }

    private void initTrackPaths() {
        // Copies the current referral track into a new list, so later changes to ReferTrack do not
        // alter this screen's paths.
        trackPaths = new ArrayList<>(ReferTrack.get());
    }

    @Override
    public void onVipStatusChanged(Integer status) {
        // Reloads the detail when the new status is 1, or when the stored lite status (-1 if never
        // saved) is 3, so showVideoDetail decides again between full play, preview and cover.
        int vipStatusLast = SpHelper.getInstance().getInt("userVipLiteStatus", -1);
        if (1 == status) {
            videoDetailPresenter.loadVideoDetail("video", videoId);
        } else if (vipStatusLast == 3) {
            videoDetailPresenter.loadVideoDetail("video", videoId);
        }

    }


    private void downloadVideo() {
        if (videoDetail == null) {
            showToast("数据未准备完毕");
            return;
        }
        // Tasks are keyed by the video URL, so a second request for the same video finds the
        // existing task and only restarts it if it has not finished.
        DownloadTask task = OkDownload.getInstance().getTask(videoDetail.getVideo_url());
        if (task != null) {//已经下载过
            showToast("视频已存在缓存列表");
            if (task.progress.status != Progress.FINISH) {
                task.start();
            }
        } else {
            showToast("成功加入缓存队列");
            GetRequest<File> request = OkGo.<File>get(videoDetail.getVideo_url());
            OkDownload.getInstance();
            // The extras hold the title, the first mobile thumbnail or an empty string, and a
            // "vip/elite/false" string built from the detail's flags, such as "1/0/false" for a
            // VIP video that is not elite. The task is saved and then started.
            OkDownload.request(videoDetail.getVideo_url(), request)
                    .extra1((Serializable) videoDetail.getTitle())
                    .extra2(videoDetail.getMobile_thumbs() == null ? "" : videoDetail.getMobile_thumbs().get(0))
                    .extra3(videoDetail.getVip() + "/" + videoDetail.getElite_vip() + "/" + false)
                    .register(new DownloadListener("mp4") {
                        @Override
                        public void onStart(Progress progress) {

                        }

                        @Override
                        public void onProgress(Progress progress) {

                        }

                        @Override
                        public void onError(Progress progress) {

                        }

                        @Override
                        public void onRemove(Progress progress) {

                        }

                        @Override
                        public void onFinish(File file, Progress progress) {

                        }
                    }).save().start();

        }
        // The click is logged for both new and existing tasks.
        SessionModule.instance()
                .sendLogSelectFuncId("点击下载", String.valueOf(videoDetail.getId()), "video", new ArrayList<>());
    }

    /**
     * Logs the click, clears the session referer and opens the pay page in the in-app web screen.
     */
    @OnClick({R.id.av_open_vip})
    public void clickOpenVip() {
        SessionModule.instance().sendLogSelectFuncId("点击立即开通", String.valueOf(videoDetail.getId()), "video", new ArrayList<>());
        SessionUtil.setEBREFERER("");
        ARouter.getInstance().build("/app/WebActivity")
                .withString("url", GlobalUrl.getPayUrl()).navigation();
    }

    @OnClick({R.id.layout_video_desc})
    public void clickVideoDesc() {
        // The line limit is lifted first and the rebuild is posted to the view's message queue.
        // Each tap flips descExpanded and swaps between the collapsed and the full text built from
        // introduction.
        tvDescContent.setMaxLines(1000);
        layoutVideoDesc.post(new Runnable() {
            @Override
            public void run() {
                descExpanded = !descExpanded;
                if (descExpanded) {
                    // A true flag means the collapsed summary is shown, the same pairing
                    // showVideoDetail sets up by default.
                    tvDescContent.setText(buildCollapsedDesc(expandDrawable, introduction));
                    SessionModule.instance()
                            .sendLogSelectFuncId("点击收起", String.valueOf(videoDetail.getId()), "video", null);

                } else {
                    tvDescContent.setText(buildExpandedDesc(collapseDrawable, introduction));
                    SessionModule.instance()
                            .sendLogSelectFuncId("点击展开", String.valueOf(videoDetail.getId()), "video", null);

                }
            }
        });
    }


    private void subscribeTopic(String topic) {
        // A null or empty topic id is ignored; otherwise the controller takes the id and the
        // topic's follow state is queried.
        if (StringUtils.isNotEmpty((CharSequence) topic)) {
            subscribePresenter.setSubscriptionId(topic);
            topicPresenter.queryTagStatus(topic);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // If the VIP cover is up, the control bar is also marked paused before the player itself
        // pauses.
        if (layoutVipCover.isShown()) {
            vpPlayer.getController().setPaused(true);
        }
        vpPlayer.pause();
        shakeDetector.stop();
    }

    @Override
    protected void onResume() {
        super.onResume();
        vpPlayer.resume();
        shakeDetector.start();
        // Shows the shake guide on each resume, with a -30 dp offset.
        GuideDisplay.showShake(this, 0, GuideUtils.dpToPx(-30.0F), false);
    }





    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        vpPlayer.onConfigChanged(newConfig);
    }



    @OnClick({R.id.av_subscribe})
    public void clickSubscribe() {
        // Sends the count saved by onTagStatusChanged with the video id; the detail must already
        // be loaded.
        subscribePresenter.onFollowClicked(subscribeType, String.valueOf(videoDetail.getId()), "video");
    }

    /**
     * Picks how the video is shown. An elite video plays in full for a lite VIP, or for a full VIP
     * when its vip flag is 1. A non-elite video with vip flag 1 plays in full for a full VIP. Any
     * other non-elite video plays through setVideoPath. Otherwise a preview plays when isMore is
     * set and the URL is non-empty, or else the cover is shown. For example, an elite video with
     * vip flag 0, a full VIP without the lite VIP and isMore true gives a preview with VIP type 2.
     */
    @Override
    public void showVideoDetail(final VideoDetail.DataBean detail) {
        if (detail.getElite_vip() == 1) {
            subscribePresenter.showEliteStyle();
            if (vipManager.isLiteVip() || (vipManager.isVip() && detail.getVip() == 1)) {
                layoutVipCover.setVisibility(View.GONE);
                vpPlayer.setVipType(0);
                vpPlayer.setVideoId(detail.getId() + "");
                vpPlayer.playPaidVideo(detail.getVideo_url(), true);
                // "hits" is logged with the detail's id and "play" with the id from the route.
                actionPresenter.logAction("video", String.valueOf(detail.getId()), "hits");
                actionPresenter.logAction("video", videoId, "play");
            } else {
                if (detail.isMore() && StringUtils.isNotEmpty((CharSequence) detail.getVideo_url())) {
                    // VIP type 2 is set only for elite previews, 1 only for VIP previews, and 0
                    // for full or free play.
                    vpPlayer.setVipType(2);
                    layoutVipCover.setVisibility(View.GONE);
                    vpPlayer.setVideoId(detail.getId() + "");
                    vpPlayer.playPaidVideo(detail.getVideo_url(), false);

                    actionPresenter.logAction("video", String.valueOf(detail.getId()), "hits");
                    actionPresenter.logAction("video", videoId, "play");
                } else {
                    tvVipText.setText("精英会员内容，开通即可观看");
                    avOpenVip.setTextColor(Color.parseColor("#FFF6E0"));
                    avOpenVip.setThemeColor(SkinUtils.getColor(R.color.biz_elite_text_bg));
                    layoutVipCover.setVisibility(View.VISIBLE);
                }
            }
        } else {
            if (detail.getVip() == 1) {
                subscribePresenter.showVipStyle();
                if (vipManager.isVip()) {
                    layoutVipCover.setVisibility(View.GONE);
                    vpPlayer.setVipType(0);
                    vpPlayer.setVideoId(detail.getId() + "");
                    vpPlayer.playPaidVideo(detail.getVideo_url(), true);

                    actionPresenter.logAction("video", String.valueOf(detail.getId()), "hits");
                    actionPresenter.logAction("video", videoId, "play");
                } else {
                    if (detail.isMore() && StringUtils.isNotEmpty((CharSequence) detail.getVideo_url())) {
                        vpPlayer.setVipType(1);
                        layoutVipCover.setVisibility(View.GONE);
                        vpPlayer.setVideoId(detail.getId() + "");
                        vpPlayer.playPaidVideo(detail.getVideo_url(), false);

                        actionPresenter.logAction("video", String.valueOf(detail.getId()), "hits");
                        actionPresenter.logAction("video", videoId, "play");
                    } else {
                        tvVipText.setText("该视频为VIP专享视频，请开通VIP后观看");
                        avOpenVip.setTextColor(SkinUtils.getColor(R.color.black));
                        avOpenVip.setThemeColor(SkinUtils.getColor(R.color.vip_main_color));
                        layoutVipCover.setVisibility(View.VISIBLE);
                    }
                }

            } else {
                layoutVipCover.setVisibility(View.GONE);
                vpPlayer.setVipType(0);
                vpPlayer.setVideoId(detail.getId() + "");
                // A video with neither flag goes through setVideoPath rather than playPaidVideo.
                vpPlayer.setVideoPath(detail.getVideo_url());
                actionPresenter.logAction("video", String.valueOf(detail.getId()), "hits");
                actionPresenter.logAction("video", videoId, "play");
            }
        }
        // replaces the listener set in onCreate: shows the VIP cover again once a preview ends
        vpPlayer.setOnPlayerStatusListener(new VideoPlayer.PlayerStatusListener() {
            @Override
            public void onStart() {

            }

            @Override
            public void onComplete() {
                // After completion the cover comes back when the elite flag is 1 and the user is
                // not a lite VIP, or when the vip flag is 1 and the user is not a full VIP. Each
                // case also needs isMore set and a non-empty URL; in every other case the cover is
                // hidden.
                if (detail.getElite_vip() == 1 && !vipManager.isLiteVip() && detail.isMore() && StringUtils.isNotEmpty((CharSequence) detail.getVideo_url())) {
                    tvVipText.setText("精英会员内容，开通即可观看");
                    avOpenVip.setTextColor(Color.parseColor("#FFF6E0"));
                    avOpenVip.setThemeColor(SkinUtils.getColor(R.color.biz_elite_text_bg));
                    layoutVipCover.setVisibility(View.VISIBLE);
                } else if (detail.getVip() == 1 && !vipManager.isVip() && detail.isMore() && StringUtils.isNotEmpty((CharSequence) detail.getVideo_url())) {
                    tvVipText.setText("该视频为VIP专享视频，请开通VIP后观看");
                    avOpenVip.setTextColor(SkinUtils.getColor(R.color.black));
                    avOpenVip.setThemeColor(SkinUtils.getColor(R.color.vip_main_color));
                    layoutVipCover.setVisibility(View.VISIBLE);
                } else {
                    layoutVipCover.setVisibility(View.GONE);
                }
            }

            @Override
            public void onBuffering() {

            }

            @Override
            public void onResume() {

            }
        });

        // Asks for the share link; onJumpData stores it when the reply status is 200.
        jumpPresenter.requestJump(videoId, "video", detail);
        tvTitle.setText(detail.getTitle());
        // The display time is converted to GMT+8 before it is formatted.
        tvTime.setText("更新时间：" + DateUtils.toDateString(DateUtils.formatInGmt8(detail.getDisplay_datetime())));
        // Assigned only after playback is set up; handlers read it from this point on.
        videoDetail = detail;
        // The detail's topic is used only when no subId came with the route, and only its first
        // id.
        if (detail.getSubscription_ids() != null && detail.getSubscription_ids().size() != 0 && StringUtils.isEmpty((CharSequence) subscriptionId)) {
            subscribeTopic(detail.getSubscription_ids().get(0));
        }
        final String commentContent;
        if (StringUtils.isNotEmpty((CharSequence) detail.getIntroduction())) {
            commentContent = detail.getIntroduction();
            // With an enabled filter toggle the full text shows, the comment frame is hidden and
            // descExpanded is false. Otherwise the collapsed summary shows and the flag is true.
            // In both cases introduction keeps the text for clickVideoDesc.
            if (null != filterEvent && filterEvent.getEnabled()) {
                descExpanded = false;
                introduction = detail.getIntroduction();
                tvDescContent.setText(buildExpandedDesc(collapseDrawable, detail.getIntroduction()));
                frameLayoutComment.setVisibility(View.GONE);
                setCommentVisible(true);
            } else {
                descExpanded = true;
                introduction = detail.getIntroduction();
                tvDescContent.setText(buildCollapsedDesc(expandDrawable, detail.getIntroduction()));
                frameLayoutComment.setVisibility(View.VISIBLE);
                setCommentVisible(false);
            }
        } else {
            // With no introduction, the placeholder goes to both the view and the comment
            // fragment, and introduction keeps its previous value.
            commentContent = "暂无介绍";
            tvDescContent.setText("暂无介绍");
        }
        // The browse history is saved on every call, including reloads triggered by
        // onVipStatusChanged.
        videoDetailPresenter.saveNewsBrowseHistory(detail);
        showCommentFragment(commentContent);
    }

    public void setCommentVisible(boolean visible) {

    }

    /**
     * 评论
     */
    private void showCommentFragment(String content) {
        // Returns early if the fragment is already attached, so reloading the detail never adds a
        // second one; it also waits for videoDetail.
        CommentFragment commentFragment = findFragment(CommentFragment.class);
        if (null != commentFragment)
            return;
        if (null == videoDetail)
            return;
        commentFragment = findFragment(CommentFragment.class);
        if (null == commentFragment) {
            commentFragment = new CommentFragment();
            Bundle args = new Bundle();
            // "id" carries the old id and "objectId" the current id.
            args.putLong("id", videoDetail.getOld_id());
            args.putLong("objectId", videoDetail.getId());
            args.putInt("type", 1);
            args.putBoolean("isEmbed", true);
            args.putString("objType", "video");
            args.putString("content", content);
            args.putString("sourceType", "video");
            commentFragment.setArguments(args);
        }

        loadRootFragment(R.id.layout_comment_container, commentFragment);

    }


    @Override
    public void hideLoading() {

    }

    @Override
    public void showNewsDetail(NewsDetail.DataBean detail) {

    }

    @Override
    public void onCommentSent() {
        commentPresenter.hideKeyboard();
    }

    @Override
    public void onSubmitFinished() {
        commentPresenter.dismissLoading();
    }

    private ArrayList<String> trackPaths;

    private String referer;

    @OnClick({R.id.iv_share})
    public void clickShare() {
        // Sharing needs both the link from onJumpData and the loaded detail; if either is missing,
        // only an error is logged.
        if (shareLink == null) {
            Log.e(TAG, "创建分享链接失败");
            return;
        }
        if (videoDetail == null) {
            Log.e(TAG, "数据初始化失败");
            return;
        }

        if (null != videoDetail.getMobile_thumbs() && videoDetail.getMobile_thumbs().size() != 0) {
            // The first mobile thumbnail is fetched as a 500 by 400 bitmap. Both outcomes switch
            // to the UI thread before calling shareWithThumb, and a failed load shares without a
            // picture. Returning false leaves Glide's normal handling in place.
            Glide.with(this)
                    .asBitmap()
                    .load(videoDetail.getMobile_thumbs().get(0))
                    .listener(new RequestListener<Bitmap>() {
                        @Override
                        public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Bitmap> target, boolean isFirstResource) {
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    shareWithThumb(null);
                                }
                            });
                            return false;
                        }

                        @Override
                        public boolean onResourceReady(Bitmap resource, Object model, Target<Bitmap> target, DataSource dataSource, boolean isFirstResource) {
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    shareWithThumb(resource);
                                }
                            });
                            return false;
                        }
                    }).submit(500, 400);
        } else {
            shareWithThumb(null);
        }
    }


    public void shareWithThumb(Bitmap thumb) {
        // Clears the stored share value before building the media; the click is logged again after
        // the dialog starts sharing.
        SessionModule.instance().sendLogSelectFuncId("点击分享", String.valueOf(videoDetail.getId()), "video", null);
        SpHelper.getInstance().putString(SessionUtil.SHARE, "");

        WebMedia webMedia = new WebMedia();
        webMedia.setTitle(videoDetail.getTitle());
        webMedia.setDescription(videoDetail.getIntroduction());
        webMedia.setLink(shareLink);
        webMedia.setIsVip(videoDetail.getVip());
        // The thumbnail URL comes from the web thumbnails, while the bitmap passed in comes from
        // the mobile thumbnails.
        if (null != videoDetail.getWeb_thumbs() && videoDetail.getWeb_thumbs().size() > 0) {
            webMedia.setThumbUrl(videoDetail.getWeb_thumbs().get(0));
        }
        webMedia.setVideoType(0);
        webMedia.setId(String.valueOf(videoDetail.getId()));
        if (null != thumb) {
            webMedia.setThumb(thumb);
        }
        webMedia.setSource_type("video");
        // The dialog's show callback toasts a clipboard notice; platform clicks and dismissal do
        // nothing here.
        shareDialog = new JShareDialog.ShareBuilder(VideoDetailActivityOld.this).setMedia(webMedia)
                .setDialogListener(new JShareDialogListener() {
                    @Override
                    public void onShow(JShareDialog dialog) {
                        ToastUtils.showToastCompat("已复制到剪切板");
                    }

                    @Override
                    public void onPlatformClick(JShareDialog dialog, PlatformType category) {

                    }

                    @Override
                    public void onDismiss(JShareDialog dialog) {

                    }
                }).build();
        shareDialog.shareNow();
        SessionModule.instance().sendLogSelectFuncId("点击分享", String.valueOf(videoDetail.getId()), "video", new ArrayList<>());
    }

    @OnClick({R.id.iv_fav})
    public void clickFav() {
        // Ignored until the detail loads; a guest is sent to login instead of the item being
        // added.
        if (videoDetail != null) {
            if (loginManager.isLogin()) {
                favPresenter.onItemAdded(new FavItem(videoDetail));
            } else {
                goToLogin();
            }
        }
    }

    @OnClick({R.id.av_send})
    public void clickEdit() {
        // Acts as a toggle. An open input is closed. Otherwise the reply target is cleared, so a
        // target left by onReply does not carry over, then the keyboard opens and the tap is
        // logged.
        if (commentPresenter.isInputShowing()) {
            commentPresenter.hideKeyboard();
        } else {
            commentPresenter.clearReplyTarget();
            commentPresenter.showKeyboard();
            SessionModule.instance()
                    .sendLogSelectFuncId("点击评论输入框", String.valueOf(videoDetail.getId()), "video", new ArrayList<>());
        }
    }

    @Override
    public void showCount(int favState) {
        // State 1 shows the selected icon and sets result code 3 with no data. Any other state
        // shows the plain icon and, once the detail is loaded, sets code 3 with the video id as
        // "id".
        if (favState == 1) {//已经收藏
            ivFav.setImageResource(R.drawable.fav_news_sel);
            setResult(3, null);
        } else {
            ivFav.setImageResource(R.drawable.fav_news);
            if (videoDetail != null) {
                Intent intent = new Intent();
                intent.putExtra("id", String.valueOf(videoDetail.getId()));
                setResult(3, intent);
            }
        }
    }

    @Override
    public void showAccount() {
        commentPresenter.resetInput();
    }


    @Override
    public void showCounts(int bullCount, int bearCount) {
    }


    @Override
    public void onTagStatusChanged(String category, boolean addNotDel, int type, int count) {
        subscribeType = count;
        subscribePresenter.updateFollowState(type, count);
    }


    @Override
    public SendComment createComment(Long cid, String content) {
        SendComment sendComment = new SendComment();
        sendComment.setText(content);
        sendComment.setReply_id(cid);
        sendComment.setItem_id(videoDetail.getId());
        sendComment.setObject_id(videoDetail.getOld_id());
        sendComment.setType(videoDetail.getType());
        return sendComment;
    }

    @Override
    public void onReply(String name, long uid) {
        // Points the reply at the chosen user and opens the keyboard; clickEdit clears this target
        // when it opens the input again.
        commentPresenter.setReplyTarget(name, uid);
        commentPresenter.showKeyboard();
    }

    @Override
    public void onJumpData(JumpData jumpData, Object o) {
        // Null data or any status other than 200 leaves shareLink as it was, so sharing stays off
        // until a reply with status 200 arrives.
        if (jumpData != null) {
            if (jumpData.getStatus() == 200) {
                shareLink = jumpData.getData();
            }
        }
    }


    @Override
    public void setCommentCnt(long cnt) {

    }

    @Override
    protected boolean isStatusBarDark() {
        return false;
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventFilterChanged(Toggle toggle) {

    }

    /**
     * Checked by showVideoDetail: when it is set and enabled, the description starts fully
     * expanded and the comment frame is hidden.
     */
    private Toggle filterEvent = null;
    /**
     * Number of characters kept in the collapsed description; the collapsed length filter is this
     * value plus 5.
     */
    private int summaryLength = 33;
    /**
     * The last non-empty introduction, which clickVideoDesc rebuilds as collapsed or full text; it
     * starts empty.
     */
    private String introduction = "";

}
