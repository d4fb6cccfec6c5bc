/*
 * Shows one collection, an AudioBlock passed in the route extra "bean", as a collapsing header
 * above a list whose adapter and layout depend on the block's type. "audio" and "video" use
 * AudioCollectionAdapter, while "news" uses a VirtualLayoutManager with an AdapterWrapper holding
 * a header adapter and NewCollectionAdapter. Pull-to-refresh, load-more and the filter popup call
 * AudioPresenter with the category id and a sort flag taken from ascending. The presenter answers
 * through the AudioContract.AudioCollectionView callbacks such as showNewsPage, appendNews and
 * showAudioDetail. Listeners registered with FmPlayerManager keep isPlaying, the header play
 * button and row progress in step with playback until onDestroy removes them. Sharing downloads a
 * cover bitmap on an io thread before handing a WebMedia to ShareManager.
 */
package com.nordevan.lgd.biz.news.audio.collection;

import android.content.ClipboardManager;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.constraint.ConstraintLayout;
import android.support.design.widget.AppBarLayout;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindDrawable;
import butterknife.BindView;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.alibaba.android.vlayout.DelegateAdapter;
import com.alibaba.android.vlayout.VirtualLayoutManager;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.gyf.barlibrary.ImmersionBar;
import com.nordevan.lgd.audio.entity.AudioDetail;
import com.nordevan.lgd.bean.ReferTrack;
import com.nordevan.lgd.biz.R;
import com.nordevan.lgd.biz.adapter.AbsDelegatePagerAdapter;
import com.nordevan.lgd.biz.adapter.AdapterWrapper;
import com.nordevan.lgd.biz.click.DebouncedClickListener;
import com.nordevan.lgd.biz.drawer.shortcut.AddShortcutActivity;
import com.nordevan.lgd.biz.jump.interceptor.JumpRouter;
import com.nordevan.lgd.biz.news.adapter.NewsHeaderTopAdapter;
import com.nordevan.lgd.biz.news.audio.AudioContract;
import com.nordevan.lgd.biz.news.audio.AudioPresenter;
import com.nordevan.lgd.biz.news.audio.collection.adapter.AudioCollectionAdapter;
import com.nordevan.lgd.biz.news.audio.collection.adapter.NewCollectionAdapter;
import com.nordevan.lgd.biz.news.bean.AudioBlock;
import com.nordevan.lgd.biz.news.bean.NewsItem;
import com.nordevan.lgd.biz.news.route.NewsRouter;
import com.nordevan.lgd.biz.search.sort.SortWindow;
import com.nordevan.lgd.loadmore.LoadMoreView;
import com.nordevan.lgd.biz.view.LoadingLayout;
import com.nordevan.lgd.common.activity.BaseBackActivity;
import com.nordevan.lgd.common.view.Jin10RefreshLayout;
import com.nordevan.lgd.fmplayer.FmPlayerManager;
import com.nordevan.lgd.fmplayer.FmPlayerService;
import com.nordevan.lgd.fmplayer.floatwindow.FloatWindow;
import com.nordevan.lgd.image.ImageLoader3;
import com.nordevan.lgd.jshare.JShareDialog;
import com.nordevan.lgd.jshare.PlatformType;
import com.nordevan.lgd.jshare.ShareManager;
import com.nordevan.lgd.jshare.callback.ShareCallback;
import com.nordevan.lgd.jshare.dialog.JShareDialogListener;
import com.nordevan.lgd.jshare.media.WebMedia;
import com.nordevan.lgd.jshare.util.BitmapUtils;
import com.nordevan.lgd.net.socket.SessionModule;
import com.nordevan.lgd.net.socket.SessionUtil;
import com.nordevan.lgd.shake.ShakeDetector;
import com.nordevan.lgd.skinsupport.util.SkinUtils;
import com.nordevan.lgd.support.util.ToastUtils;
import com.nordevan.lgd.vsplay.TikTokLauncher;
import com.nordevan.lgd.vsplay.entity.SmallVideo;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

import skin.support.design.widget.SkinMaterialCollapsingToolbarLayout;

@Route(path = "/app/AudioCollectionActivity")
public class AudioCollectionActivity extends BaseBackActivity implements AudioContract.AudioCollectionView {

    @BindView(R.id.img_back)
    ImageView imgBack;
    @BindView(R.id.img_type)
    ImageView imType;

    // 排序参数
    private boolean ascending = true;
    /**
     * When true, showNewsPage and appendNews drop audio items whose progress is 99 or more; it is
     * set from the filter popup's switch.
     */
    private boolean onlyUnfinished = false;
    /**
     * Set by the generated injector during ARouter.inject in onCreate; initViews calls methods on
     * it directly for the type checks, so it must be present before initViews runs.
     */
    @Autowired(name = "bean")
    AudioBlock audioBlock;
    @BindView(R.id.rv_list)
    RecyclerView rvList;

    @BindView(R.id.collapsing_toolbar)
    SkinMaterialCollapsingToolbarLayout collapsingToolbar;
    @BindView(R.id.app_bar)
    AppBarLayout appBar;
    @BindView(R.id.tv_id)
    TextView tvId;
    @BindView(R.id.img_header)
    ImageView imgHead;
    @BindView(R.id.img_bg)
    ImageView imgBg;
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.tv_name)
    TextView tvName;
    @BindView(R.id.tv_more)
    TextView tvMore;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    /**
     * Reassigned to audioAdapter.getData() after unfiltered audio and video pages are replaced or
     * added.
     */
    private List<NewsItem> newsItems = new ArrayList<>();
    /**
     * Reassigned to audioAdapter.getData() after filtered audio pages are replaced or added.
     */
    private List<NewsItem> unfinishedItems = new ArrayList<>();
    // 搜索
    @BindView(R.id.tv_search)
    TextView tvSearch;
    @BindView(R.id.tv_time_type)
    TextView tvTimeType;
    @BindView(R.id.layout_loading)
    LoadingLayout layoutLoading;
    private SortWindow sortWindow;
    @BindView(R.id.refresh_layout)
    Jin10RefreshLayout refreshLayout;

    private AudioCollectionAdapter audioAdapter;
    private NewCollectionAdapter newsAdapter;
    private AudioPresenter presenter;
    @BindView(R.id.view_top)
    ConstraintLayout viewTop;
    /**
     * setCompoundDrawables in refreshPlayButton draws using each drawable's current bounds, so
     * onCreate sizes both drawables to their intrinsic size first.
     */
    @BindDrawable(R.drawable.icon_play)
    Drawable imgPlay;
    @BindDrawable(R.drawable.icon_stop)
    Drawable imgStop;
    @BindView(R.id.tv_play)
    TextView tvPlay;
    @BindView(R.id.ly)
    LinearLayout ly;
    @BindView(R.id.ly_top)
    LinearLayout lyTop;
    /**
     * Holds the last-played episode given to showAudioDetail; the tvPlay click reads its id to
     * pause or resume that episode.
     */
    private AudioDetail audioDetail = null;

    /**
     * Only created for the "news" type, where it wraps the header and news adapters.
     */
    private AdapterWrapper adapterWrapper;
    /**
     * Read from the "isSendLog" extra, which defaults to true, so entry is logged unless a caller
     * passes false.
     */
    private boolean sendLog;
    private String referer;
    /**
     * Counts refresh callbacks so the first one, started by autoRefresh in initViews, is not
     * logged as a manual pull-down.
     */
    private int refreshCount;
    /**
     * Holds share-cover downloads so onDestroy can cancel any that are still pending.
     */
    private CompositeDisposable disposables = new CompositeDisposable();
    /**
     * Started in onResume and stopped in onPause, so shakes are only detected while the page is in
     * front.
     */
    private ShakeDetector shakeDetector;

    private Drawable contentScrimLight = null;
    private Drawable contentScrimNight = null;
    private boolean isNightTheme = false;
    /**
     * Last state reported by the app bar listener, or null before the first report; onResume
     * replays it so a skin change repaints the toolbar.
     */
    private AppBarStateChangeListener.State appBarState = null;
    // 是否在播放
    private boolean isPlaying = false;

    /**
     * Registered in initViews and removed in onDestroy; both callbacks store the flag, retint the
     * header button and redraw all rows.
     */
    private FmPlayerService.PlayerStateListener playStateListener = new FmPlayerService.PlayerStateListener() {
        // 正在播放回调
        @Override
        public void onPlaying(FmPlayerService.Source source) {
            isPlaying = true;
            refreshPlayButton();
            audioAdapter.notifyDataSetChanged();
        }

        @Override
        public void onPaused(@Nullable FmPlayerService.Source source) {
            isPlaying = false;
            refreshPlayButton();
            audioAdapter.notifyDataSetChanged();
        }
    };
    /**
     * Writes the player's progress percentage into the matching audio row so the list can show how
     * far each episode has been played.
     */
    private FmPlayerService.ProgressListener progressListener = new FmPlayerService.ProgressListener() {

        @Override
        public void onProgress(FmPlayerService.Source source) {
            // 防止出现异常的时候 ， 主页面直接崩溃
            try {
                if (audioAdapter == null) {
                    return;
                }

                // Only audio-detail sources map to rows here; any other source leaves the list
                // untouched.
                if (!(source.getData() instanceof AudioDetail)) {
                    return;
                }
                // Linear scan that compares the AudioDetail id, turned into a string, against each
                // row's string id and stops at the first match.
                for (int i = 0; i < audioAdapter.getData().size(); i++) {
                    if (((NewsItem) audioAdapter.getData().get(i)).getId().equals(((AudioDetail) source.getData()).getId() + "")) {
                        DecimalFormat df = new DecimalFormat("0.00");
                        // Example: position 45000 and duration 180000 give 25.0, which is
                        // formatted to "25.00" and stored as 25.0, rounding the value to two
                        // decimals. Any exception thrown while matching or formatting is swallowed
                        // by the catch, and progress is left as it was.
                        Double progress = (Double.valueOf(source.getCurrentPosition()) / Double.valueOf(source.getDuration()) * 100);
                        String s = df.format(progress);
                        ((NewsItem) audioAdapter.getData().get(i)).setProgress(Double.parseDouble(s));
                        audioAdapter.notifyDataSetChanged();
                        break;
                    }
                }
            } catch (Exception e) {

            }
        }
    };


    @Override
    protected int getLayoutId() {
        return R.layout.activity_audio_collection;
    }

    /**
     * The dark status-bar font is used only in the light theme; the night theme keeps light
     * status-bar text.
     */
    @Override
    protected void initImmersionBar() {
        super.initImmersionBar();
        isNightTheme = SkinUtils.isSkinThemeNight();
        if (isNightTheme) {
            ImmersionBar.with(this)
                    .titleBar(toolbar)
                    .statusBarDarkFont(false, .0f)
                    .init();
        } else {
            ImmersionBar.with(this)
                    .titleBar(toolbar)
                    .statusBarDarkFont(true, .3f)
                    .init();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Injection must come first because the entry logs below read audioBlock.getName().
        ARouter.getInstance().inject(this);
        sendLog = getIntent().getBooleanExtra("isSendLog", true);
        referer = getIntent().getStringExtra(ReferTrack.REFERER_KEY);
        if (sendLog) {
            // A non-blank referer is sent as a one-element path list; otherwise the entry is
            // logged with the name alone.
            if (org.apache.commons.lang3.StringUtils.isNotBlank(referer)) {
                SessionModule.instance().sendLogSelectFunc(audioBlock.getName(), Collections.singletonList(referer));
            } else {
                SessionModule.instance().sendLogSelectFunc(audioBlock.getName());
            }
        }
        super.onCreate(savedInstanceState);

        sortWindow = new SortWindow(this);
        presenter = new AudioPresenter(this);
        // 必须调用这个图片才会显示
        imgPlay.setBounds(0, 0, imgPlay.getIntrinsicWidth(), imgPlay.getIntrinsicHeight());
        imgStop.setBounds(0, 0, imgStop.getIntrinsicWidth(), imgStop.getIntrinsicHeight());
        initViews();
        shakeDetector = new ShakeDetector(this);
        // A shake offers to add a shortcut to this collection, keyed "trader" plus the category
        // id, carrying both the id and the whole block in its extra map.
        shakeDetector.setOnShakeListener(new ShakeDetector.ShakeListener() {
            @Override
            public void onShake() {
                HashMap<String, Object> extra = new HashMap<>();
                extra.put("id", audioBlock.getCategory_id());
                extra.put("jsonStr", audioBlock);
                AddShortcutActivity.start(AudioCollectionActivity.this, "trader" + audioBlock.getCategory_id(), 14, extra, audioBlock.getName());
            }
        });
    }

    private void initViews() {
        // Only the light theme swaps the back icon here; updateToolbarState changes it again as
        // the app bar collapses and expands.
        if (!SkinUtils.isSkinThemeNight()) {
            imgBack.setImageResource(R.drawable.back);
        }
        // Color resources load as color drawables; updateToolbarState uses them as the collapsed
        // toolbar's scrim for the light and night themes.
        contentScrimLight = ContextCompat.getDrawable(this, R.color.base_white);
        contentScrimNight = ContextCompat.getDrawable(this, R.color.base_white_night);
        if (audioBlock != null) {
            ImageLoader3.load(audioBlock.getImg_url(), imgHead);
            ImageLoader3.load(audioBlock.getBg_img_url(), imgBg);
            tvName.setText(audioBlock.getName());
            tvId.setText(audioBlock.getIntroduction());
            if (audioBlock != null && !TextUtils.isEmpty(audioBlock.getIntro_url())) {
                tvMore.setVisibility(View.VISIBLE);
            } else {
                tvMore.setVisibility(View.GONE);
            }
        }
        // Logs the tap, clears the EB referer and opens the block's intro URL in the app's URL
        // router.
        tvMore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 顶部介绍
                SessionModule.instance().sendLogSelectFuncIdUrl("点击栏目介绍", audioBlock.getCategory_id(), "category", audioBlock.getIntro_url(), null);
                SessionUtil.setEBREFERER("");
                JumpRouter.openUrl(audioBlock.getIntro_url());
            }
        });
        // Created for every type because finishLoadMore, showNoMoreData, showAudioDetail and the
        // player listeners call it without a type check.
        audioAdapter = new AudioCollectionAdapter(new ArrayList<NewsItem>());
        audioAdapter.setLoadMoreView(new LoadMoreView());
        // The same header is used by the audio and video lists; its title is set in the type
        // branch below.
        View headerView = LayoutInflater.from(this).inflate(R.layout.layout_audio_top, null);
        TextView viewById = headerView.findViewById(R.id.tv_header_title);
        audioAdapter.addHeaderView(headerView);
        // Keeps the header shown when the list has no items.
        audioAdapter.setHeaderAndEmpty(true);
        // 新闻列表 (适用于新闻动态)
        newsAdapter = new NewCollectionAdapter("", 0);
        if ("audio".equals(audioBlock.getType())) {
            rvList.setLayoutManager(new LinearLayoutManager(this));
            rvList.setAdapter(audioAdapter);
            viewById.setText("音频集锦");
        } else if ("video".equals(audioBlock.getType())) {
            tvSearch.setVisibility(View.GONE);
            tvPlay.setVisibility(View.GONE);
            viewById.setText("视频集锦");
        } else if ("news".equals(audioBlock.getType())) {
            final VirtualLayoutManager layoutManager = new VirtualLayoutManager(this);
            rvList.setLayoutManager(layoutManager);
            tvSearch.setVisibility(View.GONE);
            tvPlay.setVisibility(View.GONE);
            adapterWrapper = new AdapterWrapper(layoutManager);
            adapterWrapper.addAdapter(new NewsHeaderTopAdapter("新闻集锦"));
            adapterWrapper.addAdapter((DelegateAdapter.Adapter) newsAdapter);
            newsAdapter.setLoadMoreListener(new AbsDelegatePagerAdapter.LoadMoreListener() {
                @Override
                public void onLoadMore() {
                    // The -1 and the ascending flag are passed exactly as in refresh, so paging
                    // keeps the current sort order.
                    presenter.loadMoreAudioListByType(audioBlock.getCategory_id(), -1, ascending ? 0 : 1, audioBlock.getType());
                }
            });
            rvList.setAdapter(adapterWrapper);
        }


        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // 排序方式（0：从早到晚，1：从晚到早）
                presenter.refreshAudioListByType(audioBlock.getCategory_id(), -1, ascending ? 0 : 1, audioBlock.getType());

                // The first refresh comes from autoRefresh, so only later refreshes are logged as
                // pull-downs.
                if (refreshCount > 0) {
                    SessionModule.instance().sendLogSelectFunc("下拉刷新");
                }
                refreshCount++;
            }
        });
        audioAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                List data = audioAdapter.getData();
                NewsItem item = (NewsItem) data.get(position);

                // A video with play_type 1 converts the whole loaded list to SmallVideo items,
                // marks each one setFromOne, and opens the vertical player at the tapped position.
                // It also passes the presenter's current page and a page size of 20.
                if ("video".equals(audioBlock.getType()) && item.getPlay_type() == 1) {
                    List<SmallVideo> smallVideos = item.toSmallVideos(data);
                    for (SmallVideo smallVideo : smallVideos) {
                        smallVideo.setFromOne(true);
                    }
                    TikTokLauncher.start(AudioCollectionActivity.this, new ArrayList<>(smallVideos), position, audioBlock.getCategory_id(), presenter.getPage(), 20, referer, getStatisticPath());
                } else if ("audio".equals(audioBlock.getType())) {
                    // Audio rows open the detail page with startPlay set, so playback begins
                    // there.
                    ARouter.getInstance().build("/app/NewsDetailActivity").withString("id", "" + ((NewsItem) audioAdapter.getData().get(position)).getId()).withString("type", "audio").withBoolean("startPlay", true).navigation();
                } else {
                    NewsRouter.openNewsItem("", (NewsItem) audioAdapter.getItem(position));
                }
            }
        });
        audioAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                // The play icon toggles playback for its row; the share icon asks the presenter
                // for a link, which returns through showPlayState.
                if (view.getId() == R.id.img_play) {
                    togglePlay(view, (NewsItem) audioAdapter.getItem(position));
                } else if (view.getId() == R.id.img_share) {
                    presenter.fetchShareLink((NewsItem) audioAdapter.getData().get(position));
                }
            }
        });
        audioAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                presenter.loadMoreAudioListByType(audioBlock.getCategory_id(), -1, ascending ? 0 : 1, audioBlock.getType());
            }
        }, rvList);

        // These registrations are balanced by the removals in onDestroy.
        FmPlayerManager.getInstance().addPlayStateListener(playStateListener);
        FmPlayerManager.getInstance().addSourceListener(progressListener);
        tvSearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final AudioSearchPopup audioSearchPopup = new AudioSearchPopup(AudioCollectionActivity.this, ascending, onlyUnfinished);
                audioSearchPopup.setListener(new AudioSearchPopup.SearchOptionListener() {
                    @Override
                    public void onSequenceChanged(boolean ascending) {
                        // The parameter shadows the field, so the field is assigned through the
                        // outer instance before the list reloads with the new order.
                        AudioCollectionActivity.this.ascending = ascending;
                        presenter.refreshAudioListByType(audioBlock.getCategory_id(), -1, ascending ? 0 : 1, audioBlock.getType());

                        SessionModule.instance().sendLogSelectFunc(ascending ? "正序排序" : "倒序排列", Collections.singletonList("音频排序"));
                    }

                    @Override
                    public void onSwitchChanged(boolean isSwitch) {
                        // Filtering happens only as pages arrive, so switching it reloads from the
                        // first page to rebuild the list under the new setting.
                        AudioCollectionActivity.this.onlyUnfinished = isSwitch;
                        presenter.refreshAudioListByType(audioBlock.getCategory_id(), -1, ascending ? 0 : 1, audioBlock.getType());
                        SessionModule.instance().sendLogSelectFunc(isSwitch ? "开启" : "关闭", Collections.singletonList("只显示未听完的"));
                    }
                });
                audioSearchPopup.show();
                SessionModule.instance().sendLogSelectFunc("点击筛选按钮");
            }
        });
        // Must follow setOnRefreshListener, since the automatic refresh runs that listener to load
        // the first page.
        refreshLayout.autoRefresh();

        appBar.addOnOffsetChangedListener(new AppBarStateChangeListener() {
            @Override
            public void onStateChanged(AppBarLayout appBarLayout, State state, int i) {
                appBarState = state;
                updateToolbarState(state);
            }

        });
        imgBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                logBackClick();
                finish();
            }
        });
        // The last-played episode for this collection comes back through showAudioDetail.
        presenter.queryLastPlayed(audioBlock.getName());
        tvPlay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The text is compared with the label refreshPlayButton sets together with imgStop
                // while this collection plays. Otherwise the click resumes by playing a NewsItem
                // that carries only audioDetail's id.
                if ("暂停播放".equals(tvPlay.getText().toString())) {
                    FmPlayerManager.getInstance().pause();
                    SessionModule.instance().sendLogSelectFuncId("点击暂停播放", String.valueOf(audioDetail.getId()), audioBlock.getType(), new ArrayList<String>());
                } else {
                    NewsItem item = new NewsItem();
                    item.setId("" + audioDetail.getId());
                    presenter.playAudio(item, true, "");
                    SessionModule.instance().sendLogSelectFuncId("点击继续播放", String.valueOf(audioDetail.getId()), audioBlock.getType(), new ArrayList<String>());
                }
            }
        });
        layoutLoading.setRetryListener(new DebouncedClickListener() {
            @Override
            protected void onDebouncedClick() {
                refreshLayout.autoRefresh();
            }
        });
        // Captures the refer path once at setup; onPrePause sends this snapshot with the
        // time-on-page log.
        completePaths = new ArrayList<>(ReferTrack.get());
    }

    /**
     * A null state, before the app bar has reported, changes nothing. COLLAPSED shows the name and
     * applies the scrim, with dark status icons and the dark back icon in the light theme.
     * EXPANDED clears the title and scrim, restores the light-theme icons, and shows tvMore only
     * when there is an intro URL. IDLE clears the title and scrim but leaves the icons as they
     * were.
     */
    private void updateToolbarState(AppBarStateChangeListener.State state) {
        if (state == null) return;
        if (state == AppBarStateChangeListener.State.COLLAPSED) {
            tvTitle.setText(audioBlock.getName());
            if (!isNightTheme) {
                ImmersionBar.with(this)
                        .titleBar(toolbar)
                        .statusBarDarkFont(true, .3f)
                        .init();
                collapsingToolbar.setContentScrim(contentScrimLight);
                imgBack.setImageResource(R.drawable.back_black);
            } else {
                collapsingToolbar.setContentScrim(contentScrimNight);
            }
            tvMore.setVisibility(View.GONE);
        } else if (state == AppBarStateChangeListener.State.EXPANDED) {
            tvTitle.setText("");
            if (!isNightTheme) {
                ImmersionBar.with(this)
                        .titleBar(toolbar)
                        .statusBarDarkFont(false, .0f)
                        .init();
                imgBack.setImageResource(R.drawable.back);
            }
            collapsingToolbar.setContentScrim(null);
            if (audioBlock != null && !TextUtils.isEmpty(audioBlock.getIntro_url())) {
                tvMore.setVisibility(View.VISIBLE);
            } else {
                tvMore.setVisibility(View.GONE);
            }
        } else if (state == AppBarStateChangeListener.State.IDLE) {
            tvTitle.setText("");
            collapsingToolbar.setContentScrim(null);
        }
    }

    /**
     * A null thumb, as on the failed-download path, falls back to the app's share logo; content
     * fills both the description and the text.
     */
    private WebMedia buildWebMedia(String title, String content, String url, Bitmap thumb, String id) {
        if (thumb == null) {
            thumb = BitmapUtils.loadResourceBitmap(this, getShareLogoRes());
        }
        WebMedia webMedia = new WebMedia();
        webMedia.setTitle(title);
        webMedia.setDescription(content);
        webMedia.setLink(url);
        webMedia.setText(content);
        webMedia.setThumb(thumb);
        webMedia.setId(id);
        webMedia.setSource_type(audioBlock.getType());
        return webMedia;
    }

    /**
     * One specific application id gets the alternative logo; every other package uses the default.
     */
    private int getShareLogoRes() {
        String pkn = getApplication().getPackageName();
        if (pkn.equals("com.nordevan.pro")) {
            return R.drawable.jshare_ic_jinshi_pro_logo;
        } else {
            return R.drawable.jshare_ic_jinshi_logo;
        }
    }

    /**
     * Builds the share text for the platform, then downloads the cover on an io thread and shares
     * on the main thread. The share goes ahead whether the download succeeds or fails; a failure
     * only drops the thumbnail.
     */
    private void shareToPlatform(final PlatformType type, final String title, final String url, final String cover, final String id) {
        String content;
        // SINA gets the title, link and a fixed promotional tail; QQ gets the title only; all
        // other platforms get the title and link.
        switch (type) {
            case SINA:
                //@名字 +内容+ URL  末尾
                content = String.format("%s 资讯详见：%s，欢迎关注@示例资讯，或点击下载手机APP：http://app.example/", title, url);
                break;
            case QQ:
                content = String.format("%s", title);
                break;
            default:

                content = String.format("%s 资讯详见：%s", title, url);
                break;
        }
        final String tempContent = content;
        Observable<Bitmap> observable = Observable.create(new ObservableOnSubscribe<Bitmap>() {
            @Override
            public void subscribe(ObservableEmitter<Bitmap> e) throws Exception {
                try {
                    // Only an HTTP 200 response is decoded; any other status or exception ends in
                    // onError, which shares without a cover. The stream and connection are closed
                    // in finally after decoding.
                    URL u = new URL(cover);
                    HttpURLConnection conn = (HttpURLConnection) u.openConnection();
                    conn.setRequestMethod("GET");
                    conn.setDoInput(true);
                    conn.connect();
                    System.out.println("connection.getResponseCode()=" + conn.getResponseCode());
                    if (conn.getResponseCode() == HttpURLConnection.HTTP_OK) {
                        InputStream is = conn.getInputStream();
                        try {
                            Bitmap bitmap = BitmapFactory.decodeStream(is);
                            e.onNext(bitmap);
                            e.onComplete();
                        } finally {
                            is.close();
                            conn.disconnect();
                        }
                    } else {
                        conn.disconnect();
                        e.onError(null);
                    }
                } catch (Exception e2) {
                    e.onError(e2);
                }
            }
        }).subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
        // Both branches call ShareManager with the same data; the only difference is whether the
        // downloaded bitmap or null is passed as the thumb.
        Disposable subscribe = observable.subscribe(new Consumer<Bitmap>() {
            @Override
            public void accept(Bitmap bitmap) throws Exception {
                //加载图片成功
                ShareManager.getInstance().share(AudioCollectionActivity.this, type, buildWebMedia(title, tempContent, url, bitmap, id), new ShareCallback() {
                    @Override
                    public void onSuccess(PlatformType platform) {
                    }

                    @Override
                    public void onError(PlatformType platform) {
                    }

                    @Override
                    public void onCancel(PlatformType platform) {
                    }
                });
            }

        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) throws Exception {
                //加载图片失败
                ShareManager.getInstance().share(AudioCollectionActivity.this, type, buildWebMedia(title, tempContent, url, null, id), new ShareCallback() {
                    @Override
                    public void onSuccess(PlatformType platform) {
                    }

                    @Override
                    public void onError(PlatformType platform) {
                    }

                    @Override
                    public void onCancel(PlatformType platform) {
                    }
                });
            }
        });
        // Kept so onDestroy can cancel a download that has not finished yet.
        disposables.add(subscribe);

    }

    /**
     * The view tag records the row's state: a "pause" tag starts playback and switches the tag to
     * "play". Any other tag, including none, pauses the player, tells the float window that
     * playback stopped, and sets the tag to "pause".
     */
    private void togglePlay(View v, NewsItem item) {
        Object tag = v.getTag();
        if ("pause".equals((String) tag)) {
            v.setTag("play");
            presenter.playAudio(item, true, "");
            SessionModule.instance().sendLogSelectFuncId("点击音频播放", String.valueOf(item.getId()), "audio", new ArrayList<String>());
        } else {
            v.setTag("pause");
            FmPlayerManager.getInstance().pause();

            if (FloatWindow.getInstance() != null && FloatWindow.getInstance().getAudioStatusListener() != null) {
                FloatWindow.getInstance().getAudioStatusListener().onPlayStopped();
            }

            SessionModule.instance().sendLogSelectFuncId("暂停播放", String.valueOf(item.getId()), "audio", new ArrayList<String>());
        }
    }

    /**
     * Acts only when the player's current source is an AudioDetail whose book name equals this
     * block's name; for any other source the button keeps its label and icon.
     */
    public void refreshPlayButton() {
        if (FmPlayerManager.getInstance().getSource() == null) {
            return;
        }
        if (!(FmPlayerManager.getInstance().getSource().getData() instanceof AudioDetail)) {
            return;
        }
        if (isPlaying) {
            if (audioBlock.getName().equals(((AudioDetail) FmPlayerManager.getInstance().getSource().getData()).getBook_name())) {
                tvPlay.setCompoundDrawables(imgStop, null, null, null);
                tvPlay.setText("暂停播放");
            }
        } else {
            if (audioBlock.getName().equals(((AudioDetail) FmPlayerManager.getInstance().getSource().getData()).getBook_name())) {
                tvPlay.setCompoundDrawables(imgPlay, null, null, null);
                tvPlay.setText("继续播放");
            }

        }
    }

    /**
     * In "audio" mode with the filter on, rows under 99 percent are kept, so 98.5 stays and 99.0
     * is dropped. For "video", the first item's play_type picks the layout: 1 gives a two-column
     * grid, and anything else or an empty page gives a single column. The adapter is attached here
     * because initViews leaves video without one.
     */
    @Override
    public void showNewsPage(List<NewsItem> newsItems, int period) {
        tvTimeType.setText("已更新:" + period + "期");
        if ("audio".equals(audioBlock.getType())) {
            if (onlyUnfinished) {
                List<NewsItem> unfinishedNews = new ArrayList<>();
                for (NewsItem item : newsItems) {
                    if (item.getProgress() < 99) {
                        unfinishedNews.add(item);
                    }
                }
                audioAdapter.replaceData(unfinishedNews);
                unfinishedItems = audioAdapter.getData();
            } else {
                audioAdapter.replaceData(newsItems);
                this.newsItems = audioAdapter.getData();
            }
        } else if ("news".equals(audioBlock.getType())) {
            newsAdapter.replaceItems(newsItems);
        } else if ("video".equals(audioBlock.getType())) {
            if (newsItems.size() > 0 && newsItems.get(0).getPlay_type() == 1) {
                rvList.setLayoutManager(new GridLayoutManager(this, 2));
            } else {
                rvList.setLayoutManager(new LinearLayoutManager(this));
            }
            rvList.setAdapter(audioAdapter);
            audioAdapter.replaceData(newsItems);
            this.newsItems = audioAdapter.getData();
        }
    }

    @Override
    public void showNews(List<NewsItem> newsItems) {

    }

    /**
     * Applies the same under-99-percent filter page by page, so appended pages match the rule used
     * by showNewsPage.
     */
    @Override
    public void appendNews(List<NewsItem> newsItems) {
        if ("audio".equals(audioBlock.getType())) {
            if (onlyUnfinished) {
                List<NewsItem> unfinishedNews = new ArrayList<>();
                for (NewsItem item : newsItems) {
                    if (item.getProgress() < 99) {
                        unfinishedNews.add(item);
                    }
                }
                audioAdapter.addData(unfinishedNews);
                this.unfinishedItems = audioAdapter.getData();
            } else {
                audioAdapter.addData(newsItems);
                this.newsItems = audioAdapter.getData();
            }
        } else if ("news".equals(audioBlock.getType())) {
            newsAdapter.appendItems(newsItems);
        } else if ("video".equals(audioBlock.getType())) {
            audioAdapter.addData(newsItems);
        }
    }

    /**
     * Receives the share link fetched for a row and opens the share dialog for that item.
     */
    @Override
    public void showPlayState(String shareUrl, final NewsItem item) {

        SessionModule.instance().sendLogSelectFuncId("点击分享", item.getId(), item.getType(), null);
        SessionUtil.setSHARE("");
        JShareDialog.ShareBuilder builder = new JShareDialog.ShareBuilder(this)
                .setRequireMedia(false)
                .setDialogListener(new JShareDialogListener() {
                    @Override
                    public void onPlatformClick(JShareDialog dialog, PlatformType platform) {
                        // The cover is the item's first mobile thumb, so the list must have at
                        // least one entry.
                        shareToPlatform(platform, item.getTitle(), shareUrl, item.getMobile_thumbs().get(0), item.getId());
                    }

                    @Override
                    public void onShow(final JShareDialog dialog) {
                        // A tap on 复制链接 copies the trimmed link to the clipboard and closes
                        // the dialog.
                        SessionModule.instance().sendLogSelectFuncId("点击复制链接", item.getId(), item.getType(), new ArrayList<String>());
                        ToastUtils.showToastCompat("已复制到剪切板");
                        ClipboardManager clipboard = (ClipboardManager) AudioCollectionActivity.this.getSystemService(Context.CLIPBOARD_SERVICE);
                        clipboard.setText(shareUrl.trim());
                        dialog.dismiss();
                    }

                    @Override
                    public void onDismiss(JShareDialog dialog) {

                    }
                });
        builder.buildAndShow();
    }

    /**
     * A null detail or an id of -1 means there is nothing to resume, so the header button is
     * hidden and the previous audioDetail is kept.
     */
    @Override
    public void showAudioDetail(AudioDetail audioDetail) {
        if (audioDetail == null || audioDetail.getId() == -1) {
            tvPlay.setVisibility(View.GONE);
            return;
        }
        this.audioDetail = audioDetail;
        audioAdapter.setPlayingAudio(audioDetail);
        audioAdapter.notifyDataSetChanged();
        tvPlay.setVisibility(View.VISIBLE);
    }

    /**
     * Both adapters exist for every type, so both are reset whatever the block type is.
     */
    @Override
    public void finishLoadMore() {
        audioAdapter.loadMoreComplete();
        newsAdapter.resetLoadMoreRequested();
    }

    @Override
    public void showEmpty() {

    }

    @Override
    public void enableLoadMore(boolean enable) {
        newsAdapter.showLoading();
    }

    /**
     * Switches the whole page to its error view and marks the news adapter's footer as failed.
     */
    @Override
    public void showLoadMoreFail() {
        layoutLoading.showError();
        newsAdapter.showLoadFailed();
    }

    @Override
    public void showNoMoreData() {
        audioAdapter.loadMoreEnd();
        newsAdapter.showNoMore();
    }

    /**
     * Re-reads the theme before replaying appBarState so a skin changed elsewhere repaints the
     * toolbar; startTime5 marks the start of the visible time.
     */
    @Override
    protected void onResume() {
        super.onResume();
        shakeDetector.start();
        // 皮肤切换的时候重置标题颜色
        isNightTheme = SkinUtils.isSkinThemeNight();
        updateToolbarState(appBarState);
        startTime5 = System.currentTimeMillis();
    }

    @Override
    protected void onPause() {
        super.onPause();
        shakeDetector.stop();
    }

    private long startTime5;

    private ArrayList<String> completePaths;


    /**
     * Sends the time on page since the last onResume, together with the block's name, category id,
     * type and the captured path.
     */
    @Override
    protected void onPrePause() {
        if (audioBlock != null) {
            SessionModule.instance().sendLogSelectTimeWithCompletePaths(audioBlock.getName(), audioBlock.getCategory_id() + "", audioBlock.getType(), startTime5, completePaths);
        }
    }


    @Override
    public String getPageName() {
        return "商品详情页";
    }

    /**
     * The listeners are removed so the player stops calling into this destroyed activity; both
     * disposable sets are then cleared to stop pending work.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        stopFloatPlayback();
        FmPlayerManager.getInstance().removePlayStateListener(playStateListener);
        FmPlayerManager.getInstance().removeSourceListener(progressListener);
        presenter.clearDisposables();
        disposables.dispose();
    }

    /**
     * Acts only when the player is paused on an AudioDetail from this same collection, matched by
     * book name; it then tells the float window that playback stopped. Playing audio or audio from
     * another collection is left alone.
     */
    private void stopFloatPlayback() {
        FmPlayerManager manager = FmPlayerManager.getInstance();
        if (audioBlock == null || manager == null) {
            return;
        } else if (manager.isPaused() && manager.getData() instanceof AudioDetail) {
            AudioDetail data = (AudioDetail) manager.getData();
            if (TextUtils.isEmpty(data.getBook_name()) || !data.getBook_name().equals(audioBlock.getName())) {
                return;
            } else if (FloatWindow.getInstance() != null && FloatWindow.getInstance().getAudioStatusListener() != null) {
                FloatWindow.getInstance().getAudioStatusListener().onPlayStopped();
            }
        }
    }

    @Override
    public void onNetworkStateChanged(boolean connected) {
        super.onNetworkStateChanged(connected);
        // Ends the refresh spinner, marking it successful only when connected.
        refreshLayout.finishRefresh(connected);
        if (connected) {
            hasError = true;
            layoutLoading.showContent();
        }
    }

    /**
     * Starts false, so hideLoading shows the error view until the first reconnect; after that,
     * hideLoading leaves the layout as it is.
     */
    private boolean hasError;

    @Override
    public void hideLoading() {
        if (layoutLoading != null && !hasError) {
            layoutLoading.showError();
        }
    }

    /**
     * Appends the block name to the incoming referer, for example "home" and "X" give "home/X";
     * without a block the result is an empty string.
     */
    @Override
    protected String getReferer() {
        return audioBlock != null ? referer + "/" + audioBlock.getName() : "";
    }
}
