/*
 * Shows one audio item's detail page and drives the shared player for it. onCreate reads the route
 * extras, binds the views and calls loadInitialAudio. That method either reuses the AudioDetail
 * already held by FmPlayerManager or asks the presenter to load one. The presenter answers through
 * the AudioDetailView callbacks, mainly showAudioDetailSilently, which picks a list adapter by
 * play type and then calls showAudioDetail to fill the UI and start or prepare playback. Player
 * listeners, registered once a source is prepared, keep the seek bar, play button and trial
 * banners in step, while audioDetail and currentAudioId are the state every handler reads.
 */
package com.nordevan.lgd.audio.module.detail;

import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.constraint.ConstraintLayout;
import android.support.v4.graphics.drawable.DrawableCompat;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.belvetix.expandabletextview.ExpandableTextView;
import com.nordevan.lgd.audio.R;
import com.nordevan.lgd.audio.R2;
import com.nordevan.lgd.audio.adapter.DetailAudioAdapter;
import com.nordevan.lgd.audio.adapter.OtherAudioAdapter;
import com.nordevan.lgd.audio.entity.AudioDetail;
import com.nordevan.lgd.audio.entity.CollectReq;
import com.nordevan.lgd.audio.widget.AudioSeekBar;
import com.nordevan.lgd.audio.widget.PlayerButton;
import com.nordevan.lgd.bean.GlobalUrl;
import com.nordevan.lgd.bean.ReferTrack;
import com.nordevan.lgd.common.util.SpHelper;
import com.nordevan.lgd.fmplayer.FmPlayerManager;
import com.nordevan.lgd.fmplayer.FmPlayerService;
import com.nordevan.lgd.fmplayer.PlayProgressStatistics;
import com.nordevan.lgd.biz.floatwindow.FloatWindowManager;
import com.nordevan.lgd.httpsupport.http.HttpTransformers;
import com.nordevan.lgd.httpsupport.ui.BaePageStatusActivity;
import com.nordevan.lgd.image.ImageLoader;
import com.nordevan.lgd.jshare.JShareDialog;
import com.nordevan.lgd.jshare.PlatformType;
import com.nordevan.lgd.jshare.ShareManager;
import com.nordevan.lgd.jshare.dialog.JShareDialogListener;
import com.nordevan.lgd.jshare.media.WebMedia;
import com.nordevan.lgd.jshare.util.BitmapUtils;
import com.nordevan.lgd.net.socket.SessionModule;
import com.nordevan.lgd.net.socket.SessionUtil;
import com.nordevan.lgd.shake.ShakeDetector;
import com.nordevan.lgd.skinsupport.util.SkinUtils;
import com.nordevan.lgd.support.util.DensityUtils;
import com.nordevan.lgd.support.util.LoginManager;
import com.nordevan.lgd.support.util.NumberUtils;
import com.nordevan.lgd.support.util.TextCheckUtils;
import com.nordevan.lgd.support.util.ToastUtils;
import com.nordevan.lgd.support.util.VipManager;
import com.nordevan.lgd.wealthstory.adapter.DetailBookAdapter;
import com.nordevan.statistics.EventReporter;
import com.lgd.jin10.statisticssupport.StatisticsSupport;
import com.trello.rxlifecycle2.android.ActivityEvent;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 音频详情
 */
@Route(path = "/voice/detail")
public class AudioDetailActivity extends BaePageStatusActivity implements AudioDetailContract.AudioDetailView {

    /**
     * Filled by the explicit ButterKnife.bind call in onCreate, so no bound view may be touched
     * before that call returns.
     */
    @BindView(R2.id.iv_title_bar_back)
    ImageView mIvTitleBarBack;
    @BindView(R2.id.iv_title_bar_collect)
    ImageView mIvTitleBarCollect;
    @BindView(R2.id.iv_title_bar_share)
    ImageView mIvTitleBarShare;
    @BindView(R2.id.vg_title_bar)
    ViewGroup mVgTitleBar;
    @BindView(R2.id.iv_cover)
    ImageView mIvCover;
    @BindView(R2.id.iv_vip_tag_cover)
    ImageView mIvVipTagCover;
    @BindView(R2.id.tv_player)
    TextView mTvPlayer;
    @BindView(R2.id.tv_group)
    TextView mTvGroup;
    @BindView(R2.id.tv_title)
    TextView mTvTitle;
    @BindView(R2.id.vg_author_player)
    ViewGroup mVgAuthorPlayer;
    @BindView(R2.id.vg_group)
    ViewGroup mVgGroup;
    @BindView(R2.id.tv_audio_name)
    TextView mTvAudioName;
    @BindView(R2.id.iv_vip_tag_audio_name)
    ImageView mIvVipTagAudioName;
    @BindView(R2.id.tv_audio_introduction)
    ExpandableTextView mTvAudioIntroduction;

    @BindView(R2.id.tv_start_time)
    TextView mTvStartTime;
    @BindView(R2.id.seek_bar)
    AudioSeekBar mSeekBar;
    @BindView(R2.id.tv_end_time)
    TextView mTvEndTime;
    @BindView(R2.id.iv_play)
    PlayerButton mIvPlay;
    @BindView(R2.id.iv_set_up)
    ImageView mIvSetUpSpeed;
    @BindView(R2.id.vg_mask)
    ViewGroup mVgMask;
    @BindView(R2.id.tv_mask_progress)
    TextView mTvMaskProgress;
    @BindView(R2.id.scroll_view)
    NestedScrollView mScrollView;
    @BindView(R2.id.iv_previous)
    ImageView mIvPrevious;
    @BindView(R2.id.iv_next)
    ImageView mIvNext;

    @BindView(R2.id.vg_other_audio)
    ViewGroup mVgOtherAudio;
    @BindView(R2.id.rv_other_audio)
    RecyclerView mRvOtherAudio;

    @BindView(R2.id.iv_bg_cover)
    ImageView mIvBgCover;

    @BindView(R2.id.vg_audio_header)
    ViewGroup mVgAudioHeader;
    @BindView(R2.id.vg_audio_bottom_container)
    ViewGroup mVgAudioBottomContainer;
    @BindView(R2.id.vg_book_header_normal)
    ViewGroup mVgBookHeaderNormal;
    @BindView(R2.id.vg_book_header_vip)
    ViewGroup mVgBookHeaderVip;

    @BindView(R2.id.vg_open_vip)
    ViewGroup mVgOpenVip;
    @BindView(R2.id.tv_open_vip_tips)
    TextView mTvOpenVipTips;
    @BindView(R2.id.tv_open)
    TextView mTvOpen;
    @BindView(R2.id.title_bar_span)
    View mTitleBarSpan;

    @BindView(R2.id.vg_try_listen)
    ViewGroup mVgTryListen;
    @BindView(R2.id.tv_try_listen_finish_tip)
    TextView mTvTryListenFinishTip;
    @BindView(R2.id.vg_try_listen_finish)
    ViewGroup mVgTryListenFinish;

    @BindView(R2.id.rv_audio)
    RecyclerView rvAudio;

    /**
     * Set by ARouter.getInstance().inject from the "id" string extra; onCreate turns it into
     * currentAudioId, and nothing else reads it afterwards.
     */
    @Autowired(name = "id")
    String audioId;
    @Autowired
    String referer;

    /**
     * Log tag, taken from the runtime class name, used by the seek-bar listener.
     */
    private final String tag = getClass().getSimpleName();

    /**
     * Read from the "autoPlay" extra, defaulting to true; loadInitialAudio passes it on, and
     * showAudioDetail also reads this field directly when the player already holds the shown item.
     */
    boolean autoPlay;

    // 当前音频id
    private Long currentAudioId;

    private final String audioPosPrefKey = "sp_audio_pos";

    /**
     * Set to this in onCreate; used as the context for Glide, sharing, the share dialog and the
     * list navigation that expects a result.
     */
    private AudioDetailActivity hostActivity;

    private final String pageName = "音频详情页";
    private final int pageFlag = 1;

    /**
     * Wall-clock time of onCreate, sent as the start time of the dwell log in onPrePause.
     */
    private long enterTime;

    /**
     * Type key passed to every presenter load, collect, report and share call; it stays "audio" in
     * all shown code.
     */
    private String sourceType = "audio";
    /**
     * Item on screen. It may come from the "audioDetail" extra, from the player's current data, or
     * from the presenter, and it is null until one of them supplies it, which is why most handlers
     * return early on null.
     */
    private AudioDetail audioDetail;
    /**
     * Null until the presenter reports the collect state, then true or false; the collect click
     * does nothing while it is still null.
     */
    private Boolean collected;
    /**
     * Only one title-bar animation runs at a time; animateTitleBar cancels the previous one before
     * replacing it.
     */
    private ValueAnimator titleAnimator;
    private OtherAudioAdapter otherAudioAdapter;
    /**
     * Only 1.0, 1.25 and 1.5 are ever assigned, and every prepared source resets it to 1.0.
     */
    private float playSpeed = 1.0f;
    /**
     * Backing list of otherAudioAdapter; it is cleared and refilled in place so the adapter keeps
     * the same list reference.
     */
    private List<AudioDetail> otherAudios = new ArrayList<>();

    /**
     * Backing list shared by whichever detailAdapter is current; showAudioDetail replaces its
     * contents in place.
     */
    private List<AudioDetail> storyAudios = new ArrayList<>();
    /**
     * Placeholder until showAudioDetailSilently replaces it with a DetailAudioAdapter or a
     * DetailBookAdapter, chosen by play type.
     */
    private BaseQuickAdapter detailAdapter = new DetailAudioAdapter(storyAudios);

    /**
     * Id passed to the previous showAudioLoading call; a different id in the next call means the
     * page switched items.
     */
    private Long lastRecordedId;

    private boolean needsRefresh;

    /**
     * Highest seek-bar percentage reached, kept in 0..100. hideLoading (after a detail is shown) resets it, and the
     * page-close event sends it.
     */
    private int maxPlayPercent;

    // 标题栏动画的起止值
    private int scrollState = 1;
    /**
     * Together with scrollState this is the from/to pair of the title-bar animation: 0 to 1 fades
     * the bar in, 1 to 0 fades it out. The starting pair 1/0 means the first layout pass, at
     * scrollY 0, takes only the last branch of scrollChangeListener and snaps the bar to
     * transparent with a zero-length animation.
     */
    private int lastScrollState = 0;

    /**
     * Process-wide player singleton; every listener this page adds to it is removed again in
     * onDestroy.
     */
    private FmPlayerManager playerManager = FmPlayerManager.getInstance();
    private AudioDetailContract.AudioDetailPresenter presenter = new AudioDetailPresenterImpl(this);
    /**
     * Value of the ReferTrack.REFERER_KEY extra, used as the prefix in getReferer.
     */
    private String refererPath;
    /**
     * When non-blank, from onCreate or onNewIntent, it replaces the whole ReferTrack path.
     */
    private String lowStackPath;
    /**
     * Copy of ReferTrack taken as the first step of onCreate, before lowStackPath can overwrite
     * it; the back button and back key push it back.
     */
    private List<String> savedReferTrack;

    /**
     * Layout resource the page is built from.
     */
    @Override
    public int getType() {
        return R.layout.audio_activity_audio_detail;
    }

    /**
     * Runs the same path as onCreate, so the player's copy is reused when it matches and a load is
     * requested otherwise.
     */
    @Override
    public void onSuccess() {
        loadInitialAudio();
    }

    /**
     * Appends the page label to the incoming path: a refererPath of "X" yields "X/音频详情页", while a
     * blank one yields the label alone.
     */
    @Override
    protected String getReferer() {
        if (TextCheckUtils.isNotBlank(refererPath)) {
            return refererPath + "/" + "音频详情页";
        }
        return "音频详情页";
    }

    /**
     * Non-null only between startShake (called from onResume) and stopShake (called from onPause).
     */
    private ShakeDetector shakeDetector;

    /**
     * The null guard keeps repeated onResume calls from creating a second detector. A shake opens
     * the shortcut route with type 10, a "ukey" of "audio" plus the current id, a map holding the
     * id, and the title currently shown.
     */
    private void startShake() {
        if (null == shakeDetector) {
            shakeDetector = new ShakeDetector(AudioDetailActivity.this);
            shakeDetector.start();
            shakeDetector.setOnShakeListener(new ShakeDetector.ShakeListener() {
                @Override
                public void onShake() {
                    HashMap map = new HashMap<>();
                    map.put("id", String.valueOf(currentAudioId));
                    ARouter.getInstance().build("/app/AddShortcutActivity").withInt("type", 10)
                            .withString("ukey", "audio" + String.valueOf(currentAudioId))
                            .withSerializable("data", map)
                            .withString("title", mTvTitle.getText().toString())
                            .navigation(getApplication());
                }
            });
        }
    }

    /**
     * Clearing the field lets the next startShake build and start a fresh detector.
     */
    private void stopShake() {
        if (shakeDetector != null) {
            shakeDetector.stop();
            shakeDetector = null;
        }
    }

    /**
     * Request code 1 is the list page opened from the iv_list click. When it returns a path,
     * ReferTrack is rebuilt with that path between two copies of the page label, and the returned
     * id is loaded only when it differs from the current one.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 1 && resultCode == RESULT_OK && data != null) {
            String referer = data.getStringExtra("intent_referer_path");
            if (TextCheckUtils.isNotBlank(referer)) {
                ReferTrack.clear();
                ReferTrack.set("音频详情页/" + referer + "/音频详情页");
            }
            long sourceId = data.getLongExtra("id", -1);
            if (sourceId != currentAudioId.longValue()) {
                presenter.loadAudioDetail(sourceId, sourceType, true);
            }
        }
    }

    /**
     * Handles reuse of this page with new extras: a lowStack path replaces ReferTrack, and a load
     * starts only when the new id differs from currentAudioId, so reopening the same item keeps
     * the current playback.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        if (intent != null) {
            lowStackPath = intent.getStringExtra("lowStack");
            if (TextCheckUtils.isNotBlank(lowStackPath)) {
                ReferTrack.clear();
                ReferTrack.set(lowStackPath);
            }
            String newAudioId = intent.getStringExtra("id");
            if (NumberUtils.toLong(newAudioId) != currentAudioId.longValue()) {
                presenter.loadAudioDetail(NumberUtils.toLong(newAudioId), sourceType, true);
            }
        }
    }

    /**
     * Hides the float window only while something is playing, and stops shake detection so it is
     * active only while the page is in front.
     */
    @Override
    protected void onPause() {
        closeFloatWindow();
        stopShake();
        super.onPause();
    }

    /**
     * Returning false leaves binding to the explicit ButterKnife.bind call made after
     * super.onCreate.
     */
    @Override
    protected boolean useButterKnife() {
        return false;
    }

    /**
     * Dark status-bar icons are used in the day skin and light ones in the night skin.
     */
    @Override
    protected boolean isStatusBarDark() {
        return !SkinUtils.isSkinThemeNight();
    }

    /**
     * The order matters: the ReferTrack snapshot precedes the lowStack rewrite, injection precedes
     * any read of audioId, and views are bound only after super.onCreate returns.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        savedReferTrack = new ArrayList<>(ReferTrack.get());
        // Fills audioId and referer from the intent extras.
        ARouter.getInstance().inject(this);
        refererPath = getIntent().getStringExtra(ReferTrack.REFERER_KEY);
        lowStackPath = getIntent().getStringExtra("lowStack");
        if (TextCheckUtils.isNotBlank(lowStackPath)) {
            ReferTrack.clear();
            ReferTrack.set(lowStackPath);
        }
        autoPlay = getIntent().getBooleanExtra("autoPlay", true);
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);

        enterTime = System.currentTimeMillis();
        hostActivity = this;
        // Numeric form of the route id; every later comparison and presenter call uses this value.
        currentAudioId = NumberUtils.toLong(audioId);
        // An item handed in with the intent is shown directly when its id matches, but
        // loadInitialAudio first swaps in the player's data when that is an AudioDetail.
        audioDetail = (AudioDetail) getIntent().getSerializableExtra("audioDetail");

        // 返回按钮
        mIvTitleBarBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // After leaving, the current path is kept in referTrackSnapshot for onPrePause and
                // the path saved on entry is pushed back, so the previous page sees its own trail
                // again.
                onBackPressed();
                goBack();
                referTrackSnapshot = new ArrayList<>(ReferTrack.get());
                ReferTrack.clear();
                for (String item : savedReferTrack) {
                    ReferTrack.push(item);
                }
            }
        });

        // 收藏
        mIvTitleBarCollect.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The click is logged before the login check, so it is recorded even when the user
                // is sent to log in; the label depends on the current collect state.
                if (audioDetail != null) {
                    if (collected != null && collected) {
                        logCollectClick("取消收藏");
                        SessionModule.instance().sendLogSelectFuncId("取消收藏", String.valueOf(currentAudioId), "audio", new ArrayList());
                    } else {
                        logCollectClick("收藏");
                        SessionModule.instance().sendLogSelectFuncId("点击收藏", String.valueOf(currentAudioId), "audio", new ArrayList());
                    }
                }
                if (!LoginManager.checkLoginOrNavigate()) {
                    return;
                }
                // Acts only once both the item and its collect state are known; a click before
                // checkCollectState answers does nothing.
                if (collected != null && audioDetail != null) {
                    if (collected) {
                        // 取消
                        presenter.uncollectAudio(currentAudioId.longValue(), sourceType);
                    } else {
                        // 收藏
                        presenter.collectAudio(buildCollectRequest());
                    }
                    return;
                }
            }

            // The is_vip value is 2 for elite items, 1 for VIP items and 0 otherwise; an item with
            // both flags set counts as 2 because the elite test comes first.
            private void logCollectClick(String str) {
                HashMap<String, Object> map = new HashMap<>();
                map.put("id", String.valueOf(currentAudioId));
                map.put("source_type", "audio");
                map.put("is_vip", String.valueOf(audioDetail.getElite_vip() == 1 ? 2 : audioDetail.getVip() == 1 ? 1 : 0));
                new EventReporter.EventBuilder()
                        .setPath(StatisticsSupport.buildPath(getStatisticPath(), ""))
                        .setPageName(getPageName())
                        .setModuleName("功能块")
                        .setOperateName(1)
                        .setOperateType("按钮")
                        .setOperateObject(str)
                        .setOperateParams(map)
                        .send();
            }
        });

        // 分享
        mIvTitleBarShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The share click is logged even when no item is loaded yet; logFunctionClick
                // itself skips that case.
                logFunctionClick("分享");
                SessionModule.instance().sendLogSelectFuncId("点击分享", String.valueOf(currentAudioId), "audio", new ArrayList());
                if (audioDetail == null) {
                    return;
                }
                // Recording the shared item lets getShareDetail return it later, when the dialog's
                // platform callback builds the media.
                shareDetail = audioDetail;
                presenter.shareAudio(audioDetail, audioDetail.getTitle());
            }
        });

        mScrollView.setOnScrollChangeListener(scrollChangeListener);
        // The listener removes itself first, so it fires only once, after the first layout, and
        // then sets the initial title-bar look through the scroll listener at position 0.
        mScrollView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                mScrollView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                scrollChangeListener.onScrollChange(mScrollView, 0, 0, 0, 0);
            }
        });
        //插入状态栏占位
        ((ConstraintLayout.LayoutParams) mTitleBarSpan.getLayoutParams()).topMargin = DensityUtils.getStatusBarHeight();


        otherAudioAdapter = new OtherAudioAdapter(otherAudios);
        // Tapping a related row pauses when that row's button shows playing; otherwise it rewrites
        // ReferTrack and loads the row's item with autoPlay.
        otherAudioAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                final AudioDetail audioDetail = otherAudios.get(position);
                PlayerButton playerButton = view.findViewById(R.id.iv_play);
                if (playerButton.isPlaying()) {
                    playerManager.pause();
                    SessionModule.instance().sendLogSelectFuncId("暂停播放", String.valueOf(currentAudioId), "audio", new ArrayList());
                    detailAdapter.notifyDataSetChanged();
                } else {
                    // ReferTrack must be rewritten before the load, because buildPlaySource copies
                    // the current path into the player source.
                    ReferTrack.clear();
                    ReferTrack.set("音频详情页/" + getString(R.string.audio_list) + "/ 音频详情页");
                    SessionModule.instance().sendLogSelectFuncId("点击音频播放按钮或图片或文案", String.valueOf(audioDetail.getId()), "audio", new ArrayList());
                    presenter.loadAudioDetail(audioDetail.getId(), audioDetail.getType(), true);
                }
            }
        });
        // Only the row's play button is handled here; the path label depends on which book header
        // is visible, and this route goes through reloadAudioDetail rather than loadAudioDetail.
        otherAudioAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                final AudioDetail audioDetail = otherAudios.get(position);
                if (view.getId() == R.id.iv_play) {
                    PlayerButton playerButton = (PlayerButton) view;
                    if (playerButton.isPlaying()) {
                        playerManager.pause();
                    } else {
                        ReferTrack.clear();
                        if (mVgBookHeaderNormal.getVisibility() == View.VISIBLE) {
                            ReferTrack.set("音频详情页/" + getString(R.string.RECOMMEND_BOOK) + "/ 音频详情页");
                        } else {
                            ReferTrack.set("音频详情页/" + getString(R.string.FINE_BOOK) + "/ 音频详情页");
                        }
                        SessionModule.instance().sendLogSelectFuncId("点击音频播放按钮或图片或文案", String.valueOf(audioDetail.getId()), "audio", new ArrayList());
                        presenter.reloadAudioDetail(audioDetail.getId(), audioDetail.getType(), true);
                    }
                }
            }
        });


        mRvOtherAudio.setLayoutManager(new LinearLayoutManager(this));
        mRvOtherAudio.setAdapter(otherAudioAdapter);

        // Shows the 1.0 speed icon before any item is loaded.
        updateSpeedIcon();
        loadInitialAudio();
        // Registered after the first load; onDestroy removes it through
        // VipManager.removeListener(this).
        registerRefreshListener();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key performs the same ReferTrack snapshot and restore as the title-bar back
        // button, and the key event still reaches super afterwards.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            referTrackSnapshot = new ArrayList<>(ReferTrack.get());
            ReferTrack.clear();
            for (String item : savedReferTrack) {
                ReferTrack.push(item);
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    private void registerRefreshListener() {
        // A change of VIP status reloads the current item, so canPlayFull and the VIP banners are
        // evaluated again for the new status.
        VipManager.addListener(this, new VipManager.VipStatusListener() {
            @Override
            public void onVipStatusChanged(int oldType, int newType) {
                reloadAudio();
            }
        });
    }

    private void reloadAudio() {
        // Always reloads with autoPlay true, whatever the original autoPlay flag was.
        presenter.loadAudioDetail(currentAudioId.longValue(), sourceType, true);
    }

    private void loadInitialAudio() {

        // The player's current item takes priority over the intent extra; for example, when the
        // player holds item 42 and the page opens for id 42, no request is made at all.
        if (playerManager.getData() instanceof AudioDetail) {
            audioDetail = (AudioDetail) playerManager.getData();
        }
        if (audioDetail != null && audioDetail.getId() == currentAudioId.longValue()) {
            showAudioDetailSilently(audioDetail, autoPlay);
        } else {
            presenter.reloadAudioDetail(currentAudioId.longValue(), sourceType, autoPlay);
        }
    }

    /**
     * Needs a non-null audioDetail; the collect click checks that before calling it.
     */
    private CollectReq buildCollectRequest() {
        CollectReq collectRequest = new CollectReq();
        collectRequest.setType(sourceType);
        collectRequest.setItem_id(audioDetail.getId());
        collectRequest.setTitle(audioDetail.getTitle());
        collectRequest.setData(audioDetail);
        return collectRequest;
    }

    private void closeFloatWindow() {
        // Only acts when playback is running and the float window is showing.
        if (playerManager.isPlaying() && FloatWindowManager.isShowing()) {
            FloatWindowManager.hide();
        }
    }

    /**
     * Receives values from 0 to 1. Background alpha is 255 times the value, so 0.5 gives 127. Each
     * icon is tinted from white toward the theme icon colour by the same ratio.
     */
    private ValueAnimator.AnimatorUpdateListener animatorUpdateListener = new ValueAnimator.AnimatorUpdateListener() {
        @Override
        public void onAnimationUpdate(ValueAnimator animation) {
            float floatValue = (float) animation.getAnimatedValue();
            // mutate gives this view its own drawable state, so the alpha change does not spread
            // to other users of the same background drawable.
            Drawable mutate = mVgTitleBar.getBackground().mutate();
            int alpha = (int) (255 * floatValue);
            mutate.setAlpha(alpha);

            Drawable mutateBack = mIvTitleBarBack.getDrawable();
            DrawableCompat.setTint(mutateBack, blendColor(floatValue, Color.WHITE, getTitleBarIconColor()));
            mIvTitleBarBack.setImageDrawable(mutateBack);

            // A collected icon keeps its own active image and is not tinted.
            if (collected == null || !collected) {
                Drawable mutateCollect = mIvTitleBarCollect.getDrawable();
                DrawableCompat.setTint(mutateCollect, blendColor(floatValue, Color.WHITE, getTitleBarIconColor()));
                mIvTitleBarCollect.setImageDrawable(mutateCollect);
            }

            Drawable mutateShare = mIvTitleBarShare.getDrawable();
            DrawableCompat.setTint(mutateShare, blendColor(floatValue, Color.WHITE, getTitleBarIconColor()));
            mIvTitleBarShare.setImageDrawable(mutateShare);

            mTvTitle.setAlpha(floatValue);

            // Dark status-bar text is used once the bar has any opacity in the day skin; at a
            // value of exactly 0 the text is light.
            if (immersionBar != null) {
                if (floatValue > 0) {
                    immersionBar.statusBarDarkFont(!SkinUtils.isSkinThemeNight(), 1f).init();
                } else {
                    immersionBar.statusBarDarkFont(false, 1f).init();
                }
            }
        }
    };

    /**
     * Cancelling first stops two animators from writing alphas and tints at the same time; the int
     * bounds are used as the float start and end values.
     */
    private void animateTitleBar(int from, int to, int duration) {
        if (titleAnimator != null) {
            titleAnimator.cancel();
        }
        titleAnimator = ValueAnimator.ofFloat(from, to);
        titleAnimator.addUpdateListener(animatorUpdateListener);
        titleAnimator.setDuration(duration);
        titleAnimator.start();
    }

    /**
     * Example: scrolling past 10dp with the pair at 1/0 sets it to 0/1 and fades the bar in over
     * 350 ms. Returning to within 10dp sets it back to 1/0 and fades it out. Once the pair already
     * matches, only a position of 0 or less reapplies the current end value instantly, which is
     * what the calls made with the current scrollY rely on at the top of the page.
     */
    private NestedScrollView.OnScrollChangeListener scrollChangeListener = new NestedScrollView.OnScrollChangeListener() {
        @Override
        public void onScrollChange(NestedScrollView v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
            // 滚动超过 10dp 时显示标题栏背景，回到顶部附近时隐藏
            if (scrollY > DensityUtils.dp2px(10) && scrollState != 0 && lastScrollState != 1) {
                scrollState = 0;
                lastScrollState = 1;
                animateTitleBar(scrollState, lastScrollState, 350);
            } else if (scrollY <= DensityUtils.dp2px(10) && scrollState != 1 && lastScrollState != 0) {
                scrollState = 1;
                lastScrollState = 0;
                animateTitleBar(scrollState, lastScrollState, 350);
            } else if (scrollY <= 0) {
                animateTitleBar(scrollState, lastScrollState, 0);
            }
        }
    };

    /**
     * Linear per-channel blend: a ratio of 0.5 from white (255) toward 0 gives 255 + 0.5 × (0 −
     * 255) = 127.5, truncated to 127. strA, strB and strG hold the red, blue and green channels,
     * and they are passed to argb in alpha, red, green, blue order.
     */
    private int blendColor(float ratio, int startColor, int endColor) {
        int strA = Color.red(startColor);
        int strB = Color.blue(startColor);
        int strG = Color.green(startColor);
        int strAlpha = Color.alpha(startColor);

        int endA = Color.red(endColor);
        int endB = Color.blue(endColor);
        int endG = Color.green(endColor);
        int endAlpha = Color.alpha(endColor);
        // At a ratio of 0 the start colour comes out unchanged, and at 1 the end colour does.
        return Color.argb((int) (strAlpha + ratio * (endAlpha - strAlpha)),
                (int) (strA + ratio * (endA - strA)),
                (int) (strG + ratio * (endG - strG)),
                (int) (strB + ratio * (endB - strB)));
    }

    private int getTitleBarIconColor() {
        return SkinUtils.getColor(R.color.audio_titlebar_icon_end_color);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs again on every resume, so a collect state changed while the page was hidden, or a
        // fresh login, is picked up.
        if (LoginManager.isLoggedIn()) { //只有登录才调用
            presenter.checkCollectState(currentAudioId.longValue(), sourceType);
        }
        if (needsRefresh) {
            showPlayStateSync();
        }
        startShake();
        // Redraws the row play buttons against the player's current state after returning to the
        // page.
        detailAdapter.notifyDataSetChanged();
        // The introduction text is set again from the current item on each resume.
        if (audioDetail != null) {
            mTvAudioIntroduction.setText(String.format("本期介绍：%s", audioDetail.getIntroduction()));
        }
    }

    @Override
    protected void onDestroy() {
        // The player manager outlives this page, so each listener added in the prepared callback
        // or in showAudioDetail is removed here.
        VipManager.removeListener(this);
        playerManager.removeErrorListener(playerStatusListener);
        playerManager.removeSourceListener(playerSourceListener);
        playerManager.removePlayStateListener(playerPlayStateListener);
        playerManager.removeCompletionListener(playerPreparedListener);
        super.onDestroy();

    }

    private void updateSpeedIcon() {
        // Exact float comparison works because only the literals 1.0f, 1.25f and 1.5f are ever
        // assigned; any other value falls back to the 1.0 icon.
        if (playSpeed == 1.0f) {
            mIvSetUpSpeed.setImageResource(R.drawable.audio_ic_speed_settings_100);
        } else if (playSpeed == 1.25f) {
            mIvSetUpSpeed.setImageResource(R.drawable.audio_ic_speed_settings_125);
        } else if (playSpeed == 1.5f) {
            mIvSetUpSpeed.setImageResource(R.drawable.audio_ic_speed_settings_150);
        } else {
            mIvSetUpSpeed.setImageResource(R.drawable.audio_ic_speed_settings_100);
        }
    }

    @OnClick(R2.id.vg_try_listen_finish)
    public void onTryListenFinish(View v) {
        // Opens the pay page in the web route after clearing the session referer.
        SessionModule.instance().sendLogSelectFuncId("音频试听开通VIP", String.valueOf(currentAudioId), "audio", new ArrayList());
        SessionUtil.setEBREFERER("");
        ARouter.getInstance().build("/app/WebActivity").withString("url", GlobalUrl.getPayUrl()).navigation(this);
    }

    @OnClick({R2.id.vg_mask, R2.id.vg_mask_speed_125, R2.id.vg_mask_speed_100, R2.id.vg_mask_speed_150,
            R2.id.vg_article, R2.id.iv_play, R2.id.iv_previous, R2.id.iv_next, R2.id.iv_set_up,
            R2.id.iv_list, R2.id.vg_open_vip})
    @SuppressLint("SetTextI18n")
    public void onClick(View v) {
        // Every button in this handler needs a loaded item, so clicks before the first load are
        // ignored.
        if (audioDetail == null) {
            return;
        }
        // vg_mask is the speed-picker overlay; tapping its blank area only closes it and logs the
        // dismissal.
        if (v.getId() == R.id.vg_mask) {
            mVgMask.setVisibility(View.GONE);

            Map<String, String> map1 = new HashMap<>();
            map1.put("type", "空白处返回");
            map1.put("id", String.valueOf(currentAudioId));
            map1.put("source_type", "audio");
            SessionModule.instance().sendLog(map1, (byte) 3, new ArrayList());
        } else if (v.getId() == R.id.vg_mask_speed_125) {
            // Each speed option applies the new speed to the player, updates the icon, closes the
            // overlay and logs the chosen speed as a status such as "125".
            playSpeed = 1.25f;
            playerManager.setSpeed(playSpeed);

            updateSpeedIcon();
            mVgMask.setVisibility(View.GONE);

            Map<String, String> map1 = new HashMap<>();
            map1.put("type", "倍速选择");
            map1.put("status", "125");
            map1.put("id", String.valueOf(currentAudioId));
            map1.put("source_type", "audio");
            SessionModule.instance().sendLog(map1, (byte) 3, new ArrayList());
        } else if (v.getId() == R.id.vg_mask_speed_100) {
            playSpeed = 1.0f;
            playerManager.setSpeed(playSpeed);
            updateSpeedIcon();
            mVgMask.setVisibility(View.GONE);

            Map<String, String> map1 = new HashMap<>();
            map1.put("type", "倍速选择");
            map1.put("status", "100");
            map1.put("id", String.valueOf(currentAudioId));
            map1.put("source_type", "audio");
            SessionModule.instance().sendLog(map1, (byte) 3, new ArrayList());
        } else if (v.getId() == R.id.vg_mask_speed_150) {
            playSpeed = 1.5f;
            playerManager.setSpeed(playSpeed);
            updateSpeedIcon();
            mVgMask.setVisibility(View.GONE);

            Map<String, String> map1 = new HashMap<>();
            map1.put("type", "倍速选择");
            map1.put("status", "150");
            map1.put("id", String.valueOf(currentAudioId));
            map1.put("source_type", "audio");
            SessionModule.instance().sendLog(map1, (byte) 3, new ArrayList());
        } else if (v.getId() == R.id.vg_article) {
            SessionModule.instance().sendLogSelectFuncId("点击文稿", String.valueOf(currentAudioId), "audio", new ArrayList());
            SessionUtil.setEBREFERER("");


            // Opens the item's detail URL in the web route and passes the item itself plus the
            // statistics path.
            ARouter.getInstance().build("/app/WebActivity").withString("id", "" + audioDetail.getId()).withString("url", audioDetail.getDetail_url())
                    .withParcelable("audioDetail", audioDetail)
                    .withString("JStatisticPath", getStatisticPath()).navigation(AudioDetailActivity.this);
        } else if (v.getId() == R.id.iv_play) {
            // Playback is allowed when the user may play the full audio or the item offers a
            // trial; otherwise the toast names the required membership, elite or regular VIP.
            if (!canPlayFull() && !isTrialAudio()) {
                if (audioDetail.getElite_vip() == 1) {
                    ToastUtils.showToast("付费音频，请开通精英会员后收听");
                } else {
                    ToastUtils.showToast("付费音频，请开通VIP后收听");
                }
                return;
            }

            togglePlay();
        } else if (v.getId() == R.id.iv_previous) {
            // An empty pre_id means there is no previous item, and showAudioDetail then draws the
            // button with its disabled icon; the progress UI is cleared before the new load
            // starts.
            if (!TextUtils.isEmpty(audioDetail.getPre_id())) {
                SessionModule.instance().sendLogSelectFuncId("点击上一本书籍", String.valueOf(currentAudioId), "audio", new ArrayList());
                resetProgressUi();
                presenter.loadAudioDetail(NumberUtils.toLong(audioDetail.getPre_id()), sourceType, true);
            }
        } else if (v.getId() == R.id.iv_next) {
            if (!TextUtils.isEmpty(audioDetail.getNext_id())) {
                SessionModule.instance().sendLogSelectFuncId("点击下一本书籍", String.valueOf(currentAudioId), "audio", new ArrayList());
                resetProgressUi();
                presenter.loadAudioDetail(NumberUtils.toLong(audioDetail.getNext_id()), sourceType, true);
            }
        } else if (v.getId() == R.id.iv_set_up) {
            logFunctionClick("调速");
            // For a VIP-only item the speed picker does not open for a non-VIP user, although the
            // click is still logged.
            if (audioDetail.getVip() == 1 && VipManager.isNotVip()) {
                return;
            }
            if (mVgMask.getVisibility() == View.VISIBLE) {
                mVgMask.setVisibility(View.GONE);
            } else {
                mVgMask.setVisibility(View.VISIBLE);
            }
        } else if (v.getId() == R.id.iv_list) {
            // Started with request code 1, so the selection comes back through onActivityResult.
            ARouter.getInstance().build("/app/LatestAudioActivity")
                    .withParcelableArrayList("subNavBar", audioDetail.getSub_nav_bar())
                    .withBoolean("addReferer", false)
                    .navigation(hostActivity, 1);
        } else if (v.getId() == R.id.vg_open_vip) {
            SessionModule.instance().sendLogSelectFuncId("点击立即开通", String.valueOf(currentAudioId),
                    "audio", new ArrayList());
            SessionUtil.setEBREFERER("");

            ARouter.getInstance().build("/app/WebActivity").withString("url", GlobalUrl.getPayUrl()).navigation(AudioDetailActivity.this);
        }
    }

    private void logFunctionClick(String str) {
        // Reports nothing while the id is null or 0, or while no item is loaded.
        if (currentAudioId == null || currentAudioId == 0 || audioDetail == null) {
            return;
        }
        HashMap<String, Object> map = new HashMap<>();
        map.put("id", currentAudioId + "");
        map.put("source_type", "audio");
        map.put("is_vip", String.valueOf(audioDetail.getElite_vip() == 1 ? 2 : audioDetail.getVip() == 1 ? 1 : 0));
        new EventReporter.EventBuilder()
                .setPath(StatisticsSupport.buildPath(getStatisticPath(), ""))
                .setPageName(getPageName())
                .setModuleName("功能块")
                .setOperateName(1)
                .setOperateType("按钮")
                .setOperateObject(str)
                .setOperateParams(map)
                .send();
    }

    @Override
    public void onError() {
        // The base error page appears only when nothing is shown yet; a failed reload keeps the
        // current content visible.
        if (audioDetail == null) {
            super.onError();
        }
    }

    @Override
    public void showAudioDetail(final AudioDetail data, boolean autoPlay) {
        // The new item must be stored first, because canPlayFull, isTrialAudio and
        // isPlayingCurrent all read audioDetail.
        currentAudioId = data.getId();
        audioDetail = data;

        // 标题栏
        mVgTitleBar.setBackgroundResource(R.color.audio_titlebar_bg_color);

        // Play type 0 titles the page with the book name and periods, and type 1 uses the item
        // title; any other type leaves the title unchanged.
        if (data.getPlay_type() == 0) {
            mTvTitle.setText(data.getBookNameAndPeriods());
        } else if (data.getPlay_type() == 1) {
            mTvTitle.setText(data.getTitle());
        }

        // Setting the background resource above resets its alpha, so the scroll listener is run
        // again at the current position to restore the title-bar look.
        scrollChangeListener.onScrollChange(mScrollView, 0, mScrollView.getScrollY(), 0, 0);

        Glide.with(this).load(data.getBook_bg()).into(mIvBgCover);

        // 播放人/分组
        if (data.getPlay_type() == 0) {
            mVgAuthorPlayer.setVisibility(View.VISIBLE);
            mVgGroup.setVisibility(View.INVISIBLE);
            mTvPlayer.setText(String.format("解读人：%s", data.getNarrator_name()));
        } else if (data.getPlay_type() == 1) {
            mVgAuthorPlayer.setVisibility(View.INVISIBLE);
            mVgGroup.setVisibility(View.VISIBLE);
            mTvGroup.setText(data.getBookNameAndPeriods());
        }

        // Both flags are checked with the elite flag first, so an elite item always shows the
        // elite tags.
        ImageLoader.with(this).load(data.getBook_img()).placeholder(SkinUtils.getDrawable(R.drawable.audio_ic_cover_placeholder)).into(mIvCover);
        // 设置VIP标识
        if (data.getElite_vip() == 1) {
            mIvVipTagCover.setImageResource(R.drawable.audio_ic_vip_lite_bevel_tag);
            mIvVipTagCover.setVisibility(View.VISIBLE);

            mIvVipTagAudioName.setImageResource(R.drawable.audio_ic_vip_lite_tag);
            mIvVipTagAudioName.setVisibility(View.VISIBLE);
        } else if (data.getVip() == 1) {
            mIvVipTagCover.setImageResource(R.drawable.audio_ic_vip_bevel_tag);
            mIvVipTagCover.setVisibility(View.VISIBLE);

            mIvVipTagAudioName.setImageResource(R.drawable.audio_ic_vip_tag);
            mIvVipTagAudioName.setVisibility(View.VISIBLE);
        } else {
            mIvVipTagCover.setVisibility(View.GONE);
            mIvVipTagAudioName.setVisibility(View.GONE);
        }

        // 音频名称
        if (data.getPlay_type() == 0) {
            mTvAudioName.setText(data.getBookNameAndPeriods());
        } else if (data.getPlay_type() == 1) {
            mTvAudioName.setText(data.getTitle());
        }

        // 本期介绍
        mTvAudioIntroduction.setText(String.format("本期介绍：%s", data.getIntroduction()));

        mTvAudioIntroduction.setExpandListener(new ExpandableTextView.OnExpandListener() {
            @Override
            public void onExpand(ExpandableTextView view) {
                SessionModule.instance().sendLogSelectFuncId("点击展开", String.valueOf(currentAudioId), "audio", new ArrayList());
            }

            @Override
            public void onShrink(ExpandableTextView view) {
                SessionModule.instance().sendLogSelectFuncId("点击收起", String.valueOf(currentAudioId), "audio", new ArrayList());
            }
        });

        // 进度条
        if (!isTrialAudio()) {
            // A trial item keeps its breakpoint until the prepared callback sets it from the trial
            // source's length.
            mSeekBar.setBreakpointPosition(0.0d);
            mSeekBar.setAudioDuration(-1L);
        }
        // Only a full-play user can drag the bar at this point; trial playback enables it later
        // through the play-state listener.
        mSeekBar.setEnabled(canPlayFull());
        if (isPlayingCurrent()) {
            mSeekBar.enableAutoUpdate();
        } else {
            mSeekBar.disableAutoUpdate();
        }
        // audio_duration is in seconds and formatDuration takes milliseconds: 125 seconds becomes
        // 125000 ms, shown as "00:00 / 02:05".
        mTvMaskProgress.setText(String.format("%s / %s", "00:00", formatDuration(data.getAudio_duration() * 1000L)));
        // 触发时间更新
        mSeekBar.postDelayed(new Runnable() {
            @Override
            public void run() {
                // Posted so the start-time label is refreshed from the bar's current progress
                // after this pass finishes.
                seekBarListener.onProgressChanged(mSeekBar, mSeekBar.getProgress(), false);
            }
        }, 0);

        mTvEndTime.setText(formatDuration(data.getAudio_duration() * 1000L));

        // 试听
        if (!canPlayFull()) {
            // The trial banner shows only for a user who cannot play in full and an item that
            // offers a trial.
            if (data.hasTryMore()) {
                mVgTryListen.setVisibility(View.VISIBLE);
            } else {
                mVgTryListen.setVisibility(View.GONE);
            }
        } else {
            mVgTryListen.setVisibility(View.GONE);
        }


        // Elite items get their own seek-bar, play and skip artwork; the skip buttons use disabled
        // icons when there is no previous or next id.
        if (data.getElite_vip() == 1) {
            mSeekBar.setProgressDrawable(SkinUtils.getDrawable(R.drawable.audio_seekbar_progress_vip_lite));
            mSeekBar.setThumb(SkinUtils.getDrawable(R.drawable.audio_seekbar_thumb_vip_lite));
            mSeekBar.setThumbOffset(0);
            mIvPlay.setPlayResId(R.drawable.audio_ic_player_play_vip_lite);
            mIvPlay.setPauseResId(R.drawable.audio_ic_player_pause_vip_lite);
            mIvPrevious.setImageResource(TextUtils.isEmpty(audioDetail.getPre_id()) ?
                    R.drawable.audio_ic_player_previous_invalid_vip_lite : R.drawable.audio_ic_audio_ic_player_previous_vip_lite);
            mIvNext.setImageResource(TextUtils.isEmpty(audioDetail.getNext_id()) ?
                    R.drawable.audio_ic_player_next_invalid_vip_lite : R.drawable.audio_ic_audio_player_next_vip_lite);
        } else {
            mSeekBar.setProgressDrawable(SkinUtils.getDrawable(R.drawable.audio_seekbar_progress));
            mSeekBar.setThumb(SkinUtils.getDrawable(R.drawable.audio_seekbar_thumb));
            mSeekBar.setThumbOffset(0);
            mIvPlay.setPlayResId(R.drawable.audio_ic_player_play);
            mIvPlay.setPauseResId(R.drawable.audio_ic_player_pause);
            mIvPrevious.setImageResource(TextUtils.isEmpty(audioDetail.getPre_id()) ?
                    R.drawable.audio_ic_player_previous_invalid : R.drawable.audio_ic_player_previous);
            mIvNext.setImageResource(TextUtils.isEmpty(audioDetail.getNext_id()) ?
                    R.drawable.audio_ic_player_next_invalid : R.drawable.audio_ic_player_next);
        }

        // A null story list leaves the previous list contents in place.
        if (data.getStroy_list() != null) {
            storyAudios.clear();
            storyAudios.addAll(data.getStroy_list());
            detailAdapter.notifyDataSetChanged();
        }

        // 相关音频
        if (data.getRelation_list() != null && data.getRelation_list().size() > 0) {
            // The related section is hidden when the list is null or empty.
            mVgOtherAudio.setVisibility(View.VISIBLE);
            otherAudios.clear();
            otherAudios.addAll(data.getRelation_list());
            otherAudioAdapter.notifyDataSetChanged();
        } else {
            mVgOtherAudio.setVisibility(View.GONE);
        }

        // Registers the prepared callback, which sets up the progress UI and adds the remaining
        // player listeners once the source is ready.
        playerManager.addCompletionListener(playerPreparedListener);
        FmPlayerService.Source localSource = playerManager.getSource();
        // When the player already holds this item, it is played only when the page was opened with
        // autoPlay and the user may play it in full, so opening the page for the current item does
        // not restart playback.
        if (localSource != null && audioDetail.equals(localSource.getData())) {
            if (this.autoPlay && canPlayFull()) {
                playerManager.play(buildPlaySource());
            }
        } else if (autoPlay) {
            // A full-play user gets a prepared source; whether playback then starts is left to the
            // player and the restore step.
            if (canPlayFull()) {
                playerManager.prepare(buildPlaySource());
            } else {
                // A trial item is marked read-only before prepare, so the prepared callback learns
                // the trial length and then stops the player instead of restoring progress.
                if (isTrialAudio()) {
                    audioDetail.setOnlyRead(true);
                    playerManager.prepare(buildPlaySource());
                } else {
                    // Neither full nor trial: the toast names the membership needed, the player is
                    // paused and the float window is closed.
                    if (audioDetail.getElite_vip() == 1) {
                        ToastUtils.showToast("付费音频，请开通精英会员后收听");
                    } else {
                        ToastUtils.showToast("付费音频，请开通VIP后收听");
                    }
                    playerManager.pause();
                    if (FloatWindowManager.isShowing()) {
                        FloatWindowManager.hide();
                    }
                }
            }
        }



        // The open-VIP bar appears only when full play is blocked, and its colours and text depend
        // on the elite flag.
        boolean isOpenVip = canPlayFull();
        mVgOpenVip.setVisibility(isOpenVip ? View.GONE : View.VISIBLE);
        if (!isOpenVip) {
            if (audioDetail.getElite_vip() == 1) {
                mVgOpenVip.setBackgroundColor(Color.parseColor("#F0E1E1"));
                mTvOpenVipTips.setText("精英会员内容，开通即可畅听");
                mTvOpen.setBackgroundColor(Color.parseColor("#B34951"));
                mTvOpen.setTextColor(Color.WHITE);
            } else {
                mVgOpenVip.setBackgroundColor(Color.parseColor("#e6F0E8D4"));
                mTvOpenVipTips.setText("音频为VIP专享，开通即可畅听");
                mTvOpen.setBackgroundColor(Color.parseColor("#C59F6D"));
                mTvOpen.setTextColor(Color.parseColor("#21232A"));
            }
        }
        if (LoginManager.isLoggedIn()) { //只有登录才调用
            // 获取是否收藏
            presenter.checkCollectState(currentAudioId.longValue(), sourceType);
        }

        // 音频被听次数+1
        presenter.reportEvent(sourceType, currentAudioId.longValue(), "hits");

        //历史记录
        presenter.saveBrowseHistory(audioDetail);
        mVgTryListenFinish.setVisibility(View.GONE);
    }

    // 进入页面时重置播放百分比并上报
    @Override
    public void hideLoading() {
        // The reset runs even when no item is loaded, and only the report is skipped in that case.
        int isVip = 0;
        maxPlayPercent = 0;
        // is_vip below uses the same 2/1/0 mapping as the click logs.
        if (audioDetail == null) {
            return;
        }
        HashMap<String, Object> map = new HashMap<>();
        map.put("id", audioDetail.getId() + "");
        map.put("source_type", "audio");
        if (audioDetail.getElite_vip() == 1) {
            isVip = 2;
        } else if (audioDetail.getVip() == 1) {
            isVip = 1;
        }
        map.put("is_vip", String.valueOf(isVip));
        new EventReporter.EventBuilder()
                .setPath(StatisticsSupport.buildPath(getStatisticPath(), ""))
                .setPageName(getPageName())
                .setOperateName(8)
                .setOperateParams(map)
                .send();
    }

    // 切换到另一期音频时，上报上一期的页面关闭及播放百分比
    @Override
    public void showAudioLoading(long currentId) {
        // The first call only records the id, because lastRecordedId is still null; reloading the
        // same id sends nothing, and a different id reports the old item with its highest percent.
        if (lastRecordedId != null && lastRecordedId.longValue() != currentId && audioDetail != null) {
            HashMap map = new HashMap<>();
            map.put("id", audioDetail.getId() + "");
            map.put("source_type", "audio");
            map.put("is_vip", String.valueOf(audioDetail.getElite_vip() == 1 ? 2 : audioDetail.getVip() == 1 ? 1 : 0));
            // Still the previous item's value here, since hideLoading has not yet reset it for the
            // new one.
            map.put("percent", maxPlayPercent);
            new EventReporter.EventBuilder()
                    .setPath(StatisticsSupport.buildPath(getStatisticPath(), ""))
                    .setPageName(getPageName())
                    .setOperateName(1)
                    .setOperateType("页面关闭")
                    .setOperateParams(map)
                    .send();
        }
        // Stored whether or not a close event was sent, so the next call compares against this id.
        lastRecordedId = currentId;
    }

    private boolean canPlayFull() {
        // Returns false with nothing loaded, so every caller treats that case as locked.
        if (audioDetail == null) {
            return false;
        }
        // Elite items need VipManager.isVipLite, while VIP items need VipManager.isVip.
        if (audioDetail.getElite_vip() == 1 && VipManager.isVipLite()) {
            return true;
        }

        if (audioDetail.getVip() == 1 && VipManager.isVip()) {
            return true;
        }

        // A free item is one with neither flag set. An item with a flag set whose membership check
        // failed returns false here; for example, an elite item for a user who is VIP but not
        // elite lite is locked.
        return audioDetail.getVip() != 1 && audioDetail.getElite_vip() != 1;
    }

    private boolean isTrialAudio() {
        if (audioDetail == null) {
            return false;
        }

        // A trial exists only when the item reports more to try, and nothing is treated as a trial
        // while no item is loaded.
        return audioDetail.hasTryMore();
    }

    private SeekBar.OnSeekBarChangeListener seekBarListener = new SeekBar.OnSeekBarChangeListener() {
        // Progress at the start of a drag, compared at the end to log the direction.
        private long lastProgress;
        // Whether the latest change came from the user; only then does onStopTrackingTouch seek.
        private boolean userDriven;

        @Override
        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            Log.i(tag, "onProgressChanged: " + progress);
            // Example: progress 37 of a max of 200 gives 18.5, which rounds to 19; the value only
            // ever grows, and the next line caps it at 100.
            maxPlayPercent = Math.max(maxPlayPercent, Math.round(((progress * 100.0f / mSeekBar.getMax()))));
            maxPlayPercent = Math.min(maxPlayPercent, 100);
            userDriven = fromUser;
            final long duration;
            // For a trial the bar covers the full declared length and not the shorter trial
            // source, so time is computed from audio_duration.
            if (audioDetail != null && isTrialAudio()) {
                duration = audioDetail.getAudio_duration() * 1000L;
            } else {
                duration = playerManager.getSource() != null ? playerManager.getSource().getDuration() : 0;
            }
            // With no known length the start label stays as it is.
            if (duration == 0) {
                return;
            }
            // Example: a duration of 300000 ms at progress 50 of 100 gives 150000 ms, shown as
            // "02:30".
            long playing = duration * seekBar.getProgress() / seekBar.getMax();
            mTvStartTime.setText(formatDuration(playing));
            updateTryListenMargin();
        }

        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {
            // Saved so the stop handler can tell a forward drag from a backward one.
            lastProgress = seekBar.getProgress();
        }

        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {
            // Seeks only after a user drag and only when the user may play the item in full or it
            // offers a trial.
            if (userDriven && (canPlayFull() || isTrialAudio())) {
                seekPlayerTo(seekBar);
            }

            // The direction is logged by comparing against the start of the drag, and a drag that
            // ends where it began logs nothing.
            if (seekBar.getProgress() > lastProgress) {
                PlayProgressStatistics.reportPlayProgress(playerManager.getSource());
                SessionModule.instance().sendLogSelectFuncId("右移进度条", String.valueOf(currentAudioId), "audio", new ArrayList());
            } else if (seekBar.getProgress() < lastProgress) {
                PlayProgressStatistics.reportPlayProgress(playerManager.getSource());
                SessionModule.instance().sendLogSelectFuncId("左移进度条", String.valueOf(currentAudioId), "audio", new ArrayList());
            }
        }
    };

    private FmPlayerService.PreparedListener playerPreparedListener = new FmPlayerService.PreparedListener() {
        @Override
        public void onPrepared(FmPlayerService.Source source, boolean invokedByUser) {
            // The reset and the speed reset happen for every prepared source, even one for a
            // different item, before the equality check.
            resetProgressUi();

            playSpeed = 1.0f;
            playerManager.setSpeed(playSpeed);
            updateSpeedIcon();

            if (!audioDetail.equals(source.getData())) {
                return;
            }

            if (isTrialAudio()) {
                // The breakpoint is the trial length as a fraction of the full length: a 60000 ms
                // trial of a 300 second item gives 0.2.
                mSeekBar.setBreakpointPosition(1.0 * source.getDuration() / (audioDetail.getAudio_duration() * 1000L));
                mSeekBar.setAudioDuration(audioDetail.getAudio_duration() * 1000L);
                mSeekBar.invalidate();
                mTvEndTime.setText(formatDuration(audioDetail.getAudio_duration() * 1000L));
                // Posted so the banner margin is computed after the bar has laid out its thumb for
                // the new breakpoint.
                mSeekBar.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        updateTryListenMargin();
                    }
                }, 0);
            } else {
                mSeekBar.setBreakpointPosition(0.0);
                mSeekBar.setAudioDuration(source.getDuration());
                mTvEndTime.setText(formatDuration(source.getDuration()));
            }

            // These listeners are attached only from here, so the bar ignores drags and the state
            // callbacks stay silent until a source has been prepared.
            mSeekBar.setOnSeekBarChangeListener(seekBarListener);
            playerManager.addErrorListener(playerStatusListener);
            playerManager.addPlayStateListener(playerPlayStateListener);
            playerManager.addSourceListener(playerSourceListener);

            // Saved progress is restored only for user-started prepares of items that are not
            // read-only.
            if (invokedByUser && !audioDetail.isOnlyRead()) {
                presenter.restoreProgress(audioDetail, playerManager.getDuration());
            }

            // A read-only prepare, meaning a trial opened without full access, stops the player
            // and closes the float window.
            if (audioDetail.isOnlyRead()) {
                playerManager.stop();

                if (FloatWindowManager.isShowing()) {
                    FloatWindowManager.hide();
                }
            }
            // Cleared so later prepares of the same object play normally.
            audioDetail.setOnlyRead(false);
        }
    };

    private FmPlayerService.PlayStateListener playerStatusListener = new FmPlayerService.PlayStateListener() {

        @Override
        public void onPlayStateChanged(int newState, @Nullable FmPlayerService.Source source) {
            // States 8 and 9 always disable the bar; otherwise a cached source enables it, and an
            // uncached one only shows or ends the buffering look.
            if (newState == 8 || newState == 9) {
                mSeekBar.setEnabled(false);
            } else if (source != null && (canPlayFull() || isTrialAudio())) {
                // Only a cached source re-enables the bar here.
                if (playerManager.isCached(source)) {
                    mSeekBar.setEnabled(true);
                } else {
                    if (source.isBuffering()) {
                        mSeekBar.onBuffering();
                    } else {
                        mSeekBar.onBufferingEnd();
                    }
                }
            } else {
                mSeekBar.setEnabled(false);
            }
            // In trial mode, state 8 swaps the trial banner for the finish banner, with text and
            // colour set by the elite flag.
            if (!canPlayFull() && isTrialAudio()) {
                // 试听播放结束
                if (newState == 8) {
                    mVgTryListen.setVisibility(View.GONE);
                    mVgTryListenFinish.setVisibility(View.VISIBLE);
                    if (audioDetail.getElite_vip() == 1) {
                        mTvTryListenFinishTip.setText("开通精英会员收听完整版 > ");
                        mTvTryListenFinishTip.setTextColor(Color.parseColor("#b54a52"));
                    } else {
                        mTvTryListenFinishTip.setText("开通VIP收听完整版 > ");
                        mTvTryListenFinishTip.setTextColor(Color.parseColor("#ECBE81"));
                    }
                }
            }
        }
    };

    private FmPlayerService.PlayerStateListener playerPlayStateListener = new FmPlayerService.PlayerStateListener() {

        @Override
        public void onPlaying(FmPlayerService.Source source) {
            // Only playback of this page's item changes the play button, saves a play record and
            // starts auto-updating the bar; other items only stop the auto-update.
            if (isPlayingCurrent()) {
                mIvPlay.showPlay();
                // Called on every onPlaying callback for this item, so a pause then resume saves
                // the record again.
                presenter.saveAudioRecord(audioDetail);
                mSeekBar.enableAutoUpdate();
            } else {
                mSeekBar.disableAutoUpdate();
            }
            detailAdapter.notifyDataSetChanged();
            if (!canPlayFull() && isTrialAudio()) {
                mVgTryListen.setVisibility(View.VISIBLE);
            }
            mVgTryListenFinish.setVisibility(View.GONE);
        }

        @Override
        public void onPaused(FmPlayerService.Source source) {

            // Progress of other items leaves this page's play button untouched.
            if (isPlayingCurrent()) {
                mIvPlay.showPause();
            }

            detailAdapter.notifyDataSetChanged();
        }
    };

    private FmPlayerService.ProgressListener playerSourceListener = new FmPlayerService.ProgressListener() {
        @Override
        public void onProgress(FmPlayerService.Source source) {
            // Progress for other items is ignored.
            if (!isPlayingCurrent()) {
                return;
            }
            showPlayStateSync();
        }
    };

    @SuppressLint("DefaultLocale")
    public static String formatDuration(long durationSecond) {
        // The value is treated as milliseconds: 125000 becomes 125.0, giving second 5 and minute
        // 2, so "02:05".
        double durationSecondFloat = durationSecond * 1.0 / 1000;
        // Minutes are not wrapped into hours, so 3725000 ms shows as "62:05".
        int second = (int) Math.floor(durationSecondFloat % 60);
        int minute = (int) (durationSecondFloat / 60);

        return String.format("%02d:%02d", minute, second);
    }

    /**
     * True when the player's source holds an item equal to the shown one, whether it is playing or
     * paused.
     */
    private boolean isPlayingCurrent() {
        if (audioDetail == null || playerManager.getSource() == null || !(playerManager.getSource().getData() instanceof AudioDetail)) {
            return false;
        }
        AudioDetail data = (AudioDetail) playerManager.getSource().getData();
        // Equality is decided by AudioDetail.equals, so the player's object and the page's object
        // need not be the same instance.
        return audioDetail.equals(data);
    }

    private void seekPlayerTo(SeekBar seekBar) {
        final long duration;
        // A trial seeks on the full declared length, matching the scale used by the progress
        // labels.
        if (audioDetail != null && isTrialAudio()) {
            duration = audioDetail.getAudio_duration() * 1000L;
        } else {
            duration = playerManager.getDuration();
        }

        // With no known length the bar snaps back to 0 and no seek is made.
        if (duration == 0) {
            seekBar.setProgress(0);
            return;
        }
        // Converts the bar position to milliseconds with the same formula the labels use.
        long playing = duration * seekBar.getProgress() / seekBar.getMax();
        playerManager.seekTo(playing);
    }

    private void shareToPlatform(final PlatformType platform, final String title, final String targetUrl) {
        // Captured when sharing starts, so a later change of shareDetail does not affect this
        // share.
        final AudioDetail detail = getShareDetail();
        Observable.create(new ObservableOnSubscribe<Bitmap>() {
            @Override
            public void subscribe(ObservableEmitter<Bitmap> emitter) throws Exception {
                // Integer.MIN_VALUE for both sizes asks Glide for the image at its original size;
                // get() blocks until the bitmap is ready.
                emitter.onNext(Glide.with(hostActivity).asBitmap().load(detail.getBook_img()).submit(Integer.MIN_VALUE, Integer.MIN_VALUE).get());
                emitter.onComplete();
            }
        })
                .compose(HttpTransformers.applySchedulers())
                .compose(this.<Bitmap>bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(new Consumer<Bitmap>() {
                    @Override
                    public void accept(Bitmap bitmap) throws Exception {
                        WebMedia media = buildShareMedia(title, detail.getIntroduction(), targetUrl, bitmap);
                        ShareManager.getInstance().share(hostActivity, platform, media);
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        // ignore
                    }
                });
    }

    private WebMedia buildShareMedia(String title, String description, String link, Bitmap bitmap) {
        // The share key is cleared each time media is built, before the share starts.
        SpHelper.getInstance().put("share_key", "");
        WebMedia webMedia = new WebMedia();
        webMedia.setTitle(title);
        webMedia.setDescription(description);
        webMedia.setLink(link);
        // A null bitmap falls back to the bundled logo; since load errors are swallowed in
        // shareToPlatform, a cover that fails to load means no share happens.
        webMedia.setThumb(bitmap != null ? bitmap : BitmapUtils.loadResourceBitmap(hostActivity, getShareLogoRes()));
        webMedia.setSource_type(sourceType);
        webMedia.setThumbUrl(getShareDetail().getBook_img());
        webMedia.setId(String.valueOf(getShareDetail().getId()));

        return webMedia;
    }

    // 当前分享的音频
    private AudioDetail shareDetail;

    /**
     * The last shared row or title-bar item, or else the item on screen.
     */
    private AudioDetail getShareDetail() {
        return shareDetail != null ? shareDetail : audioDetail;
    }

    private int getShareLogoRes() {
        // The logo is chosen by the application package name.
        return getApplication().getPackageName().equals("com.nordevan.pro") ? R.drawable.audio_ic_jinshi_pro_logo : R.drawable.audio_ic_jinshi_logo;
    }

    // 构建当前音频的播放源
    private FmPlayerService.Source buildPlaySource() {
        // The paid flag comes from the vip field alone, and the elite flag is not passed.
        FmPlayerService.Source source = new FmPlayerService.Source(audioDetail.getBookNameAndPeriods(), audioDetail.getAudio_url(),
                audioDetail.getBook_img(), audioDetail.getNarrator_name(), audioDetail, audioDetail.getVip() == 1);
        // Copies the current ReferTrack path into the source, which is why callers rewrite
        // ReferTrack before loading.
        return source.setPaths(ReferTrack.get());
    }

    private void togglePlay() {
        // Decides from the button's shown state, not the player's, and flips the button before
        // calling the player.
        if (mIvPlay.isPlaying()) {
            mIvPlay.showPause();
            playerManager.pause();
            SessionModule.instance().sendLogSelectFuncId("暂停播放", String.valueOf(currentAudioId), "audio", new ArrayList());
        } else {
            mIvPlay.showPlay();
            playerManager.play(buildPlaySource());
            // Set after play so the chosen speed applies to the new source as well.
            playerManager.setSpeed(playSpeed);
            SessionModule.instance().sendLogSelectFuncId("点击音频播放", String.valueOf(currentAudioId), "audio", new ArrayList());
        }
    }

    private void showPlayStateSync() {
    }

    private void resetProgressUi() {
        // Requires a loaded item; the labels fall back to zero progress over the item's declared
        // length.
        mTvMaskProgress.setText(String.format("%s / %s", "00:00", formatDuration(audioDetail.getAudio_duration() * 1000L)));
        mSeekBar.setProgress(0);
        mTvStartTime.setText("00:00");
        mTvEndTime.setText(formatDuration(audioDetail.getAudio_duration() * 1000L));
        mIvPlay.showPause();
    }

    @Override
    public void onHistorySaved() {
        showPlayStateSync();
    }

    @Override
    public void onLoadError() {
        // Shows the removed-item toast, reports the play and closes the page.
        ToastUtils.showToast("音频已下架");
        presenter.reportPlay(currentAudioId.longValue(), sourceType);
        finish();
    }

    @Override
    public void showPlayProgress(double percent, long duration) {
        // A trial always resumes without seeking to saved progress.
        if (isTrialAudio()) {
            playerManager.resume();
        } else if (percent > 0 && NumberUtils.round(percent, 0) < 100) {
            // Uses the player's duration, not the duration argument: 42.6 percent of 300000 ms
            // seeks to 127800 ms.
            double pos = percent / 100 * playerManager.getDuration();
            playerManager.seekTo((long) pos);
        } else {
            playerManager.resume();
        }
    }

    @Override
    public void showCollectState(boolean hasCollected) {
        // After the icon changes, the scroll listener is run so the tint rules for an uncollected
        // icon are applied again.
        collected = hasCollected;
        mIvTitleBarCollect.setImageResource(hasCollected ? R.drawable.audio_ic_titlebar_collect_active : R.drawable.audio_ic_titlebar_collect_black);
        scrollChangeListener.onScrollChange(mScrollView, 0, mScrollView.getScrollY(), 0, 0);
    }

    @Override
    public void onCollectSuccess() {
        collected = true;
        mIvTitleBarCollect.setImageResource(R.drawable.audio_ic_titlebar_collect_active);
        scrollChangeListener.onScrollChange(mScrollView, 0, mScrollView.getScrollY(), 0, 0);
        // Result code 3 with no data tells the caller the collect state changed.
        setResult(3, null);
    }

    @Override
    public void onUncollectSuccess() {
        collected = false;
        mIvTitleBarCollect.setImageResource(R.drawable.audio_ic_titlebar_collect_white);
        scrollChangeListener.onScrollChange(mScrollView, 0, mScrollView.getScrollY(), 0, 0);

        Intent intent = new Intent();
        intent.putExtra("id", String.valueOf(currentAudioId));
        // The uncollected id is returned as a string, so the caller can drop that entry.
        setResult(3, intent);
    }

    @Override
    public void showShareResult(final String title, final String targetUrl) {
        // The dialog is built without required media and with the open-in-browser option.
        JShareDialog.ShareBuilder builder = new JShareDialog.ShareBuilder(hostActivity)
                .setRequireMedia(false)
                .setShowOpenBrowser(true)
                .setDialogListener(new JShareDialogListener() {
                    @Override
                    public void onPlatformClick(JShareDialog dialog, PlatformType platformType) {
                        shareToPlatform(platformType, title, targetUrl);
                        dialog.dismiss();
                    }

                    @Override
                    public void onShow(JShareDialog dialog) {
                        // The listener's onShow copies the trimmed link to the clipboard, logs
                        // type 25 and dismisses the dialog, while onDismiss opens the link with
                        // ACTION_VIEW; both do nothing for a blank link.
                        if (TextCheckUtils.isBlank(targetUrl)) {
                            return;
                        }
                        Map<String, String> map = new HashMap<>();
                        map.put("type", "点击复制链接");
                        map.put("id", String.valueOf(currentAudioId));
                        map.put("source_type", "audio");
                        SessionModule.instance().sendLog(map, (byte) 25, new ArrayList());
                        ToastUtils.showToast("已复制到剪切板");
                        // The plain setText clipboard call is used, which stores the text without
                        // a label.
                        ClipboardManager clipboard = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                        clipboard.setText(targetUrl.trim());
                        dialog.dismiss();
                    }

                    @Override
                    public void onDismiss(JShareDialog dialog) {
                        if (TextCheckUtils.isBlank(targetUrl)) {
                            return;
                        }
                        Uri uri = Uri.parse(targetUrl.trim());
                        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                        startActivity(intent);
                        dialog.dismiss();
                    }
                });

        builder.buildAndShow();
    }

    @Override
    public void showAudioDetailSilently(AudioDetail audioDetail, boolean autoPlay) {
        // Play type 1 shows the audio header and list layout; play type 0 shows the book layout;
        // any other type returns without showing anything.
        if (audioDetail.getPlay_type() == 1) {
            mVgAudioBottomContainer.setVisibility(View.INVISIBLE);
            mVgAudioHeader.setVisibility(View.VISIBLE);

            mVgBookHeaderNormal.setVisibility(View.INVISIBLE);
            mVgBookHeaderVip.setVisibility(View.INVISIBLE);

            // A new adapter and listeners are built on every call and then set on rvAudio, so the
            // list always reflects the latest play type.
            detailAdapter = new DetailAudioAdapter(storyAudios);
            detailAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                    final AudioDetail audioDetail = storyAudios.get(position);
                    PlayerButton playerButton = view.findViewById(R.id.iv_play);
                    if (playerButton.isPlaying()) {
                        playerManager.pause();
                        SessionModule.instance().sendLogSelectFuncId("暂停播放", String.valueOf(currentAudioId), "audio", new ArrayList());
                        detailAdapter.notifyDataSetChanged();
                    } else {
                        ReferTrack.clear();
                        ReferTrack.set("音频详情页/" + getString(R.string.audio_list) + "/ 音频详情页");
                        SessionModule.instance().sendLogSelectFuncId("点击音频播放按钮或图片或文案", String.valueOf(audioDetail.getId()), "audio", new ArrayList());
                        presenter.loadAudioDetail(audioDetail.getId(), audioDetail.getType(), true);
                    }
                }
            });
            detailAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
                @Override
                public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                    final AudioDetail audioDetail = storyAudios.get(position);
                    // Sharing from a row records that row's item, so the share media uses it
                    // rather than the shown item.
                    if (view.getId() == R.id.iv_share) {
                        shareDetail = audioDetail;
                        presenter.shareAudio(audioDetail, audioDetail.getTitle());

                    } else if (view.getId() == R.id.iv_play) {
                        final PlayerButton playerButton = (PlayerButton) view;
                        if (playerButton.isPlaying()) {
                            playerManager.pause();
                            SessionModule.instance().sendLogSelectFuncId("暂停播放", String.valueOf(currentAudioId), "audio", new ArrayList());
                            detailAdapter.notifyDataSetChanged();
                        } else {
                            ReferTrack.clear();
                            ReferTrack.set("音频详情页/" + getString(R.string.audio_list) + "/ 音频详情页");
                            SessionModule.instance().sendLogSelectFuncId("点击音频播放按钮或图片或文案", String.valueOf(audioDetail.getId()), "audio", new ArrayList());
                            presenter.loadAudioDetail(audioDetail.getId(), audioDetail.getType(), true);
                        }

                    }
                }
            });

            rvAudio.setLayoutManager(new LinearLayoutManager(this));
            rvAudio.setAdapter(detailAdapter);
            // The parameter shadows the audioDetail field; showAudioDetail is what stores it.
            showAudioDetail(audioDetail, autoPlay);
            return;
        }
        if (audioDetail.getPlay_type() == 0) {
            mVgAudioBottomContainer.setVisibility(View.VISIBLE);
            mVgAudioHeader.setVisibility(View.INVISIBLE);

            // The book layout shows the VIP header for VIP users, and that choice also decides the
            // path label written before row loads.
            if (VipManager.isVip()) {
                mVgBookHeaderNormal.setVisibility(View.INVISIBLE);
                mVgBookHeaderVip.setVisibility(View.VISIBLE);
            } else {
                mVgBookHeaderNormal.setVisibility(View.VISIBLE);
                mVgBookHeaderVip.setVisibility(View.INVISIBLE);
            }

            // The book adapter also receives this activity.
            detailAdapter = new DetailBookAdapter(storyAudios, this);
            detailAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                    final AudioDetail audioDetail = storyAudios.get(position);
                    PlayerButton playerButton = view.findViewById(R.id.iv_play);
                    if (playerButton.isPlaying()) {
                        playerManager.pause();
                    } else {
                        ReferTrack.clear();
                        // Uses the same header-based path label as the related-list child click.
                        if (mVgBookHeaderNormal.getVisibility() == View.VISIBLE) {
                            ReferTrack.set("音频详情页/" + getString(R.string.RECOMMEND_BOOK) + "/ 音频详情页");
                        } else {
                            ReferTrack.set("音频详情页/" + getString(R.string.FINE_BOOK) + "/ 音频详情页");
                        }
                        SessionModule.instance().sendLogSelectFuncId("点击音频播放按钮或图片或文案", String.valueOf(audioDetail.getId()), "audio", new ArrayList());
                        presenter.reloadAudioDetail(audioDetail.getId(), audioDetail.getType(), true);
                    }
                }
            });
            detailAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
                @Override
                public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                    final AudioDetail audioDetail = storyAudios.get(position);
                    if (view.getId() == R.id.iv_play) {
                        PlayerButton playerButton = (PlayerButton) view;
                        if (playerButton.isPlaying()) {
                            playerManager.pause();
                        } else {
                            ReferTrack.clear();
                            if (mVgBookHeaderNormal.getVisibility() == View.VISIBLE) {
                                ReferTrack.set("音频详情页/" + getString(R.string.RECOMMEND_BOOK) + "/ 音频详情页");
                            } else {
                                ReferTrack.set("音频详情页/" + getString(R.string.FINE_BOOK) + "/ 音频详情页");
                            }
                            SessionModule.instance().sendLogSelectFuncId("点击音频播放按钮或图片或文案", String.valueOf(audioDetail.getId()), "audio", new ArrayList());
                            presenter.reloadAudioDetail(audioDetail.getId(), audioDetail.getType(), true);
                        }
                    }
                }
            });

            rvAudio.setLayoutManager(new LinearLayoutManager(this));
            rvAudio.setAdapter(detailAdapter);
            showAudioDetail(audioDetail, autoPlay);
        }
    }

    // 让试听标识跟随进度条滑块位置
    private void updateTryListenMargin() {
        // SeekBar.getThumb is only available from API 16, so older devices keep the banner where
        // it is.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            ((ViewGroup.MarginLayoutParams) mVgTryListen.getLayoutParams()).leftMargin = mSeekBar.getThumb().getBounds().left;
            mVgTryListen.requestLayout();
        }
    }

    @Override
    public String getPageName(){
        return pageName;
    }

    /**
     * Filled only on back navigation; while it is empty onPrePause sends no dwell log.
     */
    private List<String> referTrackSnapshot = new ArrayList<>();

    @Override
    protected void onPrePause() {
        // Sends the time since onCreate with the path captured at back navigation, and only when
        // an item is loaded.
        if (audioDetail != null && referTrackSnapshot != null && !referTrackSnapshot.isEmpty()) {
            SessionModule.instance().sendLogSelectTimeWithCompletePaths("音频详情页", audioDetail.getId() + "", audioDetail.getType(), enterTime, new ArrayList<>(referTrackSnapshot));
        }
    }
}
