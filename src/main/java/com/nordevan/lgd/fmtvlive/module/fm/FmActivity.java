/*
 * Hosts the radio screen: a tab bar over a ViewPager with one fragment per column, a title bar
 * with back and share actions, and a player bar. onCreate reads the starting tab from the intent
 * and starts loading columns through FmColumnPresenter, which is given this activity as its
 * ColumnsListener. onColumnsLoaded builds the fragments, tabs and page listeners. Touch listeners
 * on the tabs and pager set shared flags, which the tab and page listeners read to tell a tab tap
 * from a swipe when logging and reporting. A shake detector runs between onResume and onPause.
 */
package com.nordevan.lgd.fmtvlive.module.fm;

import android.annotation.SuppressLint;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.nordevan.lgd.bean.ReferTrack;
import com.nordevan.lgd.common.activity.BaseBackActivity;
import com.nordevan.lgd.fmtvlive.R;
import com.nordevan.lgd.fmtvlive.bean.fm.FmColumn;
import com.nordevan.lgd.fmtvlive.listener.OnPageChangeListener;
import com.nordevan.lgd.fmtvlive.module.fm.book.FmBookFragment;
import com.nordevan.lgd.fmtvlive.module.fm.music.FmMusicFragment;
import com.nordevan.lgd.fmtvlive.module.fm.play.FmPlayFragment;
import com.nordevan.lgd.fmtvlive.widget.PlayerView;
import com.nordevan.lgd.jshare.JShareDialog;
import com.nordevan.lgd.jshare.dialog.JShareDialogListener;
import com.nordevan.lgd.jshare.media.WebMedia;
import com.nordevan.lgd.net.socket.HandleMsg;
import com.nordevan.lgd.net.socket.SessionModule;
import com.nordevan.lgd.net.socket.SessionUtil;
import com.nordevan.lgd.shake.ShakeDetector;
import com.blankj.utilcode.util.ReflectUtils;
import com.nordevan.lgd.skinsupport.util.SkinUtils;
import com.nordevan.lgd.support.adapter.FragmentAdapter;
import com.nordevan.lgd.support.util.TextCheckUtils;
import com.nordevan.lgd.support.util.ToastUtils;
import com.nordevan.lgd.view.msgtablayout.MessageTabLayout;
import com.nordevan.lgd.view.titlebar.TitleBar;
import com.nordevan.statistics.EventReporter;
import com.lgd.jin10.statisticssupport.StatisticsSupport;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

@Route(path = "/fm/main")
public class FmActivity extends BaseBackActivity implements ColumnCallbacks.ColumnsListener {

    @BindView(R.id.tab_layout)
    MessageTabLayout mTabLayout;
    @BindView(R.id.view_pager)
    ViewPager mViewPager;
    @BindView(R.id.play_view)
    PlayerView mPlayerView;
    @BindView(R.id.title_bar)
    TitleBar mTitleBar;

    /**
     * Name of the column on the current page. It starts as the intent's "tabName" and follows
     * every page selection.
     */
    private String currentTab;

    // set by touches on a tab or on the pager, to tell tab clicks from swipes in the logs
    private boolean tabTouched;
    private boolean swipeTouched;

    // true until the page change caused by a tab touch has been reported
    private boolean tabNavigated;

    /**
     * Non-null only between onResume and onPause.
     */
    private ShakeDetector shakeDetector;

    private final String tag = this.getClass().getSimpleName();

    /**
     * The column, fragment and tab title at one index all describe the same page, so a pager
     * position indexes columns directly.
     */
    private List<FmColumn> columns = new ArrayList<>();

    private List<Fragment> fragments = new ArrayList<>();

    /**
     * dispatchTouchEvent notifies these listeners of every touch event. Entries stay until they
     * are unregistered.
     */
    private List<TouchListener> touchListeners = new ArrayList<>();

    private FmColumnPresenter fmColumnPresenter = new FmColumnPresenter(this);

    /**
     * Static copy of ReferTrack's list, taken again in each onCreate, so the most recently created
     * FmActivity decides its content. Later changes to ReferTrack's own list are not reflected
     * here.
     */
    public static List<String> referers;

    private String referer;

    /**
     * Appends this page to the incoming referer, so a referer of "X" gives "X/电台页面". A referer
     * that isNotBlank rejects gives only "电台页面".
     */
    @Override
    protected String getReferer() {
        if (TextCheckUtils.isNotBlank(referer)) {
            return referer + "/电台页面";
        }
        return "电台页面";
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The referer values are read before super.onCreate, so they are already set if the base
        // class calls getReferer during its own creation.
        referer = getIntent().getStringExtra(ReferTrack.REFERER_KEY);
        referers = new ArrayList<>(ReferTrack.get());
        super.onCreate(savedInstanceState);
        currentTab = this.getIntent().getStringExtra("tabName");
        // TextUtils.isEmpty covers both a missing extra (null) and an empty string, and in either
        // case the "直播" column is the default.
        currentTab = TextUtils.isEmpty(currentTab) ? "直播" : currentTab;
        MobclickAgent.onEvent(this, "MobClickEvent_live_fm_num");
        // Views are bound before the title bar listeners are set, because mTitleBar is null until
        // then.
        ButterKnife.bind(this);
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
        // The pager gets its adapter and the tabs their titles only in onColumnsLoaded.
        fmColumnPresenter.loadColumns();
        HandleMsg.getInstance().requestUserChangePage(7);
    }

    /**
     * The null check stops repeated resumes from starting a second detector. stopShake nulls the
     * field, so the next resume builds a fresh one.
     */
    private void startShake() {
        if (shakeDetector == null) {
            shakeDetector = new ShakeDetector(this);
            shakeDetector.start();
            shakeDetector.setOnShakeListener(new ShakeDetector.ShakeListener() {
                @Override
                public void onShake() {
                    HashMap<String, String> map = new HashMap<>();
                    map.put("tabName", String.valueOf(currentTab));
                    // currentTab is read when the shake happens, not when the listener is created,
                    // so the shortcut targets the page on screen. For the "直播" tab, ukey becomes
                    // "fm直播".
                    ARouter.getInstance()
                            .build("/app/AddShortcutActivity")
                            .withInt("type", 11)
                            .withString("ukey", "fm" + currentTab)
                            .withSerializable("data", map)
                            .withString("title", currentTab)
                            .navigation(getApplication());
                }
            });
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        startShake();
    }

    @Override
    protected void onPause() {
        stopShake();
        super.onPause();
    }

    private void stopShake() {
        if (shakeDetector != null) {
            shakeDetector.stop();
            shakeDetector = null;
        }
    }

    /**
     * Expects a non-empty list. Builds one fragment per column in list order. The column named
     * "直播" gets the live play fragment, a programaType of 2 gets a book fragment, and any other
     * column gets a music fragment.
     */
    @SuppressLint("ClickableViewAccessibility")
    @Override
    public void onColumnsLoaded(List<FmColumn> columns) {
        this.columns = columns;
        int currentIndex = 0;
        for (final FmColumn column : columns) {
            if ("直播".equals(column.getName())) {
                fragments.add(FmPlayFragment.newInstance());
            } else {
                if (column.getProgramaType() == 2) {
                    fragments.add(FmBookFragment.newInstance(column, getStatisticPath()));
                } else {
                    fragments.add(FmMusicFragment.newInstance(column, getStatisticPath()));
                }
            }
            // Finds the starting page by name. With currentTab "直播" and columns [A, 直播, B],
            // currentIndex becomes 1. If no name matches, it stays 0 and currentTab is replaced by
            // the first column's name below.
            if (column.getName().equals(currentTab)) {
                currentIndex = columns.indexOf(column);
            }
        }
        currentTab = columns.get(currentIndex).getName();
        mViewPager.setAdapter(new FragmentAdapter(getSupportFragmentManager(), fragments));
        // This listener keeps the title bar's right view and the player bar in step with the
        // selected page.
        mViewPager.addOnPageChangeListener(new OnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                updateForPage(position);
            }
        });
        mTabLayout.addNewTab(tabTitles(columns));
        mTabLayout.setViewPager(mViewPager);
        // Tab views exist only after layout, so touch listeners are attached during the first
        // global layout pass. The listener removes itself, so they are attached only once.
        mTabLayout.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                mTabLayout.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                // Each child of the tab layout's first child is treated as one tab view.
                ViewGroup rgTab = (ViewGroup) mTabLayout.getChildAt(0);
                for (int i = 0; i < rgTab.getChildCount(); i++) {
                    rgTab.getChildAt(i).setOnTouchListener(new View.OnTouchListener() {
                        @Override
                        public boolean onTouch(View v, MotionEvent event) {
                            tabTouched = true;
                            swipeTouched = false;
                            tabNavigated = true;
                            // Returning false leaves the touch unconsumed, so the tab still
                            // handles its own click.
                            return false;
                        }
                    });
                }
            }
        });
        mTabLayout.setOnTabSelectedListener(new MessageTabLayout.OnTabSelectedListener() {
            @Override
            public void onSelected(View v, int index) {
                // A selection is logged as a tap switch only when a touch on a tab came before it.
                if (tabTouched) {
                    SessionModule.instance().sendLogSelectFunc("点击切换" + FmActivity.this.columns.get(index).getName());
                }
            }
        });
        // Marks the starting tab by calling updateTabSelection through reflection, so renaming or
        // removing that method in MessageTabLayout fails only at run time.
        ReflectUtils.reflect(mTabLayout).method("updateTabSelection", currentIndex);
        mViewPager.setCurrentItem(currentIndex);
        // Registered after setCurrentItem, so this listener neither logs nor reports the initial
        // jump to the starting page.
        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // currentTab follows every page change, so the shake shortcut and the event
                // reports use the selected column.
                currentTab = FmActivity.this.columns.get(position).getName();
                if (swipeTouched) {
                    SessionModule.instance().sendLogSelectFunc("滑动切换" + FmActivity.this.columns.get(position).getName());
                }
                // A tab touch sets tabNavigated. The first page change after it is reported with
                // operate name 1 and clears the flag, and any other change, such as a swipe, is
                // reported with 2. "order" is 1-based: position 2 is sent as "3".
                if (tabNavigated) {
                    // Exceptions from reporting are caught and printed, so they do not interrupt
                    // the page switch.
                    try {
                        HashMap<String, Object> map = new HashMap<>();
                        map.put("order", position + 1 + "");
                        new EventReporter.EventBuilder()
                                .setPath(StatisticsSupport.buildPath(getStatisticPath(), ""))
                                .setPageName(getPageName())
                                .setModuleName("导航块")
                                .setOperateName(1)
                                .setOperateType("按钮")
                                .setOperateObject(currentTab)
                                .setOperateParams(map)
                                .send();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    tabNavigated = false;
                } else {
                    try {
                        HashMap<String, Object> map = new HashMap<>();
                        map.put("order", position + 1 + "");
                        new EventReporter.EventBuilder()
                                .setPath(StatisticsSupport.buildPath(getStatisticPath(), ""))
                                .setPageName(getPageName())
                                .setModuleName("导航块")
                                .setOperateName(2)
                                .setOperateType("按钮")
                                .setOperateObject(currentTab)
                                .setOperateParams(map)
                                .send();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        // A touch on the pager marks the next switch as a swipe and cancels any pending tab flags.
        // Returning false lets the pager still handle the swipe.
        mViewPager.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                tabTouched = false;
                swipeTouched = true;
                tabNavigated = false;
                return false;
            }
        });
        // Called directly so the title and player views match the starting page even when setting
        // the current item fired no selection event.
        updateForPage(mViewPager.getCurrentItem());
        // Reports the navigation block with operate name 7 and the first column's name, once for
        // each column load.
        try {
            new EventReporter.EventBuilder()
                    .setPath(StatisticsSupport.buildPath(getStatisticPath(), ""))
                    .setPageName(getPageName())
                    .setModuleName("导航块")
                    .setOperateName(7)
                    .setOperateType("按钮")
                    .setOperateObject(columns.get(0).getName())
                    .send();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The right title view shows only on the first page. On the "直播" page the player bar is hidden
     * and disabled. On other pages it is enabled but visible only when it has content, so a
     * non-live page with an empty player shows no bar.
     */
    private void updateForPage(int position) {
        TextView titleView = mTitleBar.getRightTitleView();
        titleView.setVisibility(position == 0 ? View.VISIBLE : View.GONE);
        if ("直播".equals(columns.get(position).getName())) {
            mPlayerView.setEnabled(false);
            mPlayerView.setVisibility(View.GONE);
        } else {
            mPlayerView.setEnabled(true);
            mPlayerView.setVisibility(mPlayerView.hasContent() ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * Titles follow column order, matching the fragment list, so tab i selects page i.
     */
    private List<CharSequence> tabTitles(List<FmColumn> columns) {
        List<CharSequence> titles = new ArrayList<>();
        for (FmColumn column : columns) {
            titles.add(column.getName());
        }
        return titles;
    }

    /**
     * Logs the action, builds a web-media share with a bundled thumbnail, marks the share context
     * through SessionUtil and opens the share dialog, which shows a toast when it appears.
     */
    private void share() {
        SessionModule.instance().sendLogSelectFunc("点击分享");
        WebMedia media = new WebMedia();
        media.setTitle("示例电台 - 示例资讯");
        media.setDescription("点击查看更多详情");
        media.setLink("https://fm.radio.example/");
        media.setThumb(BitmapFactory.decodeResource(getResources(), R.drawable.fmtvlive_ic_fm_share_thumb));
        media.setSource_type("radio");
        SessionUtil.setSHARE("直播");
        new JShareDialog.ShareBuilder(this)
                .setMedia(media)
                .setDialogListener(new JShareDialogListener() {
                    @Override
                    public void onShow(JShareDialog dialog) {
                        super.onShow(dialog);
                        ToastUtils.showToastCompat("已复制到剪切板");
                    }
                })
                .buildAndShow();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fmtvlive_activity_fm;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        // Listeners see each event before normal dispatch, including events that a child view
        // later consumes. They have no effect on the return value.
        for (TouchListener listener : touchListeners) {
            listener.onTouch(event);
        }
        return super.dispatchTouchEvent(event);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * The list keeps a strong reference until unregisterOnTouchListener is called. Adding the same
     * listener twice makes it receive each event twice, and remove drops only one entry.
     */
    public void registerOnTouchListener(TouchListener listener) {
        touchListeners.add(listener);
    }

    public void unregisterOnTouchListener(TouchListener listener) {
        touchListeners.remove(listener);
    }

    @Override
    protected boolean isStatusBarDark() {
        // Dark status-bar content is used unless the night skin is active.
        return !SkinUtils.isSkinThemeNight();
    }

    @Override
    public String getPageName() {
        return "电台直播页";
    }

    /**
     * Receives every touch event the activity dispatches, once registered through
     * registerOnTouchListener.
     */
    public interface TouchListener {

        void onTouch(MotionEvent ev);
    }
}
