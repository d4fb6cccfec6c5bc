/*
 * Builds a shared top bar for tabbed home screens: a search box with flipping hot words, an avatar
 * with an unread dot, a VIP badge and a live-menu popup that controls radio playback and lists
 * live TV. The theme depends on AppConfig's spring_tab_2021 flag, which is parsed from shared
 * preferences in onViewCreated and repainted through updateTheme when the stored config or the
 * skin changes. Radio state enters through onSourceResult, which caches the playing source and
 * anchor details that playRadio, the popup buttons and showNowPlaying reuse. A Handler drives the
 * blinking spring icon, and its show and click counters are kept on MainActivity. The click
 * handlers report events whose paths start with the static statPath.
 */
package com.nordevan.lgd.biz.base;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.constraint.ConstraintLayout;
import android.support.v4.widget.PopupWindowCompat;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;

import butterknife.BindDimen;
import butterknife.BindView;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.target.Target;
import com.bumptech.glide.request.RequestListener;
import com.nordevan.lgd.audio.entity.AudioDetail;
import com.nordevan.lgd.bean.AppConfig;
import com.nordevan.lgd.bean.AppMenu;
import com.nordevan.lgd.bean.AudioBean;
import com.nordevan.lgd.biz.MainActivity;
import com.nordevan.lgd.biz.R;
import com.nordevan.lgd.biz.R2;
import com.nordevan.lgd.biz.drawer.DrawerContract;
import com.nordevan.lgd.biz.drawer.DrawerPresenter;
import com.nordevan.lgd.biz.jump.interceptor.JumpRouter;
import com.nordevan.lgd.biz.live.LiveContract;
import com.nordevan.lgd.biz.live.LiveMenu;
import com.nordevan.lgd.biz.live.LivePresenterImpl;
import com.nordevan.lgd.biz.live.bean.Anchor;
import com.nordevan.lgd.biz.live.bean.AnchorData;
import com.nordevan.lgd.biz.live.bean.FmNow;
import com.nordevan.lgd.biz.live.bean.TvLive;
import com.nordevan.lgd.biz.live.bean.TvNow;
import com.nordevan.lgd.biz.live.bean.TvStatus;
import com.nordevan.lgd.biz.search.SearchActivity;
import com.nordevan.lgd.biz.util.AnimationUtils;
import com.nordevan.lgd.biz.util.StatisticsReporter;
import com.nordevan.lgd.biz.util.TextToSpeechHelper;
import com.nordevan.lgd.biz.view.AnimFlipLayout;
import com.nordevan.lgd.common.fragment.BaseImmerseFragment;
import com.nordevan.lgd.common.util.SpHelper;
import com.nordevan.lgd.fmplayer.FmPlayerManager;
import com.nordevan.lgd.fmplayer.FmPlayerService;
import com.nordevan.lgd.fmtvlive.bean.fm.FmBookChapter;
import com.nordevan.lgd.fmtvlive.bean.fm.FmItem;
import com.nordevan.lgd.fmtvlive.helper.FmTvLiveHelper;
import com.nordevan.lgd.httpsupport.http.HttpTransformers;
import com.nordevan.lgd.net.socket.SessionModule;
import com.nordevan.lgd.skinsupport.util.SkinUtils;
import com.nordevan.lgd.support.util.LoginManager;
import com.nordevan.lgd.view.actionview.ActionView;
import com.nordevan.lgd.view.dialog.PromptDialog;
import com.nordevan.lgd.wealthstory.entity.WealthStoryDetail;
import com.nordevan.statistics.EventReporter;
import com.trello.rxlifecycle2.android.FragmentEvent;
import com.umeng.analytics.MobclickAgent;

import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import pl.droidsonroids.gif.GifImageView;
import pl.droidsonroids.gif.GifDrawable;

/**
 * Subclasses supply getGroup. Callbacks from DrawerContract and LiveContract arrive in the show
 * methods below; showUserInfo, showTitle, showMenus, showUserMenus and showCounts do nothing here.
 */
public abstract class MenuFragment extends BaseImmerseFragment implements View.OnClickListener, DrawerContract.DrawerView, LiveContract.LiveView {
    /**
     * Static, so every MenuFragment instance shares the same prefix. Click handlers append a
     * module name, so a prefix X gives the path "X|电台".
     */
    public static String statPath = "";
    public static String statGroup = "";

    @BindView(R2.id.layout_no_data_root)
    ConstraintLayout layoutNoDataRoot;
    @BindView(R2.id.iv_vip_elite)
    protected GifImageView ivVipElite;
    @BindView(R2.id.img_spring_bg)
    protected View imgSpringBg;
    @BindView(R2.id.img_flash_menu_open)
    protected View flashMenuOpen;
    @BindView(R2.id.iv_avatar)
    protected ImageView ivAvatar;
    @BindView(R2.id.iv_nav_menu)
    protected ImageView ivNavMenu;
    @BindView(R2.id.iv_live_menu)
    protected GifImageView ivLiveMenu;
    @BindView(R2.id.img_unread)
    protected ImageView imgUnread;
    @BindView(R2.id.iv_lion)
    protected ImageView gifLion;
    @BindView(R2.id.fl_hotwords)
    protected AnimFlipLayout flipLayout;
    @BindView(R2.id.av_search)
    protected ActionView avSearch;
    @BindDimen(R2.dimen.profile_avatar_size)
    protected int avatarSize;
    @BindView(R2.id.gif_menu)
    protected GifImageView gif_menu;
    protected LiveMenu liveMenu;
    /**
     * Holds the last source passed to onSourceResult, whatever its data type. The remark button
     * sends it along with the event path.
     */
    FmPlayerService.Source currentSource;

    /**
     * Stays null until it is parsed or fetched. Every theme check treats null as the non-spring
     * theme.
     */
    protected AppConfig appConfig;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Each emission for the "appConfig" key reloads the config from JumpRouter and repaints
        // the bar. The subscription ends at DESTROY and uses the schedulers from applySchedulers.
        SpHelper.getInstance().observeString("appConfig").compose(HttpTransformers.applySchedulers()).compose(this.bindUntilEvent(FragmentEvent.DESTROY)).subscribe(new Consumer() {
            @Override
            public void accept(Object o) throws Exception {
                onAppConfigLoaded((String) o);
            }

            public void onAppConfigLoaded(String s) throws Exception {
                appConfig = JumpRouter.getAppConfig();
                updateTheme();
            }
        });
    }

    @OnClick
    public void btn_test() {
        imgSpringBg.setVisibility(View.VISIBLE);
    }

    protected abstract String getGroup();

    /**
     * Runs from the config observer and from the skin-change listener. A flag of 1 selects spring
     * resources and the lion animation. Any other value, including a null config, restores the
     * base skin colors and hides the spring background and the lion.
     */
    public void updateTheme() {
        if (!(appConfig != null && appConfig.getSpring_tab_2021() == 1)) {
            avSearch.setThemeColor(SkinUtils.getColor(R.color.base_background));
            avSearch.setTextColor(SkinUtils.getColor(R.color.base_text_color_light));
            flipLayout.setTextColor(R.color.base_text_color_light);
            imgSpringBg.setVisibility(View.GONE);
            ivNavMenu.setImageDrawable(SkinUtils.getDrawable(R.drawable.profile));
            gifLion.setVisibility(View.GONE);
            avSearch.setCompoundDrawablesWithIntrinsicBounds(SkinUtils.getResId(R.drawable.search_bar), 0, 0, 0);
            imgUnread.setBackground(SkinUtils.getDrawable(R.drawable.biz_no_spring_red));
        } else {
            avSearch.setThemeColor(SkinUtils.getColor(R.color.biz_spring_ed_bg));
            avSearch.setTextColor(SkinUtils.getColor(R.color.biz_spring_ed_text));
            flipLayout.setTextColor(R.color.biz_spring_ed_text);
            imgSpringBg.setVisibility(View.VISIBLE);
            avSearch.setCompoundDrawablesWithIntrinsicBounds(SkinUtils.getResId(R.drawable.biz_spring_search), 0, 0, 0);
            ivNavMenu.setImageDrawable(SkinUtils.getDrawable(R.drawable.biz_spring_me));
            gifLion.setVisibility(View.VISIBLE);
            // The lion GIF bypasses Glide's memory cache. Once it is ready it is set to play a
            // single loop. Both callbacks return false, so Glide still handles the result for
            // gifLion itself.
            com.bumptech.glide.request.RequestOptions options = new com.bumptech.glide.request.RequestOptions().skipMemoryCache(true);
            Glide.with(getContext()).asGif()
                    .apply(options)
                    .load(R.drawable.spring_lion_gif).listener(new RequestListener<com.bumptech.glide.load.resource.gif.GifDrawable>() {
                @Override
                public boolean onResourceReady(com.bumptech.glide.load.resource.gif.GifDrawable resource, Object model, Target<com.bumptech.glide.load.resource.gif.GifDrawable> target, DataSource dataSource, boolean isFirstResource) {
                    if (resource instanceof com.bumptech.glide.load.resource.gif.GifDrawable) {
                        resource.setLoopCount(1);
                    }
                    return false;
                }

                @Override
                public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<com.bumptech.glide.load.resource.gif.GifDrawable> target, boolean isFirstResource) {
                    return false;
                }
            }).into(gifLion);
            gifLion.setImageResource(R.drawable.spring_lion_gif);
            imgUnread.setBackground(SkinUtils.getDrawable(R.drawable.biz_spring_red));
        }
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The stored JSON is parsed before liveMenu and the icons are set up, so the first icon
        // choice in onSourceResult already sees the theme flag.
        String str = SpHelper.getInstance().getString("appConfig", "");
        appConfig = JSON.parseObject(str, AppConfig.class);
        liveMenu = new LiveMenu(activity);
        liveMenu.setFmControlListener(this);
        liveMenuPresenter = new LivePresenterImpl(this);
        drawerController = new DrawerPresenter(this);

        // Sets the start state: TV off and FM paused with no source. That caches nothing new and
        // picks the static FM icon. liveMenu must exist before this call.
        liveMenu.updateTv(false, null, null);
        onSourceResult(true, null);

        // The cast requires the layout to give gif_menu a GifDrawable. onPause, springHandler and
        // clickPersonal all start or stop this same instance.
        springDrawable = (GifDrawable) gif_menu.getDrawable();
        // Handles the interaction button. It reports the event with the cached anchor name, logs
        // the click, sends a remark for currentSource with the path, then closes the popup.
        liveMenu.setClickListener(R.id.av_fm_remark, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                HashMap<String, Object> params = new HashMap<>();
                params.put("anchor", anchorName);
                String path = onThemeChanged()+"|电台";
                EventReporter.EventBuilder builder = new EventReporter.EventBuilder()
                        .setFilter(StatisticsReporter.toPageKey(path))
                        .setPath(StatisticsReporter.getStatisticsKey(path,""))
                        .setPageName(getStatGroup())
                        .setModuleName("电台")
                        .setOperateName(1)
                        .setOperateType("互动")
                        .setOperateObject("电台")
                        .setOperateParams(params)
                        .setNextPage("电台直播页");
                builder.send();
                SessionModule.instance().sendLogSelectFunc("点击电台互动");
                MobclickAgent.onEvent(activity, "MobClickEvent_home_menu_num");
                FmTvLiveHelper.sendRemark(currentSource, path);
                liveMenu.dismiss();
            }
        });
        // Toggles FM. When paused it plays, but if text-to-speech is speaking it first closes the
        // popup and asks for confirmation, because the dialog warns that playing ends the current
        // spoken alert. When playing it logs and pauses.
        liveMenu.setClickListener(R.id.iv_fm_play_pause, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (liveMenu.isFmPaused()) {
                    if (!TextToSpeechHelper.isSpeaking()) {
                        playRadio();
                    } else {
                        liveMenu.dismiss();
                        PromptDialog dialog = new PromptDialog(getActivity());
                        dialog.setMessage("播放后交易急电将被挂断，无法再收听本次交易急电，是否继续操作？");
                        dialog.setPositiveText("继续");
                        dialog.setNegativeText("取消");
                        dialog.setOnDialogClickListener(new PromptDialog.DialogClickListener() {
                            @Override
                            public void onPositiveClick(View v) {
                                dialog.hide();
                                playRadio();
                            }

                            @Override
                            public void onNegativeClick(View v) {
                                dialog.hide();
                            }
                        });
                        dialog.show();
                    }
                } else {
                    HashMap<String, Object> params = new HashMap<>();
                    // getPlayingId returns "-1" when the player holds no FmItem or FmBookChapter,
                    // so the log falls back to the anchor name; otherwise it logs by item id.
                    if ("-1".equals(getPlayingId())){
                        Map<String, String> map = new HashMap<>();
                        map.put("anchor", anchorName);
                        map.put("source_type", "radio");
                        map.put("type", "取消播放电台");
                        SessionModule.instance().sendLog(map, (byte) 3, null);
                        params.put("anchor", anchorName);
                    }else {
                        SessionModule.instance().sendLogSelectFuncId("取消播放电台", getPlayingId(), "radio", null);
                    }
                    fmPlayer.pause();
                    String path = onThemeChanged()+"|电台";
                    EventReporter.EventBuilder builder = new EventReporter.EventBuilder()
                            .setFilter(StatisticsReporter.toPageKey(path))
                            .setPath(StatisticsReporter.getStatisticsKey(path,""))
                            .setPageName(getStatGroup())
                            .setModuleName("电台")
                            .setOperateName(1)
                            .setOperateType("按钮")
                            .setOperateObject("暂停")
                            .setOperateParams(params);
                    builder.send();
                }
            }
        });
        // 可以参照以下结构尝试订阅sp文件的改变
        io.reactivex.disposables.Disposable disposable = SpHelper.getInstance()
                .observe("sp_is_vip_elite_test_user", false)
                .compose(HttpTransformers.applySchedulers())
                .subscribe(new Consumer<Boolean>() {
                    @Override
                    public void accept(Boolean isVip) throws Exception {
                        // The stored flag defaults to false. When true, the badge is shown and, if
                        // its drawable is a GifDrawable, it plays two loops. The disposable joins
                        // disposables, which onDestroy disposes.
                        if (isVip) {
                            ivVipElite.setVisibility(View.VISIBLE);
                            if(ivVipElite.getDrawable()  instanceof GifDrawable){
                                ((GifDrawable) ivVipElite.getDrawable() ).setLoopCount(2);
                            }
                        } else {
                            ivVipElite.setVisibility(View.GONE);
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        throwable.printStackTrace();
                    }
                });
        disposables.add(disposable);
        ivVipElite.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // getAppConfig may return null, and then the tap does nothing. Otherwise it opens
                // the web route with the elite VIP URL.
                if (null != getAppConfig()){
                    com.alibaba.android.arouter.launcher.ARouter.getInstance().build("/app/WebActivity").withString("url", getAppConfig().getEliteVipUrl()).navigation();
                }
            }
        });
        // Re-themes the bar on a skin change. The listener is keyed by this fragment and removed
        // in onDestroy.
        SkinUtils.registerSkinChangedListener(this, new SkinUtils.OnSkinChangedListener() {
            @Override
            public void onSkinChanged(int newSkinId) {
                updateTheme();
            }
        });
    }

    /**
     * Lazily fills appConfig from JumpRouter when it is null. Any exception from that lookup
     * yields null instead of propagating, so callers must check the result.
     */
    public AppConfig getAppConfig() {
        try {
            if (appConfig == null) {
                appConfig = JumpRouter.getAppConfig();
            }
            return appConfig;
        }catch (Exception e){
            return null;
        }
    }

    /**
     * Handles three cases. With no cached playingSource it toggles the default FM. For a URL
     * starting with "rtmp" it resumes the stream as is. Otherwise it resumes the on-demand item at
     * its saved position. Only the first two cases put the anchor into the event params; the third
     * logs by item id.
     */
    public void playRadio() {
        HashMap<String, Object> params = new HashMap<>();
        if (playingSource == null) {
            fmPlayer.toggleDefaultFm();
            Map<String, String> map = new HashMap<>();
            map.put("anchor", anchorName);
            map.put("source_type", "radio");
            map.put("type", "点击播放电台");
            SessionModule.instance().sendLog(map, (byte) 3, null);
            params.put("anchor", anchorName);
        } else {
            if (playingSource.getUrl().startsWith("rtmp")) {
                fmPlayer.resumeSource(playingSource);
                Map<String, String> map = new HashMap<>();
                map.put("anchor", anchorName);
                map.put("source_type", "radio");
                map.put("type", "点击播放电台");
                SessionModule.instance().sendLog(map, (byte) 3, null);
                params.put("anchor", anchorName);
            } else {
                // Replaces the item's source list with just this one source and resets its paging
                // fields, so the data object no longer carries the earlier list or request page.
                ArrayList<FmPlayerService.Source> list = new ArrayList<>();
                list.add(playingSource);
                Object o = playingSource.getData();
                if (playingSource.getData() instanceof FmItem) {
                    FmItem fmItem = (FmItem) o;
                    fmItem.setSources(list);
                    // 重置列表请求参数
                    fmItem.setRequestType(null);
                    fmItem.setRequestPage(0);
                }
                if (playingSource.getData() instanceof FmBookChapter) {
                    FmBookChapter fmBookChapter = (FmBookChapter) o;
                    fmBookChapter.setSources(list);
                    // 重置列表请求参数
                    fmBookChapter.setRequestBookId(0);
                    fmBookChapter.setRequestPage(0);
                }
                fmPlayer.resumeAt(playingSource, playingSource.getCurrentPosition());
                SessionModule.instance().sendLogSelectFuncId("点击播放电台", getPlayingId(), "radio", null);
            }
        }
        String path = onThemeChanged()+"|电台";
        EventReporter.EventBuilder builder = new EventReporter.EventBuilder()
                .setFilter(StatisticsReporter.toPageKey(path))
                .setPath(StatisticsReporter.getStatisticsKey(path,""))
                .setPageName(getStatGroup())
                .setModuleName("电台")
                .setOperateName(1)
                .setOperateType("按钮")
                .setOperateObject("播放")
                .setOperateParams(params);
        builder.send();
    }

    /**
     * Returns the shared statPath, which is the prefix of every event path built here.
     */
    private String onThemeChanged() {
        return statPath;
    }
    private String getStatGroup() {
        return statGroup;
    }

    /**
     * Called from onResume. It returns early when there is no config, when spring_icon is not 1,
     * when the host is not a MainActivity, or once the avatar click count reaches
     * spring_icon_click_hidden_times (-1 means never). With spring_icon_second at -1 the icon
     * stays visible and animating. Otherwise, while MainActivity's show count is below
     * spring_icon_max_time, it queues message 1 for springHandler.
     */
    private void maybeShowSpringIcon() {
        if (appConfig == null) {
            return ;
        }
        if (appConfig.getSpring_icon() != 1) {
            return ;
        }
        if (getMainActivity() == null) {
            return ;
        }

        if (appConfig.getSpring_icon_click_hidden_times() == -1) {
            // 当前小狮子永不隐藏。
        }else if( getMainActivity().springIconClickCount < appConfig.getSpring_icon_click_hidden_times()){
            // 还没有连击多次
        }else {
            // 已连击多次，保持隐藏
            return ;
        }

        if (appConfig.getSpring_icon_second() == -1) {
            // 一直显示图标。
            gif_menu.setVisibility(View.VISIBLE);
            springDrawable.start();
        }else if ( getMainActivity().springIconElapsed < appConfig.getSpring_icon_max_time() ){
            // 当前显示次数小于填写的次数，触发显示逻辑。
            springHandler.sendEmptyMessageAtTime(1,10);
        }
    }
    /**
     * Takes its id from whatever the player holds now, not from playingSource. An FmItem or
     * FmBookChapter id becomes text, so 42 becomes "42"; anything else gives "-1".
     */
    private String getPlayingId(){
        String fmId ;
        if (fmPlayer.getSource()!=null && fmPlayer.getSource().getData() instanceof  FmItem ){
            fmId = ((FmItem) fmPlayer.getSource().getData()).getId()+"";
        }else if (fmPlayer.getSource()!=null && fmPlayer.getSource().getData() instanceof  FmBookChapter  ){
            fmId = (((FmBookChapter) fmPlayer.getSource().getData()).getId()+"");
        }else {
            fmId = "-1";
        }
        return fmId;
    }
    /**
     * playingSource holds only sources accepted by onSourceResult. Null means no radio has been
     * cached yet, which makes playRadio start the default FM.
     */
    private FmPlayerManager fmPlayer = FmPlayerManager.getInstance();
    private String channelName = null;
    private FmPlayerService.Source playingSource = null;
    /**
     * Holds the VIP flag subscription, which is disposed in onDestroy.
     */
    private io.reactivex.disposables.CompositeDisposable disposables = new io.reactivex.disposables.CompositeDisposable();


    @Override
    protected boolean isStatusBarDarkFont() {
        // ED 主题时不使用深色状态栏字体
        if (appConfig != null && appConfig.getSpring_tab_2021() == 1) {
            return false;
        }
        // 如果获取到的不是ED，就走默认逻辑
        return !SkinUtils.isSkinThemeNight();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Clearing pending messages keeps a queued show or hide from touching the views after
        // destruction.
        springHandler.removeCallbacksAndMessages(null);
        SkinUtils.unregisterSkinChangedListener(this);
        liveMenuPresenter.clearDisposables();
        disposables.dispose();
    }

    private GifDrawable springDrawable;

    /**
     * Message 1 shows the icon and schedules the next steps. Message 2 hides it with a 200 ms fade
     * and stops the GIF. Example: spring_icon_second 5 and spring_icon_interval 30 hide the icon 5
     * s after it appears and show it again 35 s after, until the show count reaches
     * spring_icon_max_time or the click limit is hit.
     */
    private Handler springHandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            if (msg.what == 1) {
                // 开始播放小狮子闪烁。
                if (appConfig == null) {
                    return false;
                }
                if (appConfig.getSpring_icon() == 1) {
                    AnimationUtils.animateVisibility(gif_menu, AnimationUtils.AnimationState.STATE_SHOW, 200);
                    // Removing all pending messages before scheduling new ones keeps repeated
                    // calls from onResume from stacking parallel show and hide cycles.
                    springHandler.removeCallbacksAndMessages(null);
                    gif_menu.setVisibility(View.VISIBLE);
                    springDrawable.start();
                    if (getMainActivity() != null) {
                        // The counter lives on MainActivity, so it survives recreation of this
                        // fragment and is shared by every MenuFragment in that activity.
                        getMainActivity().springIconElapsed++;
                    }

                    if (appConfig.getSpring_icon_second() == -1) {
                        return true;
                    }
                    // 开始播放一段时间后，消失小狮子。
                    springHandler.sendEmptyMessageDelayed(2, appConfig.getSpring_icon_second() * 1000);

                    if (
                            getMainActivity() == null
                                    || !((appConfig.getSpring_icon_click_hidden_times() != -1 && getMainActivity().springIconClickCount < appConfig.getSpring_icon_click_hidden_times())
                                    ||
                                    (appConfig.getSpring_icon_click_hidden_times() == -1)
                            )) {
                        // 没有MainActivity，或者已达到连击隐藏的次数，不再安排下一次显示。
                        return true;
                    }

                    // 计算下一次如何调出小狮子
                    if ( getMainActivity().springIconElapsed  < appConfig.getSpring_icon_max_time()) {
                        // 当前显示次数小于填写的次数，触发显示逻辑。
                        springHandler.sendEmptyMessageDelayed(1, (appConfig.getSpring_icon_interval() + appConfig.getSpring_icon_second()) * 1000);
                    }
                }
                return true;
            } else if (msg.what == 2) {
                AnimationUtils.animateVisibility(gif_menu, AnimationUtils.AnimationState.STATE_HIDDEN, 200);
                springDrawable.stop();
                return true;
            }
            return false;
        }
    });

    /**
     * Returns null when the host is not a MainActivity; the spring-icon logic then skips its
     * counters.
     */
    public MainActivity getMainActivity() {
        if (getActivity() instanceof MainActivity) {
            return (MainActivity) getActivity();
        }
        return null;
    }

    /**
     * Stops the hot-word flipping and the spring GIF. onResume restarts the flipping and
     * re-evaluates the icon.
     */
    @Override
    public void onPause() {
        super.onPause();
        flipLayout.stopFlipping();
        springDrawable.stop();
    }

    @Override
    public void onResume() {
        super.onResume();
        flipLayout.startFlipping();
        // drawerController is normally created in onViewCreated. This guard recreates it if it is
        // missing before asking for the unread message and feedback counts.
        if (drawerController == null) {
            drawerController = new DrawerPresenter(this);
        }
        drawerController.loadUnreadMessageCount();
        drawerController.loadUnreadFeedbackCount();
        maybeShowSpringIcon();
    }

    /**
     * Reports the tap and asks the presenter for what is live now; the answer arrives in
     * showNowPlaying. The popup then drops below ivLiveMenu, aligned right.
     */
    @OnClick
    public void clickLiveMenu() {
        String path = onThemeChanged()+"|功能块";
        EventReporter.EventBuilder builder = new EventReporter.EventBuilder()
                .setFilter(StatisticsReporter.toPageKey(path))
                .setPath(StatisticsReporter.getStatisticsKey(path,""))
                .setPageName(getStatGroup())
                .setModuleName("功能块")
                .setOperateName(1)
                .setOperateType("按钮")
                .setOperateObject("电台");
        builder.send();
        liveMenuPresenter.loadNowPlaying();
        PopupWindowCompat.showAsDropDown(liveMenu, ivLiveMenu, 0, 0, Gravity.RIGHT);
    }

    @OnClick
    public void clickSearch() {
        String path = onThemeChanged()+"|功能块";
        EventReporter.EventBuilder builder = new EventReporter.EventBuilder()
                .setFilter(StatisticsReporter.toPageKey(path))
                .setPath(StatisticsReporter.getStatisticsKey(path,""))
                .setPageName(getStatGroup())
                .setModuleName("功能块")
                .setOperateName(1)
                .setOperateType("按钮")
                .setOperateObject("搜索")
                .setNextPage("搜索页");
        builder.send();
        MobclickAgent.onEvent(getContext(), "MobClickEvent_home_search_num");
        SessionModule.instance().sendLogSelectFunc("点击搜索", null);
        // Passes the search screen the keyword currently shown by the flip layout, a vipType of
        // -1, this tab's group and the event path.
        Intent intent = new Intent(getContext(), SearchActivity.class);
        intent.putExtra("data", flipLayout.getCurKeyword());
        intent.putExtra("vipType", -1);
        intent.putExtra("group", getGroup());
        intent.putExtra("JStatisticPath", path);
        startActivity(intent);
    }

    @OnClick
    public void clickPersonal() {
        HashMap<String, Object> params = new HashMap<>();
        params.put("state", LoginManager.isLoggedIn() ? "已登录" : "未登录");
        String path = onThemeChanged()+"|功能块";
        EventReporter.EventBuilder builder = new EventReporter.EventBuilder()
                .setFilter(StatisticsReporter.toPageKey(path))
                .setPath(StatisticsReporter.getStatisticsKey(path,""))
                .setPageName(getStatGroup())
                .setModuleName("功能块")
                .setOperateName(1)
                .setOperateType("按钮")
                .setOperateObject("头像")
                .setNextPage("个人中心页");
        builder.send();
        MobclickAgent.onEvent(getContext(), "MobClickEvent_left_num");
        SessionModule.instance().sendLogSelectFunc("点击头像");
        ((MainActivity) activity).openDrawer();
        // 打开“个人中心”后累计点击次数，达到次数后隐藏图标
        if (getMainActivity() != null && appConfig != null) {
            // Example with spring_icon_click_hidden_times 3: clicks move the count 0→1→2→3, and
            // the third click hides the icon. A fourth click still passes the <= check, counts 4
            // and hides again, after which counting stops. With -1 the check fails for any count
            // of zero or more, so nothing is counted or hidden.
            if (getMainActivity().springIconClickCount <= appConfig.getSpring_icon_click_hidden_times()) {
                getMainActivity().springIconClickCount++;
                if (getMainActivity().springIconClickCount >= appConfig.getSpring_icon_click_hidden_times()) {
                    gif_menu.setVisibility(View.INVISIBLE);
                    springDrawable.stop();
                }
            }
        }

    }

    private DrawerPresenter drawerController;
    /**
     * Created in onViewCreated; clickLiveMenu uses it and onDestroy clears its disposables.
     */
    private LiveContract.LivePresenter liveMenuPresenter;

    @Override
    public void showUserInfo(boolean login, String name, String avatar) {

    }

    @Override
    public void showTitle(String title) {

    }
    @Override
    public void showMenus(List<AppMenu> data) {

    }

    @Override
    public void showUserMenus(List<AppMenu> data) {
    }

    /**
     * live 1 means a TV broadcast: liveType is used directly as the icon's resource id, and the
     * popup's TV slot gets url. live 0 restores the FM icon for the current paused state and theme
     * and turns TV off. Any other value changes nothing.
     */
    public void updateLiveMenuIcon(int live, String url, int liveType) {
        if (live == 1) {
            ivLiveMenu.setImageResource(liveType);
            liveMenu.updateTv(true, url, null);
        } else if (live == 0) {
            if (liveMenu.isFmPaused()) {

                if (appConfig != null && appConfig.getSpring_tab_2021() == 1) {
                    ivLiveMenu.setImageResource(R.drawable.spring_fm_static);
                } else {
                    ivLiveMenu.setImageResource(R.drawable.fm_static);
                }
            } else {
                if (appConfig != null && appConfig.getSpring_tab_2021() == 1) {
                    ivLiveMenu.setImageResource(R.drawable.spring_notify_fm);
                } else {
                    ivLiveMenu.setImageResource(R.drawable.notify_fm);
                }
            }

            liveMenu.updateTv(false, null, null);
        }
    }

    /**
     * Ignores a null list and keeps the current hot words.
     */
    public void setKeywords(List<String> data) {
        if (data == null) return;
        flipLayout.setData(data);
    }

    private String coverUrl;
    private String anchorName;

    /**
     * tvNow and fmNow must be non-null, because their data is read without a check.
     */
    @Override
    public void showNowPlaying(TvNow tvNow, FmNow fmNow) {
        // Tv
        TvStatus status = tvNow.getData();
        liveMenu.clearTvs();
        // TV entries appear only when the first entry is live. The first entry fills the main slot
        // and tab type, and the rest become extra items. The icon favors trading, then fangtan,
        // then any other type, so types ["tv", "trading"] give the trading icon.
        if (status != null && status.getLive() != null && status.getLive().size() > 0 && status.getLive().get(0).getIs_live() == 1) {
            boolean isThereTrade = false;
            boolean isThereFangtan = false;
            boolean isThereTv = false;
            for (int i = 0; i < status.getLive().size(); i++) {
                TvLive tvLive = status.getLive().get(i);
                if (i == 0) {
                    liveMenu.updateTv(true, tvLive.getThumb(), tvLive.getTitle());
                    liveMenu.setTabType(tvLive.getType());
                } else {
                    liveMenu.addTvItem(tvLive.getTitle(), tvLive.getThumb(), tvLive.getType());
                }
                if ("trading".equals(tvLive.getType())) {
                    isThereTrade = true;
                } else if ("fangtan".equals(tvLive.getType())) {
                    isThereFangtan = true;
                } else {
                    isThereTv = true;
                }
            }
            if (appConfig != null && appConfig.getSpring_tab_2021() == 1) {
                if (isThereTrade) {
                    ivLiveMenu.setImageResource(R.drawable.spring_notify_trans);
                } else if (isThereFangtan) {
                    ivLiveMenu.setImageResource(R.drawable.spring_notify_interview);
                } else if (isThereTv) {
                    ivLiveMenu.setImageResource(R.drawable.spring_notify_tv);
                }
            } else {
                if (isThereTrade) {
                    ivLiveMenu.setImageResource(R.drawable.notify_trans);
                } else if (isThereFangtan) {
                    ivLiveMenu.setImageResource(R.drawable.notify_interview);
                } else if (isThereTv) {
                    ivLiveMenu.setImageResource(R.drawable.notify_tv);
                }
            }
        } else {
            liveMenu.updateTv(false, null, null);
            liveMenu.setTabType("");
        }
        // Fm
        AnchorData data = fmNow.getData();
        // Reads only the first anchor. When it is online and no radio source is cached, its cover
        // and name are shown and cached. Once a source has been cached, the cached source details
        // win. An offline anchor leaves the FM slot unchanged.
        if (data != null && data.getAnchors() != null && data.getAnchors().size() > 0) {
            Anchor anchor = data.getAnchors().get(0);
            if (anchor.getOnline() == 1) {
                if (playingSource == null) {
                    liveMenu.updateFm(anchor.getAimg(), anchor.getAname(), null);
                    coverUrl = anchor.getAimg();
                    anchorName = anchor.getAname();
                    channelName = null;
                } else {
                    liveMenu.updateFm(coverUrl, anchorName, channelName);
                }
            }
        } else {
            liveMenu.updateFm(null, null, null);
        }
    }

    /**
     * The dot combines two counts: this notice count and the chat count from showMessageCount.
     * With 0 notices and 3 chats it stays visible.
     */
    @Override
    public void showUnreadCount(int unreadCount) {
        unreadNotice = unreadCount;
        if (unreadCount <= 0 && unreadChat <= 0) {
            imgUnread.setVisibility(View.GONE);
        } else {
            imgUnread.setVisibility(View.VISIBLE);
        }
    }

    private int unreadChat;
    private int unreadNotice;


    @Override
    public void showCounts(int unreadCount, int likeCount, int systemCount) {
    }

    /**
     * Receives the player state. A source becomes playingSource, and refreshes the cached cover,
     * anchor and channel, only if it has a cover and a player name and its data is not AudioBean,
     * WealthStoryDetail or AudioDetail. A null source redraws the cached details without a
     * channel. The icon changes only while no TV broadcast is on.
     */
    public void onSourceResult(boolean paused, FmPlayerService.Source source) {
        liveMenu.setFmPaused(paused);
        if (source != null) {
            this.currentSource = source;
            if (source.getCover() != null && source.getPlayer() != null && !(source.getData() instanceof AudioBean) && !(source.getData() instanceof WealthStoryDetail ) && !(source.getData() instanceof AudioDetail )) {
                playingSource = source;
                coverUrl = source.getCover().toString();
                anchorName = source.getPlayer();
                channelName = source.getChannel();
                liveMenu.updateFm(source.getCover().toString(), source.getPlayer(), source.getChannel());
            }
        } else {
            liveMenu.updateFm(coverUrl, anchorName, null);
        }
        if (!liveMenu.isTvOn()) {
            if (paused) {
                if (appConfig != null && appConfig.getSpring_tab_2021() == 1) {
                    ivLiveMenu.setImageResource(R.drawable.spring_fm_static);
                } else {
                    ivLiveMenu.setImageResource(R.drawable.fm_static);
                }
            } else {
                if (appConfig != null && appConfig.getSpring_tab_2021() == 1) {
                    ivLiveMenu.setImageResource(R.drawable.spring_notify_fm);
                } else {
                    ivLiveMenu.setImageResource(R.drawable.notify_fm);
                }
            }
        }
    }

    /**
     * Mirrors showUnreadCount: it stores the chat count and shows the dot when either count is
     * above zero.
     */
    @Override
    public void showMessageCount(int messageCount) {
        unreadChat = messageCount;
        if (messageCount <= 0 && unreadNotice <= 0) {
            imgUnread.setVisibility(View.GONE);
        } else {
            imgUnread.setVisibility(View.VISIBLE);
        }
    }

}
