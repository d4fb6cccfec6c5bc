/*
 * Hosts the reference page's tabbed news pager: the presenter loads the app navigation bars, and
 * onNavBarsLoaded builds the pager adapter and tab titles from them, again each time the vip elite
 * test flag is observed. Tab selection, visibility changes and nav edits arriving over EventBus
 * share currentTab, the pager adapter and the timing fields, which feed session stay-time logs and
 * event reports. currentTab survives recreation through NewsFragmentState.
 */
package com.nordevan.lgd.biz.news;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.View;

import butterknife.BindView;
import butterknife.OnClick;

import com.alibaba.android.arouter.launcher.ARouter;
import com.nordevan.lgd.bean.NavMenu;
import com.nordevan.lgd.biz.MainActivity;
import com.nordevan.lgd.biz.R;
import com.nordevan.lgd.biz.base.MenuFragment;
import com.nordevan.lgd.biz.bean.JumpChannel;
import com.nordevan.lgd.biz.nav.bean.NewNav;
import com.nordevan.lgd.biz.news.adapter.NewsPagerAdapter;
import com.nordevan.lgd.biz.news.bean.NavBar;
import com.nordevan.lgd.common.fragment.BaseFragment;
import com.nordevan.lgd.common.util.SpHelper;
import com.nordevan.lgd.httpsupport.http.HttpTransformers;
import com.nordevan.lgd.net.socket.SessionModule;
import com.nordevan.lgd.net.socket.SessionUtil;
import com.nordevan.lgd.view.badgetablayout.BadgeTabLayout;
import com.nordevan.lgd.view.badgetablayout.listener.OnTabSelectListener2;
import com.nordevan.statistics.EventReporter;
import com.umeng.analytics.MobclickAgent;

import io.github.prototypez.savestate.core.annotation.AutoRestore;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class NewsFragment extends BaseFragment implements NewsContract.NewsView {

    private static final String LOG_TAG = NewsFragment.class.getSimpleName();
    /**
     * Index of the selected tab, 1 by default; it is saved and restored through NewsFragmentState
     * and applied to the pager once bars load.
     */
    @AutoRestore
    int currentTab = 1;
    /**
     * Gates the state restore in onActivityCreated; nothing in this class changes it.
     */
    private static boolean restoreEnabled = true;
    private NewsPresenter navPresenter;
    private ArrayList<String> tabNames;
    /**
     * Set by a click on a tab's text view, so that the next selection is logged as a switch rather
     * than a click.
     */
    private boolean pendingSwitch;
    /**
     * Millisecond start times of the page and current tab visits, passed to the session stay-time
     * logs.
     */
    private long pageStartTime;
    /**
     * Keeps MainActivity's title sync to the first time the page becomes visible.
     */
    private boolean mainNotified;
    private long tabStartTime;
    /**
     * Holds the preference subscription; cleared with the view and disposed with the fragment.
     */
    private CompositeDisposable disposables = new CompositeDisposable();
    /**
     * Keeps the page entry event to one report per fragment instance.
     */
    private boolean entryLogged = false;

    NewsPagerAdapter pagerAdapter;

    @BindView(R.id.layout_tab)
    BadgeTabLayout tabLayout;

    @BindView(R.id.vp_news)
    ViewPager vpNews;

    @Override
    protected int getLayoutId() {
        return R.layout.layout_fragment_news;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered here and unregistered in onDestroy, so jump-channel and nav-edit events still
        // arrive across view recreation.
        EventBus.getDefault().register(this);
        navPresenter = new NewsPresenter(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Disposing, unlike clearing, makes the container dispose anything added later.
        disposables.dispose();
        navPresenter.clearDisposables();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onDestroyView() {
        // Only cleared, so a recreated view can add its new subscription to the same container.
        disposables.clear();
        super.onDestroyView();
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        tabLayout.setOnTextViewListener(new BadgeTabLayout.OnTextViewListener() {
            @Override
            public void onTextViewClick() {
                pendingSwitch = true;
            }
        });

        tabLayout.setOnTabSelectListener(new OnTabSelectListener2() {
            @Override
            public void onTabSelect(int position) {
                // The previous tab's stay interval is closed before tabStartTime and currentTab
                // move on; swapping these steps would log the new tab against the old start time.
                SessionModule.instance().sendLogSelectTime(pagerAdapter.getItems().get(currentTab).getName(), null, null, tabStartTime, null);
                tabStartTime = System.currentTimeMillis();
                currentTab = position;
                MobclickAgent.onEvent(activity, "MobClickEvent_refer_change_num");

                if (pagerAdapter != null && pagerAdapter.getItems() != null) {
                    SessionUtil.setTabStr(pagerAdapter.getItems().get(position).getName());
                }

                // After a text view click the selection is reported as a switch (operate name 1),
                // otherwise as a click (operate name 2); both send the same entry log.
                if (pendingSwitch) {
                    SessionModule.instance().sendLogSelectFunc("进入" + pagerAdapter.getItems().get(position).getName() + "导航");
                    pendingSwitch = false;
                    logTabSwitch(position, "切换");
                } else {
                    logTabClick(position);
                    SessionModule.instance().sendLogSelectFunc("进入" + pagerAdapter.getItems().get(position).getName() + "导航");
                }

                Log.i(LOG_TAG, "onTabSelect: "
                        + pagerAdapter.getItems().get(position).getId() + ", " + pagerAdapter.getItems().get(position).getDisplay_type());
            }

            @Override
            public void onTabReselect(int position) {
            }
        });

        navPresenter.loadNavBars("app");

        // Each value emitted for the test-user flag reloads the bars, because onNavBarsLoaded
        // hides the bar with id 74 unless the flag is set.
        Disposable disposable = SpHelper.getInstance().observeBoolean("sp_is_vip_elite_test_user", false)
                .compose(HttpTransformers.<Boolean>applySchedulers())
                .subscribe(new Consumer<Boolean>() {
                    @Override
                    public void accept(Boolean aBoolean) throws Exception {

                        navPresenter.loadNavBars("app");
                    }
                });
        disposables.add(disposable);
    }

    @OnClick(R.id.iv_cate_more)
    public void clickCateMore() {
        // Copies only the name and id of each current bar for the edit screen. The screen is
        // opened with request code 100 and usage 1, the usage value onEventEditNav acts on.
        ArrayList<NavMenu> navMenusList = new ArrayList<>();
        if (pagerAdapter == null) return;
        for (NavBar navMenu : pagerAdapter.getItems()) {
            NavMenu tempNavMenu = new NavMenu();
            tempNavMenu.setName(navMenu.getName());
            tempNavMenu.setId(navMenu.getId());
            navMenusList.add(tempNavMenu);
        }
        ARouter.getInstance()
                .build("/app/NavEditActivity")
                .withParcelableArrayList("navs", navMenusList)
                .withInt("usage", 1)
                .withString("type", "app")
                .withString("JStatisticPath", "参考页")
                .navigation(activity, 100);
    }

    /**
     * Sends the tab's 1-based order, e.g. position 0 gives order 1; the reported object is the
     * name of the pager's current item.
     */
    private void logTabClick(int index) {
        HashMap<String, Object> operateParams = new HashMap<>();
        operateParams.put("order", index + 1);

        new EventReporter.EventBuilder()
                .setFilter("refer")
                .setPath("")
                .setPageName("参考页")
                .setModuleName("导航块")
                .setOperateName(2)
                .setOperateType("按钮")
                .setOperateObject(getCurrentTabName())
                .setOperateParams(operateParams)
                .send();
    }

    /**
     * Same report as logTabClick, but with operate name 1.
     */
    private void logTabSwitch(int index, String action) {
        HashMap<String, Object> operateParams = new HashMap<>();
        operateParams.put("order", index + 1);

        new EventReporter.EventBuilder()
                .setFilter("refer")
                .setPath("")
                .setPageName("参考页")
                .setModuleName("导航块")
                .setOperateName(1)
                .setOperateType("按钮")
                .setOperateObject(getCurrentTabName())
                .setOperateParams(operateParams)
                .send();
    }

    /**
     * Any throwable, such as a missing adapter or an index out of range, is swallowed and leaves
     * the empty default.
     */
    public String getCurrentTabName() {
        String tabName = "";
        try {
            tabName = pagerAdapter.getItems().get(vpNews.getCurrentItem()).getName();
        } catch (Throwable e) {
        }
        return tabName;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventJumpChannel(JumpChannel channel) {
        // Acts only on main channel 1, once tabs exist and sub is below the tab count; it then
        // selects the first tab marked home whose types include video.
        if (channel.getMain() != 1
                || pagerAdapter == null || pagerAdapter.getItems() == null
                || pagerAdapter.getItems().size() <= channel.getSub()) {
            return;
        }
        for (int i = 0; i < pagerAdapter.getItems().size(); i++) {
            NavBar navBar = pagerAdapter.getItems().get(i);
            if (navBar.getIs_home() == 1 && navBar.getTypes().contains("video")) {
                tabLayout.setCurrentTab(i);
                return;
            }
        }
    }

    @Override
    public void onSupportVisible() {
        super.onSupportVisible();
        MenuFragment.statPath = "参考页";
        MenuFragment.statGroup = "参考页";

        // Both intervals restart on every visible, and onSupportInvisible reports them.
        tabStartTime = System.currentTimeMillis();
        pageStartTime = System.currentTimeMillis();
        // tabNames stays null until the bars first load.
        if (tabNames != null) {
            SessionUtil.setTabStr(tabNames.get(currentTab));
        }
        if (!entryLogged) {
            new EventReporter.EventBuilder()
                    .setFilter("refer")
                    .setPath("")
                    .setPageName("参考页")
                    .setModuleName("导航块")
                    .setOperateName(7)
                    .setOperateType("按钮")
                    .setOperateObject(getCurrentTabName())
                    .send();
            entryLogged = true;
        }

        if (getActivity() instanceof MainActivity && !mainNotified) {
            mainNotified = true;
            ((MainActivity) getActivity()).syncPageTitle();
        }

    }

    @Override
    public void onSupportInvisible() {
        super.onSupportInvisible();
        reportStayTime();
    }

    /**
     * Reports page stay time under the bottom navigation path and the current tab's stay time
     * under the reference path; any exception, e.g. before the adapter exists, is swallowed so
     * hiding the page cannot crash.
     */
    private void reportStayTime() {
        try {
            SessionModule.instance().sendLogSelectTimeWithCompletePaths("参考", null, null, pageStartTime, Arrays.asList("底部导航"));
            SessionModule.instance().sendLogSelectTimeWithCompletePaths(pagerAdapter.getItems().get(currentTab).getName(), null, null, tabStartTime, Arrays.asList("参考"));
        } catch (Exception e) {
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventEditNav(NewNav newNav) {
        // Rebuilds the tabs from an edited menu with usage 1: each edited entry is matched by id
        // to an existing bar, keeping the edited order; matched bars are saved through the
        // presenter, then the pager items and tab titles are replaced.
        if (newNav.getUsage() == 1) {
            ArrayList<String> newTabNames = new ArrayList<>();
            List<NavBar> navBarList = new ArrayList<>();
            List<NavBar> oldNabBars = pagerAdapter.getItems();
            for (NavMenu editNav : newNav.getNavMenus()) {
                newTabNames.add(editNav.getName());
                for (NavBar oldNabBar : oldNabBars) {
                    if (editNav.getId() == oldNabBar.getId()) {
                        navBarList.add(oldNabBar);
                        break;
                    }
                }
            }
            if (navPresenter != null) {
                navPresenter.saveNavBars(navBarList);
            }
            indexOfTab(pagerAdapter.getItems().get(currentTab).getName(), newTabNames);
            tabNames = newTabNames;
            pagerAdapter.setItems(navBarList);
            pagerAdapter.refreshItems();
            tabLayout.setViewPager(vpNews, newTabNames);
        }
    }

    /**
     * Linear search by name that returns 0 when absent, e.g. "A" in [B, A] gives 1 and "C" gives
     * 0.
     */
    public int indexOfTab(String name, List<String> newTabNames) {
        for (int i = 0; i < newTabNames.size(); i++) {
            if (newTabNames.get(i).equals(name)) {
                return i;
            }
        }
        return 0;
    }

    @Override
    public void onNavBarsLoaded(List<NavBar> navBars) {
        tabNames = new ArrayList<>();

        // Users without the test flag lose the bar with id 74; the loop breaks right after
        // removing it, so iteration does not go on over the changed list.
        if (!SpHelper.getInstance().getBoolean("sp_is_vip_elite_test_user", false)) {
            for (NavBar navBar : navBars) {
                if (navBar.getId() == 74) {
                    navBars.remove(navBar);
                    break;
                }
            }
        }

        //初始化导航栏
        boolean isContains = false;
        for (NavBar navBar : navBars) {
            tabNames.add(navBar.getName());
            if ("订阅".equals(navBar.getName())) {
                isContains = true;
            }
        }
        // When no bar is named 订阅, a bar with that name and id -1 is put first, shifting every
        // other tab's index up by one.
        if (!isContains) {
            NavBar dingyue = new NavBar();
            dingyue.setName("订阅");
            dingyue.setId(-1);
            dingyue.setDisplay_type("订阅");
            tabNames.add(0, "订阅");
            navBars.add(0, dingyue);
        }
        if (!tabNames.isEmpty()) {
            pagerAdapter = new NewsPagerAdapter(getChildFragmentManager(), navBars);
            vpNews.setAdapter(pagerAdapter);
            tabLayout.setViewPager(vpNews, tabNames);

            // Setting the restored index and reading it back keeps it within range, e.g. a saved 5
            // with three pages becomes 2.
            vpNews.setCurrentItem(currentTab);
            currentTab = vpNews.getCurrentItem();

        }
    }

    @Override
    public void onError(String err) {
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        // A fresh fragment, with no saved state, keeps the default tab of 1.
        if (restoreEnabled && savedInstanceState != null) {
            NewsFragmentState.restoreState(this, savedInstanceState);
        }
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        NewsFragmentState.saveState(this, outState);
        super.onSaveInstanceState(outState);
    }
}
