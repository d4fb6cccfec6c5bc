/*
 * Runs a TV live screen: a video player above a pager of chat, introduction and playback tabs, all
 * driven by a list of channel menus picked from a title-bar popup. onCreate wires the views and
 * listeners, then asks the presenter for menus. showMenus picks the starting menu, and switchMenu
 * pushes it to the fragments and requests its data, which returns through showMenuData to choose a
 * live stream, a cover image or a replay. Per-video progress is kept in sessions across menu
 * switches and reported in onDestroy. Going to a floating window saves the player state, finishes
 * the activity and starts the float service from onDestroy; the service callback reopens this
 * route with the saved position.
 */
package com.nordevan.lgd.fmtvlive.module.tvlive;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.BitmapFactory;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.nordevan.lgd.bean.PushEvent;
import com.nordevan.lgd.bean.ReferTrack;
import com.nordevan.lgd.common.activity.BaseBackActivity;
import com.nordevan.lgd.fmtvlive.R;
import com.nordevan.lgd.fmtvlive.R2;
import com.nordevan.lgd.fmtvlive.bean.tv.TvData;
import com.nordevan.lgd.fmtvlive.bean.tv.TvMenu;
import com.nordevan.lgd.fmtvlive.bean.tv.TvMenuData;
import com.nordevan.lgd.fmtvlive.bean.tv.TvSession;
import com.nordevan.lgd.fmtvlive.dialog.TvLiveDialog;
import com.nordevan.lgd.fmtvlive.listener.OnPageChangeListener;
import com.nordevan.lgd.fmtvlive.listener.OnRadioCheckedListener;
import com.nordevan.lgd.fmtvlive.module.tvlive.chat.ChatFragment;
import com.nordevan.lgd.fmtvlive.module.tvlive.introduction.IntroductionFragment;
import com.nordevan.lgd.fmtvlive.module.tvlive.playback.PlaybackFragment;
import com.nordevan.lgd.fmtvlive.widget.popup.BasePopup;
import com.nordevan.lgd.fmtvlive.widget.popup.ListPopup;
import com.nordevan.lgd.image.ImageLoader;
import com.nordevan.lgd.jshare.JShareDialog;
import com.nordevan.lgd.jshare.dialog.JShareDialogListener;
import com.nordevan.lgd.jshare.media.WebMedia;
import com.nordevan.lgd.net.socket.HandleMsg;
import com.nordevan.lgd.net.socket.SessionModule;
import com.nordevan.lgd.net.socket.SessionUtil;
import com.nordevan.lgd.shake.ShakeDetector;
import com.nordevan.lgd.skinsupport.util.SkinUtils;
import com.nordevan.lgd.support.adapter.FragmentAdapter;
import com.nordevan.lgd.support.util.DateUtils;
import com.nordevan.lgd.support.util.DensityUtils;
import com.nordevan.lgd.support.util.NumberUtils;
import com.nordevan.lgd.support.util.TextCheckUtils;
import com.nordevan.lgd.support.util.ToastUtils;
import com.nordevan.lgd.tts.TTSUtils;
import com.nordevan.lgd.videofloat.VideoFloatService;
import com.nordevan.lgd.videofloat.callback.CombinedListener;
import com.nordevan.lgd.view.dialog.AppAlertDialog;
import com.nordevan.lgd.view.titlebar.TitleBar;
import com.nordevan.lgd.view.videoplayer.VideoControlBar;
import com.nordevan.lgd.view.videoplayer.VideoPlayer;
import com.nordevan.lgd.view.videoplayer.bean.FloatAd;
import com.nordevan.lgd.view.videoplayer.listener.CompletionListener;
import com.nordevan.statistics.EventReporter;
import com.lgd.jin10.statisticssupport.StatisticsSupport;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * ARouter path that the float window callback in onDestroy navigates back to, with the extras
 * tabType, isAutoPlay, playTime and isPlay that onCreate reads.
 */
@Route(path = "/tv/main")
public class TvLiveActivity extends BaseBackActivity implements TvLiveContract.TvLiveView, ChatFragment.ChatAdListener {

    private final String TAG = getClass().getSimpleName();
    @BindView(R2.id.title_bar)
    TitleBar mTitleBar;
    @BindView(R2.id.img_show)
    ImageView mIvCover;
    @BindView(R2.id.vg_subscribe)
    ViewGroup mVgSubscribe;
    @BindView(R2.id.tv_subscribe)
    TextView mTvSubscribe;
    @BindView(R2.id.tv_unsubscribe)
    TextView mTvUnSubscribe;
    @BindView(R2.id.rb_group)
    RadioGroup mRadioGroup;
    @BindView(R2.id.view_page)
    ViewPager mViewPager;
    @BindView(R2.id.video_player)
    VideoPlayer mVideoPlayer;
    @BindView(R2.id.vg_playback)
    ViewGroup mVgPlayback;
    @BindView(R2.id.iv_title_icon)
    ImageView mIvTitleIcon;
    @BindView(R2.id.tv_title)
    TextView mTvTitle;
    @BindView(R2.id.vg_title_bar_center)
    ViewGroup mTitleBarCenter;

    /**
     * The radio-button and pager touch listeners set these two flags as a pair, so after any touch
     * exactly one of them is true. They keep their values until the next touch, so a switch made
     * by code after a touch is logged as that touch's kind.
     */
    private boolean userTouchedRadio;//为了区分是用户操作还是代码触发的Radio切换
    private boolean viewPagerTouched;//为了区分是用户操作还是代码触发的Page切换
    private ShakeDetector shakeDetector;
    private TvLiveActivity activity = this;
    private ChatFragment chatFragment;
    private IntroductionFragment introductionFragment;
    private PlaybackFragment playbackFragment;
    private List<Fragment> fragments = new ArrayList<>();
    /**
     * Built during field initialisation with this activity as its view; its results come back
     * through showTitle, showMenus, showMenuData, showCoverImage and setSubscribed.
     */
    private TvLiveContract.TvLivePresenter presenter = new TvLivePresenterImpl(this);
    private VideoControlBar mediaController;
    private String tabType;//头部菜单的类型
    private String tabId;//头部菜单的tag_id
    private String roomId;//聊天室id,如果存在以外部传入的为主
    private boolean isLive;//为true时由showTitle更新tabType
    private boolean autoPlay;//是否自动播放
    /**
     * Read once in the player's onStart for on-demand video, where it is used for a seek and then
     * set back to 0, so later starts begin normally.
     */
    private long playTime;//上次的播放位置 用户从浮窗返回后恢复当前播放位置
    /**
     * When the intent passes false, the first on-demand start is paused and the flag is then set
     * to true, so later starts play.
     */
    private boolean shouldPlay; //刚进页面是否播放
    /**
     * Null until showMenus receives a non-empty list; the handler, the player's onComplete and
     * switchMenu all read it as if menus have already arrived.
     */
    private TvMenu currentMenu;
    /**
     * Last data accepted by showMenuData; an equal object arriving again is ignored after playback
     * is paused.
     */
    private TvMenuData menuData;
    /**
     * The same list instance backs the popup and both index lookups; showMenus clears and refills
     * it instead of replacing it.
     */
    private List<TvMenu> menus = new ArrayList<>();

    /**
     * 上级页面带来的  refer 跟踪
     */
    private String referer;

    /**
     * Appends this page's label after a slash to the upstream referer from the intent, or returns
     * the label alone when that referer is blank or absent.
     */
    @Override
    protected String getReferer() {
        if (TextCheckUtils.isNotBlank(referer)) {
            return referer + "/星河TV页面";
        } else {
            return "星河TV页面";
        }
    }

    /**
     * Replaced in onCreate with a copy of ReferTrack.get() taken at that moment.
     */
    private List<String> referTrack = new ArrayList<>();
    /**
     * 提供退出时保存现场
     */
    private Map<String, TvSession> sessions = new HashMap<>();

    /**
     * 记录进入浮窗时的播放状态
     */
    private FloatState floatState;
    /**
     * 设置标志 视频浮窗业务
     */
    private boolean returningFromFloat = false;
    /**
     * Last path given to playVideo, stored even when empty; onDestroy hands it to the float
     * service.
     */
    private String videoUrl;

    /**
     * Created on the thread that builds the activity, so messages are handled there. Any message
     * reloads the current menu's data. showMenuData and onDestroy remove pending messages.
     */
    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            presenter.loadMenuData(currentMenu.getType());
        }
    };

    /**
     * Extras are read after ButterKnife binds the views. presenter.loadMenus runs only after the
     * three fragments and the pager exist, because showMenus goes through switchMenu, which uses
     * chatFragment, introductionFragment and playbackFragment.
     */
    @Override
    @SuppressLint("ClickableViewAccessibility")
    protected void onCreate(Bundle savedInstanceState) {
        /**
         * ARouter 初始化解析跳转的数据
         */
        referer = getIntent().getStringExtra(ReferTrack.REFERER_KEY);
        ARouter.getInstance().inject(this);
        super.onCreate(savedInstanceState);
        referTrack = new ArrayList<>(ReferTrack.get());
        MobclickAgent.onEvent(this, "MobClickEvent_live_tv_num");
        ButterKnife.bind(this);
        tabType = getIntent().getStringExtra("tabType");
        roomId = getIntent().getStringExtra("roomId");
        isLive = getIntent().getBooleanExtra("isLive", false);
        tabId = getIntent().getStringExtra("tabId");
        autoPlay = getIntent().getBooleanExtra("isAutoPlay", false);
        playTime = getIntent().getLongExtra("playTime", 0);
        shouldPlay = getIntent().getBooleanExtra("isPlay", true);

        // A "main" or empty tabType switches on isLive, so showTitle may later overwrite tabType;
        // a null tabType does not match either test.
        if ("main".equals(tabType) || "".equals(tabType)) {
            isLive = true;
        }

        mTitleBar.setOnCenterClickListener(new TitleBar.OnCenterClickListener() {
            @Override
            public void onClick() {
                // Ignores taps before any menus load; a non-empty list means showMenus has already
                // set currentMenu.
                if (menus == null || menus.isEmpty()) return;
                //统计菜单展开
                SessionModule.instance().sendLog(
                        "点击头部菜单",
                        (byte) 3,
                        Collections.singletonList(currentMenu.getName())
                );

                // Shows the collapse arrow while the popup is open; the popup's dismiss listener
                // puts the expand arrow back. The popup is built again on each tap and anchored
                // under the title bar with a 2dp offset.
                mTvTitle.setText(currentMenu.getName());
                mIvTitleIcon.setImageResource(R.drawable.ic_triangle_callapse);
                BasePopup basePopup = createMenuPopup();
                basePopup.show(mTitleBar, 0, DensityUtils.dpToPx(2.0f));
            }
        });
        mTitleBar.setOnLeftClickListener(new TitleBar.OnLeftClickListener() {
            @Override
            public void onClick() {
                onBackPressed();
            }
        });
        mTitleBar.setOnRightClickListener(new TitleBar.OnRightClickListener() {
            @Override
            public void onClick() {
                share();
            }
        });

        mediaController = new VideoControlBar(this);
        mediaController.setPageId("tv");
        // Closing the ad in the control bar is routed to the chat fragment. chatFragment is
        // assigned later in onCreate, before any close event can arrive.
        mediaController.setAdListener(
                new VideoControlBar.AdCloseListener() {
                    @Override
                    public void onAdClosed() {
                        chatFragment.onAdCloseClick(null);
                    }
                }
        );
        mediaController.setSmallWindowEnabled(true);
        mediaController.setSmallWindowListener(
                new CompletionListener() {
                    @Override
                    public void onComplete() {

                        try {
                            // Does nothing while a float window service is already running.
                            if (VideoFloatService.isRunning) {
                                return;
                            }
                            boolean canDrawOverlays = VideoFloatService.canDrawOverlays(TvLiveActivity.this);
                            // Without overlay permission, the dialog only offers to request it;
                            // the activity stays open and no state is recorded.
                            if (!canDrawOverlays) {
                                new AppAlertDialog.AppAlertDialogBuilder(TvLiveActivity.this)
                                        .setContent("当前没有顶层应用权限，是否开启")
                                        .setPositiveText("去开启")
                                        .setPositiveCallback(new AppAlertDialog.SingleButtonCallback() {
                                            @Override
                                            public void onClick(AppAlertDialog dialog, TextView view) {
                                                VideoFloatService.requestOverlayPermission(TvLiveActivity.this);
                                            }
                                        })
                                        .setNegativeText("取消")
                                        .buildAndShow();
                            } else {
                                // Snapshots play state, live flag, position and speed, then
                                // finishes. The float window itself is started at the end of
                                // onDestroy, which checks returningFromFloat.
                                floatState = new FloatState(
                                        mVideoPlayer.isPlaying(),
                                        mVideoPlayer.isEnableLiving(),
                                        mVideoPlayer.getCurrentPosition(),
                                        mVideoPlayer.getSpeed()
                                );
                                returningFromFloat = true;
                                finish();
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                    }
                }
        );

        mVideoPlayer.setNewAttachActivity(this);
        mVideoPlayer.setMediaController(mediaController);
        mVideoPlayer.setSourceType("tv");
        mVideoPlayer.setOnPlayerStatusListener(
                new VideoPlayer.PlayerStatusListener() {
                    @Override
                    public void onStart() {
                        // Lowers the volume to 0.1 when TTS is already speaking, matching the
                        // level the TTS listener below sets.
                        Log.i(TAG, "onPrepared: ");
                        float volume = TTSUtils.isPlaying() ? 0.1f : 1.0f;
                        mVideoPlayer.setVolume(volume, volume);
                        // Seeks only for on-demand video. For example, returning from the float
                        // window with playTime 42000 seeks there once, then zeroes playTime.
                        if (playTime > 0 && !mVideoPlayer.isEnableLiving()) {
                            mVideoPlayer.getIjkMediaPlayer().seekTo(playTime);
                            playTime = 0;
                        }
                        if (!shouldPlay && !mVideoPlayer.isEnableLiving()) {
                            mVideoPlayer.pause();
                            shouldPlay = true;
                        }
                    }

                    @Override
                    public void onComplete() {
                        Log.i(TAG, "onComplete: ");
                        // On completion, reloads the current menu's data so the screen can move to
                        // whatever that data now selects. If the data is unchanged, showMenuData
                        // only pauses and returns.
                        presenter.loadMenuData(currentMenu.getType());
                    }

                    @Override
                    public void onBuffering() {
                        Log.i(TAG, "onResumePlaying: ");
                    }

                    @Override
                    public void onResume() {
                        Log.i(TAG, "onPausePlaying ");
                    }
                }
        );

        mRadioGroup.setOnCheckedChangeListener(radioCheckListener);
        // Waits for the first layout so the radio buttons exist as children, then removes itself
        // so touch listeners are attached only once.
        mRadioGroup.getViewTreeObserver()
                .addOnGlobalLayoutListener(
                        new ViewTreeObserver.OnGlobalLayoutListener() {
                            @Override
                            public void onGlobalLayout() {
                                mRadioGroup.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                                for (int i = 0; i < mRadioGroup.getChildCount(); i++) {
                                    mRadioGroup.getChildAt(i).setOnTouchListener(
                                            new View.OnTouchListener() {
                                                @Override
                                                public boolean onTouch(View v, MotionEvent event) {
                                                    userTouchedRadio = true;
                                                    viewPagerTouched = false;
                                                    // Returning false leaves the touch for the radio
                                                    // button to handle normally, so the check still
                                                    // happens.
                                                    return false;
                                                }
                                            }
                                    );
                                }
                            }
                        }
                );

        // The order of insertion fixes the pager indices 0, 1 and 2 that the radio listener and
        // both page listeners map to chat, introduction and playback.
        chatFragment = ChatFragment.newInstance();
        fragments.add(chatFragment);

        introductionFragment = IntroductionFragment.newInstance();
        fragments.add(introductionFragment);

        playbackFragment = PlaybackFragment.newInstance(getStatisticPath());
        fragments.add(playbackFragment);

        mViewPager.setAdapter(new FragmentAdapter(getSupportFragmentManager(), fragments));
        mViewPager.addOnPageChangeListener(pageChangeListener);
        // With three fragments the limit is 2, so all tabs stay alive while the user swipes
        // between them.
        mViewPager.setOffscreenPageLimit(fragments.size() - 1);
        mViewPager.setOnTouchListener(
                new View.OnTouchListener() {
                    @Override
                    public boolean onTouch(View v, MotionEvent event) {
                        userTouchedRadio = false;
                        viewPagerTouched = true;
                        // Returning false lets the pager still scroll on this touch.
                        return false;
                    }
                }
        );
        mViewPager.addOnPageChangeListener(
                new ViewPager.OnPageChangeListener() {
                    @Override
                    public void onPageScrollStateChanged(int state) {
                    }

                    @Override
                    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                    }

                    @Override
                    public void onPageSelected(int position) {
                        // Logs a tab switch only when the pager was the last thing touched; tab
                        // changes driven by code or radio taps are skipped here.
                        if (viewPagerTouched) {
                            String title = "";
                            if (position == 0) {
                                title = "互动";
                            } else if (position == 1) {
                                title = "介绍";
                            } else if (position == 2) {
                                title = "回放";
                            }
                            if (currentMenu != null) {
                                SessionModule.instance().sendLogSelectFunc(
                                        "滑动切换" + title,
                                        Collections.singletonList(currentMenu.getName())
                                );
                            }
                        }
                    }
                }
        );
        // Starts the load that ends in showMenus. The EventBus registration receives PushEvent on
        // the main thread and is undone in onDestroy.
        presenter.loadMenus();
        EventBus.getDefault().register(this);
        // Lowers the player to 0.1 while TTS speaks and restores full volume when it finishes. The
        // null checks cover calls arriving after the view is gone.
        TTSUtils.addListener(
                this,
                new TTSUtils.TTSListener() {
                    @Override
                    public void onStart(String text) {
                        if (mVideoPlayer != null) {
                            mVideoPlayer.setVolume(0.1f, 0.1f);
                        }
                    }

                    @Override
                    public void onFinish(String text) {
                        if (mVideoPlayer != null) {
                            mVideoPlayer.setVolume(1f, 1f);
                        }
                    }
                }
        );

        HandleMsg.getInstance().requestUserChangePage(6);
    }

    /**
     * Logs only switches the user tapped, then moves the pager. pageChangeListener does the
     * reverse, so the radio group and the pager stay mirrored whichever side changes.
     */
    private OnRadioCheckedListener radioCheckListener = new OnRadioCheckedListener() {
        @Override
        public void onButtonChecked(RadioButton button) {
            if (userTouchedRadio && currentMenu != null) {
                SessionModule.instance().sendLogSelectFunc(
                        "点击切换" + button.getText().toString(),
                        Collections.singletonList(currentMenu.getName())
                );
            }
            if (button.getId() == R.id.rb_chat) {
                mViewPager.setCurrentItem(0);
            } else if (button.getId() == R.id.rb_introduction) {
                mViewPager.setCurrentItem(1);
            } else if (button.getId() == R.id.rb_playback) {
                mViewPager.setCurrentItem(2);
            }
        }
    };

    /**
     * Creates one detector lazily. onPause's stopShake discards it, so each onResume builds and
     * starts a fresh one.
     */
    private void startShake() {
        if (shakeDetector == null) {
            shakeDetector = new ShakeDetector(this);
            shakeDetector.start();
            shakeDetector.setOnShakeListener(
                    new ShakeDetector.ShakeListener() {
                        @Override
                        public void onShake() {
                            if (currentMenu == null) {
                                return;
                            }
                            // Passes the current video id and menu type to the shortcut screen;
                            // the ukey joins "tv" with the id, for example id "88" gives "tv88".
                            HashMap<String, String> params = new HashMap<>();
                            params.put("id", String.valueOf(mVideoPlayer.getVideoId()));
                            params.put("tabType", currentMenu.getType());

                            ARouter.getInstance()
                                    .build("/app/AddShortcutActivity")
                                    .withInt("type", 13)
                                    .withString("ukey", "tv" + mVideoPlayer.getVideoId())
                                    .withSerializable("data", params)
                                    .withString("title", currentMenu.getName())
                                    .navigation(getApplication());

                        }
                    }
            );
        }
    }

    private void stopShake() {
        if (shakeDetector != null) {
            shakeDetector.stop();
            shakeDetector = null;
        }
    }

    /**
     * Builds a new popup over the shared menus list on each title tap, styled with skin colours so
     * it follows the current theme.
     */
    private BasePopup createMenuPopup() {
        return new ListPopup.ListPopupBuilder(activity)
                .setItems(menus)
                .setSize(DensityUtils.dpToPx(120.0f), WindowManager.LayoutParams.WRAP_CONTENT)
                .setDimAmount(0f)
                .setTextSize(16)
                .setShowArrow(true)
                .setTextColor(SkinUtils.getColor(R.color.base_text_color_666))
                .setBackgroundColor(SkinUtils.getColor(R.color.base_white))
                .setDivider(new ColorDrawable(SkinUtils.getColor(R.color.fmtvlive_item_divider_color)))
                .setOnItemClickListener(
                        new BasePopup.OnPopupItemClickListener() {
                            @Override
                            public void onItemClick(PopupWindow popupWindow, View view, int position) {
                                //点击菜单栏,请求对应数据,发送日志
                                TvMenu lastMenu = menus.get(position);
                                SessionModule.instance().sendLogSelectFunc(
                                        "点击切换" + lastMenu.getName(),
                                        null
                                );
                                // Picking the menu already shown only logs. Otherwise saveSession
                                // runs before currentMenu changes, so the saved path ends with the
                                // old menu's name.
                                if (!lastMenu.equals(currentMenu)) {
                                    saveSession();
                                    currentMenu = lastMenu;
                                    switchMenu();
                                }

                                HashMap<String, Object> params = new HashMap<>();
                                // The order is 1-based and evaluated left to right: position 0
                                // gives 0 + 1 = 1, then "1".
                                params.put("order", position + 1 + "");

                                new EventReporter.EventBuilder()
                                        .setPath(StatisticsSupport.buildPath(getStatisticPath(), ""))
                                        .setPageName(getPageName())
                                        .setModuleName("导航块")
                                        .setOperateName(1)
                                        .setOperateType("按钮")
                                        .setOperateObject(currentMenu.getName())
                                        .setOperateParams(params).send();
                            }
                        }
                )
                .setOnDismissListener(
                        new BasePopup.OnPopupDismissListener() {
                            @Override
                            public void onDismiss(PopupWindow popupWindow) {
                                // Restores the title and expand arrow however the popup closes,
                                // including after a selection has changed currentMenu.
                                mTvTitle.setText(currentMenu.getName());
                                mIvTitleIcon.setImageResource(R.drawable.ic_triangle_expand);
                            }
                        }
                )
                .build();
    }

    /**
     * Keeps the radio group in step with page changes from swipes or code.
     */
    private OnPageChangeListener pageChangeListener = new OnPageChangeListener() {
        @Override
        public void onPageSelected(int position) {
            if (position == 0) {
                mRadioGroup.check(R.id.rb_chat);
            } else if (position == 1) {
                mRadioGroup.check(R.id.rb_introduction);
            } else if (position == 2) {
                mRadioGroup.check(R.id.rb_playback);
            }
        }
    };

    /**
     * Records progress only for on-demand video that is playing, converting milliseconds to whole
     * seconds. For example, 125400 ms becomes 125 and 3600000 ms becomes 3600. The referer path is
     * a copy of the current track plus the menu name.
     */
    private void saveSession() {
        if (!mVideoPlayer.isEnableLiving() && mVideoPlayer.isPlaying()) {
            List<String> copyReferTrack = new ArrayList<>(ReferTrack.get());
            copyReferTrack.add(currentMenu.getName());
            TvSession session = new TvSession(
                    mVideoPlayer.getVideoId(),
                    ((int) mVideoPlayer.getMaxCurrentPosition()) / 1000,
                    ((int) mVideoPlayer.getDuration()) / 1000,
                    copyReferTrack
            );
            TvSession lastSession = sessions.get(mVideoPlayer.getVideoId());
            // Keeps the furthest point reached per video. If 300 s is stored and the player now
            // reports 120 s, the older entry stays.
            if (lastSession != null && lastSession.getPlayTime() > ((int) mVideoPlayer.getMaxCurrentPosition()) / 1000) {
                return;
            }
            sessions.put(mVideoPlayer.getVideoId(), session);
        }
    }

    private void share() {

        SessionModule.instance().sendLogSelectFunc("点击分享");
        SessionUtil.setSHARE("");

        // Falls back to fixed title and link values when there is no menu or its field is blank.
        String title = currentMenu != null && TextCheckUtils.isNotBlank(currentMenu.getName()) ? currentMenu.getName() : "星河TV直播 - 星河数据";
        String url = currentMenu != null && TextCheckUtils.isNotBlank(currentMenu.getUrl()) ? currentMenu.getUrl() : "https://tv.example";

        WebMedia webMedia = new WebMedia();
        webMedia.setTitle(title);
        webMedia.setDescription("点击查看更多详情");
        webMedia.setLink(url);
        webMedia.setThumb(BitmapFactory.decodeResource(getResources(), R.drawable.fmtvlive_tv_thumb));
        webMedia.setSource_type("tv");
        webMedia.setThumbUrl("https://tv.example/assets/img/tv_share_logo.jpg");

        new JShareDialog.ShareBuilder(this)
                .setMedia(webMedia)
                .setDialogListener(
                        new JShareDialogListener() {
                            @Override
                            public void onShow(JShareDialog dialog) {
                                super.onShow(dialog);
                                ToastUtils.showToastCompat("已复制到剪切板");
                            }
                        }
                )
                .buildAndShow();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fmtvlive_activity_tvlive;
    }

    @Override
    public void showTitle(String title) {
        if (isLive) {
            this.tabType = title;
        }
    }

    @Override
    public void showMenus(List<TvMenu> menus) {
        this.menus.clear();
        this.menus.addAll(menus);
        mTitleBarCenter.setVisibility(this.menus.size() > 0 ? View.VISIBLE : View.GONE);
        if (this.menus.isEmpty()) {
            return;
        }
        currentMenu = this.menus.get(findCurrentMenuIndex());
        switchMenu();
        new EventReporter.EventBuilder()
                .setPath(StatisticsSupport.buildPath(getStatisticPath(), ""))
                .setPageName(getPageName())
                .setModuleName("导航块")
                .setOperateName(7)
                .setOperateType("按钮")
                .setOperateObject(currentMenu.getName()).send();
    }

    /**
     * A tabId from the intent takes priority and is compared with each tag_id as text, so "7"
     * matches tag_id 7. Without one, the type is matched against tabType. Null entries are
     * skipped, and 0 is returned when nothing matches.
     */
    private int findCurrentMenuIndex() {
        for (TvMenu menu : menus) {
            if (menu == null) {
                continue;
            }
            if (tabId != null) {
                if (tabId.equals(String.valueOf(menu.getTag_id()))) {
                    return menus.indexOf(menu);
                }
            } else {
                if (menu.getType().equals(tabType)) {
                    return menus.indexOf(menu);
                }
            }
        }
        return 0;
    }

    @Override
    public void showMenuData(TvMenuData menuData) {
        mediaController.pausePlayback();
        handler.removeCallbacksAndMessages(null);
        if (menuData.equals(this.menuData)) {
            return;
        }
        this.menuData = menuData;
        Date currentDate = new Date(System.currentTimeMillis() + DateUtils.timezoneOffset());
        // Live data wins over all other cases: it logs a live play with status 0 and starts the
        // stream as live.
        if (menuData.isLiveNotNull()) {

            Map<String, String> data = new HashMap<>();
            data.put("type", "播放直播");
            data.put("id", String.valueOf(this.menuData.getLive().getId()));
            data.put("status", "0");
            data.put("source_type", "tv");

            SessionModule.instance().sendLog(data, (byte) 3, Collections.singletonList(currentMenu.getName()));

            TvData tvData = this.menuData.getLive();
            Log.i(TAG, "直播地址: " + tvData.getUrl());
            mVideoPlayer.setVideoId(String.valueOf(tvData.getId()));
            playVideo(tvData.getTitle(), tvData.getUrl(), true);
        } else if (menuData.isPrevueNotNull()
                && menuData.getPrevue().getDate().after(currentDate)
                && menuData.getPrevue().getDate().getTime() - currentDate.getTime() < 1800000
        ) {
            presenter.loadCoverImage(currentMenu.getType(), "previewImg");
            mVideoPlayer.setVisibility(View.INVISIBLE);
            mIvCover.setVisibility(View.VISIBLE);
            mVgPlayback.setVisibility(View.INVISIBLE);
            TvData tvData = this.menuData.getPrevue();
            mVideoPlayer.setVideoId(String.valueOf(tvData.getId()));
        } else if (menuData.isOfflinetNotNull()
                && menuData.getOffline().getDate().before(currentDate)
                && currentDate.getTime() - menuData.getOffline().getDate().getTime() < 900000
        ) {
            presenter.loadCoverImage(currentMenu.getType(), "overImg");
            mVideoPlayer.setVisibility(View.INVISIBLE);
            mIvCover.setVisibility(View.VISIBLE);
            mVgPlayback.setVisibility(View.INVISIBLE);
            TvData tvData = this.menuData.getOffline();
            mVideoPlayer.setVideoId(String.valueOf(tvData.getId()));
        } else {
            presenter.loadCoverImage(currentMenu.getType(), "repeatImage");
            mVideoPlayer.setVisibility(View.INVISIBLE);
            mIvCover.setVisibility(View.VISIBLE);
            mVgPlayback.setVisibility(View.VISIBLE);
            TvData tvData = this.menuData.getRepeat();
            mVideoPlayer.setVideoId(String.valueOf(tvData.getId()));
            //自动播放回放
            if (autoPlay) {
                TvData data = this.menuData.getRepeat();
                playVideo(data.getTitle(), data.getRepeat_url(), false);
            }
        }

    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        mVideoPlayer.onConfigChanged(newConfig);
    }

    @Override
    protected void onResume() {
        // Closes any float window before this screen's player resumes, then refreshes the
        // subscription state for the current menu and restarts shake detection.
        VideoFloatService.stopFloat(this);
        super.onResume();
        mVideoPlayer.resume();
        if (currentMenu != null) {
            presenter.checkSubscribed(currentMenu.getTag_id());
        }
        startShake();
    }

    @Override
    protected void onPause() {
        // saveSession needs isPlaying, so it must run before the pause below. It runs only when
        // the activity is finishing, because onDestroy reports the sessions next.
        if (isFinishing()) {
            saveSession();
        }
        mVideoPlayer.pause();
        stopShake();
        super.onPause();
    }

    @Override
    public void onBackPressedSupport() {
        // The player handles back first; the activity leaves only when the player returns true.
        if (mVideoPlayer.onBackPressed()) {
            super.onBackPressedSupport();
        }
    }

    @Override
    public void showCoverImage(String imageUrl) {
        ImageLoader.with(this)
                .load(imageUrl)
                .into(mIvCover);
    }

    @Override
    public void setSubscribed(int subscribed) {
        // Only the value 1 counts as subscribed and shows the unsubscribe button; every other
        // value shows subscribe.
        if (subscribed == 1) {
            mTvSubscribe.setVisibility(View.INVISIBLE);
            mTvUnSubscribe.setVisibility(View.VISIBLE);
        } else {
            mTvSubscribe.setVisibility(View.VISIBLE);
            mTvUnSubscribe.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Pushes the menu name into the statistic paths of the control bar, the player and the
     * playback tab. It then requests the menu's data and subscription state. An external roomId
     * wins over the menu's room_id for the chat room. The introduction tab gets the type and the
     * playback tab gets cate.
     */
    private void switchMenu() {
        mediaController.setExtraPath(currentMenu.getName());
        mVideoPlayer.setExtraPath(currentMenu.getName());
        chatFragment.resetChatType(currentMenu.getName());

        playbackFragment.setStatisticPath(currentMenu.getName());
        playbackFragment.setReferer(currentMenu.getName());

        mTvTitle.setText(currentMenu.getName());
        mIvTitleIcon.setImageResource(R.drawable.ic_triangle_expand);
        presenter.loadMenuData(currentMenu.getType());
        presenter.checkSubscribed(currentMenu.getTag_id());
        chatFragment.switchRoom(NumberUtils.toInt(TextCheckUtils.isBlank(roomId) ? currentMenu.getRoom_id() : roomId));
        introductionFragment.setTvId(currentMenu.getType());
        playbackFragment.setChannelId(currentMenu.getCate());

    }

    @OnClick({R2.id.vg_playback, R2.id.tv_subscribe, R2.id.tv_unsubscribe})
    public void onClick(View view) {
        if (view.getId() == R.id.vg_playback) {
            // The playback tile does nothing until data with a replay has arrived; a click logs a
            // video click with status 1 and plays the replay as non-live.
            if (menuData == null || menuData.isRepeatNull()) return;

            Map<String, String> data = new HashMap<>();
            data.put("type", "点击视频");
            data.put("id", String.valueOf(menuData.getRepeat().getId()));
            data.put("status", "1");
            data.put("source_type", "tv");

            SessionModule.instance().sendLog(data, (byte) 3, Collections.singletonList(currentMenu.getName()));

            TvData tvData = menuData.getRepeat();
            playVideo(tvData.getTitle(), tvData.getRepeat_url(), false);
        } else if (view.getId() == R.id.tv_subscribe) {
            // Subscribe sends 1 and unsubscribe sends 0 for the current tag id; both are ignored
            // before a menu is set.
            if (currentMenu != null) {
                SessionModule.instance().sendLogSelectFuncId(
                        "点击关注",
                        String.valueOf(currentMenu.getTag_id()), "tv",
                        Collections.singletonList(currentMenu.getName())
                );
                presenter.subscribe(currentMenu.getTag_id(), 1);
            }
        } else if (view.getId() == R.id.tv_unsubscribe) {
            if (currentMenu != null) {
                SessionModule.instance().sendLogSelectFuncId(
                        "取消关注",
                        String.valueOf(currentMenu.getTag_id()), "tv",
                        Collections.singletonList(currentMenu.getName())
                );
                presenter.subscribe(currentMenu.getTag_id(), 0);
            }
        }
    }

    /**
     * An empty URL is still stored in videoUrl but leaves the views as they were and only logs. A
     * non-empty one shows the player, sets a portrait control bar only for live streams, then sets
     * the path last after the title, live flag and start flag.
     */
    public void playVideo(String title, String voice, boolean isLive) {
        this.videoUrl = voice;
        if (!TextUtils.isEmpty(voice)) {
            mVideoPlayer.setVisibility(View.VISIBLE);
            mIvCover.setVisibility(View.INVISIBLE);
            mVgPlayback.setVisibility(View.INVISIBLE);
            mediaController.resume();
            mediaController.setPortrait(isLive);
            mVideoPlayer.setVideoTitle(title);
            mVideoPlayer.setEnableLiving(isLive);
            mVideoPlayer.setStartPlay(true);
            mVideoPlayer.setVideoPath(voice);
        } else
            Log.e(TAG, "playVideo -> 播放失败");

    }

    /**
     * 后台对直播节目状态的推送
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEventStatus(PushEvent event) {
        // Acts only on pushes with is_live equal to 0. Any exception, including one from a push
        // arriving before currentMenu is set, is printed and ignored.
        try {
            if (event.getIs_live() == 0) {
                // A push for the current menu while the player has no data source reloads its data
                // directly. Pushes for other known menus ask before switching, and types missing
                // from menus are ignored.
                if (currentMenu.getType().equals(event.getType()) && mVideoPlayer.getDataSource() == null) {
                    presenter.loadMenuData(currentMenu.getType());
                } else {
                    final int index = findMenuIndexByType(event.getType());
                    if (index < 0) {
                        return;
                    }
                    TvLiveDialog dialog = TvLiveDialog.newInstance(String.format("当前“%s”节目正在直播，是否前往观看?", event.getTitle()));
                    dialog.setOnConfirmListener(new TvLiveDialog.OnConfirmListener() {
                        @Override
                        public void onConfirm() {
                            currentMenu = menus.get(index);
                            switchMenu();
                        }
                    });
                    dialog.show(getSupportFragmentManager());
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns the first index whose type matches, or -1; callers treat a negative value as not
     * found.
     */
    private int findMenuIndexByType(String type) {
        for (TvMenu menu : menus) {
            if (menu.getType().equals(type)) {
                return menus.indexOf(menu);
            }
        }
        return -1;
    }

    /**
     * Sends one progress log per saved video, with play time and total time in seconds and the
     * referer path captured when it was saved.
     */
    private void uploadSessionProgress() {
        for (TvSession value : sessions.values()) {
            Map<String, String> data = new HashMap<>();
            data.put("id", value.getId());
            data.put("isVip", "0");
            data.put("source_type", "tv");
            data.put("playTime", value.getPlayTime() + "");
            data.put("type", "上传视频进度");
            data.put("allTime", value.getAllTime() + "");

            SessionModule.instance().sendLogByCompletePath(data, (byte) 3, value.getPaths());
        }
    }

    @Override
    protected void onDestroy() {
        // Progress is reported first while sessions are complete, then the handler, EventBus and
        // TTS hooks are removed and the player is released.
        uploadSessionProgress();

        handler.removeCallbacksAndMessages(null);
        //取消事件订阅
        EventBus.getDefault().unregister(this);
        TTSUtils.removeListener(this);
        mVideoPlayer.release();
        super.onDestroy();

        // Starts the float window only when the small-window action finished this activity. A live
        // stream starts at position 0 and on-demand video at the saved position.
        if (returningFromFloat && currentMenu != null && floatState != null) {
            VideoFloatService.startFloat(
                    this,
                    videoUrl,
                    floatState.living ? 0 : floatState.position,
                    VideoFloatService.landscapeOrientation,
                    floatState.speed,
                    floatState.playing,
                    floatState.living,
                    new CombinedListener() {
                        @Override
                        public void onEvent(Context context, int event, long position, boolean playing, String playerType) {
                            // Reopens this route with the menu type but no tabId, so
                            // findCurrentMenuIndex matches by type. isAutoPlay makes the replay
                            // branch of showMenuData play, and playTime and isPlay are applied in
                            // the player's onStart.
                            ARouter.getInstance()
                                    .build("/tv/main")
                                    .withString("tabType", currentMenu.getType())
                                    .withBoolean("isAutoPlay", true)
                                    .withLong("playTime", position)
                                    .withBoolean("isPlay", playing)
                                    .navigation();
                        }

                        @Override
                        public void onItemSelected(String path, int index) {
                            // Stops the float service.
                            Intent floatIntent = new Intent(TvLiveActivity.this, VideoFloatService.class);
                            stopService(floatIntent);
                        }
                    }
            );
        }
    }

    @Override
    public String getPageName() {
        return "tv直播页";
    }

    @Override
    protected boolean isStatusBarDark() {
        return !SkinUtils.isSkinThemeNight();
    }

    @Override
    public void onFloatAdShown(FloatAd floatAd) {
        // Shows a chat-driven float ad only while the control bar is in portrait mode; its
        // container appears at once only in full screen.
        if (mediaController != null && mediaController.getPortrait()) {
            mediaController.showFloatAd(floatAd);
            if (mVideoPlayer.isFullScreen()) {
                mediaController.showFloatAdContainer();
            }
        }
    }

    @Override
    public void onAdClosed() {
        if (mediaController != null) {
            mediaController.hideFloatAdContainer();
            mediaController.clearFloatAd();
        }
    }

    /**
     * Snapshot of the player taken when entering the float window; onDestroy reads all four
     * values, and position is ignored for live streams.
     */
    private class FloatState {

        boolean playing = true;
        boolean living = true;
        long position = 0;
        float speed = 1.0f;

        public FloatState(boolean playing, boolean living, long position, float speed) {
            this.playing = playing;
            this.living = living;
            this.position = position;
            this.speed = speed;
        }
    }
}
