/*
 * Shows one flash item as a card with remarks, topics, keyword tags, favourite state and share or
 * download actions. The page starts from a Live in the intent, bound in onCreate, or from only an
 * id passed to topicPresenter.loadRemark; a Live reaching showLive is bound the same way.
 * Presenters answer through the view callbacks; bindLiveCard inflates the card body once and later
 * refreshes it via onEventNewFlashComeing. Sharing needs a QR bitmap first: performShare records
 * the action and requests a jump link, showJump hands it to generateQrCode, which calls
 * performShare again. Socket quotes reach quoteRemarks through subscribeQuotes.
 */
package com.nordevan.lgd.biz.flash.detail;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.support.constraint.ConstraintLayout;
import android.support.constraint.Group;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.ViewCompat;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindColor;
import butterknife.BindDimen;
import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.alibaba.fastjson.JSON;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.Gson;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.MultiFormatWriter;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.decoder.ErrorCorrectionLevel;
import com.nordevan.lgd.bean.AppConfig;
import com.nordevan.lgd.bean.GlobalUrl;
import com.nordevan.lgd.bean.ReferTrack;
import com.nordevan.lgd.biz.R;
import com.nordevan.lgd.biz.device.bean.ShortTag;
import com.nordevan.lgd.biz.drawer.shortcut.AddShortcutActivity;
import com.nordevan.lgd.biz.fav.FavContract;
import com.nordevan.lgd.biz.fav.FavPresenterImpl;
import com.nordevan.lgd.biz.fav.bean.FavItem;
import com.nordevan.lgd.biz.flash.adapter.FlashRemarkTopicAdapter;
import com.nordevan.lgd.biz.flash.adapter.LiveCardRemarkAdapter;
import com.nordevan.lgd.biz.flash.bean.Live;
import com.nordevan.lgd.biz.flash.bean.LiveAction;
import com.nordevan.lgd.biz.flash.bean.LiveContent;
import com.nordevan.lgd.biz.flash.bean.Remark;
import com.nordevan.lgd.biz.flash.dialog.AddFollowDialog;
import com.nordevan.lgd.biz.flash.dialog.ProgressDialog;
import com.nordevan.lgd.biz.jump.JumpContract;
import com.nordevan.lgd.biz.jump.JumpPresenterImpl;
import com.nordevan.lgd.biz.jump.bean.JumpData;
import com.nordevan.lgd.biz.keyword.activity.KnowledgeActivity;
import com.nordevan.lgd.biz.keyword.bean.Keyword;
import com.nordevan.lgd.biz.market.candle.RemarkCandleFragment;
import com.nordevan.lgd.biz.presenter.LoginPresenterImpl;
import com.nordevan.lgd.biz.presenter.UserContract;
import com.nordevan.lgd.biz.presenter.VipContract;
import com.nordevan.lgd.biz.presenter.VipStatusPresenter;
import com.nordevan.lgd.biz.util.ContentFilter;
import com.nordevan.lgd.biz.util.StatisticsReporter;
import com.nordevan.lgd.biz.util.VipVideoHelper;
import com.nordevan.lgd.biz.vip.fxpanel.decoration.SpaceItemDecoration;
import com.nordevan.lgd.common.AppContext;
import com.nordevan.lgd.common.util.SpHelper;
import com.nordevan.lgd.guide.GuideDisplay;
import com.nordevan.lgd.guide.GuideUtils;
import com.nordevan.lgd.httpsupport.ui.BasePageStatusActivity;
import com.nordevan.lgd.image.ImageLoader3;
import com.nordevan.lgd.jshare.JShareDialog;
import com.nordevan.lgd.jshare.PlatformType;
import com.nordevan.lgd.jshare.ShareManager;
import com.nordevan.lgd.jshare.callback.ShareCallback;
import com.nordevan.lgd.jshare.dialog.JShareDialogListener;
import com.nordevan.lgd.jshare.media.ImageMedia;
import com.nordevan.lgd.jshare.media.WebMedia;
import com.nordevan.lgd.net.socket.HandleMsg;
import com.nordevan.lgd.net.socket.SessionModule;
import com.nordevan.lgd.net.socket.SessionUtil;
import com.nordevan.lgd.net.socket.bean.AdvancedQuote;
import com.nordevan.lgd.shake.ShakeDetector;
import com.nordevan.lgd.skinsupport.util.SkinUtils;
import com.nordevan.lgd.support.util.DensityUtils;
import com.nordevan.lgd.support.util.JsonUtils;
import com.nordevan.lgd.support.util.LoginManager;
import com.nordevan.lgd.support.util.PermissionHelper;
import com.nordevan.lgd.support.util.ToastUtils;
import com.nordevan.lgd.view.imagegallery.ImageGallery;
import com.nordevan.lgd.view.titlebar.TitleBar;
import com.nordevan.lgd.view.videoplayer.VideoControlBar;
import com.nordevan.lgd.view.videoplayer.VideoPlayer;
import com.nordevan.statistics.EventReporter.EventBuilder;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.FileCallback;
import com.lzy.okgo.convert.FileConvert;
import com.lzy.okgo.model.Progress;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.GetRequest;
import com.orhanobut.logger.Logger;
import com.umeng.analytics.MobclickAgent;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.commons.lang3.StringUtils;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

@Route(path = "/app/LiveDetailActivity")
public class LiveCardActivity extends BasePageStatusActivity implements UserContract.LoginView, VipContract.VipView,
        FavContract.TabView, LiveDetailContract.LiveDetailView, JumpContract.JumpView {

    private static final String TAG = "LiveCardActivity";
    @BindView(R.id.layout_root)
    ConstraintLayout layoutRoot;
    @BindView(R.id.layout_card_body)
    ViewGroup layoutCardBody;
    @BindView(R.id.iv_avatar)
    ImageView ivAvatar;

    @BindView(R.id.tv_name)
    TextView tvName;

    @BindView(R.id.iv_knowledge)
    ImageView ivKnowledge;
    @BindView(R.id.group_people)
    Group groupPeople;
    @BindColor(R.color.vip_flash)
    int vipFlashColor;
    @BindView(R.id.layout_share)
    LinearLayout layoutShare;
    @BindView(R.id.scroll_view)
    NestedScrollView scrollView;
    @BindView(R.id.layout_tags)
    LinearLayout layoutTags;
    @BindView(R.id.layout_tags_content)
    ViewGroup layoutTagsContent;
    @BindColor(R.color.vip_red)
    int positiveColor;
    @BindColor(R.color.vip_green)
    int nagativeColor;
    @BindView(R.id.layout_content)
    ConstraintLayout layoutContent;
    @BindView(R.id.status_bar_view)
    View statusBarView;
    @BindDimen(R.dimen.space_m)
    int margin;
    /**
     * Width and height in pixels of the generated QR code.
     */
    @BindDimen(R.dimen.flash_qr_code)
    int qrCodeSize;
    @BindView(R.id.bottom_view)
    View bottomView;
    @BindView(R.id.rv_topic)
    RecyclerView rvTopic;
    @BindDimen(R.dimen.flash_item_img_radius)
    protected int radius;
    @BindDimen(R.dimen.activity_margin_shadow)
    int shadowZ;
    @BindView(R.id.top)
    View top;
    /**
     * Set by the ARouter injector from the "live" parcelable extra; null when the page is opened
     * by id only, until showLive assigns it.
     */
    @Autowired
    Live live;
    @BindView(R.id.titleBar)
    TitleBar titleBar;
    /**
     * Set from the "id" string extra; onCreate replaces it with live's id when a Live was passed.
     */
    @Autowired(name = "id")
    String liveId;
    private AppConfig appConfig;
    @BindView(R.id.topicContainerView)
    View topicContainerView;
    /**
     * The name is fixed when the activity is created, and prepareShareImage writes its screenshot
     * under it only once per instance.
     */
    private String shareImageName = "live_share_img_" + System.currentTimeMillis();
    private boolean savedToAlbum = false;
    /**
     * Set only by onJumpData when the jump response status is 200; showVideoShareDialog returns
     * without sharing while this is null.
     */
    private String shareLink;
    /**
     * The last video remark bound by bindRemarks; downloadVideo uses its link as the file URL and
     * showVideoShareDialog uses its content as the description.
     */
    private Remark videoRemark;
    /**
     * Player of the most recently bound video remark; it is also registered in videoPlayers.
     */
    private VideoPlayer currentVideoPlayer;
    /**
     * Keyed by each player's hashCode, so putting the same player twice keeps one entry.
     */
    private HashMap<Integer, VideoPlayer> videoPlayers = new HashMap<>();
    private JShareDialog shareDialog;
    private Random random = new Random();
    private boolean initialized = false;

    @Override
    protected boolean isStatusBarDark() {
        // In night theme the base class's answer is inverted, so a dark status bar becomes light
        // and the other way round.
        return isNightTheme() ? !super.isStatusBarDark() : super.isStatusBarDark();
    }

    @Override
    protected String getReferer() {
        // The referer extra is prefixed to the page name with a slash; for example a referer
        // "Home" yields "Home/快讯详情页", and a missing or empty one yields the page name alone.
        String referer = getIntent().getStringExtra(ReferTrack.REFERER_KEY);
        if (!TextUtils.isEmpty(referer)) {
            return referer + "/快讯详情页";
        }
        return "快讯详情页";
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels any OkGo request tagged with this activity, which includes a video download
        // still running.
        OkGo.getInstance().cancelTag(this);
        EventBus.getDefault().unregister(this);
        if (currentVideoPlayer != null) {
            currentVideoPlayer.release();
            // The current player is released here and taken out of the map first, so the dispatch
            // below releases only the other players.
            videoPlayers.remove(currentVideoPlayer.hashCode());
        }
        dispatchVideoLifecycle("onDestroy");
        // Stops the scale animation started by showKeywords.
        ivKnowledge.clearAnimation();
        cardPresenter.clearDisposables();
        jumpPresenter.clearDisposables();
        favPresenter.clearDisposables();
        topicPresenter.clearDisposables();
        detailPresenter.clearDisposables();
        // Disposing the composite ends the quote and QR subscriptions; anything added to it
        // afterwards is disposed at once by RxJava.
        compositeDisposable.dispose();
    }

    /**
     * Forwards "onResume", "onPause" or "onDestroy" to every registered player as resume, pause or
     * release; any other string does nothing.
     */
    public void dispatchVideoLifecycle(String lifecycle) {
        if (videoPlayers.isEmpty()) {
            return;
        }
        for (Map.Entry<Integer, VideoPlayer> item : videoPlayers.entrySet()) {
            if ("onResume".equals(lifecycle)) {
                item.getValue().resume();
            } else if ("onPause".equals(lifecycle)) {
                item.getValue().pause();
            } else if ("onDestroy".equals(lifecycle)) {
                item.getValue().release();
            }
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (currentVideoPlayer != null) {
            currentVideoPlayer.pause();
        }
        dispatchVideoLifecycle("onPause");
        // Stopped here and restarted in onResume, so shakes are only detected while the page is in
        // the foreground.
        shakeDetector.stop();
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (currentVideoPlayer != null) {
            currentVideoPlayer.resume();
        }
        dispatchVideoLifecycle("onResume");
        hideKeyboard();
        GuideDisplay.showShake(this, 0, GuideUtils.dpToPx(-30.0F), false);
        shakeDetector.start();
        // topicLoadCount is above zero once showRemarks has answered, so returning to the page
        // hands the topic remarks to the presenter again.
        if (topicLoadCount > 0) {
            loadTopicRemarks();
        }
        // Renews the quote subscriptions with the symbols of the last bound card; with no quote
        // remarks this returns at once.
        subscribeQuotes(quoteSymbols);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventNewFlashComeing(LiveAction liveAction) {
        if (liveAction.getLive() == null || live == null ||
                !liveAction.getLive().getId().equals(live.getId())) {
            return;
        }
        // This local shadows the field; below, plain live is the event's copy and this.live is the
        // stored one.
        Live live = liveAction.getLive();
        if (live.getMessage() != null) {
            bodyHolder.tvEventContent.setText(live.getMessage());
        }
        bindPicture(live.getData());
        bindRemarks(live.getRemark(), this.live.isTypeEventVip());
        // 标签
        if (live.getTags() != null && live.getTags().size() != 0) {
            // Tags are requested again only when present; otherwise the tag row is hidden.
            requestTags(live.getTags());
        } else {
            layoutTags.setVisibility(View.GONE);
        }
        if (this.live.isImportantData()) {
            bodyHolder.tvEventContent.setTextColor(bodyHolder.importantColor);
        }
        if (this.live.isBold()) {
            bodyHolder.tvEventContent.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Injection runs first so live and liveId are filled before any code below reads them.
        ARouter.getInstance().inject(this);
        SessionUtil.setSHARE("");
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);
        // The config stored under "appConfig" is parsed here and later passed to VipVideoHelper to
        // decide whether video download is enabled.
        appConfig = JSON.parseObject(SpHelper.getInstance().getString("appConfig", ""), AppConfig.class);
        titleBar.setRightDrawable(R.drawable.flash_fav);
        // VIP status changes come back through onVipStatusChanged, which reloads the remarks and
        // favourite state.
        cardPresenter = new VipStatusPresenter(this);
        cardPresenter.setVipFlag(true);
        // Needed for onEventNewFlashComeing; onDestroy unregisters it.
        EventBus.getDefault().register(this);
        // 留在页面时长统计
        startTime3 = System.currentTimeMillis();
        MobclickAgent.onEvent(this, "MobClickEvent_flash_detail_num");
        // 摇一摇：把当前快讯添加为快捷方式
        shakeDetector = new ShakeDetector(this);
        shakeDetector.setOnShakeListener(new ShakeDetector.ShakeListener() {
            @Override
            public void onShake() {
                // A shake adds a shortcut keyed by "flash" plus the id, so id "123" gives key
                // "flash123"; nothing happens while no Live is bound.
                if (null != live) {
                    HashMap<String, Object> params = new HashMap<>();
                    params.put("id", live.getId());
                    AddShortcutActivity.start(LiveCardActivity.this, "flash" + live.getId(),
                            1, params, live.getMessage());
                }
            }
        });
        // The presenters must exist before the branch below, which calls favPresenter and
        // topicPresenter in either case.
        jumpPresenter = new JumpPresenterImpl(this);
        favPresenter = new FavPresenterImpl(this);
        topicPresenter = new FlashDetailPresenter(this);
        detailPresenter = new LoginPresenterImpl(this);
        // With a passed Live the card is bound at once; with only an id the remarks and favourite
        // state are requested and binding waits for showLive; with neither, nothing is loaded.
        if (live != null) {
            bindLiveCard();
            favPresenter.onStatusLoaded(live.getId(), "flash");
            // Keeps liveId in step with live, so later id-based calls (onSuccess, onVipStatusChanged,
            // download logging, share id) work in both modes.
            liveId = live.getId();
            // requestTags ignores a null or empty tag list.
            requestTags(live.getTags());
            SessionModule.instance().sendLogReadFlashUp(live.getId(), null);
        } else if (liveId != null) {
            SessionModule.instance().sendLogReadFlashUp(liveId, null);
            topicPresenter.loadRemark(liveId);
            // 判断收藏状态
            favPresenter.onStatusLoaded(liveId, "flash");
        }
        titleBar.setOnLeftClickListener(new TitleBar.OnLeftClickListener() {
            @Override
            public void onClick() {
                logBackClick();
                finish();
            }
        });

        titleBar.setOnRightClickListener(new TitleBar.OnRightClickListener() {
            @Override
            public void onClick() {
                // Without a login token a "点击收藏" event is logged before navigateToFeature runs.
                if (TextUtils.isEmpty(SpHelper.getInstance().getString("loginToken", ""))) {
                    FavItem favItem = new FavItem(live);
                    SessionModule.instance().sendLogSelectFuncId("点击收藏", favItem.getItem_id() + "", favItem.getType(), null);
                }
                detailPresenter.navigateToFeature();
            }
        });
        // A snapshot of the referer trail at creation; onPrePause reports it with the time spent
        // on the page.
        referTrackPaths = new ArrayList<>(ReferTrack.get());
    }


    @Override
    public int getType() {
        return R.layout.activity_live_card;
    }

    @Override
    public void onSuccess() {
        topicPresenter.loadRemark(liveId);
        favPresenter.onStatusLoaded(liveId, "flash");
    }

    /**
     * Created by the first bindLiveCard and null until a Live is bound; the share and download
     * actions check it.
     */
    private LiveCardBodyHolder bodyHolder;
    LiveDetailContract.LiveDetailPresenter topicPresenter;
    /**
     * One shared instance, so showRemarks can remove it before adding it and never stacks two
     * spacings.
     */
    private SpaceItemDecoration itemDecoration = new SpaceItemDecoration(7.0F, 0);
    /**
     * Counts showRemarks calls.
     */
    private int topicLoadCount;

    /**
     * Null or empty id lists are ignored, so no request is made.
     */
    private void requestTags(List<Integer> keywordIds) {
        if (keywordIds == null || keywordIds.size() == 0) {
            return;
        }
        topicPresenter.loadKeywordIds(keywordIds);
    }

    @Override
    public void showKeywords(ArrayList<Keyword> keywords) {
        this.keywords = keywords;
        if (keywords.size() != 0) {
            ivKnowledge.setVisibility(View.VISIBLE);
            Animation animation = AnimationUtils.loadAnimation(this, R.anim.knowledge_scale_in);
            ivKnowledge.startAnimation(animation);
        } else {
            ivKnowledge.setVisibility(View.GONE);
        }
    }

    private ArrayList<Keyword> keywords;

    @OnClick(R.id.iv_knowledge)
    public void clickKnowledge() {
        if (keywords != null) {
            HashMap<String, Object> params = new HashMap<>();
            params.put("id", live.getId() + "");
            params.put("source_type", "flash");
            params.put("is_vip", live.isTypeEventVip() ? 1 : 0);
            new EventBuilder().setPath(StatisticsReporter.appendSuffix(getStatisticPath(), ""))
                    .setPageName(getPageName())
                    .setModuleName("功能块").setOperateName(1).setOperateParams(params)
                    .setNextPage("涨知识页")
                    .setOperateType("按钮").send();
            // 上报
            SessionModule.instance().sendLogSelectFuncId("点击涨知识", live.getId(), "flash", null);
            KnowledgeActivity.start(LiveCardActivity.this, keywords, getStatisticPath());
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        for (Map.Entry<Integer, VideoPlayer> item : videoPlayers.entrySet()) {
            if (item.getValue() != null) {
                item.getValue().onConfigChanged(newConfig);
            }
        }
    }

    /**
     * The first call inflates the VIP or normal body layout, chosen from live.isTypeEventVip at
     * that moment, and binds it; the layout is not switched afterwards. Later calls wrap the
     * stored Live in a LiveAction and route it through onEventNewFlashComeing, which then compares
     * the Live with itself.
     */
    private void bindLiveCard() {
        if (bodyHolder == null) {
            int layoutId = live.isTypeEventVip() ? R.layout.include_content_live_card_vip : R.layout.include_content_live_card;
            View view = LayoutInflater.from(this).inflate(layoutId, layoutCardBody, true);
            bodyHolder = new LiveCardBodyHolder(this, view);
            bodyHolder.bind(live);
        } else {
            LiveAction liveAction = new LiveAction();
            liveAction.setLive(live);
            onEventNewFlashComeing(liveAction);
        }

        if (live != null) {
            HashMap<String, Object> params = new HashMap<>();
            params.put("id", live.getId() + "");
            params.put("source_type", "flash");
            params.put("is_vip", live.isTypeEventVip() ? 1 : 0);
            // Reports a page view with operate name 8 and the id, source type and VIP flag.
            new EventBuilder().setPath(StatisticsReporter.appendSuffix(getStatisticPath(), ""))
                    .setPageName(getPageName())
                    .setModuleName(null).setOperateName(8).setOperateParams(params)
                    .setOperateType(null).send();
        }
        // Runs after every bind, so the topic remarks follow the current Live.
        loadTopicRemarks();
    }

    // 取出话题注交给 presenter
    private void loadTopicRemarks() {
        if (live != null && live.getRemark() != null && live.getRemark().size() > 0) {
            List<Remark> list = new ArrayList<>();
            for (Remark remark : live.getRemark()) {
                if ("topic".equals(remark.getType())) {
                    remark.setSubscribe(false);
                    list.add(remark);
                }
            }
            topicPresenter.saveRemarks(list);
        }
    }

    // 设置 图片内容
    void bindPicture(LiveContent content) {
        // A null content or an empty picture URL hides the picture group.
        if (content == null || !StringUtils.isNotEmpty(content.getPic())) {
            bodyHolder.groupPic.setVisibility(View.GONE);
            return;
        }
        bodyHolder.groupPic.setVisibility(View.VISIBLE);
        ImageLoader3.loadRounded(content.getPic(), bodyHolder.ivPic, SkinUtils.getResId(R.drawable.placeholder_flash), radius);
        // The handler reads the stored live's picture at tap time, not the content argument.
        bodyHolder.ivPic.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // 快讯图片点击事件上报
                SessionModule.instance().sendClickFlashImgEx(live.getId(), live.getData().getPic(), "点击图片");
                SessionUtil.setImgSave(SessionUtil.getTabStr());
                ImageGallery.start((Activity) view.getContext(), live.getData().getPic(), null);
            }
        });
    }

    /**
     * The view needs a child with id sl_bg; without one, or with a null view, nothing changes.
     */
    public void setRemarkBackground(View view, boolean isVip) {
        if (view == null) {
            return;
        }
        View slBg = view.findViewById(R.id.sl_bg);
        if (slBg == null) {
            return;
        }
        if (isVip) {
            slBg.setBackgroundResource(SkinUtils.getResId(R.drawable.round_rect_remark_vip));
        } else {
            slBg.setBackgroundResource(SkinUtils.getResId(R.drawable.round_rect_remark_back));
        }
    }

    /**
     * Rebuilt by every bindRemarks; the socket subscriber reads quoteRemarks and writes the latest
     * percentages into its items.
     */
    private List<String> quoteSymbols = new ArrayList<>();
    private List<Remark> quoteRemarks = new ArrayList<>();
    /**
     * Adapter for the quote grid; replaced on each bind that has quote remarks.
     */
    private LiveCardRemarkAdapter remarkAdapter;

    // 设置 注解内容
    void bindRemarks(List<Remark> remarks, boolean isVip) {
        if (remarks == null) {
            remarks = new ArrayList<>();
        }

        List<Remark> remarks2 = new ArrayList<>();
        for (Remark remark : remarks) {
            if (!"topic".equals(remark.getType())) {
                remarks2.add(remark);
            }
        }
        remarks = remarks2;
        FragmentTransaction removal = getSupportFragmentManager().beginTransaction();
        for (Fragment old : getSupportFragmentManager().getFragments()) {
            if (old instanceof RemarkCandleFragment) {
                removal.remove(old);
            }
        }
        // Committed at once so the fragments are detached before removeAllViews takes away their
        // containers.
        removal.commitNowAllowingStateLoss();
        bodyHolder.layoutCards.removeAllViews();

        // 注解
        if (remarks.size() == 0) {
            bodyHolder.groupRemark.setVisibility(View.GONE);
        } else {
            bodyHolder.groupRemark.setVisibility(View.VISIBLE);
        }

        quoteSymbols.clear();
        quoteRemarks.clear();
        for (Remark remark : remarks) {
            if ("quote".equals(remark.getType())) {
                quoteSymbols.add(remark.getSymbol());
                quoteRemarks.add(remark);
            }
        }
        // All quote remarks share one grid card, added before the per-remark cards.
        if (quoteRemarks.size() > 0) {
            View view = LayoutInflater.from(this).inflate(R.layout.view_flash_remark_quote,
                    bodyHolder.layoutCards, false);
            bodyHolder.layoutCards.addView(view);

            RecyclerView recyclerView = view.findViewById(R.id.recycler_view);
            remarkAdapter = new LiveCardRemarkAdapter(quoteRemarks, live);
            recyclerView.setLayoutManager(new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL));
            recyclerView.setAdapter(remarkAdapter);
            remarkAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                    // 行情
                    String requestCode = ((Remark) remarkAdapter.getData().get(position)).getSymbol();
                    String[] codes = requestCode.split("\\.");
                    ARouter.getInstance().build("/kline/MarketDetailActivity").
                            withString("code", codes[0]).
                            withString("exchange", codes[1])
                            .withString("JStatisticPath", getStatisticPath())
                            .navigation();
                    // Built like the other cards' params, from the tapped remark, and reported
                    // under "报价注".
                    HashMap<String, Object> params = new HashMap<>();
                    params.put("id", live.getId());
                    params.put("source_type", ((Remark) remarkAdapter.getData().get(position)).getType());
                    if (StringUtils.isNotBlank(((Remark) remarkAdapter.getData().get(position)).getLink())) {
                        params.put("url", ((Remark) remarkAdapter.getData().get(position)).getLink());
                    }
                    params.put("zhuid", ((Remark) remarkAdapter.getData().get(position)).getId());
                    params.put("is_vip", live.isTypeEventVip() ? 1 : 0);
                    params.put("zhu_is_vip", ((Remark) remarkAdapter.getData().get(position)).getVip_level());
                    trackRemarkClick(params, "报价注");
                }
            });
            // Starts live percentage updates for the collected symbols.
            subscribeQuotes(quoteSymbols);
        }

        TextView tvTitle;
        TextView tvContent;
        for (Remark remark : remarks) {
            View view = null;
            // Picks the tracking label from the type; an unknown type counts as "文字注", like
            // content.
            String pop_type = "";
            if ("content".equals(remark.getType())) {
                pop_type = "文字注";
            } else if ("image-text".equals(remark.getType())) {
                pop_type = "图片注";
            } else if ("video".equals(remark.getType())) {
                pop_type = "视频注";
            } else if ("market".equals(remark.getType())) {
                pop_type = "行情注";
            } else if ("link".equals(remark.getType())) {
                pop_type = "链接注";
            } else {
                pop_type = "文字注";
            }
            // Copied to a final local so the click listeners below can capture it.
            final String label = pop_type;
            // One map per remark, captured by that remark's click handlers; they add or overwrite
            // keys such as url, code and exchange before reporting, and those values remain for
            // later taps.
            HashMap<String, Object> params = new HashMap<>();
            params.put("id", live.getId());
            params.put("source_type", remark.getType());
            if (StringUtils.isNotBlank(remark.getLink())) {
                params.put("url", remark.getLink());
            }
            params.put("zhuid", remark.getId());
            params.put("is_vip", live.isTypeEventVip() ? 1 : 0);
            params.put("zhu_is_vip", remark.getVip_level());
            // The lock check comes before the type checks, so a locked remark gets the lock card
            // instead of its typed card; tapping it reports with url set to the pay URL and opens
            // the pay page.
            if (remark.getLock() != null && true == remark.getLock()) {
                // 锁住的情况下
                view = LayoutInflater.from(this).inflate(R.layout.view_flash_remark_lock,
                        bodyHolder.layoutCards, false);
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        params.put("url", GlobalUrl.getPayUrl());
                        trackRemarkClick(params, label);
                        SessionUtil.setEBREFERER("");
                        ARouter.getInstance().build("/app/WebActivity")
                                .withString("url", GlobalUrl.getPayUrl())
                                .navigation();
                    }
                });
                bodyHolder.layoutCards.addView(view);
            }
            // 链接注
            else if ("link".equals(remark.getType())) {
                // 链接
                view = LayoutInflater.from(this).inflate(R.layout.view_flash_remark_link, bodyHolder.layoutCards, false);
                // This is the same as isVip || vip_level == 1: a VIP flash styles every card as
                // VIP, otherwise a remark's own level of 1 does.
                setRemarkBackground(view, isVip ? isVip : remark.getVip_level() == 1);
                TextView tvContent1 = view.findViewById(R.id.tv_content);
                // A blank title keeps the text from the layout.
                if (StringUtils.isNotBlank(remark.getTitle())) {
                    tvContent1.setText(remark.getTitle());
                }
                if (isVip || remark.getVip_level() == 1) {
                    tvContent1.setCompoundDrawablesWithIntrinsicBounds(SkinUtils.getDrawable(R.drawable.remark_vip_link), null, null, null);
                    tvContent1.setTextColor(SkinUtils.getColor(R.color.vip_main_color));
                } else {
                    tvContent1.setCompoundDrawablesWithIntrinsicBounds(SkinUtils.getDrawable(R.drawable.detail_link), null, null, null);
                    tvContent1.setTextColor(SkinUtils.getColor(R.color.flash_remark_text_color));
                }
                bodyHolder.layoutCards.addView(view);

                view.findViewById(R.id.tv_content).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        trackRemarkClick(params, label);
                        SessionUtil.setEBREFERER(SessionUtil.getTabPath("链接注"));
                        ARouter.getInstance().build("/app/WebActivity")
                                .withString("url", remark.getLink())
                                .navigation();
                    }
                });
            }
            // 行情注
            else if ("market".equals(remark.getType())) {
                // A market remark with no market data adds no card.
                if (remark.getRemarkMarket() != null) {
                    view = LayoutInflater.from(this).inflate(R.layout.view_flash_remark_market,
                            bodyHolder.layoutCards, false);
                    setRemarkBackground(view, isVip ? isVip : remark.getVip_level() == 1);
                    bodyHolder.layoutCards.addView(view);
                    LinearLayout contentView = view.findViewById(R.id.layout_content);
                    // A fresh id for the first child gives each market card its own fragment
                    // container, since every inflated card would otherwise carry the same id.
                    int viewId = ViewCompat.generateViewId();
                    contentView.getChildAt(0).setId(viewId);
                    String code = remark.getRemarkMarket().getCode();
                    RemarkCandleFragment fragment = RemarkCandleFragment.newInstance(
                            remark.getRemarkMarket().getTime(),
                            code,
                            remark.getRemarkMarket() == null ? System.currentTimeMillis()
                                    : remark.getRemarkMarket().getEnd(),
                            isVip ? isVip : remark.getVip_level() == 1,
                            remark.getLock() == null ? false : remark.getLock().booleanValue());
                    fragment.setContentClickListener(new RemarkCandleFragment.ContentClickListener() {
                        @Override
                        public void onContentClick() {
                            // Adds code and exchange only for a code with at least two
                            // dot-separated parts, so "AAA.BB" gives code "AAA" and exchange "BB";
                            // otherwise only the base params are reported.
                            if (!TextUtils.isEmpty(code)) {
                                String[] codes = code.split("\\.");
                                if (codes.length >= 2) {
                                    params.put("code", codes[0]);
                                    params.put("exchange", codes[1]);
                                }
                            }
                            trackRemarkClick(params, label);
                        }
                    });

                    FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
                    transaction.add(viewId, fragment);
                    // Commits at once, while its container is in the card (a second remark load
                    // answered before a posted commit ran would rebind and remove it first), and
                    // even after state has been saved, for example when a socket event rebinds in
                    // the background. It does not throw, but the transaction can be lost on restore.
                    transaction.commitNowAllowingStateLoss();

                    // Tips: 由于Fragment 是异步加载 ，因此 fragment.getView() 此时可能为空，所以不要在这里设置控件
                }
            }
            // 视频注
            else if ("video".equals(remark.getType())) {
                // Only the last video remark is kept, for download and video sharing.
                videoRemark = remark;
                Log.i(TAG, "### remark: " + JsonUtils.toJson(remark) + "\n" + JsonUtils.toJson(live));
                // Asks topicPresenter for the flash's share data each time a video remark is
                // bound.
                topicPresenter.loadShare(live.getId(), "flash", live);
                view = LayoutInflater.from(this).inflate(R.layout.view_flash_remark_video,
                        bodyHolder.layoutCards, false);
                setRemarkBackground(view, isVip ? isVip : remark.getVip_level() == 1);
                bodyHolder.layoutCards.addView(view);

                tvContent = view.findViewById(R.id.tv_content);
                tvContent.setText(remark.getContent());

                tvTitle = view.findViewById(R.id.tv_title);
                if (TextUtils.isEmpty(remark.getTitle())) {
                    tvTitle.setVisibility(View.GONE);
                } else {
                    tvTitle.setText(remark.getTitle());
                    tvTitle.setVisibility(View.VISIBLE);
                }
                if (isVip || remark.getVip_level() == 1) {
                    tvTitle.setTextColor(SkinUtils.getColor(R.color.biz_remark_text_333));
                    tvContent.setTextColor(SkinUtils.getColor(R.color.biz_remark_text_666));
                } else {
                    tvTitle.setTextColor(SkinUtils.getColor(R.color.base_text_color_dark));
                    tvContent.setTextColor(SkinUtils.getColor(R.color.flash_remark_text_color));
                }

                VideoPlayer videoPlayer = view.findViewById(R.id.vp_video);
                if (videoPlayer != null) {
                    // 视频注 下载权限
                    VideoControlBar videoControlBar = new VideoControlBar(this);
                    // The control bar's download button is enabled by VipVideoHelper from the app
                    // config and the remark's VIP level.
                    videoControlBar.setDownloadEnabled(VipVideoHelper.isVideoAllowed(appConfig, remark.getVip_level()));
                    videoPlayer.setMediaController(videoControlBar);
                    if (remark.getCover() != null) {
                        videoPlayer.setPlaceholderView(remark.getCover());
                    }
                }
                videoPlayer.setShowShare(true);
                videoPlayer.setOnCheckDownAndShareListener(new VideoPlayer.DownloadShareListener() {

                    // Ignored when not logged in; otherwise a permission is requested through
                    // PermissionHelper and the download starts once it is granted.
                    @Override
                    public void onDownloadClick() {
                        //去下载
                        if (LoginManager.isNotLoggedIn()) {
                            return;
                        }
                        PermissionHelper.request(LiveCardActivity.this, new PermissionHelper.SimpleCallback() {

                            @Override
                            public void onGranted() {

                                downloadVideo();

                            }
                        });
                    }

                    @Override
                    public void onShareClick() {
                        //去分享
                        showVideoShareDialog();
                    }
                });
                // With several video remarks the last one bound becomes the current player; every
                // player is registered in the map.
                currentVideoPlayer = videoPlayer;
                videoPlayer.setExtraPath("视频注");
                videoPlayers.put(videoPlayer.hashCode(), videoPlayer);

                ImageView playView = view.findViewById(R.id.iv_play);
                // Video loading waits for this tap: it reports the click with the Live's remark
                // link as url, then starts the remark's video and hides the play button.
                playView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        params.put("url", live.getRemakeLink());
                        trackRemarkClick(params, label);
                        videoPlayer.setStartPlay(true);
                        videoPlayer.setVideoPath(remark.getLink());
                        view.setVisibility(View.GONE);
                    }
                });
            }
            // 图片注
            else if ("image-text".equals(remark.getType())) {
                // 图片
                view = LayoutInflater.from(this).inflate(R.layout.view_flash_remark_image_text,
                        bodyHolder.layoutCards, false);
                setRemarkBackground(view, isVip ? isVip : remark.getVip_level() == 1);
                bodyHolder.layoutCards.addView(view);

                tvContent = view.findViewById(R.id.tv_content);
                // Content passes through ContentFilter before display.
                tvContent.setText(ContentFilter.filter(remark.getContent()));


                tvTitle = view.findViewById(R.id.tv_title);
                if (TextUtils.isEmpty(remark.getTitle())) {
                    tvTitle.setVisibility(View.GONE);
                } else {
                    tvTitle.setText(remark.getTitle());
                    tvTitle.setVisibility(View.VISIBLE);
                }
                if (isVip || remark.getVip_level() == 1) {
                    tvTitle.setTextColor(SkinUtils.getColor(R.color.biz_remark_text_333));
                    tvContent.setTextColor(SkinUtils.getColor(R.color.biz_remark_text_666));
                } else {
                    tvTitle.setTextColor(SkinUtils.getColor(R.color.base_text_color_dark));
                    tvContent.setTextColor(SkinUtils.getColor(R.color.flash_remark_text_color));
                }

                ImageView imageView = view.findViewById(R.id.iv_pic);
                ImageLoader3.loadRounded(remark.getPic(),
                        imageView, SkinUtils.getResId(R.drawable.placeholder_flash), radius);
                imageView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // The reported url is the flash's own picture, while the gallery opens the
                        // remark's picture from the tapped view.
                        params.put("url", live.getData().getPic());
                        trackRemarkClick(params, label);
                        // 点击图片  事件  上报
                        SessionModule.instance().sendClickFlashImgEx(live.getId(), live.getData().getPic(), "点击图片");
                        ImageGallery.start((Activity) view.getContext(), remark.getPic(), view);
                    }
                });
            }
            // 报价注已在上面单独展示
            else if (!"quote".equals(remark.getType())) {
                // 文字注
                view = LayoutInflater.from(this).inflate(R.layout.view_flash_remark_text,
                        bodyHolder.layoutCards, false);
                setRemarkBackground(view, isVip ? isVip : remark.getVip_level() == 1);
                bodyHolder.layoutCards.addView(view);
                tvContent = view.findViewById(R.id.tv_content);
                tvTitle = view.findViewById(R.id.tv_title);
                if (TextUtils.isEmpty(remark.getTitle())) {
                    tvTitle.setVisibility(View.GONE);
                } else {
                    tvTitle.setText(remark.getTitle());
                    tvTitle.setVisibility(View.VISIBLE);
                }
                if (isVip || remark.getVip_level() == 1) {
                    tvTitle.setTextColor(SkinUtils.getColor(R.color.biz_remark_text_333));
                    tvContent.setTextColor(SkinUtils.getColor(R.color.biz_remark_text_666));
                } else {
                    tvTitle.setTextColor(SkinUtils.getColor(R.color.base_text_color_dark));
                    tvContent.setTextColor(SkinUtils.getColor(R.color.flash_remark_text_color));
                }
                // Only "content" remarks show their text; any unknown type shows the
                // update-the-app tip string instead.
                if ("content".equals(remark.getType())) {
                    tvContent.setText(ContentFilter.filter(remark.getContent()));
                } else {
                    tvContent.setText(DensityUtils.getString(R.string.flash_remark_update_app_tips));
                }
            }

            // view stays null for market remarks without data and for quote remarks, so they get
            // no close handler.
            if (view != null) {
                // 单击关闭按钮
                View closeView = view.findViewById(R.id.close);
                if (closeView != null) {
                    closeView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // Removes the close button's parent from layoutCards, which takes the
                            // card away only when that parent is the card's root.
                            bodyHolder.layoutCards.removeView((View) view.getParent());
                        }
                    });
                }
            }
        }
    }

    /**
     * Owns every Rx subscription of the page and is disposed in onDestroy.
     */
    private CompositeDisposable compositeDisposable = new CompositeDisposable();
    /**
     * Kept separately so a new subscribeQuotes call can remove the previous pair;
     * CompositeDisposable.remove also disposes what it removes.
     */
    private Disposable quoteSubjectDisposable;
    private Disposable advancedQuoteDisposable;

    @SuppressWarnings("unchecked")
    public void subscribeQuotes(List<String> symbols) {
        if (symbols.size() <= 0) {
            return;
        }
        if (quoteSubjectDisposable != null) {
            compositeDisposable.remove(quoteSubjectDisposable);
        }
        if (advancedQuoteDisposable != null) {
            compositeDisposable.remove(advancedQuoteDisposable);
        }
        // 订阅 socket 通道是否畅通
        quoteSubjectDisposable = HandleMsg.getInstance().getVertifyQuoteSubjectSocket()
                .subscribe(new Consumer<Boolean>() {
                    @Override
                    public void accept(Boolean ok) throws Exception {
                        HandleMsg.getInstance().requestAdvancedQuote(symbols.toArray(new String[symbols.size()])
                                , 3000);
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        Logger.e(throwable, "等待socket校验信号失败");
                    }
                });
        advancedQuoteDisposable = HandleMsg.getInstance().getAdvancedQuote()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<AdvancedQuote>() {
                    @Override
                    public void accept(AdvancedQuote advancedQuote) throws Exception {
                        // 重置涨跌幅
                        if (quoteRemarks.isEmpty()) {
                            return;
                        }
                        for (Remark item : quoteRemarks) {
                            // Every remark with a matching symbol gets the quote's rise-fall
                            // percentage, so duplicate symbols all update.
                            if (advancedQuote.strCode.equals(item.getSymbol())) {
                                item.setPer(advancedQuote.iRiseFallPercent);
                            }
                        }
                        if (remarkAdapter != null) {
                            // Refreshes the grid with the updated list; the adapter is null until
                            // a card with quote remarks has been bound.
                            remarkAdapter.replaceData(quoteRemarks);
                        }
                    }
                });
        // 加入集合
        compositeDisposable.add(quoteSubjectDisposable);
        compositeDisposable.add(advancedQuoteDisposable);
    }

    /**
     * Reports a remark tap under the module "注解模块", with the path suffixed by "|注解模块" and the
     * remark label as operate type.
     */
    public void trackRemarkClick(HashMap<String, Object> params, String objectName) {
        new EventBuilder()
                .setPath(StatisticsReporter.appendSuffix(getStatisticPath() + "|注解模块", ""))
                .setPageName(getPageName())
                .setModuleName("注解模块")
                .setOperateName(1)
                .setOperateType(objectName)
                .setOperateObject(null)
                .setOperateParams(params).send();
    }

    //下载视频
    private void downloadVideo() {
        // Returns at once without a video remark or link. Closing the progress dialog cancels
        // every OkGo request tagged with this activity. The file arrives under a ".temp" name and
        // on success is renamed to the same base with the URL's extension, for example
        // "示例视频_1000.mp4" when time is 1000, after which a media scan is broadcast.
        if (videoRemark == null || videoRemark.getLink() == null) {
            return;
        }
        final String key = videoRemark.getLink();
        ProgressDialog progressDialog = new ProgressDialog();
        progressDialog.setCancelOnTouchOutside(true);
        progressDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialogInterface) {
                OkGo.getInstance().cancelTag(LiveCardActivity.this);
            }
        });
        progressDialog.showDialog(getSupportFragmentManager());
        long time = System.currentTimeMillis();
        String tempName = "示例视频_" + time + ".temp";
        GetRequest getRequest = OkGo.get(key).tag(this);

        getRequest.execute(new FileCallback(tempName) {
            @Override
            public void onSuccess(Response<File> response) {
                String name = "示例视频_" + time + "." + getVideoExtension(key);
                File newFile = new File(Environment.getExternalStorageDirectory() + FileConvert.DM_TARGET_FOLDER, name);
                File oldFile = response.body();
                if (oldFile.renameTo(newFile)) {
                    savedToAlbum = true;
                    sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(newFile)));
                    showToast("视频已保存到相册");
                }
            }

            @Override
            public void onError(Response<File> response) {
                super.onError(response);
                // A failed download deletes any partial file.
                if (response.body() != null && response.body().exists()) {
                    response.body().delete();
                }
            }

            @Override
            public void downloadProgress(Progress progress) {
                super.downloadProgress(progress);
                try {
                    // Progress is shown only while the dialog is up; any exception here is printed
                    // and ignored.
                    if (progressDialog.getDialog() != null && progressDialog.getDialog().isShowing()) {
                        // fraction runs from 0 to 1, so 0.42 shows as 42.
                        progressDialog.updateProgress((int) (progress.fraction * 100.0F));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFinish() {
                super.onFinish();
                try {
                    if (progressDialog.getDialog() != null && progressDialog.getDialog().isShowing()) {
                        // Dismisses allowing state loss, since the download may finish after the
                        // page's state has been saved.
                        progressDialog.dismissAllowingStateLoss();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        // Logged when the download starts, not when it finishes.
        SessionModule.instance().sendLogSelectFuncId("点击下载",
                String.valueOf(liveId), "flash", new ArrayList<>());
    }

    /**
     * Returns the text after the last dot in the last path segment, with any query removed. For
     * example, ".../clip.mov?x=1" gives "mov", ".../clip.mp4" gives "mp4", and "a.tar.gz" gives
     * "gz". A name without a dot falls back to "mp4".
     */
    private String getVideoExtension(String key) {
        String resultType = "mp4";
        try {
            // With find(), this pattern matches whenever the URL contains a question mark, since
            // both \S* parts may be empty; only then is the last segment cut at the first "?".
            Pattern pattern = Pattern.compile("\\S*[?]\\S*");
            Matcher matcher = pattern.matcher(key);
            String[] videoUrl = key.toString().split("/");
            String videoName = videoUrl[videoUrl.length - 1];
            if (matcher.find()) {
                videoName = videoName.split("\\?")[0];
            }
            String[] parts = videoName.split("\\.");
            resultType = parts.length > 1 ? parts[parts.length - 1] : "mp4";
        } catch (Exception e) {
            // Any exception, for example from a null key, falls back to "mp4".
            resultType = "mp4";
        }

        return resultType;
    }

    public void showVideoShareDialog() {
        // Shares the flash as a web link and does nothing until live, a video remark and shareLink
        // all exist; the title is the flash message and the description the video remark's
        // content.
        if (live == null || videoRemark == null || shareLink == null) {
            return;
        }
        // Records "视频注弹窗" under the SessionUtil.SHARE key before the dialog is built.
        SpHelper.getInstance().putString(SessionUtil.SHARE, "视频注弹窗");
        WebMedia media = new WebMedia();
        media.setTitle(live.getMessage());
        media.setDescription(videoRemark.getContent());
        media.setLink(shareLink);
        media.setId(liveId);
        media.setSource_type("news");
        shareDialog = new JShareDialog.ShareBuilder(this)
                .setMedia(media)
                .setDialogListener(new JShareDialogListener() {

                    @Override
                    public void onShow(JShareDialog dialog) {
                        ToastUtils.showToastCompat("已复制到剪切板");
                    }

                    @Override
                    public void onPlatformClick(JShareDialog dialog, PlatformType platform) {

                    }

                    @Override
                    public void onDismiss(JShareDialog dialog) {

                    }
                })
                .build();
        shareDialog.setExtended(true);
        shareDialog.shareNow();

    }

    /**
     * Encodes url as a QR on the io scheduler and returns to the main thread, where the bitmap is
     * stored and performShare repeats the pending action. A failure is only logged, so the pending
     * action does not run.
     */
    private void generateQrCode(final String url) {
        Disposable disposable = Observable.just(url).observeOn(Schedulers.io())
                .map(new Function<String, Bitmap>() {
                    @Override
                    public Bitmap apply(String s) throws Exception {
                        Map<EncodeHintType, Object> hints = new HashMap<>();
                        // UTF-8 text, medium error correction and no quiet zone, at qrCodeSize
                        // pixels square.
                        hints.put(EncodeHintType.CHARACTER_SET, "utf-8");
                        hints.put(EncodeHintType.ERROR_CORRECTION, ErrorCorrectionLevel.M);
                        hints.put(EncodeHintType.MARGIN, 0);
                        BitMatrix bitMatrix =
                                new MultiFormatWriter().encode(s, BarcodeFormat.QR_CODE, qrCodeSize,
                                        qrCodeSize, hints);
                        int width = bitMatrix.getWidth();
                        int height = bitMatrix.getHeight();
                        int[] pixels = new int[width * height];
                        for (int y = 0; y < height; y++) {
                            // Row-major layout: module (x, y) lands at y * width + x, so in a
                            // 200-pixel wide code (3, 2) is index 403; set modules are opaque
                            // black, others opaque white.
                            int offset = y * width;
                            for (int x = 0; x < width; x++) {
                                pixels[offset + x] = bitMatrix.get(x, y) ? 0xFF000000 : 0xFFFFFFFF;
                            }
                        }
                        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
                        bitmap.setPixels(pixels, 0, width, 0, 0, width, height);
                        return bitmap;
                    }
                }).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Bitmap>() {
                    @Override
                    public void accept(Bitmap bitmap2) throws Exception {
                        qrCodeBitmap = bitmap2;
                        performShare(pendingShareType);
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        Logger.e(throwable, "生成图片失败");
                    }
                });
        // Added so onDestroy can stop an encoding still in flight.
        compositeDisposable.add(disposable);
    }

    /**
     * Null until the first QR is made; once set, the share and download actions act directly
     * instead of requesting a link.
     */
    private Bitmap qrCodeBitmap = null;
    private int pendingShareType = 0;//0 保存   1-5分享类型
    /**
     * Built once by prepareShareImage and reused for every later platform share.
     */
    private ImageMedia shareImage;

    /**
     * Puts the QR into the card's share slot, then saves a screenshot of the card to the image
     * cache the first time; later calls reuse that image. Returns false when saving fails, leaving
     * shareImage null so the next call tries again.
     */
    private boolean prepareShareImage() {
        if (null != qrCodeBitmap && null != bodyHolder) {
            bodyHolder.ivShareQrcode.setImageBitmap(qrCodeBitmap);
        }
        if (shareImage == null) {
            String shareImgPath = AppContext.getInstance().getImageCachePath() + File.separatorChar + shareImageName;
            if (saveCardScreenshot(AppContext.getInstance().getImageCachePath(), shareImageName)) {
                shareImage = new ImageMedia();
                shareImage.setPath(shareImgPath);
                // The id comes from the Live when one is bound, else from liveId.
                if (live != null) {
                    shareImage.setId(live.getId());
                } else {
                    shareImage.setId(liveId);
                }
                shareImage.setSource_type("flash");
            } else {
                return false;
            }
        }
        return true;
    }

    /**
     * Draws layout_card_main_content into a bitmap of its measured size, so the view must already
     * be measured; returns whether the file was written.
     */
    private boolean saveCardScreenshot(String folderPath, String fileName) {
        View llImageContainer = findViewById(R.id.layout_card_main_content);
        Bitmap bitmap = Bitmap.createBitmap(llImageContainer.getMeasuredWidth(),
                llImageContainer.getMeasuredHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        llImageContainer.draw(canvas);

        File f = saveBitmapToFile(bitmap, folderPath, fileName);
        if (f == null) {
            return false;
        }
        return true;
    }

    //保存图片
    public File saveBitmapToFile(Bitmap bitmap, String savePath, String savePicNme) {
        // Compresses to JPEG at quality 50 in memory, then copies those bytes to
        // savePath/savePicNme; an existing file is overwritten by the stream. Any exception closes
        // the stream and returns null.
        File f = null;
        int quality = 50;
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, quality, baos);
        f = new File(savePath, savePicNme);
        FileOutputStream fos = null;
        try {
            f.createNewFile();
            fos = new FileOutputStream(f);
            InputStream is = new ByteArrayInputStream(baos.toByteArray());

            // Copies in chunks of 102400 bytes.
            byte buffer[] = new byte[1024 * 100];
            int len;
            while ((len = is.read(buffer)) != -1) {
                fos.write(buffer, 0, len);
            }
            fos.close();
        } catch (Exception e) {
            e.printStackTrace();
            if (fos != null) {
                try {
                    fos.close();
                } catch (Exception closeError) {
                    closeError.printStackTrace();
                }
            }
            f = null;
        }
        return f;
    }


    // 没有二维码时先请求分享链接，生成后再执行对应操作
    public void performShare(int type) {
        // Stores the action, then, without a QR, requests the jump link. showJump builds the
        // QR and calls back here. Types: 0 save, 1 WeChat, 2 Moments, 3 QQ, 4 Weibo, 5 DingTalk;
        // other values do nothing once the QR exists.
        pendingShareType = type;
        if (qrCodeBitmap == null) {
            if (live != null) {
                jumpPresenter.requestJump(live.getId(), "flash", live);
            } else if (liveId != null) {
                // Opened by id only, the request carries a null Live.
                jumpPresenter.requestJump(liveId, "flash", live);
            }
        } else {
            switch (type) {
                case 0:
                    clickDownload();
                    break;
                case 1:
                    clickShareWeixin();
                    break;
                case 2:
                    clickShareCircle();
                    break;
                case 3:
                    clickShareQQ();
                    break;
                case 4:
                    clickShareWeibo();
                    break;
                case 5:
                    clickShareDingding();
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Created in onCreate; onDestroy clears the disposables of each.
     */
    private JumpContract.JumpPresenter jumpPresenter;
    private FavContract.FavItemView favPresenter;
    private UserContract.LoginPresenter detailPresenter;
    private VipStatusPresenter cardPresenter;

    @OnClick(R.id.tv_download)
    public void clickDownload() {
        if (null != live) {
            SessionModule.instance().sendLogSelectFuncId("点击下载", live.getId(), "flash", null);
        }
        PermissionHelper.request(this, new PermissionHelper.SimpleCallback() {
            @Override
            public void onGranted() {
                if (bodyHolder != null) {
                    if (qrCodeBitmap == null) {
                        performShare(0);
                        return;
                    }
                    bodyHolder.ivShareQrcode.setImageBitmap(qrCodeBitmap);
                    String shareImgName = "card_" + UUID.randomUUID().toString();
                    // With a null platform and "分享" content, trackShareResult reports the object
                    // as "下载".
                    trackShareResult(null, "成功", "分享", 1, "分享", null);
                    String shareImgPath = AppContext.getInstance().getAppDirPath() + File.separatorChar + shareImgName + ".png";
                    if (saveCardScreenshot(AppContext.getInstance().getAppDirPath(), shareImgName + ".png")) {
                        sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE,
                                Uri.fromFile(new File(shareImgPath))));
                        showToast("保存到相册成功");
                    } else {
                        showToast("保存失败");
                    }
                }
            }
        });
    }

    @Override
    public String getPageName() {
        return "快讯详情页";
    }

    private ShakeDetector shakeDetector;

    @Override
    protected void onPrePause() {
        if (live != null) {
            SessionModule.instance().sendLogSelectTimeWithCompletePaths("快讯详情页", live.getId() + "",
                    "flash", startTime3, referTrackPaths);
        }
    }

    private long startTime3;
    private List<String> referTrackPaths;

    @OnClick(R.id.tv_share_wx)
    public void clickShareWeixin() {
        if (bodyHolder != null) {
            PermissionHelper.request(this, new PermissionHelper.SimpleCallback() {
                @Override
                public void onGranted() {
                    if (qrCodeBitmap == null) {
                        performShare(1);
                        return;
                    }
                    if (prepareShareImage()) {
                        shareToPlatform(PlatformType.WECHAT);
                    } else {
                        showToast("生成图片异常");
                    }
                }
            });
        }
        onShareFinished();
    }

    /**
     * Shares the prepared card image and reports success, failure or cancel for the platform.
     */
    public void shareToPlatform(PlatformType platformType) {
        ShareManager.getInstance().share(this, platformType, shareImage, new ShareCallback() {

            @Override
            public void onSuccess(PlatformType platform) {
                trackShareResult(platform, "成功", "分享", 1, "分享", null);
            }

            @Override
            public void onError(PlatformType platform) {
                trackShareResult(platform, "失败", "分享", 1, "分享", null);
            }

            @Override
            public void onCancel(PlatformType platform) {
                trackShareResult(platform, "取消", "分享", 1, "分享", null);
            }
        });
    }

    /**
     * Reports a button event with the Live's id, remark link and VIP flag, so it needs a bound
     * Live. When negContent is "分享" it becomes the platform's name, and a null or unlisted
     * platform turns into "下载".
     */
    private void trackShareResult(PlatformType platformType, String s, String negModulename, int negOperationName, String negContent, String unused) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("id", live.getId());
        params.put("source_type", "flash");
        if (StringUtils.isNotBlank(live.getRemakeLink())) {
            params.put("url", live.getRemakeLink());
        }
        params.put("is_vip", live.isTypeEventVip() ? 1 : 0);
        if ("分享".equals(negContent)) {
            if (platformType == PlatformType.SINA) {
                negContent = "新浪";
            } else if (platformType == PlatformType.WECHAT) {
                negContent = "微信";
            } else if (platformType == PlatformType.WECHAT_TIMELINE) {
                negContent = "朋友圈";
            } else if (platformType == PlatformType.QQ) {
                negContent = "QQ";
            } else if (platformType == PlatformType.DINGTALK) {
                negContent = "钉钉";
            } else {
                negContent = "下载";
            }
        }
        new EventBuilder().setPath(StatisticsReporter.appendSuffix(getStatisticPath() + "|" + negModulename, ""))
                .setPageName(getPageName()).setModuleName(negModulename)
                .setOperateName(negOperationName)
                .setOperateType("按钮")
                .setOperateObject(negContent)
                .setOperateParams(params).send();
    }

    @OnClick(R.id.tv_share_circle)
    public void clickShareCircle() {
        if (bodyHolder != null) {
            PermissionHelper.request(this, new PermissionHelper.SimpleCallback() {
                @Override
                public void onGranted() {
                    if (qrCodeBitmap == null) {
                        performShare(2);
                        return;
                    }
                    if (prepareShareImage()) {
                        shareToPlatform(PlatformType.WECHAT_TIMELINE);
                    } else {
                        showToast("生成图片异常");
                    }
                }
            });
        }
        onShareFinished();
    }

    @OnClick(R.id.tv_share_qq)
    public void clickShareQQ() {
        if (bodyHolder != null) {
            PermissionHelper.request(this, new PermissionHelper.SimpleCallback() {
                @Override
                public void onGranted() {
                    if (qrCodeBitmap == null) {
                        performShare(3);
                        return;
                    }
                    if (prepareShareImage()) {
                        shareToPlatform(PlatformType.QQ);
                    } else {
                        showToast("生成图片异常");
                    }
                }
            });
        }
        onShareFinished();
    }

    @OnClick(R.id.tv_share_sina)
    public void clickShareWeibo() {
        if (bodyHolder != null) {
            PermissionHelper.request(this, new PermissionHelper.SimpleCallback() {
                @Override
                public void onGranted() {
                    if (qrCodeBitmap == null) {
                        performShare(4);
                        return;
                    }
                    if (prepareShareImage()) {
                        shareToPlatform(PlatformType.SINA);
                    } else {
                        showToast("生成图片异常");
                    }
                }
            });
        }
        onShareFinished();
    }

    @OnClick(R.id.tv_share_dingding)
    public void clickShareDingding() {
        if (bodyHolder != null) {
            PermissionHelper.request(this, new PermissionHelper.SimpleCallback() {
                @Override
                public void onGranted() {
                    if (qrCodeBitmap == null) {
                        performShare(5);
                        return;
                    }
                    if (prepareShareImage()) {
                        shareToPlatform(PlatformType.DINGTALK);
                    } else {
                        showToast("生成图片异常");
                    }
                }
            });
        }
        onShareFinished();
    }


    private void onShareFinished() {
    }

    @Override
    public void showJump(JumpData jumpData, Object o) {
        generateQrCode(jumpData.getData());
        Log.i(TAG, "setShareData: " + shareLink);
    }

    @Override
    public void showCounts(int fav, int reward) {
    }

    /**
     * 1 means the item is in favourites; set by showCount and read by showAccount.
     */
    private int favState = 0;

    @Override
    public void showCount(int num) {
        favState = num;
        if (num == 1) {
            titleBar.setRightDrawable(R.drawable.flash_fav_sel);
            setResult(3, null);
        } else {
            if (live != null && live.getItemType() == 5) {
                titleBar.setRightDrawable(SkinUtils.getResId(R.drawable.flash_detail_favor));
            } else {
                titleBar.setRightDrawable(R.drawable.flash_fav);
            }
            if (null != live) {
                Intent intent = new Intent();
                intent.putExtra("id", String.valueOf(live.getId()));
                setResult(3, intent);
            }
        }
    }

    @Override
    public void showAccount() {
        if (live != null) {
            if (favState == 1) {
                // 取消收藏
                trackShareResult(null, null, "功能块", 1, "取消收藏", null);
            } else {
                trackShareResult(null, null, "功能块", 1, "收藏", null);
            }
            favPresenter.onItemAdded(new FavItem(live));
        }
    }

    @Override
    public void onVipStatusChanged(Integer state) {
        if (!TextUtils.isEmpty(liveId)) {
            topicPresenter.loadRemark(liveId);
            favPresenter.onStatusLoaded(liveId, "flash");
        }
    }


    @Override
    public void showRemarks(List<Remark> data) {
        if (data.size() > 0) {
            topicContainerView.setVisibility(View.VISIBLE);
            rvTopic.removeItemDecoration(itemDecoration);
            rvTopic.addItemDecoration(itemDecoration);
            rvTopic.setLayoutManager(new LinearLayoutManager(LiveCardActivity.this, LinearLayoutManager.HORIZONTAL, false));
            FlashRemarkTopicAdapter topicAdapter = new FlashRemarkTopicAdapter(data);
            if (live != null) {
                topicAdapter.setVipMode(live.isTypeEventVip());
            }
            topicAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                    Remark remark = topicAdapter.getData().get(position);
                    ARouter.getInstance().build("/app/NewsTopicActivity")
                            .withString("id", remark.getTopic_id())
                            .navigation();
                }
            });
            topicAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
                @Override
                public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                    if (view.getId() == R.id.layout_subscribe) {
                        Remark remark = data.get(position);
                        if (remark.getTopicTags() == null || remark.getTopicTags().size() <= 0) {
                            return;
                        }
                        if (remark.isSubscribe()) {
                            topicPresenter.loadEventDetail(remark.getTopic_id(), "" + remark.getTopicTags().get(0).getId(), 0, 0);
                        } else {
                            topicPresenter.loadEventDetail(remark.getTopic_id(), "" + remark.getTopicTags().get(0).getId(), 1, 1);
                        }
                    }
                }
            });
            rvTopic.setAdapter(topicAdapter);
        } else {
            topicContainerView.setVisibility(View.GONE);
        }
        topicLoadCount++;
    }

    @Override
    public void showShortTags(List<ShortTag> data) {
        Log.i(TAG, "setTags: " + new Gson().toJson(data));
        if (data == null || data.size() == 0) {
            layoutTags.setVisibility(View.GONE);
            return;
        }
        layoutTags.setVisibility(View.VISIBLE);
        layoutTagsContent.removeAllViews();
        for (int i = 0; i < data.size(); i++) {
            final ShortTag tag = data.get(i);
            View view = LayoutInflater.from(this)
                    .inflate(R.layout.view_flash_tag_item, layoutTagsContent, false);

            TextView tvName = view.findViewById(R.id.tv_name);
            tvName.setText(tag.getTitle());
            final ImageView statusView = view.findViewById(R.id.iv_status);
            if (tag.getPush() != null && 1 == tag.getPush()) {
                updateTagState(true, statusView, view, tvName);
            } else {
                updateTagState(false, statusView, view, tvName);
            }

            // Copied to a final local because the click listener's own parameter is also named
            // view.
            final View view2 = view;
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Tapping a followed tag unfollows it with loadPage(id, 0, 0); an unfollowed
                    // one follows with loadPage(id, 1, 1), directly when the "showAddFollowEx"
                    // preference is true, else after the confirmation dialog. Each case updates
                    // the chip and push value at once, without waiting for a result.
                    if (tag.getPush() != null && 1 == tag.getPush()) {
                        topicPresenter.loadPage(String.valueOf(tag.getId()), 0, 0);
                        updateTagState(false, statusView, view2, tvName);
                        tag.setPush(0);
                    } else {
                        if (SpHelper.getInstance().getBoolean("showAddFollowEx", false)) {
                            topicPresenter.loadPage(String.valueOf(tag.getId()), 1, 1);
                            updateTagState(true, statusView, view2, tvName);
                            tag.setPush(1);
                        } else {
                            // 显示弹框
                            AddFollowDialog dialog = AddFollowDialog.newInstance(
                                    "确认之后您将会接收来自 \"" + tag.getTitle() + "\" " + "的相关消息推送");
                            dialog.setListener(new AddFollowDialog.AddFollowListener() {
                                @Override
                                public void onConfirmed(AddFollowDialog dialog) {
                                    topicPresenter.loadPage(String.valueOf(tag.getId()), 1, 1);
                                    updateTagState(true, statusView, view2, tvName);
                                    tag.setPush(1);
                                    dialog.dismiss();
                                }
                            });
                            dialog.show(LiveCardActivity.this.getSupportFragmentManager());
                        }
                    }
                }
            });


            // Each chip gets the space_m margin on its right and bottom.
            ViewGroup.MarginLayoutParams layoutParams = new ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            layoutParams.rightMargin = margin;
            layoutParams.bottomMargin = margin;
            layoutTagsContent.addView(view, layoutParams);
        }
    }

    @Override
    public void onJumpData(JumpData jumpData, Object from) {
        // Other statuses or a null answer leave the previous shareLink in place.
        if (jumpData != null && jumpData.getStatus() == 200) {
            shareLink = jumpData.getData();
        }
    }

    @Override
    public void showLive(Live live) {
        this.live = live;
        if (this.live != null) {
            this.live.formatLive();
        }
        requestTags(live.getTags());
        bindLiveCard();
    }

    @Override
    public void showEvent(String id, String topicId, int action, int status) {
        if (rvTopic.getAdapter() instanceof FlashRemarkTopicAdapter) {
            FlashRemarkTopicAdapter topicAdapter = (FlashRemarkTopicAdapter) rvTopic.getAdapter();
            if (topicAdapter.getData() != null && topicAdapter.getData().size() > 0) {
                for (Remark remark : topicAdapter.getData()) {
                    if (remark.getTopic_id().equals(id)) {
                        remark.setSubscribe(status == 1);
                    }
                }
                topicAdapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * true gives the followed look with red text, blue background and has_follow icon; false gives
     * dark text, gray background and to_follow.
     */
    private void updateTagState(boolean showState, ImageView statusView, View view, TextView tvName) {
        if (showState) {
            tvName.setTextColor(SkinUtils.getColor(R.color.red_value));
            view.setBackgroundResource(SkinUtils.checkResId(R.drawable.round_rect_blue_follow));

            statusView.setImageResource(R.drawable.has_follow);
        } else {
            tvName.setTextColor(SkinUtils.getColor(R.color.base_text_color_dark));
            view.setBackgroundResource(SkinUtils.checkResId(R.drawable.round_rect_gray_follow));
            statusView.setImageResource(R.drawable.to_follow);
        }
    }

}
