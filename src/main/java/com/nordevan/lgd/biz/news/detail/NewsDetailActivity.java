/*
 * Shows one article or audio item in a web view and builds comments, favourites, sharing, display
 * settings, VIP gating and audio playback around it. onCreate injects the route extras, creates
 * the presenters and listeners, and starts the detail load. The loaded item arrives in
 * showNewsDetail, which stores it in newsDetail, decides what is locked, loads the page URL and
 * attaches the comment fragment. Several click handlers and callbacks return early until
 * newsDetail is set. The page drives audio through the WebCallback methods (toJson, onData,
 * onStatus, onFinish), and the player listeners feed playedSeconds and totalSeconds back to it.
 * onDestroy reports reading progress, pops the referer entry this page pushed, and releases
 * listeners and presenter subscriptions.
 */
package com.nordevan.lgd.biz.news.detail;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindDimen;
import butterknife.BindView;
import butterknife.OnClick;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.alibaba.fastjson.JSON;
import com.bumptech.glide.request.transition.Transition;
import com.google.gson.Gson;
import com.gyf.barlibrary.ImmersionBar;
import com.nordevan.lgd.audio.entity.AudioDetail;
import com.nordevan.lgd.bean.AppConfig;
import com.nordevan.lgd.bean.AudioBean;
import com.nordevan.lgd.bean.GlobalUrl;
import com.nordevan.lgd.bean.NavMenu;
import com.nordevan.lgd.bean.ReferTrack;
import com.nordevan.lgd.biz.R;
import com.nordevan.lgd.biz.presenter.LoginPresenterImpl;
import com.nordevan.lgd.biz.presenter.UserContract;
import com.nordevan.lgd.biz.presenter.VipContract;
import com.nordevan.lgd.biz.presenter.VipStatusPresenter;
import com.nordevan.lgd.biz.drawer.shortcut.AddShortcutActivity;
import com.nordevan.lgd.biz.fav.FavContract;
import com.nordevan.lgd.biz.fav.FavPresenterImpl;
import com.nordevan.lgd.biz.fav.bean.FavItem;
import com.nordevan.lgd.biz.flash.bean.SettingChanged;
import com.nordevan.lgd.biz.jump.interceptor.JumpRouter;
import com.nordevan.lgd.biz.news.action.ActionPresenter;
import com.nordevan.lgd.biz.news.bean.CommentItem;
import com.nordevan.lgd.biz.news.bean.NewsDetail;
import com.nordevan.lgd.biz.news.bean.SendComment;
import com.nordevan.lgd.biz.news.bean.VideoDetail;
import com.nordevan.lgd.biz.news.comment.input.CommentContracts;
import com.nordevan.lgd.biz.news.comment.input.CommentInputBox;
import com.nordevan.lgd.biz.news.comment.input.CommentPresenterImpl;
import com.nordevan.lgd.biz.news.comment.list.CommentFragment;
import com.nordevan.lgd.biz.news.comment.list.NewsCommentActivity;
import com.nordevan.lgd.biz.news.investment.bean.EvenBusFav;
import com.nordevan.lgd.biz.setting.PushSettingContract;
import com.nordevan.lgd.biz.setting.PushSettingPresenterImpl;
import com.nordevan.lgd.biz.setting.bean.PushSettingBean;
import com.nordevan.lgd.biz.util.StatisticsReporter;
import com.nordevan.lgd.biz.util.TextToSpeechHelper;
import com.nordevan.lgd.biz.util.VipVideoHelper;
import com.nordevan.lgd.biz.view.LoadingLayout;
import com.nordevan.lgd.biz.view.NestedScrollViewEx;
import com.nordevan.lgd.biz.view.observableview.ObservableScrollCallbacks;
import com.nordevan.lgd.biz.view.observableview.ScrollState;
import com.nordevan.lgd.biz.web.AudioProgressLoader;
import com.nordevan.lgd.biz.web.JinWebView;
import com.nordevan.lgd.biz.web.WebListeners;
import com.nordevan.lgd.biz.web.WebViewController;
import com.nordevan.lgd.biz.web.callback.RefreshListener;
import com.nordevan.lgd.biz.web.callback.ScrollListener;
import com.nordevan.lgd.biz.web.callback.WebCallback;
import com.nordevan.lgd.biz.web.jsbridge.WebJsBridge;
import com.nordevan.lgd.common.activity.BaseBackActivity;
import com.nordevan.lgd.common.util.SpHelper;
import com.nordevan.lgd.common.view.Jin10RefreshLayout;
import com.nordevan.lgd.fmplayer.FmPlayerManager;
import com.nordevan.lgd.fmplayer.FmPlayerService;
import com.nordevan.lgd.fmplayer.PlayProgressStatistics;
import com.nordevan.lgd.fmplayer.floatwindow.FloatWindow;
import com.nordevan.lgd.guide.GuideDisplay;
import com.nordevan.lgd.guide.GuideUtils;
import com.nordevan.lgd.jshare.JShareDialog;
import com.nordevan.lgd.jshare.PlatformType;
import com.nordevan.lgd.jshare.dialog.JShareDialogListener;
import com.nordevan.lgd.jshare.media.WebMedia;
import com.nordevan.lgd.jutil.dialog.CustomDialog;
import com.nordevan.lgd.net.socket.SessionModule;
import com.nordevan.lgd.net.socket.SessionUtil;
import com.nordevan.lgd.shake.ShakeDetector;
import com.nordevan.lgd.skinsupport.util.SkinUtils;
import com.nordevan.lgd.skinsupport.view.SkinTextView;
import com.nordevan.lgd.support.util.LoginManager;
import com.nordevan.lgd.support.util.ToastUtils;
import com.nordevan.lgd.view.actionview.ActionView;
import com.nordevan.lgd.view.dialog.FontSettingDialog;
import com.nordevan.lgd.view.dialog.PromptDialog;
import com.nordevan.lgd.view.titlebar.TitleBar;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Stack;

@Route(path = "/app/NewsDetailActivity")
public class NewsDetailActivity extends BaseBackActivity implements UserContract.LoginView, VipContract.VipView, FavContract.TabView, CommentInputBox.CommentSubmitter, CommentContracts.CommentView, CommentFragment.ReplyListener, NewsDetailContract.DetailView, PushSettingContract.PushSettingView, ObservableScrollCallbacks, WebListeners.ProgressListener, WebCallback, RefreshListener, ScrollListener {
    /**
     * Item id from the "id" extra. onCreate passes it to addToFilter and finishes immediately when
     * that returns false. It is also the key for the detail, favourite and comment-count loads.
     */
    @Autowired(name = "id")
    String newsId;
    /**
     * When true, an audio item starts playing as soon as its detail arrives, but only if the item
     * is VIP and the user is VIP.
     */
    @Autowired(name = "startPlay")
    boolean autoPlay;
    /**
     * Content type from the "type" extra. Each loader call in this class substitutes "news" when
     * it is null.
     */
    @Autowired(name = "type")
    String sourceType;
    /**
     * Resume position in milliseconds. showNewsDetail and playAudio read it, and playbackListener
     * resets it to zero on certain player states.
     */
    @Autowired(name = "currentPosition")
    long startPosition;
    /**
     * When true, the view scrolls to the inline comment area about one second after the page
     * starts loading.
     */
    @Autowired
    boolean slideComment;
    @BindView(R.id.av_vip)
    ActionView avOpenVip;
    @BindView(R.id.iv_fav)
    ImageView ivFav;
    /**
     * Scroll distance in pixels beyond which onScrollChanged shows the article title in the title
     * bar.
     */
    @BindDimen(R.dimen.dp50)
    int titleHeight;
    /**
     * Created in onCreate and used by the settings dialog, the load listener, the refresh listener
     * and the lifecycle methods. The dialog can only open after onCreate, so it is already set by
     * then.
     */
    WebViewController webPresenter;
    private FavPresenterImpl favPresenter;
    private PushSettingContract.PushSettingPresenter settingPresenter;
    private UserContract.LoginPresenter sharePresenter;
    private NewsDetailContract.DetailPresenter newsPresenter;
    /**
     * Comment network presenter, used for the comment count. The input box below is given this
     * same instance.
     */
    private CommentContracts.CommentPresenter commentModel;
    private ActionPresenter actionPresenter = new ActionPresenter();
    private JShareDialog shareDialog;
    private FontSettingDialog fontSettingDialog;
    /**
     * Comment input box, created lazily by clickEdit or onReply. Both share this one instance, and
     * only the reply target differs between them.
     */
    private CommentInputBox commentPresenter;
    private VipStatusPresenter vipChecker;
    /**
     * Set on every showNewsDetail call. When true, onReply refuses to open the input box.
     */
    private boolean vipLocked;
    @BindView(R.id.wv_content)
    JinWebView wvContent;
    @BindView(R.id.title_bar)
    TitleBar titleBar;
    @BindView(R.id.loading_layout)
    LoadingLayout loadingLayout;
    @BindView(R.id.refresh_layout)
    Jin10RefreshLayout refreshLayout;
    @BindView(R.id.nestedScrollView)
    NestedScrollViewEx nestedScrollView;
    @BindView(R.id.layout_vip)
    LinearLayout layoutVip;
    @BindView(R.id.tv_vip_text)
    TextView tvVipText;
    @BindView(R.id.layout_comment)
    LinearLayout layoutComment;
    @BindView(R.id.frame_comment)
    FrameLayout frameComment;
    @BindView(R.id.tv_comment_all)
    SkinTextView tvCommentAll;
    /**
     * Current font size index. changeFontSize compares against it so that an unchanged size
     * triggers no web update, event or save.
     */
    private int fontSize = 1;
    /**
     * Despite its name, this holds the keep-screen-on setting from settingPresenter. The dialog
     * reads the night theme separately from SkinUtils.
     */
    private boolean nightMode = false;
    private ShakeDetector shakeDetector;
    /**
     * Played position in whole seconds, shared by the player progress listener, onProgress and
     * toJson. toJson clamps it to the duration before reporting it to the page.
     */
    private long playedSeconds = 0;
    /**
     * Total duration in seconds, as last reported by the player or by the page through onProgress.
     */
    private long totalSeconds = 0;
    private Gson gson = new Gson();
    /**
     * Reused map that toJson serializes for page-provided audio. It keeps its last values between
     * calls.
     */
    private Map<String, Object> audioParams = new HashMap<>();
    /**
     * Audio described by the page, parsed from the data passed to toJson on first use. When set,
     * playAudio, onFinish and onStatus treat playback as page-provided audio.
     */
    private AudioBean audioBean = null;
    /**
     * Built by showNewsDetail only for items of type "audio". It becomes the data object of the
     * player source from buildFmSource.
     */
    private AudioDetail audioDetail = null;
    /**
     * Largest reading fraction seen while scrolling. It is reported as a percentage on destroy.
     */
    private float maxReadProgress = 0;
    private CommentFragment commentFragment;
    private CustomDialog offlineDialog = null;
    private AudioProgressLoader audioPresenter;
    private io.reactivex.disposables.CompositeDisposable disposables = new io.reactivex.disposables.CompositeDisposable();
    private AppConfig appConfig;
    private FmPlayerManager fmPlayer = FmPlayerManager.getInstance();
    private NewsDetail.DataBean newsDetail;
    /**
     * Page entry time, sent with the time-on-page log in onPrePause.
     */
    private long enterTime;
    private String referer;
    /**
     * Path pushed onto ReferTrack in showNewsDetail. popReferTrack removes it only while it is
     * still the top entry.
     */
    private String referTrackPath;
    /**
     * Snapshot of the ReferTrack stack taken right after this page pushed its path. It is sent
     * with the time and progress logs.
     */
    private List<String> pagePaths;
    private String pageName;
    /**
     * Guards the referer log and the ReferTrack push so they happen once, even though
     * showNewsDetail runs again after a VIP status reload.
     */
    private boolean referTracked;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_news_detail;
    }

    @Override
    protected boolean isStatusBarDark() {
        // Under the night theme, the base class's dark-status-bar choice is inverted.
        return isNightTheme() ? !super.isStatusBarDark() : super.isStatusBarDark();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The route extras are injected before anything else, so newsId and the other injected
        // fields hold their final values before the filter check and the presenter calls below
        // read them.
        ARouter.getInstance().inject(this);
        super.onCreate(savedInstanceState);
        enterTime = System.currentTimeMillis();
        // When addToFilter rejects the id, the activity finishes before any presenter or listener
        // is made. Android then skips onResume and onPause and goes to onDestroy, whose null
        // checks allow for the missing presenters.
        if (!addToFilter(newsId)) {
            finish();
            return;
        }
        appConfig = JSON.parseObject(SpHelper.getInstance().getString("appConfig", ""), AppConfig.class);
        // When VIP video is not enabled in the stored app configuration, FLAG_SECURE blocks
        // screenshots and screen recording of this window.
        if (!VipVideoHelper.isVipVideoEnabled(appConfig)) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_SECURE);
        }

        //报点
        MobclickAgent.onEvent(this, "MobClickEvent_refer_detail_num");

        //摇一摇
        shakeDetector = new ShakeDetector(this);
        // A shake opens the add-shortcut screen for this item, keyed "news" plus the id. It only
        // works after the detail has loaded and while onResume has the detector running.
        shakeDetector.setOnShakeListener(new ShakeDetector.ShakeListener() {
            @Override
            public void onShake() {
                if (null != newsDetail) {
                    HashMap<String, Object> map = new HashMap<>();
                    map.put("id", newsDetail.getId());
                    AddShortcutActivity.start(NewsDetailActivity.this, "news" + newsDetail.getId(), 2, map, newsDetail.getTitle());
                }
            }
        });

        newsPresenter = new DetailPresenterImpl(this);
        // The loaded item comes back through showNewsDetail. The same call is repeated in
        // onVipStatusChanged.
        newsPresenter.loadNewsDetail(org.apache.commons.lang3.StringUtils.defaultString(sourceType, "news"), newsId);

        vipChecker = new VipStatusPresenter(this);
        vipChecker.release();

        settingPresenter = new PushSettingPresenterImpl(this);
        settingPresenter.loadKeepLight();
        // Seeds fontSize and nightMode from stored settings so the settings dialog opens with the
        // current values.
        fontSize = settingPresenter.getFontSize();
        nightMode = settingPresenter.isKeepLight();
        favPresenter = new FavPresenterImpl(this);
        commentModel = new CommentPresenterImpl(this);
        sharePresenter = new LoginPresenterImpl(this);
        // Queries whether this item is already a favourite. The icon is set in showCount.
        favPresenter.onStatusLoaded(newsId, org.apache.commons.lang3.StringUtils.defaultString(sourceType, "news"));
        wvContent.setAudioListener(this);

        //标题栏右侧按钮设置监听
        titleBar.setOnRightClickListener(new TitleBar.OnRightClickListener() {
            @Override
            public void onClick() {
                // The settings button does nothing until the detail has loaded, because both
                // statistics calls need its id and type.
                if (newsDetail == null) {
                    return;
                }
                StatisticsReporter.reportFeatureBlockEvent(getStatisticPath(), getPageName(), "设置", newsDetail.getId() + "", newsDetail.getType(), StatisticsReporter.toVipLevelCode(newsDetail.getVip(), newsDetail.getElite_vip()), null, null);
                SessionModule.instance().sendLogSelectFuncId("点击右上角设置", newsDetail.getId() + "", newsDetail.getType(), new ArrayList());
                // Each tap builds a fresh dialog. The setters below hide every section this page
                // does not use and preload the current theme, keep-screen-on flag, font size and
                // font type.
                fontSettingDialog = new FontSettingDialog(NewsDetailActivity.this, 4);
                fontSettingDialog.setChannelEditVisible(false);
                fontSettingDialog.setFlashSpeechVisible(false);
                fontSettingDialog.setNightLayoutVisible(false);
                fontSettingDialog.setNotifyLayoutVisible(false);
                fontSettingDialog.setEffectLayoutVisible(false);
                fontSettingDialog.setImportantLayoutVisible(false);
                fontSettingDialog.setNightChecked(SkinUtils.isSkinThemeNight());
                fontSettingDialog.setLightChecked(nightMode);
                fontSettingDialog.selectFontSize(fontSize);
                fontSettingDialog.setZhTwChecked(uk.co.chrisjenx.calligraphy.font.FontSettings.fontType((Context) NewsDetailActivity.this) == 1);
                fontSettingDialog.setOnFontSettingListener(new FontSettingDialog.FontSettingListener() {
                    @Override
                    public void onFlashSpeechChanged(boolean checked) {

                    }

                    @Override
                    public void onNightChanged(boolean checked) {
                        // The app skin and the web page theme change together. The status bar font
                        // follows: light on the night theme, dark with a 0.3 tint otherwise.
                        if (checked) {
                            SkinUtils.setSkinTheme(1);
                            webPresenter.setTheme(1);
                            ImmersionBar.with(NewsDetailActivity.this)
                                    .titleBar(titleBar)
                                    .statusBarDarkFont(false, 0.0f)
                                    .init();
                        } else {
                            SkinUtils.setSkinTheme(0);
                            webPresenter.setTheme(0);
                            ImmersionBar.with(NewsDetailActivity.this)
                                    .titleBar(titleBar)
                                    .statusBarDarkFont(true, 0.3f)
                                    .init();
                        }
                    }

                    @Override
                    public void onLightChanged(boolean checked) {
                        SessionModule.instance().sendLogSelectFunc(checked ? "开启常亮模式" : "关闭常亮模式",
                            Collections.singletonList("文章设置弹窗"));
                        // The keep-screen-on flag is saved and also mirrored into nightMode, so
                        // the next dialog opens with the new value checked.
                        settingPresenter.setKeepLight(checked);
                        nightMode = checked;
                    }

                    @Override
                    public void onZhTwChanged(boolean checked) {
                        if (checked) {
                            // Font type 1 matches the traditional-Chinese checkbox state that the
                            // dialog is seeded with. The choice is also stored under "zh_tw".
                            uk.co.chrisjenx.calligraphy.font.FontSettings.setFontType(NewsDetailActivity.this, 1);
                        } else {
                            uk.co.chrisjenx.calligraphy.font.FontSettings.setFontType(NewsDetailActivity.this, 0);
                        }
                        SpHelper.getInstance().putBoolean("zh_tw", checked);
                    }

                    @Override
                    public void onMenuChanged(ArrayList<NavMenu> navMenus) {

                    }

                    @Override
                    public void onFontSizeChanged(int size) {
                        SessionModule.instance().sendLogSelectFunc("调节字体大小",
                            Collections.singletonList("文章设置弹窗"));
                        // changeFontSize ignores a size equal to the current one, so reselecting
                        // the same size sends nothing.
                        changeFontSize(size);
                    }

                    @Override
                    public void onShowEffectChanged(boolean checked) {

                    }

                    @Override
                    public void onNotifyChanged(boolean checked) {

                    }

                    @Override
                    public void onOnlyImportanceChanged(boolean checked) {

                    }
                });
                fontSettingDialog.show();
            }
        });
        // The controller is created only after the settings listener is attached. The listener
        // captures the field, not its value, so it sees the controller when it runs.
        webPresenter = new WebViewController(this, wvContent);
        wvContent.callJs(getStatisticPath(), getPageName());
        webPresenter.setNewsCallback(new WebJsBridge(getStatisticPath(), getPageName()));
        // The result arrives in setCommentCnt, which shows or hides the inline comment area.
        commentModel.loadCommentCount(newsId, org.apache.commons.lang3.StringUtils.defaultString(sourceType, "news"));
        loadingLayout.setRetryListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                webPresenter.reload();
            }
        });
        webPresenter.setLoadListener(new JinWebView.LoadListenerAdapter(){
            @Override
            public void onPageStarted(String url) {
                super.onPageStarted(url);
                // The stored font size is applied on every page start, including reloads from
                // retry and pull-to-refresh, because a fresh page starts at its default size.
                webPresenter.setFontSize(settingPresenter.getFontSize());
                loadingLayout.showContent();
                if (null != refreshLayout) {
                    refreshLayout.finishRefresh(true);
                }

                // The scroll waits one second on a background thread and then runs on the UI
                // thread. It only scrolls when the comment frame is shown, which setCommentCnt
                // allows only for a non-zero count.
                if (slideComment) {
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                Thread.sleep(1000);
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        if (frameComment.isShown()) {
                                            nestedScrollView.scrollTo(0, (int) frameComment.getY());
                                        }
                                    }
                                });
                            } catch (InterruptedException e) {
                                e.printStackTrace();
                            }
                        }
                    }).start();
                }
            }

            @Override
            public void onPageStartedWithIcon(String url, Bitmap favicon) {
                super.onPageStartedWithIcon(url, favicon);
                // The page-started callback that carries a favicon switches the layout to its
                // loading view.
                loadingLayout.showLoading();
            }

            @Override
            public void onLoadStateChanged(int state) {
                super.onLoadStateChanged(state);
                // Every load-state change reported here shows the error view and ends any running
                // pull refresh as failed.
                loadingLayout.showError();
                if (null != refreshLayout) {
                    refreshLayout.finishRefresh(false);
                }
            }
        });
        // Pull-to-refresh starts disabled. The web page can enable it later through
        // onRefresh(boolean).
        refreshLayout.setEnableRefresh(false);
        refreshLayout.setOnRefreshListener(new com.scwang.smartrefresh.layout.listener.OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                webPresenter.reload();
            }
        });
        nestedScrollView.setOnScrollListener(new NestedScrollViewEx.OnScrollListener2() {
            @Override
            public void onScroll(int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                wvContent.onScroll(scrollX, scrollY, oldScrollX, oldScrollY);
                if (commentFragment == null) return;
                // Once the scroll passes the web content's height, the comment fragment takes over
                // nested scrolling so its own list scrolls.
                if (nestedScrollView.getScrollY() > wvContent.getHeight()) {
                    commentFragment.setNestedScrolling(true);
                } else {
                    commentFragment.setNestedScrolling(false);
                }
            }
        });
        // Both listeners are fields, so onDestroy removes these same instances from the shared
        // player manager.
        FmPlayerManager.getInstance().addSourceListener(progressListener);
        FmPlayerManager.getInstance().addErrorListener(playbackListener);
    }

    /**
     * 由音频详情构建播放源
     */
    private FmPlayerService.Source buildFmSource() {
        // Wraps audioDetail as a player source. Only audioDetail's vip value of 1 marks the source
        // as VIP, and the source carries the current ReferTrack stack as its paths. audioDetail
        // must be non-null before this is called.
        FmPlayerService.Source source = new FmPlayerService.Source(audioDetail.getBookNameAndPeriods(),
            audioDetail.getAudio_url(),
            audioDetail.getBook_img(),
            audioDetail.getNarrator_name(),
            audioDetail,
            audioDetail.getVip() == 1 ? true : false
        );
        return source.setPaths(ReferTrack.get());
    }

    @Override
    public void onVipStatusChanged(Integer status) {
        // Status 1 always reloads the detail. Any other status reloads only for a lite VIP. Each
        // reload goes back through showNewsDetail, which re-evaluates the locks without repeating
        // the referer push.
        if (1 == status.intValue()) {
            newsPresenter.loadNewsDetail(org.apache.commons.lang3.StringUtils.defaultString(sourceType, "news"), newsId);
        } else {
            if (vipChecker.isLiteVip()) {
                newsPresenter.loadNewsDetail(org.apache.commons.lang3.StringUtils.defaultString(sourceType, "news"), newsId);
            }
        }
    }

    @OnClick(R.id.av_vip)
    public void clickOpenVip() {
        if (newsDetail != null) {
            SessionModule.instance().sendLogSelectFuncIdUrl("文章底部升级vip", newsId, newsDetail.getType(), null, null);
        }
        // The pay page opens even before the detail has loaded. Only the log call depends on
        // newsDetail.
        ARouter.getInstance()
            .build("/app/WebActivity")
            .withString("url", GlobalUrl.getPayUrl())
            .navigation();
    }

    @OnClick(R.id.iv_share)
    public void clickShare() {
        if (newsDetail != null) {
            SessionModule.instance().sendLogSelectFuncId("点击分享", String.valueOf(newsDetail.getId()), newsDetail.getType(), null);
        }
        SessionUtil.setSHARE("");
        if (newsDetail == null) return;
        StatisticsReporter.reportFeatureBlockEvent(getStatisticPath(), getPageName(), "分享", "" + newsDetail.getId(), newsDetail.getType(), StatisticsReporter.toVipLevelCode(newsDetail.getVip(), newsDetail.getElite_vip()), null, null);
        // With a thumbnail, Glide first loads it as a bitmap and the share dialog opens when the
        // bitmap arrives. Without one, sharing starts at once with a null bitmap.
        if (null != newsDetail.getWeb_thumbs() && newsDetail.getWeb_thumbs().size() > 0) {
            com.bumptech.glide.Glide.with(this)
                .asBitmap().load(newsDetail.getWeb_thumbs().get(0))
                .into(new com.bumptech.glide.request.target.SimpleTarget<Bitmap>() {
                    @Override
                    public void onResourceReady(@NonNull final Bitmap bitmap, @Nullable Transition<? super Bitmap> transition) {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                shareWithBitmap(bitmap);
                            }
                        });
                    }
                });
        } else {
            shareWithBitmap((Bitmap) null);
        }
    }

    private void shareWithBitmap(Bitmap bitmap) {
        // Precondition: newsDetail is non-null, which clickShare checks before either path reaches
        // here.
        SpHelper.getInstance().putString(SessionUtil.SHARE, "");
        WebMedia media = new WebMedia();
        media.setTitle(newsDetail.getTitle());
        media.setDescription(newsDetail.getIntroduction());
        media.setLink(newsDetail.getDetail_url());
        media.setId(String.valueOf(newsDetail.getId()));
        media.setSource_type(newsDetail.getType());
        if (null != newsDetail.getWeb_thumbs() && newsDetail.getWeb_thumbs().size() > 0) {
            media.setThumbUrl(newsDetail.getWeb_thumbs().get(0));
        }
        media.setThumb(bitmap);
        shareDialog = new JShareDialog.ShareBuilder(this)
            .setMedia(media)
            .setShowLongPic(newsDetail.getVip() != 1)
            .setDialogListener(new JShareDialogListener() {
                @Override
                public void onShow(JShareDialog dialog) {
                    ToastUtils.showToastCompat("已复制到剪切板");
                }

                @Override
                public void onCancel(JShareDialog dialog) {
                    ARouter.getInstance().build("/app/LongPicActivity")
                        .withString("id", "" + newsDetail.getId())
                        .withString("type", newsDetail.getType())
                        .navigation();
                    dialog.dismiss();
                }

                @Override
                public void onDismiss(JShareDialog dialog) {
                }

                @Override
                public void onPlatformClick(JShareDialog dialog, PlatformType platformType) {
                }
            })
            .build();
        shareDialog.shareNow();
    }

    @Override
    protected void onStop() {
        super.onStop();

    }

    @OnClick(R.id.et_comment_edit)
    public void clickEdit() {
        // Commenting needs comments enabled (comment_status 1) and a logged-in user. The reply
        // target is cleared so the input posts a top-level comment rather than a leftover reply.
        if (newsDetail != null && newsDetail.getComment_status() == 1) {
            if (LoginManager.isNotLoggedIn()) return;
            StatisticsReporter.reportFeatureBlockEvent(getStatisticPath(), getPageName(), "评论", "" + newsDetail.getId(), newsDetail.getType(), StatisticsReporter.toVipLevelCode(newsDetail.getVip(), newsDetail.getElite_vip()), null, null);
            SessionModule.instance().sendLogSelectFuncId("点击评论输入框", String.valueOf(newsDetail.getId()), newsDetail.getType(), new ArrayList());
            if (null == commentPresenter) {
                commentPresenter = new CommentInputBox(this, commentModel, sharePresenter);
                commentPresenter.setLogSource("news");
            }
            commentPresenter.clearReplyTarget();
            commentPresenter.showKeyboard();
        }
    }

    @OnClick(R.id.tv_comment_all)
    public void clickCommentAll() {
        if (newsDetail != null) {
            StatisticsReporter.reportFeatureBlockEvent(getStatisticPath(), getPageName(), "评论", "" + newsDetail.getId(), newsDetail.getType(), StatisticsReporter.toVipLevelCode(newsDetail.getVip(), newsDetail.getElite_vip()), null, null);
            SessionModule.instance().sendLogSelectFuncId("点击评论列表按钮", String.valueOf(newsDetail.getId()), newsDetail.getType(), new ArrayList());
            // If the inline comment area is visible, the view scrolls to it. Otherwise the full
            // comment screen opens when comments are allowed, and a toast is shown when they are
            // not.
            if (frameComment.isShown()) {
                nestedScrollView.scrollTo(0, (int)frameComment.getY());
            } else if (newsDetail.getComment_status() == 1) {
                NewsCommentActivity.start(this, newsDetail);
            } else {
                showToast("文章禁止评论");
            }
        }
    }

    @Override
    public void onBackPressedSupport() {
        // The first back press closes an open comment keyboard instead of leaving the page.
        if (null != commentPresenter && commentPresenter.isInputShowing()) {
            commentPresenter.hideKeyboard();
        } else {
            super.onBackPressedSupport();
        }
    }

    /**
     * 如果在播放音频，停止音频
     */
    private void releaseFloatWindow() {
        // The float window is stopped only when the player is playing this exact item. Audio items
        // are matched by the AudioDetail id, and news items by the AudioBean detail_id. Audio from
        // other pages keeps playing.
        if (newsDetail == null) return;
        if (FmPlayerManager.getInstance().isPlaying() && "audio".equals(newsDetail.getType())) {
            Object object = FmPlayerManager.getInstance().getData();
            if (object instanceof AudioDetail && ((AudioDetail) object).getId() == newsDetail.getId()) {
                if (null != FloatWindow.getInstance() && null != FloatWindow.getInstance().getAudioStatusListener()) {
                    FloatWindow.getInstance().getAudioStatusListener().onPlayStopped();
                }
            }
        } else if (FmPlayerManager.getInstance().isPlaying() && "news".equals(newsDetail.getType())) {
            Object object = FmPlayerManager.getInstance().getData();
            if (object instanceof AudioBean && ((AudioBean) object).getDetail_id() == newsDetail.getId()) {
                if (null != FloatWindow.getInstance() && null != FloatWindow.getInstance().getAudioStatusListener()) {
                    FloatWindow.getInstance().getAudioStatusListener().onPlayStopped();
                }
            }
        }
    }

    /**
     * 若来源路径栈顶是本页路径，则将其弹出
     */
    private void popReferTrack() {
        // The entry is popped only when the top of the stack equals this page's path, so entries
        // pushed by pages opened later are left alone. Nothing happens if showNewsDetail never
        // ran.
        if (org.apache.commons.lang3.StringUtils.isNoneEmpty(new CharSequence[]{referTrackPath})) {
            Stack<String> stack = ReferTrack.get();
            if (!stack.isEmpty() && stack.peek().equals(referTrackPath)) {
                ReferTrack.pop();
            }
        }
    }

    @Override
    protected void onPrePause() {
        if (newsDetail != null) {
            // Sends the time on this page, measured from enterTime, together with the path
            // snapshot taken in showNewsDetail.
            SessionModule.instance().sendLogSelectTimeWithCompletePaths("文章详情页", newsDetail.getId() + "", newsDetail.getType(), enterTime, pagePaths);
        }
    }

    @Override
    protected void onDestroy() {
        Log.i(tag, "onDestroy: " + isFinishing());
        // The player listeners are removed first, so no progress callback touches this activity
        // after it is torn down.
        FmPlayerManager.getInstance().removeSourceListener(progressListener);
        FmPlayerManager.getInstance().removeErrorListener(playbackListener);
        //当离开该页面，音频停止
        releaseFloatWindow();
        if (newsDetail != null)
            SessionModule.instance().sendArticleProgressOne(newsDetail.getId(), newsDetail.getVip(), Math.min(100, Math.round(getScrollProgress() * 100)), pagePaths);
        if (newsDetail != null)
            StatisticsReporter.reportPageCloseEvent(getStatisticPath(), getPageName(), null, newsDetail.getId() + "", newsDetail.getType(),
                "" + StatisticsReporter.toVipLevelCode(newsDetail.getVip(), newsDetail.getElite_vip()), null, "" + Math.min(100, Math.round(getScrollProgress() * 100)));
        popReferTrack();
        if (null != wvContent) {
            wvContent.setAudioListener(null);
        }
        if (null != actionPresenter) {
            actionPresenter.clearDisposables();
        }
        if (null != vipChecker) {
            vipChecker.clearDisposables();
        }
        if (null != webPresenter) {
            webPresenter.destroy();
        }
        if (null != commentPresenter) {
            commentPresenter.detach();
        }
        super.onDestroy();
        if (null != sharePresenter) {
            sharePresenter.clearDisposables();
        }
        if (null != commentModel) {
            commentModel.clearDisposables();
        }
        if (null != newsPresenter) {
            newsPresenter.clearDisposables();
        }
        if (null != favPresenter) {
            favPresenter.clearDisposables();
        }
        if (null != settingPresenter) {
            settingPresenter.clearDisposables();
        }
        disposables.clear();

        // The player notification is refreshed 100 ms after teardown, once this page's listeners
        // and float window state have been released.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                FmPlayerManager.getInstance().refreshNotification();
            }
        }, 100);
    }

    @Override
    protected void onResume() {
        super.onResume();
        webPresenter.onResume();
        // The shake detector runs only between onResume and onPause, so a shake opens a shortcut
        // only while this page is in the foreground.
        shakeDetector.start();
        GuideDisplay.showShake(this, 0, GuideUtils.dp2px(-30.0F), false);
    }

    @Override
    protected void onPause() {
        Log.i(tag, "onPause: " + isFinishing());
        webPresenter.onPause();
        shakeDetector.stop();
        super.onPause();
    }

    @Override
    public void showNewsDetail(NewsDetail.DataBean newsDetail) {
        // This can run more than once for the same item, for example after a VIP status reload.
        // reportNewsView skips a repeated id, and referTracked keeps the referer log and push to
        // the first call.
        this.newsDetail = newsDetail;
        reportNewsView(newsDetail);
        if (!referTracked) {
            referer = getIntent().getStringExtra(ReferTrack.REFERER_KEY);
            String logName = "点击文章";
            if (newsDetail.getType().equals("audio")) {
                logName = "点击音频";
            }
            if (org.apache.commons.lang3.StringUtils.isNotBlank(referer)) {
                SessionModule.instance().sendLogNews(newsId, logName, newsDetail.getType(), Collections.singletonList(referer));
            } else {
                SessionModule.instance().sendLogNews(newsId, logName, newsDetail.getType());
            }
            pageName = "文章详情页";
            if (org.apache.commons.lang3.StringUtils.isNotBlank(referer)) {
                // With a referer, the pushed path is the referer, a slash, and the page name. For
                // example, a referer of "Home" gives "Home/" followed by the page name. Without a
                // referer, the path is the page name alone.
                referTrackPath = referer + "/" + pageName;
            } else {
                referTrackPath = pageName;
            }
            ReferTrack.push(referTrackPath);
            referTracked = true;
        }
        if ("audio".equals(newsDetail.getType())) {
            //将新闻内容转换为音频内容
            audioDetail = new AudioDetail();
            audioDetail.setId(newsDetail.getId());
            audioDetail.setTitle(newsDetail.getTitle());
            audioDetail.setBook_name(newsDetail.getBook_name());
            audioDetail.setNarrator_name(newsDetail.getNarrator_name());
            audioDetail.setBook_img(newsDetail.getBook_img());
            audioDetail.setAudio_duration(newsDetail.getAudio_duration());
            audioDetail.setAudio_url(newsDetail.getAudio_url());
            audioDetail.setDetail_url(newsDetail.getDetail_url());
            audioDetail.setVip(newsDetail.getVip());
            audioDetail.setStroy_list(newsDetail.getStroy_list());
            audioDetail.setIntroduction(newsDetail.getIntroduction());
            audioDetail.setHits(newsDetail.getHits());
            audioDetail.setBad(newsDetail.getBad());
            audioDetail.setPre_id(newsDetail.getPre_id());
            audioDetail.setNext_id(newsDetail.getNext_id());
            audioDetail.setAudio_status("1");
            audioDetail.setType("audio");
            audioDetail.setMore(newsDetail.getMore());
            // Autoplay needs the autoPlay extra, a VIP item and a VIP user. It resumes at
            // startPosition only when that is positive and the item's progress is below 100.
            // Otherwise it plays from the start.
            if (autoPlay && newsDetail.getVip() == 1 && vipChecker.isVip()) {
                if (startPosition > 0 && newsDetail.getProgress() < 100) {
                    FmPlayerManager.getInstance().resumeAt(buildFmSource(), startPosition);
                } else {
                    FmPlayerManager.getInstance().resumeSource(buildFmSource());
                }
            }
        }

        //精英权限判断
        if (newsDetail.getElite_vip() == 1) {
            if (vipChecker.isLiteVip() || vipChecker.isVip()&&newsDetail.getVip()==1) {
                //拥有精英权限&&可见全部文章内容
                layoutComment.setVisibility(View.VISIBLE);
                vipLocked = false;
                layoutVip.setVisibility(View.GONE);
            } else {
                //未拥有精英权限
                layoutComment.setVisibility(View.GONE);
                // While locked, the comment bar is hidden and the VIP banner is shown with the
                // elite colours and text.
                vipLocked = true;
                layoutVip.setBackgroundColor(SkinUtils.getColor(R.color.biz_elite_bg));
                tvVipText.setText("精英会员内容，开通即可阅读");
                avOpenVip.setThemeColor(SkinUtils.getColor(R.color.biz_elite_text_bg));
                avOpenVip.setTextColor(SkinUtils.getColor(R.color.biz_elite_text));
                layoutVip.setVisibility(View.VISIBLE);
            }
        } else if (newsDetail.getVip() == 1) {
            if (vipChecker.isVip()) {
                layoutComment.setVisibility(View.VISIBLE);
                vipLocked = false;
                layoutVip.setVisibility(View.GONE);
            } else {
                layoutComment.setVisibility(View.GONE);
                vipLocked = true;
                layoutVip.setVisibility(View.VISIBLE);
            }
        } else {
            // Items that are neither elite nor VIP are never locked.
            vipLocked = false;
            layoutVip.setVisibility(View.GONE);
            layoutComment.setVisibility(View.VISIBLE);
        }
 
        // A hit is logged on every call, including reloads after a VIP status change.
        actionPresenter.logAction("news", String.valueOf(newsDetail.getId()), "hits");
        if (newsDetail.getComment_status() == 1) {
            // When comments are disabled, the comment-list button uses the alternate icon.
            tvCommentAll.setCompoundDrawablesWithIntrinsicBounds(R.drawable.comment_all, 0, 0, 0);
        } else {
            tvCommentAll.setCompoundDrawablesWithIntrinsicBounds(R.drawable.comment_all_d, 0, 0, 0);
        }
        if (null != wvContent.jsBridge) {
            wvContent.jsBridge.setNewsDetail(newsDetail);
        }
        wvContent.setLayerType(View.LAYER_TYPE_NONE, null);

        wvContent.setVip(newsDetail.getVip() == 1);

        // The detail URL goes through JumpRouter.appendNightMode before loading. onPageStarted
        // then applies the font size.
        webPresenter.loadUrl(JumpRouter.appendNightMode(newsDetail.getDetail_url()));
        //在试听状态下不保存播放进度
        if (startPosition > 0 && (audioDetail == null || !audioDetail.hasTryMore())) {
            playedSeconds = startPosition / 1000;
        }
        newsPresenter.saveNewsBrowseHistory(newsDetail);

        // The snapshot is taken after this page's own path was pushed, so it ends with that path.
        pagePaths = new ArrayList<>(ReferTrack.get());

        // The item id goes in with object id 0 and type 1, which showCommentFragment maps to the
        // "news" source type.
        showCommentFragment(newsDetail.getId(), 0, 1);
    }

    private void showCommentFragment(long id, long objectId, int type) {
        // If a CommentFragment is already attached, it is reused and not loaded again, so repeated
        // showNewsDetail calls add only one fragment.
        commentFragment = findFragment(CommentFragment.class);
        if (commentFragment != null) return;
        if (null == commentFragment) {
            commentFragment = new CommentFragment();
            String sourceType = type == 1 ? "news" : "video";
            Bundle bundle = new Bundle();
            bundle.putLong("id", id);
            bundle.putLong("objectId", objectId);
            bundle.putInt("type", type);
            bundle.putBoolean("isNewWeb", true);
            bundle.putString("sourceType", sourceType);
            // Reads the newsDetail field, which showNewsDetail sets before calling this method.
            bundle.putString("objType", newsDetail.getType());
            bundle.putBoolean("noRefData", true);
            commentFragment.setArguments(bundle);
        }
        getSupportDelegate().loadRootFragment(R.id.layout_container, commentFragment, false, false);
    }

    /**
     * 内容已下架时弹窗提示，关闭弹窗后退出页面
     *
     * @param title
     */
    @Override
    public void onPageTitleSet(String title) {
        // Only this exact title triggers the dialog. Any dismissal, whether by its button or
        // otherwise, finishes the activity.
        if ("此内容已下架".equals(title)) {
            offlineDialog = new CustomDialog.Builder(this)
                .setWidthDp(15)
                .setContentView(R.layout.view_audio_dialog)
                .setOnClickListener(R.id.av_ok, new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        offlineDialog.dismiss();
                    }
                })
                .create();
            offlineDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialogInterface) {
                    finish();
                }
            });
            offlineDialog.show();
        }
    }

    @OnClick(R.id.iv_fav)
    public void clickFav() {
        if (newsDetail == null) return;
        if (LoginManager.isNotLoggedIn()) return;
        // Nothing happens until the favourite state is known. The statistics label is chosen from
        // the state before the change, and onItemAdded then acts on a FavItem built from the
        // detail.
        if (favPresenter.getFavState() != null) {
            if (favPresenter.getFavState() == 1) {
                StatisticsReporter.reportFeatureBlockEvent(getStatisticPath(), getPageName(), "收藏", "" + newsDetail.getId(), newsDetail.getType(), StatisticsReporter.toVipLevelCode(newsDetail.getVip(), newsDetail.getElite_vip()), null, null);
            } else {
                StatisticsReporter.reportFeatureBlockEvent(getStatisticPath(), getPageName(), "取消收藏", "" + newsDetail.getId(), newsDetail.getType(), StatisticsReporter.toVipLevelCode(newsDetail.getVip(), newsDetail.getElite_vip()), null, null);
            }
            favPresenter.onItemAdded(new FavItem(newsDetail));
        }
    }

    @Override
    public void showCount(int count) {
        // A count of 1 means favourited, and the result is code 3 with no data. Any other count
        // returns code 3 with the id extra, but only once the detail has loaded. An EventBus event
        // carries the id and count in either case.
        if (count == 1) {
            ivFav.setImageResource(R.drawable.fav_news_sel);
            setResult(3, null);
        } else {
            ivFav.setImageResource(R.drawable.fav_news);
            if (newsDetail != null) {
                Intent intent = new Intent();
                intent.putExtra("id", String.valueOf(newsDetail.getId()));
                setResult(3, intent);
            }
        }
        if (newsDetail != null) {
            org.greenrobot.eventbus.EventBus.getDefault().post(new EvenBusFav(newsDetail.getId() + "", count));
        }
    }

    private int scrollY;

    @Override
    public void onScrollChanged(int scrollY, boolean firstScroll, boolean dragging) {
        this.scrollY = scrollY;
        // The centre title appears once the scroll reaches titleHeight and is cleared above it.
        if (scrollY >= titleHeight) {
            if (null != newsDetail) {
                titleBar.setCenterTitle(newsDetail.getTitle());
            }
        } else {
            titleBar.setCenterTitle("");
        }
        // The reading fraction is the bottom edge of the visible screen divided by the web
        // content's scroll range. For example, scrollY 600, screen height 1920 and range 5000 give
        // 2520 / 5000 = 0.504.
        float scrollProgress = (1.0f * (scrollY + getScreenHeight()) / wvContent.getScrollRange());
        // getScrollProgress already returns at least maxReadProgress, so the stored maximum only
        // ever grows.
        if (scrollProgress > getScrollProgress()) {
            maxReadProgress = scrollProgress;
        }
    }

    public int getScreenHeight() {
        DisplayMetrics metric = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metric);
        return metric.heightPixels;
    }

    public float getScrollProgress() {
        // Returns the larger of the first-screen fraction, computed from screen height and scroll
        // range, and the furthest fraction recorded by onScrollChanged. This is the value used for
        // the destroy-time progress reports.
        float currentViewProgress = getScreenHeight() / wvContent.getScrollRange();
        if (maxReadProgress < currentViewProgress) {
            return currentViewProgress;
        } else {
            return maxReadProgress;
        }
    }

    public void changeFontSize(int fontSize) {
        // A changed size is pushed to the web page, broadcast as SettingChanged(3) through
        // EventBus, and saved. An unchanged size does nothing.
        if (this.fontSize != fontSize) {
            this.fontSize = fontSize;
            webPresenter.setFontSize(fontSize);
            SettingChanged changed = new SettingChanged(3);
            changed.setNewFontSize(fontSize);
            org.greenrobot.eventbus.EventBus.getDefault().post(changed);
            settingPresenter.setFontSize(fontSize);
        }
    }

    private String lastReportedId = "";

    public void reportNewsView(NewsDetail.DataBean news) {
        if (news == null) return;
        // Reports each item id once for this activity, so reloads of the same item do not send
        // duplicate content views.
        if (lastReportedId.equals(news.getId() + ""))
            return;
        lastReportedId = "" + news.getId();
        StatisticsReporter.reportContentBlockEventFull(getStatisticPath(), getPageName(), null, "", null, news.getId() + "", news.getType(), StatisticsReporter.toVipLevelCode(news.getVip(), news.getElite_vip()), null);
    }

    @Override
    public void setKeepScreenOn(boolean keep) {
        super.setKeepScreenOn(keep);
    }

    @Override
    public void setCommentCnt(long cnt) {
        // A zero count hides the inline comment area. That also turns the slideComment scroll and
        // clickCommentAll's scroll branch into no-ops, because both check isShown.
        if (cnt!=0){
            tvCommentAll.setText(String.valueOf(cnt));
            frameComment.setVisibility(View.VISIBLE);
        }else {
            frameComment.setVisibility(View.GONE);
            tvCommentAll.setText("");
        }

    }

    @Override
    public void onCommentSent() {
        // After a sent comment, the input is reset, the count is reloaded so the inline area can
        // appear, and an empty CommentItem is posted on EventBus.
        if (null != commentPresenter) {
            commentPresenter.resetInput();
            commentModel.loadCommentCount(newsId, org.apache.commons.lang3.StringUtils.defaultString(sourceType, "news"));
            org.greenrobot.eventbus.EventBus.getDefault().post(new CommentItem());
        }
    }

    @Override
    public void onSubmitFinished() {
        if (null != commentPresenter) {
            commentPresenter.dismissLoading();
        }
    }

    @Override
    public void showAccount() {
        // Continues a submission through the existing input box. Nothing happens if the box was
        // never created.
        if (null != commentPresenter) {
            commentPresenter.submit();
        }
    }

    @Override
    public SendComment createComment(Long replyId, String content) {
        // Requires newsDetail to be set. The item id becomes the comment's item id, and the item's
        // old id becomes its object id.
        SendComment comment = new SendComment();
        comment.setText(content);
        comment.setReply_id(replyId);
        comment.setItem_id(newsDetail.getId());
        comment.setObject_id(newsDetail.getOld_id());
        comment.setType(newsDetail.getType());
        return comment;
    }

    private final String tag = getClass().getSimpleName();
    private FmPlayerService.PlayStateListener playbackListener = new FmPlayerService.PlayStateListener() {
        @Override
        public void onPlayStateChanged(int playbackState, @Nullable FmPlayerService.Source source) {
            // On any of these player state codes, the resume point is dropped, so later plays in
            // playAudio or autoplay start from the beginning.
            if (playbackState == -1
                || playbackState == 8
                || playbackState == 9
                || playbackState == 10
                ) {
                startPosition = 0l;
            }
        }
    };

    @Override
    public void onFinish() {
        // Page callbacks can arrive off the UI thread, so the pause log, player pause and float
        // window update are moved to it. Page-provided audio is logged in preference to
        // audioDetail.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (null != audioBean) {
                    Map<String, String> params = new HashMap<String, String>();
                    params.put("type", "暂停播放");
                    params.put("id", String.valueOf(audioBean.getDetail_id()));
                    params.put("status", audioBean.getAudio_status());
                    params.put("source_type", newsDetail.getType());
                    SessionModule.instance().sendLog(params, (byte) 3, null);
                }
                else if (null != audioDetail) {
                    Map<String, String> params = new HashMap<String, String>();
                    params.put("type", "暂停播放");
                    params.put("id", String.valueOf(audioDetail.getId()));
                    params.put("status", audioDetail.getAudio_status());
                    params.put("source_type", audioDetail.getType());
                    SessionModule.instance().sendLog(params, (byte) 3, null);
                }
                FmPlayerManager.getInstance().pause();
                if (null != FloatWindow.getInstance() && null != FloatWindow.getInstance().getAudioStatusListener()) {
                    FloatWindow.getInstance().getAudioStatusListener().onPlayStopped();
                }
            }
        });
    }

    @Override
    public void onData(final Object obj) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // While TextToSpeechHelper reports speaking, the user must confirm in a prompt
                // before playAudio runs. Cancelling only hides the prompt.
                if (!TextToSpeechHelper.isSpeaking()) {
                    playAudio(obj);
                } else {
                    final PromptDialog promptDialog = new PromptDialog(NewsDetailActivity.this);
                    promptDialog.setMessage("播放后交易急电将被挂断，无法再收听本次交易急电，是否继续操作？");
                    promptDialog.setPositiveText("继续");
                    promptDialog.setNegativeText("取消");
                    promptDialog.setOnDialogClickListener(new PromptDialog.DialogClickListener() {
                        @Override
                        public void onPositiveClick(View view) {
                            promptDialog.hide();
                            playAudio(obj);
                        }

                        @Override
                        public void onNegativeClick(View view) {
                            promptDialog.hide();
                        }
                    });
                    promptDialog.show();
                }
            }
        });
    }

    @Override
    public void onChanged(Object obj) {

    }

    /**
     * Page-provided audio takes priority: it plays only when audioBean was already parsed in
     * toJson, and a non-null data argument re-parses it. Otherwise audioDetail plays. With neither
     * set, nothing happens.
     */
    public void playAudio(Object data){
        if (audioBean != null) {
            if (data != null) {
                Log.i(tag, "playAudio obj: " + data.toString());
                audioBean = gson.fromJson(data.toString(), AudioBean.class);
                if (audioBean == null) return;
            }

            // If the player already holds this same bean source, it simply resumes. Otherwise it
            // starts at playedSeconds converted to milliseconds, or from zero.
            if (isSameSource(FmPlayerManager.getInstance().getSource(), buildAudioSource())) {
                FmPlayerManager.getInstance().resume();
            } else {
                if (playedSeconds > 0) {
                    FmPlayerManager.getInstance().resumeAt(buildAudioSource(), playedSeconds * 1000);
                } else {
                    FmPlayerManager.getInstance().resumeSource(buildAudioSource());
                }
            }

            Map<String, String> params = new HashMap<String, String>();
            params.put("type", "点击播放");
            params.put("id", String.valueOf(audioBean.getDetail_id()));
            if (audioDetail != null) {
                params.put("status", audioBean.getAudio_status());
                params.put("source_type", audioDetail.getType());
            } else if (newsDetail != null) {
                params.put("status", newsDetail.getAudio_status());
                params.put("source_type", newsDetail.getType());
            }
            SessionModule.instance().sendLog(params, (byte) 3, null);
        } else if (audioDetail != null) {
            // startPosition is used only inside the known duration. For example, 200000 ms against
            // a 180 s item (180000 ms) is out of range, so playback starts at the beginning.
            if (startPosition >  0 && startPosition < getAudioDurationMs()) {
                FmPlayerManager.getInstance().resumeAt(buildFmSource(), startPosition);
            } else {
                FmPlayerManager.getInstance().resumeSource(buildFmSource());
            }

            Map<String, String> params = new HashMap<String, String>();
            params.put("type", "点击播放");
            params.put("id", String.valueOf(audioDetail.getId() + ""));
            if (audioDetail != null) {
                params.put("status", audioDetail.getAudio_status());
                params.put("source_type", audioDetail.getType());
            } else if (newsDetail != null) {
                params.put("status", newsDetail.getAudio_status());
                params.put("source_type", newsDetail.getType());
            }
            SessionModule.instance().sendLog(params, (byte) 3, null);
        }
    }

    /**
     * For trial audio, the player's own duration is used when positive. Otherwise the stored
     * duration in seconds is converted to milliseconds, for example 180 to 180000. A result of 0
     * makes playAudio ignore startPosition.
     */
    private long getAudioDurationMs() {
        if (audioDetail != null) {
            if (audioDetail.hasTryMore() && fmPlayer.getDuration() > 0) {
                return fmPlayer.getDuration();
            } else if (audioDetail.getAudio_duration() > 0) {
                return audioDetail.getAudio_duration() * 1000;
            } else {
                return 0;
            }
        } else {
            return 0;
        }
    }

    /**
     * Sources match only when both exist, both have data of the same class, their URLs are equal
     * (TextUtils.equals also accepts two nulls) and their detail_id values are equal. The only
     * caller passes a bean source as newSource, so both data objects are AudioBean by the time of
     * the casts.
     */
    public boolean isSameSource(FmPlayerService.Source oldSource, FmPlayerService.Source newSource) {
        if (oldSource == null || newSource == null) return false;
        if (oldSource.getData() == null || newSource.getData() == null) {
            return false;
        }
        if (oldSource.getData().getClass() != newSource.getData().getClass()) {
            return false;
        }
        if (!TextUtils.equals(oldSource.getUrl(), newSource.getUrl())) {
            return false;
        }
        AudioBean oldAudio = (AudioBean) oldSource.getData();
        AudioBean newAudio = (AudioBean) newSource.getData();
        if (oldAudio.getDetail_id() != newAudio.getDetail_id()) {
            return false;
        }
        return true;
    }

    private FmPlayerService.Source buildAudioSource() {
        // Page-provided audio is never marked VIP. It gets a fixed narrator label and the current
        // ReferTrack stack as paths.
        FmPlayerService.Source source = new FmPlayerService.Source(audioBean.getTitle(), audioBean.getAudio_url(), audioBean.getThumb(), "晨间简报", audioBean, false);
        return source.setPaths(ReferTrack.get());
    }

    private FmPlayerService.ProgressListener progressListener = new FmPlayerService.ProgressListener() {
        @Override
        public void onProgress(FmPlayerService.Source source) {
            // Progress is recorded only when the playing source is this page's audio, matched by
            // bean detail_id or album id. The bean branch truncates and the album branch rounds
            // up, so 1500 ms gives 1 s and 2 s respectively.
            if (audioBean != null && FmPlayerManager.getInstance().getSource().getData() instanceof AudioBean
                && ((AudioBean) FmPlayerManager.getInstance().getSource().getData()).getDetail_id() == audioBean.getDetail_id()) {
                playedSeconds = source.getCurrentPosition() / 1000;
                totalSeconds = FmPlayerManager.getInstance().getDuration() / 1000;
            }
            Log.i(tag, "onPlaying: " + source.getCurrentPosition() + ", " + source.getDuration() + ", " + FmPlayerManager.getInstance().getDuration());
            //专辑
            if (audioDetail != null && FmPlayerManager.getInstance().getSource().getData() instanceof AudioDetail
                && ((AudioDetail) FmPlayerManager.getInstance().getSource().getData()).getId() == audioDetail.getId()) {
                playedSeconds = (long) Math.ceil(Double.valueOf(source.getCurrentPosition() + "") / 1000);
                totalSeconds = FmPlayerManager.getInstance().getDuration() / 1000;
            }
        }
    };

    /**
     * Answers the page's audio info request with JSON of payedTime, duration and paused, where
     * paused is 0 only while this item is the one playing. Album audio is handled first. Otherwise
     * the first call with data parses audioBean and creates the AudioProgressLoader.
     */
    @Override
    public String toJson(Object data) {
        Log.i(tag, "getAudioInfo: " + data);
        if (audioDetail != null) {
            int notPlaying = 1;
            if (FmPlayerManager.getInstance().getSource() != null && audioDetail != null // 比较ID
                && FmPlayerManager.getInstance().isPlaying()
                && FmPlayerManager.getInstance().getSource().getData() instanceof AudioDetail
                && ((AudioDetail) FmPlayerManager.getInstance().getSource().getData()).getId() == audioDetail.getId()
            ) {
                notPlaying = 0;
            }
            long duration;
            // Trial album audio takes its duration from the player source in milliseconds,
            // converted to seconds. Full audio uses the stored duration in seconds.
            if (audioDetail != null && audioDetail.hasTryMore() && FmPlayerManager.getInstance().getSource() != null) {
                duration = FmPlayerManager.getInstance().getSource().getDuration() / 1000;
            } else {
                duration = audioDetail.getAudio_duration();
            }
            Log.i(tag, "getAudioInfo: " + playedSeconds + ", " + duration);
            // A zero played time falls back to the player's current position. It is then clamped,
            // so 200 s played against a 180 s duration reports 180.
            if (playedSeconds == 0) {
                playedSeconds = FmPlayerManager.getInstance().getCurrentPosition() / 1000;
            }
            if (playedSeconds > duration) {
                playedSeconds = duration;
            }
            return "{\"payedTime\":" + playedSeconds + ", \"duration\":" + duration + ", \"paused\":" + notPlaying + "}";
        }
        if (audioParams.isEmpty()) {
            audioParams.put("payedTime", 0);
            audioParams.put("duration", 1000);
            audioParams.put("paused", 1);
        }
        if (audioBean == null && data != null) {
            audioPresenter = new AudioProgressLoader(this);
            audioBean = gson.fromJson(data.toString(), AudioBean.class);
            if (audioBean == null) {
                return JSON.toJSONString(audioParams);
            }
        }

        int notPlaying = 1;
        if (FmPlayerManager.getInstance().getSource() != null && audioBean != null // 比较ID
            && FmPlayerManager.getInstance().isPlaying()
            && FmPlayerManager.getInstance().getSource().getData() instanceof AudioBean
            && ((AudioBean) FmPlayerManager.getInstance().getSource().getData()).getDetail_id() == audioBean.getDetail_id()
        ) {
            notPlaying = 0;
        }
        // Real progress is reported only when the page's data contains the URL of the player's
        // current source. Any other audio gets the default of 0 played, duration 1000 and paused.
        if (FmPlayerManager.getInstance().getSource() != null && data != null && data.toString().contains(FmPlayerManager.getInstance().getSource().getUrl())) {
            if (playedSeconds > totalSeconds) {
                playedSeconds = totalSeconds;
            }
            audioParams.put("payedTime", playedSeconds);
            audioParams.put("duration", totalSeconds);
            audioParams.put("paused", notPlaying);
        } else {
            audioParams.put("payedTime", 0);
            audioParams.put("duration", 1000);
            audioParams.put("paused", 1);
        }
        return JSON.toJSONString(audioParams);
    }

    @Override
    public void onError(Object err) {

    }

    @Override
    public void onStatus(final int seconds) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (null != audioBean) {
                    PlayProgressStatistics.reportPlayProgress(FmPlayerManager.getInstance().getSource());
                    Map<String, String> params = new HashMap<String, String>();
                    params.put("type", "调节进度条");
                    params.put("id", String.valueOf(audioBean.getDetail_id()));
                    if (newsDetail != null) {
                        params.put("status", newsDetail.getAudio_status());
                        params.put("source_type", newsDetail.getType());
                    }
                    SessionModule.instance().sendLog(params, (byte) 3, null);
                } else if (null != audioDetail) {
                    PlayProgressStatistics.reportPlayProgress(FmPlayerManager.getInstance().getSource());
                    Map<String, String> params = new HashMap<String, String>();
                    params.put("type", "调节进度条");
                    params.put("id", String.valueOf(audioDetail.getId() + ""));
                    if (audioDetail != null) {
                        params.put("status", audioDetail.getAudio_status());
                        params.put("source_type", audioDetail.getType());
                    }
                    SessionModule.instance().sendLog(params, (byte) 3, null);
                }
                FmPlayerManager.getInstance().seekTo(seconds * 1000);
            }
        });
    }

    @Override
    public void onProgress(double percentage, long actualDuration) {
        // percent -> seconds
        playedSeconds = (long) ((percentage / 100) * actualDuration);
        totalSeconds = actualDuration;
    }

    @Override
    public void onReply(String nickName, long item_id) {
        // Replies are refused while the content is locked. Otherwise the shared input box is aimed
        // at the given nickname and item.
        if (vipLocked) {
            showToast("VIP内容，请开通VIP后进行回复。");
            return;
        }
        if (null == commentPresenter) {
            commentPresenter = new CommentInputBox(this, commentModel, sharePresenter);
            commentPresenter.setLogSource("news");
        }
        commentPresenter.setReplyTarget(nickName, item_id);
        commentPresenter.showKeyboard();
    }

    @Override
    public double getProgress() {
        // Returns the last scroll offset in pixels recorded by onScrollChanged, not a fraction.
        return scrollY;
    }

    @Override
    public void onRefresh(boolean enable) {
        // Lets the web page switch pull-to-refresh on or off, after onCreate disabled it.
        if (null != refreshLayout) {
            refreshLayout.setEnableRefresh(enable);
        }
    }

    public void showEmpty() {

    }

    @Override
    public void showCounts(int commentCnt, int likesCnt) {

    }

    @Override
    public void showVideoDetail(VideoDetail.DataBean data) {

    }

    @Override
    public void showPushSettings(PushSettingBean data) {

    }

    @Override
    public void hideLoading() {

    }

    @Override
    public void onScrollStateChanged(ScrollState scrollState) {

    }

    @Override
    public String getPageName() {
        // Fixed page name used in every statistics call from this activity and in the referer path
        // built in showNewsDetail.
        return "文章详情页";
    }

    @Override
    protected String getReferer() {
        return "";
    }

    public void onPageStop() {

    }
}
