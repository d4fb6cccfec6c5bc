/*
 * Shows one video's detail page: a player inside a collapsing app bar above a two-page pager
 * holding a detail fragment and an embedded comment list, with favourite, share, download and
 * comment-input actions. onCreate binds views, builds the player controls, the presenters and the
 * tabs. The detail presenter answers through showVideoDetail, which picks full playback, a preview
 * or the VIP cover from the video's vip and elite_vip flags and the user's membership, then
 * requests the ad that showStreamAd gives to the player. onNewIntent and onVipStatusChanged set
 * needsReload, so the next showVideoDetail expands the bar and starts playback. The small-window
 * button sets floatingVideo and finishes, and onDestroy then passes URL, position, speed and play
 * state to VideoFloatService, whose callback can reopen this route.
 */
package com.nordevan.lgd.biz.news.detail;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.constraint.ConstraintLayout;
import android.support.design.widget.AppBarLayout;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.android.arouter.facade.Postcard;
import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.alibaba.fastjson.JSON;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.google.gson.Gson;
import com.nordevan.lgd.bean.AppConfig;
import com.nordevan.lgd.bean.GlobalUrl;
import com.nordevan.lgd.bean.ReferTrack;
import com.nordevan.lgd.biz.R;
import com.nordevan.lgd.biz.R2;
import com.nordevan.lgd.biz.ad.AdContract;
import com.nordevan.lgd.biz.ad.AdPresenter;
import com.nordevan.lgd.biz.presenter.LoginPresenterImpl;
import com.nordevan.lgd.biz.presenter.UserContract;
import com.nordevan.lgd.biz.presenter.VipContract;
import com.nordevan.lgd.biz.presenter.VipStatusPresenter;
import com.nordevan.lgd.biz.drawer.shortcut.AddShortcutActivity;
import com.nordevan.lgd.biz.fav.FavContract;
import com.nordevan.lgd.biz.fav.FavPresenterImpl;
import com.nordevan.lgd.biz.fav.bean.FavItem;
import com.nordevan.lgd.biz.jump.JumpContract;
import com.nordevan.lgd.biz.jump.JumpPresenterImpl;
import com.nordevan.lgd.biz.jump.bean.JumpData;
import com.nordevan.lgd.biz.jump.interceptor.JumpRouter;
import com.nordevan.lgd.biz.news.event.Placeholder;
import com.nordevan.lgd.biz.news.action.ActionPresenter;
import com.nordevan.lgd.biz.news.adapter.FragmentAdapter;
import com.nordevan.lgd.biz.news.adapter.NewsTabAdapter;
import com.nordevan.lgd.biz.news.audio.collection.AppBarStateChangeListener;
import com.nordevan.lgd.biz.news.audio.collection.AppBarStateChangeListener.State;
import com.nordevan.lgd.biz.news.bean.CommentItem;
import com.nordevan.lgd.biz.news.bean.NewsDetail;
import com.nordevan.lgd.biz.news.bean.SendComment;
import com.nordevan.lgd.biz.news.bean.VideoDetail;
import com.nordevan.lgd.biz.news.comment.input.CommentContracts;
import com.nordevan.lgd.biz.news.comment.input.CommentInputBox;
import com.nordevan.lgd.biz.news.comment.input.CommentPresenterImpl;
import com.nordevan.lgd.biz.news.comment.list.CommentFragment;
import com.nordevan.lgd.biz.news.detail.fragment.VideoDetailFragment;
import com.nordevan.lgd.biz.util.AdReporter;
import com.nordevan.lgd.biz.util.StatisticsReporter;
import com.nordevan.lgd.biz.util.VipVideoHelper;
import com.nordevan.lgd.biz.view.textview.StringUtils;
import com.nordevan.lgd.biz.vip.bean.HasAd;
import com.nordevan.lgd.biz.vip.bean.SingleAd;
import com.nordevan.lgd.common.activity.BaseBackActivity;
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
import com.nordevan.lgd.support.util.PermissionHelper;
import com.nordevan.lgd.support.util.ToastUtils;
import com.nordevan.lgd.support.util.VipManager;
import com.nordevan.lgd.tts.TTSUtils;
import com.nordevan.lgd.videofloat.VideoFloatChildView;
import com.nordevan.lgd.videofloat.VideoFloatManager;
import com.nordevan.lgd.videofloat.VideoFloatService;
import com.nordevan.lgd.videofloat.callback.CombinedListener;
import com.nordevan.lgd.view.actionview.ActionView;
import com.nordevan.lgd.view.dialog.AppAlertDialog;
import com.nordevan.lgd.view.videoplayer.VideoControlBar;
import com.nordevan.lgd.view.videoplayer.VideoPlayer;
import com.nordevan.lgd.view.videoplayer.bean.LandscapeAd;
import com.nordevan.lgd.view.videoplayer.listener.CompletionListener;
import com.nordevan.lgd.view.videoplayer.listener.ControlListener;
import com.nordevan.lgd.view.videoplayer.listener.LandscapeAdListener;
import com.nordevan.lgd.view.videoplayer.listener.PlaybackListener;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Progress;
import com.lzy.okgo.request.GetRequest;
import com.lzy.okserver.OkDownload;
import com.lzy.okserver.download.DownloadListener;
import com.lzy.okserver.download.DownloadTask;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import skin.support.design.widget.SkinMaterialCollapsingToolbarLayout;
import skin.support.widget.SkinCompatToolbar;

/**
 * This is the route the float-window callback in onDestroy builds, so returning from the floating
 * window reopens this activity with the playTime, isPlay, isFormVideoFloat and id extras.
 */
@Route(path = "/app/VideoDetailActivity")
public class VideoDetailActivity extends BaseBackActivity implements AdContract.View2, UserContract.LoginView,
        VipContract.VipView,
        FavContract.TabView,
        JumpContract.JumpView,
        CommentInputBox.CommentSubmitter, CommentContracts.CommentView, CommentFragment.ReplyListener, NewsDetailContract.DetailView {
    private static final String TAG = "VideoDetailActivity";
    //返回
    @BindView(R2.id.img_back)
    ImageView imgBack;
    //文章标题
    @BindView(R2.id.tv_title)
    TextView tvTitle;
    //标题栏
    @BindView(R2.id.toolbar)
    SkinCompatToolbar toolbar;
    @BindView(R2.id.view_top)
    ConstraintLayout viewTop;
    @BindView(R2.id.layout_tab)
    MagicIndicator layoutTab;
    //分享
    @BindView(R2.id.iv_share)
    ImageView ivShare;
    //下载
    @BindView(R2.id.iv_download)
    ImageView ivDownload;
    //收藏
    @BindView(R2.id.iv_fav)
    ImageView ivFav;
    //view-pager
    @BindView(R2.id.view_pager)
    ViewPager viewPager;
    @BindView(R2.id.av_edit)
    ActionView avEdit;
    @BindView(R2.id.appbar)
    AppBarLayout appBar;
    @BindView(R2.id.av_open_vip)
    ActionView avOpenVip;
    @BindView(R2.id.collapingtoolbar2)
    SkinMaterialCollapsingToolbarLayout collapsingToolbar;
    @BindView(R2.id.layout_commentbox)
    View layoutCommentbox;
    @BindView(R2.id.layout_player_wrapper)
    FrameLayout layoutPlayerWrapper;
    /**
     * Shown when the user may not play the video. The title tap in updateAppBarState starts
     * playback only while this cover is hidden, and the player's start and buffering callbacks
     * hide it.
     */
    @BindView(R2.id.layout_vip_cover)
    LinearLayout layoutVipCover;
    @BindView(R2.id.tv_vip_text)
    TextView tvVipText;
    /**
     * Filled by the generated injector from the "id" extra. initTabs parses it with
     * Long.parseLong, so a non-numeric id throws NumberFormatException there.
     */
    @Autowired(name = "id")
    protected String videoId;
    @Autowired
    protected String subId;
    /**
     * 操作
     **/
    private ActionPresenter actionPresenter = new ActionPresenter();
    private FragmentAdapter pagerAdapter = null;
    /**
     * initTabs skips rebuilding the pages when this equals videoId. It is only updated while
     * videoDetail is non-null, and its initial "-1" never matches a real id.
     */
    private String loadedId = "-1";
    private JShareDialog shareDialog;
    private FavPresenterImpl favPresenter;
    private JumpPresenterImpl jumpPresenter;
    /**
     * Set by onJumpData on status 200. While it is null, the share button logs an error and does
     * nothing.
     */
    private String shareLink;
    private CommentPresenterImpl commentHelper;
    private CommentInputBox commentPresenter;
    private CommentFragment commentFragment;
    /**
     * Gson JSON of the last detail passed to isSameDetail. onNewIntent empties it so the next
     * detail is never treated as unchanged.
     */
    private String lastJson = "";
    /**
     * Taken from detail.getTotal. It drives the comment tab title, which shows no number for 0 and
     * "99+" above 99.
     */
    private long totalComments;
    private AppBarStateChangeListener.State appBarState;
    private VideoDetailFragment videoFragment;
    /**
     * Set when a detail reload is pending (new intent or VIP change) and cleared by
     * showVideoDetail. While true, onVipStatusChanged does not request another load, and onResume
     * does not resume a video the user may not play.
     */
    private boolean needsReload = false;
    /**
     * Drawable from the night white colour, applied as the collapsing toolbar's scrim when the bar
     * is collapsed and removed when it is expanded.
     */
    private Drawable contentScrim;
    private NewsTabAdapter tabAdapter;
    private LoginPresenterImpl loginChecker;
    private VipStatusPresenter vipManager;
    private VideoDetail.DataBean videoDetail;
    private NewsDetailContract.DetailPresenter videoPresenter;
    private AppConfig appConfig;
    private String referer;

    private String videoUrl = "";
    /**
     * Position in milliseconds to seek to. It comes from the playTime extra and is used by
     * onResume or by the player's onStart callback, each of which resets it to 0. It also holds
     * the position captured for the floating window.
     */
    private long playPosition;
    /**
     * True between onPause and onResume. showVideoDetail reads it so that a source loaded while
     * the page is hidden does not start on its own.
     */
    private boolean paused = false;
    /**
     * Starts from the isPlay extra, defaulting to true. Before the page hands off to the floating
     * window, it is overwritten with the player's current playing state.
     */
    private boolean autoPlay;
    private long startTime6;
    /**
     * Id most recently sent by reportVideoStat, so each video's content event is reported only
     * once.
     */
    private String lastReportedId = "";
    /**
     * Set when the user moves playback to the small window. onDestroy then skips its own
     * page-close report and starts VideoFloatService.
     */
    private boolean floatingVideo = false;
    /**
     * Copy of the ReferTrack list taken at creation. It is sent with the progress log in onDestroy
     * and the time log in onPrePause.
     */
    private ArrayList<String> completePaths;
    private float playbackSpeed = 1f;

    /**
     * Ad requests whose results come back through the AdContract.View2 callbacks. Of those
     * callbacks, only showStreamAd uses its ad.
     */
    private AdPresenter statsReporter;
    /**
     * Last ad handed to showStreamAd, possibly null. The landscape ad listener reads its id for
     * reports, and the player's playback listener pushes it into both fragments.
     */
    private SingleAd singleAd;

    /**
     * Started in onResume and stopped in onPause. A shake offers a home-screen shortcut for the
     * loaded video.
     */
    private ShakeDetector shakeDetector;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_video_detail;
    }

    @Override
    protected int getEnterAnim() {
        return R.anim.comm_no;
    }

    @Override
    protected int getExitAnim() {
        return R.anim.comm_no;
    }

    @BindView(R2.id.vp_player)
    VideoPlayer vpPlayer;
    private boolean fromVideoFloat = false;

    /**
     * Must run after ButterKnife.bind, because it configures vpPlayer. onCreate calls it once,
     * before setStartPlay, so the control bar with its ad, fullscreen and small-window listeners
     * is attached before any source is set.
     */
    public void initPlayer() {
        vpPlayer.setSourceType("video");
        VideoControlBar controlBar = new VideoControlBar(this);
        controlBar.setLandscapeAdClickListener(new LandscapeAdListener() {
            @Override
            public void onAdShown(LandscapeAd ad) {
                // Only an ad with a jump URL reacts. It reports a click, moves the current video
                // into a landscape floating window with its position, speed and play state, and
                // then routes to the ad's URL.
                if (ad != null && !StringUtils.isEmpty(ad.getJumpUrl())) {
                    AdReporter.reportAdClick(singleAd.getData().getId());
                    if (vpPlayer != null && videoDetail != null) {
                        VideoFloatManager.play(VideoDetailActivity.this, videoUrl, vpPlayer.getCurrentPosition(), VideoFloatChildView.TYPE_LANDSCAPE, vpPlayer.getSpeed(), vpPlayer.isPlaying(), videoDetail.getId() + "");
                    }
                    JumpRouter.routeUrl(ad.getJumpUrl(), "", getStatisticPath());
                }
            }

            @Override
            public void onAdClicked(LandscapeAd ad) {
                AdReporter.reportAdShow(singleAd.getData().getId());
            }
        });
        controlBar.setFullScreenListener(new ControlListener() {
            @Override
            public void onFullscreen() {
                // Each of the three control callbacks reports a feature event with the video's id,
                // type and VIP level code. It only does so once a detail has been loaded.
                if (videoDetail != null) {
                    StatisticsReporter.reportFeatureBlockEvent(getStatisticPath(), getPageName(), "倍速", videoDetail.getId() + "", videoDetail.getType(),
                            StatisticsReporter.toVipLevelCode(videoDetail.getVip(), videoDetail.getElite_vip()),
                            null, null);
                }
            }

            @Override
            public void onExitFullscreen() {
                if (videoDetail != null) {
                    StatisticsReporter.reportFeatureBlockEvent(getStatisticPath(), getPageName(), "全屏", videoDetail.getId() + "", videoDetail.getType(),
                            StatisticsReporter.toVipLevelCode(videoDetail.getVip(), videoDetail.getElite_vip()),
                            null, null);
                }
            }

            @Override
            public void onRetry() {
                if (videoDetail != null) {
                    StatisticsReporter.reportFeatureBlockEvent(getStatisticPath(), getPageName(), "退出全屏", videoDetail.getId() + "", videoDetail.getType(),
                            StatisticsReporter.toVipLevelCode(videoDetail.getVip(), videoDetail.getElite_vip()),
                            null, null);
                }
            }
        });
        controlBar.setSmallWindowEnabled(true);
        controlBar.setSmallWindowListener(new CompletionListener() {
            @Override
            public void onComplete() {
                // A floating window that is already running makes the small-window button do
                // nothing.
                if (VideoFloatService.isRunning) {
                    return;
                }
                // Without overlay permission, a dialog offers to request it. Playback stays on
                // this page either way.
                if (!VideoFloatService.canDrawOverlays(VideoDetailActivity.this)) {
                    new AppAlertDialog.AppAlertDialogBuilder(VideoDetailActivity.this)
                            .setContent("当前没有顶层应用权限，是否开启")
                            .setPositiveText("去开启")
                            .setPositiveCallback(new AppAlertDialog.SingleButtonCallback() {
                                @Override
                                public void onClick(AppAlertDialog dialog, TextView view) {
                                    VideoFloatService.requestOverlayPermission(VideoDetailActivity.this);
                                }
                            })
                            .setNegativeText("取消")
                            .buildAndShow();

                } else {
                    // State is captured before finish() because onDestroy releases the player
                    // before it starts the floating window with these fields.
                    autoPlay = vpPlayer.isPlaying();
                    playPosition = vpPlayer.getCurrentPosition();
                    floatingVideo = true;
                    playbackSpeed = vpPlayer.getSpeed();
                    finish();
                }
            }
        });
        vpPlayer.setMediaController(controlBar);
    }

    public VideoPlayer getVpPlayer() {
        return vpPlayer;
    }

    public String getVideoUrl() {
        return videoUrl;
    }

    /**
     * Appends the page name to the incoming path unless the path already ends with it. For
     * example, "home/list" becomes "home/list/视频详情页", and an empty path yields just the page name.
     */
    @Override
    protected String getStatisticPath() {
        String path = getIntent().getStringExtra("JStatisticPath");
        if (StringUtils.isEmpty(path)) {
            return getPageName();
        }
        if (path.endsWith(getPageName())) {
            return path;
        }
        return path + "/" + getPageName();
    }

    @Override
    public int getBackgroundColor() {
        return SkinUtils.isSkinThemeNight() ? SkinUtils.getColor(R.color.base_white_night) : Color.WHITE;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Injection runs before anything reads videoId, such as the session log, the favourite
        // lookup and initTabs. The EventBus registration precedes super.onCreate, and views are
        // bound right after it, because every later step uses bound views.
        VideoFloatManager.hide();
        ARouter.getInstance().inject(this);
        referer = getIntent().getStringExtra(ReferTrack.REFERER_KEY);
        EventBus.getDefault().register(this);
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);
        statsReporter = new AdPresenter(this);
        String config = SpHelper.getInstance().getString("appConfig", "");
        appConfig = JSON.parseObject(config, AppConfig.class);
        // A fresh open has no playTime or isPlay extra, giving position 0 and autoPlay true. The
        // floating-window callback sets both extras.
        playPosition = getIntent().getLongExtra("playTime", 0);
        autoPlay = getIntent().getBooleanExtra("isPlay", true);
        //sendLogUp
        SessionModule.instance().sendLogNewsUp(videoId, "点击视频", "video");
        if (!SkinUtils.isSkinThemeNight()) {
            imgBack.setImageResource(R.drawable.back);
        }
        fromVideoFloat = getIntent().getBooleanExtra("isFormVideoFloat", false);
        contentScrim = ContextCompat.getDrawable(this, R.color.base_white_night);
        initPlayer();
        vpPlayer.setStartPlay(autoPlay);
        // When the video will not start on its own, scroll flags are enabled so the app bar can
        // collapse with the content.
        if (!autoPlay) {
            setToolbarScrollable(false);
        }
        referer = getIntent().getStringExtra(ReferTrack.REFERER_KEY);
        appBar.addOnOffsetChangedListener(new AppBarStateChangeListener() {
            @Override
            public void onStateChanged(AppBarLayout appBarLayout, State state, int verticalOffset) {
                appBarState = state;
                updateAppBarState(state);
            }
        });
        // Touches on the toolbar are forwarded to the player view so its controls still respond
        // there.
        toolbar.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, final MotionEvent e) {
                return findViewById(R.id.vp_player).dispatchTouchEvent(e);
            }
        });
        // A shake creates a shortcut keyed "video" plus the id, with type 3 and an id map. It only
        // does so once a detail has been loaded.
        shakeDetector = new ShakeDetector(this);
        shakeDetector.setOnShakeListener(new ShakeDetector.ShakeListener() {
            @Override
            public void onShake() {
                if (videoDetail != null) {
                    HashMap<String, Object> map = new HashMap<>();
                    map.put("id", videoDetail.getId());
                    AddShortcutActivity.start(VideoDetailActivity.this, "video" + videoDetail.getId(), 3, map, videoDetail.getTitle());
                }
            }
        });
        favPresenter = new FavPresenterImpl(this);
        jumpPresenter = new JumpPresenterImpl(this);
        commentHelper = new CommentPresenterImpl(this);
        loginChecker = new LoginPresenterImpl(this);
        vipManager = new VipStatusPresenter(this);
        vipManager.release();
        videoPresenter = new DetailPresenterImpl(this);
        // The input box submits through commentHelper and checks login with loginChecker. This
        // activity supplies the comment body through createComment.
        commentPresenter = new CommentInputBox(this, commentHelper, loginChecker);
        commentPresenter.setLogSource("video");
        // While text-to-speech plays, player volume drops to 0.1 on both channels, and it returns
        // to 1 when speech finishes.
        TTSUtils.addListener(this, new TTSUtils.TTSListener() {
            @Override
            public void onStart(String id) {
                vpPlayer.setVolume(0.1f, 0.1f);
            }

            @Override
            public void onFinish(String id) {
                vpPlayer.setVolume(1f, 1f);
            }
        });
        initReferTrack();
        imgBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // Asks for this video's favourite state. The answer arrives in showCount, which sets the
        // icon and the activity result.
        favPresenter.onStatusLoaded(videoId, "video");
        initTabs();
        // When playback starts, both fragments receive the current singleAd. When playback pauses,
        // both get null instead.
        vpPlayer.setAdLandscapeListener(new PlaybackListener() {
            @Override
            public void onPlay() {
                if (videoFragment != null) {
                    videoFragment.showAd(singleAd);
                }
                if (commentFragment != null) {
                    commentFragment.bindAd(singleAd);
                }
            }

            @Override
            public void onPause() {
                if (videoFragment != null) {
                    videoFragment.showAd((SingleAd) null);
                }
                if (commentFragment != null) {
                    commentFragment.bindAd((SingleAd) null);
                }
            }
        });
        TTSUtils.addListener(this, new TTSUtils.TTSListener() {
            @Override
            public void onStart(String id) {
                vpPlayer.setVolume(0.1f, 0.1f);
            }

            @Override
            public void onFinish(String id) {
                vpPlayer.setVolume(1f, 1f);
            }
        });
    }

    /**
     * Returns false with no detail and true for a video with neither flag set to 1. A paid video
     * is playable for a lite member if elite-flagged, for a VIP if VIP-flagged, or as a preview
     * when isMore is set and the URL is non-empty. For example, vip=1, elite_vip=0, a non-VIP user
     * and isMore false gives false.
     */
    private boolean canPlay() {
        if (videoDetail == null) {
            return false;
        }
        boolean canPlay = true;
        if (videoDetail.getElite_vip() == 1 || videoDetail.getVip() == 1) {
            if (videoDetail.getElite_vip() == 1 && VipManager.isVipLite()) {
                canPlay = true;
            } else if (videoDetail.getVip() == 1 && VipManager.isVip()) {
                canPlay = true;
            } else if (videoDetail.isMore() && !TextUtils.isEmpty(videoDetail.getVideo_url())) {
                // 试看其可播放
                canPlay = true;
            } else {
                canPlay = false;
            }
        } else {
            // 此视频普通用户可播放
            canPlay = true;
        }
        return canPlay;
    }

    private void updateAppBarState(State state) {
        // The title's click listener is reset on every state change. A title tap always expands
        // the bar and starts playback only when canPlay holds, a controller exists and the VIP
        // cover is hidden.
        tvTitle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (canPlay() && vpPlayer.getController() != null && !layoutVipCover.isShown()) {
                    vpPlayer.getController().play();
                }
                appBar.setExpanded(true, true);
            }
        });
        // A null state keeps the new listener but leaves the toolbar as it is.
        if (state == null) {
            return;
        }
        // Collapsed shows the title and the scrim. Expanded makes the toolbar transparent, hides
        // the title and drops the scrim. Idle, between the two, uses the night white background
        // and shows the title.
        if (state == State.COLLAPSED) {
            tvTitle.setVisibility(View.VISIBLE);
            imgBack.setImageResource(R.drawable.back);
            collapsingToolbar.setContentScrim(contentScrim);
        } else if (state == State.EXPANDED) {
            toolbar.setBackgroundResource(SkinUtils.getResId(R.color.transparent));
            tvTitle.setVisibility(View.GONE);
            imgBack.setImageResource(R.drawable.back);
            collapsingToolbar.setContentScrim(null);
        } else if (state == State.IDLE) {
            toolbar.setBackgroundResource(SkinUtils.getResId(R.color.base_white_night));
            tvTitle.setVisibility(View.VISIBLE);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvenBusSub(Placeholder placeholder) {
        if (videoFragment != null) {
            videoFragment.reloadSubscription();
        }
    }

    @Override
    protected String getReferer() {
        // A non-blank incoming referer gets the page name appended after a slash. Otherwise the
        // page name alone is returned.
        if (org.apache.commons.lang3.StringUtils.isNotBlank(referer)) {
            return referer + "/" + "视频详情页";
        }
        return "视频详情页";
    }

    public void setToolbarScrollable(boolean scrollable) {
        // True clears every scroll flag, so the collapsing toolbar stays fixed. False sets scroll
        // with exit-until-collapsed, so the bar can collapse. The player's start and buffering
        // callbacks pass true, and its completion and resume callbacks pass false.
        if (scrollable) {
            ((AppBarLayout.LayoutParams) collapsingToolbar.getLayoutParams()).setScrollFlags(0);
            collapsingToolbar.getLayoutParams();
        } else {
            ((AppBarLayout.LayoutParams) collapsingToolbar.getLayoutParams()).setScrollFlags(AppBarLayout.LayoutParams.SCROLL_FLAG_SCROLL | AppBarLayout.LayoutParams.SCROLL_FLAG_EXIT_UNTIL_COLLAPSED);
            collapsingToolbar.getLayoutParams();
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Switching to landscape hides the soft keyboard before the new configuration is forwarded
        // to the player.
        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {//横屏了
            hideKeyboard();
        }
        vpPlayer.onConfigChanged(newConfig);
    }

    public void reportVideoStat(VideoDetail.DataBean detail) {
        // Reports the content event once per video id. Pages opened from the floating window skip
        // it.
        if (detail == null) return;
        if (fromVideoFloat) return;
        if (lastReportedId.equals(detail.getId() + "")) return;
        lastReportedId = detail.getId() + "";
        StatisticsReporter.reportContentBlockEventFull(getStatisticPath(), getPageName(),
                null, "", null,
                detail.getId() + "", detail.getType(), StatisticsReporter.toVipLevelCode(detail.getVip(), detail.getElite_vip()),
                null);
    }

    @Override
    protected void onResume() {
        // The floating service is stopped, and the floating path is read before
        // VideoFloatManager.hide(). playPosition is then reloaded from the current intent's
        // playTime.
        VideoFloatService.stopFloat(getApplicationContext());
        super.onResume();
        String path = VideoFloatManager.getVideoPath();
        VideoFloatManager.hide();
        paused = false;
        playPosition = getIntent().getLongExtra("playTime", 0);
        // While a reload is pending and the video is not playable, the player is left paused.
        // Otherwise it resumes.
        if (needsReload && !canPlay()) {

        } else {
            vpPlayer.resume();
        }
        // Seeks only when returning to the same URL the floating window played. The position moves
        // back one second when it exceeds 1000 ms, so 65000 becomes 64000 while 800 stays 800. It
        // is then zeroed so onStart does not seek again.
        if (playPosition > 0 && !StringUtils.isEmpty(path) && path.equals(videoUrl)) {
            if (playPosition > 1000) {
                playPosition -= 1000;
            }
            vpPlayer.setJumpVideoPlay(playPosition);
            playPosition = 0;
        }
        shakeDetector.start();
        favPresenter.onStatusLoaded(videoId, "video");
        GuideDisplay.showShake(this, 0, GuideUtils.dpToPx(-30 * 1f), false);
    }

    @Override
    protected void onPause() {
        super.onPause();
        paused = true;
        vpPlayer.pause();
        shakeDetector.stop();
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        commentPresenter.detach();
        actionPresenter.clearDisposables();
        vipManager.clearDisposables();
        if (videoDetail != null) {
            // Progress is sent with the furthest position reached, the duration and the referral
            // paths whenever a detail was loaded, including hand-offs to the floating window.
            SessionModule.instance().sendVideoProgressOne(
                    String.valueOf(videoDetail.getId()),
                    videoDetail.getVip(),
                    vpPlayer.getMaxCurrentPosition(),
                    vpPlayer.getDuration(),
                    completePaths);
        }
        if (videoDetail != null && !floatingVideo) {
            int percentage = 0;
            // Percentage watched uses the furthest position capped at the duration. For example,
            // 90000 of 120000 ms gives 75, and a zero duration gives 0. It is skipped for floating
            // hand-offs.
            if (vpPlayer.getDuration() != 0) {
                percentage = (int) (Math.min(vpPlayer.getMaxCurrentPosition(), vpPlayer.getDuration()) * 1.0 / vpPlayer.getDuration() * 100);
            }
            StatisticsReporter.reportPageCloseEvent(getStatisticPath(), getPageName(), null, videoDetail.getId() + "", videoDetail.getType(), StatisticsReporter.toVipLevelCode(videoDetail.getVip(), videoDetail.getElite_vip()) + "", null, percentage + "");
        }
        vpPlayer.release();
        super.onDestroy();
        loginChecker.clearDisposables();
        videoPresenter.clearDisposables();
        favPresenter.clearDisposables();
        commentHelper.clearDisposables();
        if (layoutCommentbox.animate() != null)
            layoutCommentbox.animate().cancel();
        jumpPresenter.clearDisposables();
        EventBus.getDefault().unregister(this);
        TTSUtils.removeListener(this);
        // The player is released before the floating service starts from the saved URL, position,
        // speed and play state. In the callback, onItemSelected reports the close event and stops
        // the service, and onEvent reopens this route at the last play time for the same id.
        if (floatingVideo && videoDetail != null) {
            VideoFloatService.startFloat(this, videoUrl, playPosition, VideoFloatService.landscapeOrientation, playbackSpeed, autoPlay, false, new CombinedListener() {
                @Override
                public void onItemSelected(String path, int id) {
                    StatisticsReporter.reportPageCloseEvent(getStatisticPath(), getPageName(), null, videoDetail.getId() + "", videoDetail.getType(), StatisticsReporter.toVipLevelCode(videoDetail.getVip(), videoDetail.getElite_vip()) + "", null, path);
                    Intent intent = new Intent(VideoDetailActivity.this, VideoFloatService.class);
                    stopService(intent);
                }

                @Override
                public void onEvent(Context context, int id, long lastPlayTime, boolean playing, String downloadPath) {
                    Postcard postcard = ARouter.getInstance().build("/app/VideoDetailActivity").withLong("playTime", lastPlayTime).withBoolean("isPlay", playing).withBoolean("isFormVideoFloat", true);
                    postcard.withString("id", videoDetail.getId() + "");
                    postcard.navigation();
                }
            });
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        try {
            // The previous video's close event uses the furthest position over the duration. Any
            // exception here is swallowed so the new intent is still applied.
            if (videoDetail != null) {
                double percent = vpPlayer.getMaxCurrentPosition() * 1.0 / vpPlayer.getDuration() * 100;
                StatisticsReporter.reportPageCloseEvent(getStatisticPath(), getPageName(), null, videoDetail.getId() + "", videoDetail.getType(), StatisticsReporter.toVipLevelCode(videoDetail.getVip(), videoDetail.getElite_vip()) + "", null, (int) percent + "");
            }
        } catch (Exception e) {
            // reporting the previous video is best effort
        }
        playPosition = intent.getLongExtra("playTime", 0);
        setIntent(intent);
        // A positive playTime keeps the current page and only updates the position onResume will
        // seek to. Zero or missing resets everything for the new id: extras are re-injected,
        // fragments, cached JSON and detail are dropped, the player is paused at speed 1 and set
        // to start, and tabs are rebuilt.
        if (playPosition <= 0) {
            ARouter.getInstance().inject(this);
            needsReload = true;
            commentFragment = null;
            videoFragment = null;
            lastJson = "";
            videoDetail = null;
            if (vpPlayer != null) {
                vpPlayer.pause();
                vpPlayer.setSpeed(1f);
                vpPlayer.setStartPlay(true);
            }
            initTabs();
            //sendLogUp
            SessionModule.instance().sendLogNewsUp(videoId, "点击视频", "video");
            favPresenter.onStatusLoaded(videoId, "video");
        }
    }

    @Override
    public void showVideoDetail(VideoDetail.DataBean detail) {
        // Statistics, browse history, comment total, ad visibility, download icon and tab titles
        // update for every delivered detail, even when it matches the previous one.
        reportVideoStat(detail);
        videoPresenter.saveNewsBrowseHistory(detail);
        totalComments = detail.getTotal();
        if (detail.getVip() == 1 || detail.getElite_vip() == 1) {
            vpPlayer.setAdVisible(true);
        } else {
            vpPlayer.setAdVisible(false);
        }
        // Download is hidden for VIP or elite videos unless the app config enables VIP video
        // download.
        if ((detail.getVip() == 1 || detail.getElite_vip() == 1) && !VipVideoHelper.isVipVideoEnabled(appConfig)) {
            ivDownload.setVisibility(View.GONE);
        } else {
            ivDownload.setVisibility(View.VISIBLE);
        }
        // A total of 0 leaves the count blank, 1 to 99 shows the number, and 150 shows "99+".
        String commentCount = "";
        if (totalComments != 0 && totalComments <= 99) {
            commentCount = totalComments + "";
        } else if (totalComments > 99) {
            commentCount = "99+";
        }
        List<String> titles = Arrays.asList("视频", "评论 " + commentCount);
        tabAdapter.setTitles(titles);
        // The detail is stored before the sameness check. An unchanged detail therefore refreshes
        // videoDetail but returns before the player source or listeners are touched.
        videoDetail = detail;
        if (isSameDetail(detail)) {
            return;
        }
        if (vpPlayer.getController() != null) {
            vpPlayer.getController().setPaused(false);
        }
        // Requests the share link, which arrives in onJumpData.
        jumpPresenter.requestJump(this.videoId, "video", detail);
        // A detail arriving while the activity is paused loads its source without starting
        // playback.
        if (paused) {
            vpPlayer.setStartPlay(false);
        }
        // 此视频为精英会员视频
        if (detail.getElite_vip() == 1) {
            // 若需要精英会员 且 用户是精英会员或用户是Vip会员
            if (vipManager.isLiteVip() || (vipManager.isVip() && detail.getVip() == 1)) {
                layoutVipCover.setVisibility(View.GONE);
                vpPlayer.setVipType(0);
                vpPlayer.setVideoId(detail.getId() + "");
                setVideoSource(detail.getVideo_url(), true);
                // Each playable branch logs "hits" under the detail's id and "play" under videoId.
                actionPresenter.logAction("video", String.valueOf(detail.getId()), "hits");
                actionPresenter.logAction("video", this.videoId, "play");
            } else if (detail.isMore() && org.apache.commons.lang3.StringUtils.isNotEmpty(detail.getVideo_url())) {
                vpPlayer.setVipType(2);
                layoutVipCover.setVisibility(View.GONE);
                vpPlayer.setVideoId(detail.getId() + "");
                setVideoSource(detail.getVideo_url(), false);
                actionPresenter.logAction("video", String.valueOf(detail.getId()), "hits");
                actionPresenter.logAction("video", this.videoId, "play");
            } else {
                tvVipText.setText("精英会员内容，开通即可观看");
                avOpenVip.setTextColor(Color.parseColor("#FFF6E0"));
                avOpenVip.setThemeColor(SkinUtils.getColor(R.color.biz_elite_text_bg));
                layoutVipCover.setVisibility(View.VISIBLE);
            }
        } else if (detail.getVip() == 1) {
            if (vipManager.isVip()) {
                layoutVipCover.setVisibility(View.GONE);
                vpPlayer.setVipType(0);
                vpPlayer.setVideoId(detail.getId() + "");
                setVideoSource(detail.getVideo_url(), true);
                actionPresenter.logAction("video", String.valueOf(detail.getId()), "hits");
                actionPresenter.logAction("video", this.videoId, "play");
            } else if (detail.isMore() && org.apache.commons.lang3.StringUtils.isNotEmpty(detail.getVideo_url())) {
                vpPlayer.setVipType(1);
                layoutVipCover.setVisibility(View.GONE);
                vpPlayer.setVideoId(detail.getId() + "");
                setVideoSource(detail.getVideo_url(), false);
                actionPresenter.logAction("video", String.valueOf(detail.getId()), "hits");
                actionPresenter.logAction("video", this.videoId, "play");
            } else {
                tvVipText.setText("该视频为VIP专享视频，请开通VIP后观看");
                avOpenVip.setTextColor(SkinUtils.getColor(R.color.black));
                avOpenVip.setThemeColor(SkinUtils.getColor(R.color.vip_main_color));
                layoutVipCover.setVisibility(View.VISIBLE);
            }
        } else {
            // A free video plays in full with vipType 0, and its source is set with isLite false.
            layoutVipCover.setVisibility(View.GONE);
            vpPlayer.setVipType(0);
            vpPlayer.setVideoId(detail.getId() + "");
            setVideoSource(detail.getVideo_url(), false);
            actionPresenter.logAction("video", String.valueOf(detail.getId()), "hits");
            actionPresenter.logAction("video", this.videoId, "play");
        }
        // The listener captures this detail. onStart applies any pending seek once, sets volume to
        // 0.1 while text-to-speech plays or 1 otherwise, hides the cover and fixes the toolbar.
        vpPlayer.setOnPlayerStatusListener(new VideoPlayer.PlayerStatusListener() {
            @Override
            public void onStart() {
                if (playPosition > 0) {
                    vpPlayer.getIjkMediaPlayer().seekTo(playPosition);
                    playPosition = 0;
                }
                float vol = TTSUtils.isPlaying() ? 0.1f : 1;
                vpPlayer.setVolume(vol, vol);
                layoutVipCover.setVisibility(View.GONE);
                setToolbarScrollable(true);
            }

            @Override
            public void onComplete() {
                setToolbarScrollable(false);
                // When a preview ends for a user who lacks the needed tier, the controller is
                // paused and the cover shows the trial-ended text, elite styling first and then
                // VIP. Any other completion just hides the cover.
                if (detail.getElite_vip() == 1 && !vipManager.isLiteVip() && detail.isMore() && org.apache.commons.lang3.StringUtils.isNotEmpty(detail.getVideo_url())) {
                    vpPlayer.getController().setPaused(true);
                    tvVipText.setText("试看结束，升级精英会员观看完整版");
                    avOpenVip.setTextColor(Color.parseColor("#FFF6E0"));
                    avOpenVip.setThemeColor(SkinUtils.getColor(R.color.biz_elite_text_bg));
                    layoutVipCover.setVisibility(View.VISIBLE);
                } else if (detail.getVip() == 1 && !vipManager.isVip() && detail.isMore() && org.apache.commons.lang3.StringUtils.isNotEmpty(detail.getVideo_url())) {
                    vpPlayer.getController().setPaused(true);
                    tvVipText.setText("试看结束，升级VIP会员观看完整版");
                    avOpenVip.setTextColor(SkinUtils.getColor(R.color.black));
                    avOpenVip.setThemeColor(SkinUtils.getColor(R.color.vip_main_color));
                    layoutVipCover.setVisibility(View.VISIBLE);
                } else {
                    layoutVipCover.setVisibility(View.GONE);
                }
            }

            @Override
            public void onBuffering() {
                layoutVipCover.setVisibility(View.GONE);
                setToolbarScrollable(true);
            }

            @Override
            public void onResume() {
                setToolbarScrollable(false);
            }
        });
        // A pending reload is consumed here. The bar expands, and a playable video starts with its
        // controls hidden.
        if (needsReload) {
            needsReload = false;
            appBar.setExpanded(true, true);
            if (canPlay()) {
                if (vpPlayer.getController() != null) {
                    vpPlayer.getController().hideControls();
                    vpPlayer.getController().play();
                }
            }
        }
        // Requests the ad for this video's detail page, keyed by the stored detail's id.
        statsReporter.loadSingleAd("video_detail", "main", "video_image3", "video", videoDetail.getId() + "");
    }

    public void setVideoSource(String url, boolean isLite) {
        // An empty URL changes nothing, so videoUrl keeps the previous source.
        if (StringUtils.isEmpty(url)) return;
        // 设置总进度
        vpPlayer.setMaxCurrentPosition(0);
        vpPlayer.playPaidVideo(url, isLite);
        vpPlayer.setMaxCurrentPosition(0);
        // videoUrl is matched against the floating path in onResume and handed to the floating
        // window.
        videoUrl = url;
    }

    private void initTabs() {
        // Builds a new pager adapter holding two pages. The detail fragment gets the id and
        // statistics path. The embedded comment fragment gets id and objectId both parsed from
        // videoId, with type 1.
        if (loadedId.equals(videoId)) {
            return;
        }
        if (videoDetail != null) {
            loadedId = videoId;
        }
        CommonNavigator commonNavigator = new CommonNavigator(this);
        commonNavigator.setAdjustMode(true);
        List<String> titles = Arrays.asList(
                "视频",
                "评论 " + (totalComments == 0 ? "" : totalComments + ""));
        commentFragment = new CommentFragment();
        Bundle commentBundle = new Bundle();
        commentBundle.putLong("id", Long.parseLong(videoId));            //资讯的id
        commentBundle.putLong("objectId", Long.parseLong(videoId));//资讯的id
        commentBundle.putInt("type", 1);                           //资讯的type字段
        commentBundle.putBoolean("isEmbed", true);
        commentBundle.putString("objType", "video");
        commentBundle.putString("sourceType", "video");
        commentBundle.putString("content", "视频详情");
        commentFragment.setArguments(commentBundle);
        List<Fragment> fragments = new ArrayList<>();
        videoFragment = new VideoDetailFragment();
        Bundle bundle = new Bundle();
        bundle.putString("id", videoId);
        bundle.putString("JStatisticPath", getStatisticPath());
        videoFragment.setArguments(bundle);
        fragments.add(videoFragment);
        fragments.add(commentFragment);
        pagerAdapter = new FragmentAdapter(getSupportFragmentManager(), fragments, titles);
        viewPager.setAdapter(pagerAdapter);
        tabAdapter = new NewsTabAdapter(viewPager);
        tabAdapter.setSelectedColor(R.color.live_ad_text_color);
        commonNavigator.setAdapter(tabAdapter);
        // Page events are forwarded to the tab indicator. Selecting page 1, the comments, reports
        // a feature event once a detail has loaded.
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                layoutTab.onPageScrolled(position, positionOffset, positionOffsetPixels);
            }

            @Override
            public void onPageSelected(int position) {
                layoutTab.onPageSelected(position);
                if (position == 1 && videoDetail != null) {
                    StatisticsReporter.reportFeatureBlockEvent(getStatisticPath(), getPageName(), "评论", videoDetail.getId() + "", videoDetail.getType(),
                            StatisticsReporter.toVipLevelCode(videoDetail.getVip(), videoDetail.getElite_vip()),
                            null, null);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                layoutTab.onPageScrollStateChanged(state);
            }
        });
        layoutTab.setNavigator(commonNavigator);
    }


    /**
     * 查看数据是否改变
     *
     * @param targetItem 更新的内容
     * @return true if same
     */
    public boolean isSameDetail(VideoDetail.DataBean targetItem) {
        // Always stores the new JSON. A detail right after a reset compares against "" and returns
        // false, while the same detail delivered again returns true.
        String oldJson = lastJson;
        String newJson = new Gson().toJson(targetItem);
        boolean same = oldJson.equals(newJson);
        lastJson = newJson;
        return same;
    }

    @Override
    public void setCommentCnt(long cnt) {

    }

    @Override
    public void onVipStatusChanged(Integer status) {
        // 如果未在此页面进行过重新加载（以应用服务器上的最新数据）,则更新详情
        if (!needsReload) {
            videoPresenter.loadVideoDetail("video", "" + videoId);
            favPresenter.onStatusLoaded(videoId, "video");
            needsReload = true;
        }
    }

    @Override
    public void onJumpData(JumpData jumpData, Object o) {
        // Any other status leaves shareLink unchanged, which is still null if no link has arrived.
        if (jumpData != null && jumpData.getStatus() == 200) {
            shareLink = jumpData.getData();
        }
    }

    @Override
    public void onCommentSent() {
        // Clears the input and posts a new empty CommentItem on the default EventBus.
        commentPresenter.resetInput();
        EventBus.getDefault().post(new CommentItem());
    }

    @Override
    public void onSubmitFinished() {
        commentPresenter.dismissLoading();
    }

    public void showEmpty() {
    }

    @Override
    public void hideLoading() {
    }

    @Override
    protected boolean isStatusBarDark() {
        return false;
    }

    private void initReferTrack() {
        List<String> list = ReferTrack.get();
        // Copies the list, so later changes to the ReferTrack list do not alter completePaths.
        completePaths = new ArrayList<>(list);
    }

    @Override
    protected void onPrePause() {
        //sendLogSelect
        if (videoDetail != null) {
            SessionModule.instance().sendLogSelectTimeWithCompletePaths("视频详情页", "" + videoDetail.getId(), "video", startTime6, completePaths);
        }
    }

    @OnClick(R2.id.av_open_vip)
    public void clickOpenVip() {
        // Logs the tap, clears the session referer and opens the pay URL in WebActivity.
        SessionModule.instance().sendLogSelectFuncId("点击立即开通", String.valueOf(videoDetail.getId()), "video", new ArrayList<>());
        SessionUtil.setEBREFERER("");
        ARouter.getInstance().build("/app/WebActivity")
                .withString("url", GlobalUrl.getPayUrl())
                .navigation();
    }

    @OnClick({R2.id.av_edit, R2.id.iv_fav, R2.id.iv_share, R2.id.iv_download})
    public void onViewClicked(View view) {
        // All four buttons need a loaded detail. Without one, they show a network toast and stop.
        if (videoDetail == null) {
            showToast("抱歉，请检查网络");
            return;
        }
        int id = view.getId();
        if (id == R.id.av_edit) { //点击评论框
            // The comment box toggles the keyboard. Opening it clears any reply target, so the
            // next comment has no reply id.
            if (commentPresenter.isInputShowing()) {
                commentPresenter.hideKeyboard();
            } else {
                commentPresenter.clearReplyTarget();
                commentPresenter.showKeyboard();
                SessionModule.instance().sendLogSelectFuncId("点击评论输入框", String.valueOf(videoDetail.getId()), "video", new ArrayList<>());
            }
        } else if (id == R.id.iv_fav) { //点击收藏
            if (videoDetail != null) {
                // A favourite state of 1 means the video is already favourited, so an
                // "un-favourite" event is reported. Logged-in users send the item to the favourite
                // presenter, and others are sent to login.
                if (favPresenter.getFavState() != null && favPresenter.getFavState() == 1) {
                    StatisticsReporter.reportFeatureBlockEvent(getStatisticPath(), getPageName(), "取消收藏", videoDetail.getId() + "", videoDetail.getType(),
                            StatisticsReporter.toVipLevelCode(videoDetail.getVip(), videoDetail.getElite_vip()),
                            null, null);
                } else {
                    StatisticsReporter.reportFeatureBlockEvent(getStatisticPath(), getPageName(), "收藏", videoDetail.getId() + "", videoDetail.getType(),
                            StatisticsReporter.toVipLevelCode(videoDetail.getVip(), videoDetail.getElite_vip()),
                            null, null);
                }
                if (loginChecker.isLogin()) {
                    favPresenter.onItemAdded(new FavItem(videoDetail));
                } else {
                    goToLogin();
                }
            }
        } else if (id == R.id.iv_download) {//点击下载
            com.orhanobut.logger.Logger.d("开始下载");
            StatisticsReporter.reportFeatureBlockEvent(getStatisticPath(), getPageName(), "下载", videoDetail.getId() + "", videoDetail.getType(),
                    StatisticsReporter.toVipLevelCode(videoDetail.getVip(), videoDetail.getElite_vip()),
                    null, null);
            if (loginChecker.isLogin()) {
                // An elite video is refused when the user is neither lite nor VIP, or is not lite
                // and the video is not VIP-flagged. A VIP-only video is refused for non-VIPs.
                // Allowed downloads start after the permission request succeeds.
                if (videoDetail.getElite_vip() == 1) {
                    if (VipManager.isNotVipLite() && VipManager.isNotVip()) {
                        ToastUtils.showToastCompat("该视频为精英会员视频，请开通后下载");
                        return;
                    } else if (VipManager.isNotVipLite() && videoDetail.getVip() != 1) {
                        ToastUtils.showToastCompat("该视频为精英会员视频，请开通后下载");
                        return;
                    }
                } else if (videoDetail.getVip() == 1) {
                    if (VipManager.isNotVip()) {
                        ToastUtils.showToastCompat("该视频为VIP尊享视频，请开通VIP后下载");
                        return;
                    }
                }
                PermissionHelper.request(this, new PermissionHelper.SimpleCallback() {
                    @Override
                    public void onGranted() {
                        downloadVideo();
                    }
                });
            } else {
                goToLogin();
            }
        } else if (id == R.id.iv_share) { //点击分享
            if (shareLink == null) {
                Log.e(TAG, "创建分享链接失败");
                return;
            }
            if (videoDetail == null) {
                Log.e(TAG, "数据初始化失败");
                return;
            }
            StatisticsReporter.reportFeatureBlockEvent(getStatisticPath(), getPageName(), "分享", videoDetail.getId() + "", videoDetail.getType(),
                    StatisticsReporter.toVipLevelCode(videoDetail.getVip(), videoDetail.getElite_vip()),
                    null, null);
            //图片分享，需要使用glide加载资源
            if (null == videoDetail.getMobile_thumbs() || videoDetail.getMobile_thumbs().size() == 0) {
                shareVideo(null);
                return;
            }
            Glide.with(this)
                    .asBitmap()
                    .load(videoDetail.getMobile_thumbs().get(0))
                    .listener(new RequestListener<Bitmap>() {
                        @Override
                        public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Bitmap> target, boolean isFirstResource) {
                            VideoDetailActivity.this.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    shareVideo(null);
                                }
                            });
                            return false;
                        }

                        @Override
                        public boolean onResourceReady(Bitmap resource, Object model, Target<Bitmap> target, DataSource dataSource, boolean isFirstResource) {
                            VideoDetailActivity.this.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    shareVideo(resource);
                                }
                            });
                            return false;
                        }
                    })
                    .submit(Target.SIZE_ORIGINAL, Target.SIZE_ORIGINAL);

        }
    }

    public void shareVideo(Bitmap bitmap) {
        if (videoDetail != null) {
            //如果分享了,清空shareToken
            SpHelper.getInstance().put(SessionUtil.SHARE, "");
            WebMedia media = new WebMedia();
            media.setTitle(videoDetail.getTitle());
            media.setDescription(videoDetail.getIntroduction());
            media.setLink(shareLink);
            media.setIsVip(videoDetail.getVip());
            if (videoDetail.getWeb_thumbs() != null && videoDetail.getWeb_thumbs().size() > 0) {
                media.setThumbUrl(videoDetail.getWeb_thumbs().get(0));
            }
            media.setVideoType(0);
            media.setId(String.valueOf(videoDetail.getId()));
            if (bitmap != null) {//本地bitmap
                media.setThumb(bitmap);
            }
            media.setSource_type("video");
            shareDialog = new JShareDialog.ShareBuilder(this)
                    .setMedia(media)
                    .setDialogListener(new JShareDialogListener() {
                        @Override
                        public void onShow(JShareDialog dialog) {
                            ToastUtils.showToastCompat("已复制到剪切板");
                        }

                        @Override
                        public void onDismiss(JShareDialog dialog) {
                        }

                        @Override
                        public void onPlatformClick(JShareDialog dialog, PlatformType platform) {
                        }
                    }).build();
            shareDialog.shareNow();
            //sendLogSelect
            SessionModule.instance().sendLogSelectFuncId("点击分享", String.valueOf(videoDetail.getId()), "video", new ArrayList<>());
        }
    }

    private void downloadVideo() {
        if (videoDetail == null) {
            showToast("数据未准备完毕");
            return;
        }
        // Download tasks are keyed by the video URL. An existing unfinished task is restarted.
        DownloadTask downloadTask = OkDownload.getInstance()
                .getTask(videoDetail.getVideo_url());
        if (downloadTask != null) {
            showToast("视频已存在缓存列表");
            if (downloadTask.progress.status != Progress.FINISH) {
                downloadTask.start();
            }
        } else {
            showToast("成功加入缓存队列");
            GetRequest request = OkGo.get(videoDetail.getVideo_url());
            OkDownload.getInstance();
            downloadTask = OkDownload.request(videoDetail.getVideo_url(), request);
            // A new task stores the title, the first mobile thumbnail or "", and
            // "vip/elite/false", for example "1/0/false", then is saved and started. Both paths
            // log the tap.
            downloadTask.extra1(videoDetail.getTitle())
                    .extra2(videoDetail.getMobile_thumbs() == null || videoDetail.getMobile_thumbs().isEmpty() ? "" : videoDetail.getMobile_thumbs().get(0))
                    .extra3(videoDetail.getVip() + "/" + videoDetail.getElite_vip() + "/" + "false")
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
                        public void onFinish(File file, Progress progress) {
                        }

                        @Override
                        public void onRemove(Progress progress) {
                        }
                    }).save().start();
        }
        SessionModule.instance().sendLogSelectFuncId("点击下载", String.valueOf(videoDetail.getId()), "video", new ArrayList<>());
    }

    @Override
    public void showAccount() {
        // Login callback: submits the pending comment through the input box.
        commentPresenter.submit();
    }

    @Override
    public void onBackPressedSupport() {
        // Back exits fullscreen first, hiding the controls, and only leaves the page when the
        // player is not fullscreen.
        if (vpPlayer != null && vpPlayer.isFullScreen()) {
            if (vpPlayer.getController() != null) {
                vpPlayer.getController().hideControls();
            }
            vpPlayer.exitFullScreen(false);
        } else {
            super.onBackPressedSupport();
        }
    }

    @Override
    public void onReply(String author, long toId) {
        // A reply from the comment list sets the reply target and opens the keyboard.
        commentPresenter.setReplyTarget(author, toId);
        commentPresenter.showKeyboard();
    }

    @Override
    public void showCounts(int ups, int downs) {

    }

    @Override
    public void showCount(int fav) {
        // Favourited shows the selected icon and sets result code 3 with no data. Otherwise the
        // icon resets and, once a detail exists, result code 3 carries the video id in the "id"
        // extra.
        if (fav == 1) {
            ivFav.setImageResource(R.drawable.fav_news_sel);
            setResult(3, null);
        } else {
            ivFav.setImageResource(R.drawable.fav_news);
            if (null != videoDetail) {
                Intent intent = new Intent();
                intent.putExtra("id", String.valueOf(videoDetail.getId()));
                setResult(3, intent);
            }
        }
    }

    @Override
    public void showNewsDetail(NewsDetail.DataBean detail) {

    }

    @Override
    public SendComment createComment(Long replyId, String content) {
        // Requires a loaded detail. item_id comes from the detail's id, object_id from old_id, and
        // type from the detail's type.
        SendComment comment = new SendComment();
        comment.setText(content);
        comment.setReply_id(replyId);
        comment.setItem_id(videoDetail.getId());
        comment.setObject_id(videoDetail.getOld_id());
        comment.setType(videoDetail.getType());
        return comment;
    }

    @Override
    public void showSingleAd(SingleAd ad) {
    }

    @Override
    public void showHasAd(HasAd ad) {
    }

    @Override
    public void showQuickAd(SingleAd ad) {
    }

    @Override
    protected void hideKeyboard() {
        InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        // Hides the soft input through the decor view's application window token, only while the
        // input method reports itself active.
        if (imm.isActive()) {
            imm.hideSoftInputFromWindow(getWindow().getDecorView().getApplicationWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    @Override
    public void showStreamAd(SingleAd ad) {
        // Stores the ad even when it is null. The landscape image prefers hs_image and falls back
        // to out_image, and show and dismiss times and the jump URL come from the ad. A null ad or
        // null data clears the player's landscape ad.
        singleAd = ad;
        if (ad != null && ad.getData() != null) {
            LandscapeAd landscapeAd = new LandscapeAd();
            landscapeAd.setImgUrl(ad.getData().getExtras().getHs_image());
            if (StringUtils.isEmpty(landscapeAd.getImgUrl())) {
                landscapeAd.setImgUrl(ad.getData().getExtras().getOut_image());
            }
            landscapeAd.setShowTime(ad.getData().getExtras().getShow_after());
            landscapeAd.setEndTime(ad.getData().getExtras().getDismiss_after());
            landscapeAd.setJumpUrl(ad.getData().getUrl());
            vpPlayer.setLandscapeAd(landscapeAd);
        } else {
            vpPlayer.setLandscapeAd(null);
        }
    }

    @Override
    public String getPageName() {
        // Used by getStatisticPath, getReferer and every statistics report on this page.
        return "视频详情页";
    }
}
