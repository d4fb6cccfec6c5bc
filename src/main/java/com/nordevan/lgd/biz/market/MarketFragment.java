/*
 * Shows market categories as ViewPager pages under a BadgeTabLayout, with an extra 自选 page placed
 * first, and reports tab visits and stay times. onCreate registers with EventBus and creates the
 * market presenter; onViewCreated asks it to load data and, when a login token is stored, also
 * refreshes the optional list. The presenter then calls showMarketData, which builds the adapter
 * and the tabs. Category edits come back as NewNav events and reorder the pages, the selected tab
 * index survives recreation through MarketStateHelper, and visibility changes drive the timing
 * logs.
 */
package com.nordevan.lgd.biz.market;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.view.ViewPager;
import android.view.View;

import butterknife.BindView;
import butterknife.OnClick;

import com.alibaba.android.arouter.launcher.ARouter;
import com.nordevan.lgd.bean.AppConfig;
import com.nordevan.lgd.bean.NavMenu;
import com.nordevan.lgd.biz.MainActivity;
import com.nordevan.lgd.biz.R;
import com.nordevan.lgd.biz.base.MenuFragment;
import com.nordevan.lgd.biz.jump.interceptor.JumpRouter;
import com.nordevan.lgd.biz.market.adapter.MarketAdapter;
import com.nordevan.lgd.biz.market.bean.MarketData;
import com.nordevan.lgd.biz.market.bean.MarketDetailItem;
import com.nordevan.lgd.biz.market.optional.OptionalContract;
import com.nordevan.lgd.biz.market.optional.OptionalPresenter;
import com.nordevan.lgd.biz.nav.bean.NewNav;
import com.nordevan.lgd.biz.view.textview.StringUtils;
import com.nordevan.lgd.common.fragment.BaseImmerseFragment;
import com.nordevan.lgd.common.util.SpHelper;
import com.nordevan.lgd.net.socket.SessionModule;
import com.nordevan.lgd.net.socket.SessionUtil;
import com.nordevan.lgd.skinsupport.util.SkinUtils;
import com.nordevan.lgd.view.badgetablayout.BadgeTabLayout;
import com.nordevan.lgd.view.badgetablayout.listener.OnTabSelectListener2;
import com.umeng.analytics.MobclickAgent;

import io.github.prototypez.savestate.core.annotation.AutoRestore;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MarketFragment extends BaseImmerseFragment implements MarketContract.MarketView, OptionalContract.OptionalView {
    @BindView(R.id.layout_tab)
    BadgeTabLayout tabLayout;
    @BindView(R.id.vp_market)
    ViewPager vpMarket;
    private MarketAdapter adapter;
    private ArrayList<String> tabTitles;

    /**
     * Index into the adapter items; it is saved as curSelIndex and reapplied by selectCurrentTab
     * once data arrives.
     */
    @AutoRestore
    int currentTab = 0; //TabLayout从0 开始

    private MarketContract.MarketPresenter presenter;
    private OptionalContract.OptionalPresenterContract optionalPresenter;

    /**
     * Set by a click on a tab's text, so that the next onTabSelect logs a switch event instead of
     * a click event.
     */
    private boolean tabSwitchPending;

    /**
     * Start of the current tab's stay; it is reset on each tab selection and each time the page
     * becomes visible.
     */
    private long tabStartTime;
    /**
     * Start of the whole page's stay, which reportTabStay reports.
     */
    private long visibleStartTime;
    /**
     * Once-per-instance guard for the refer event; mainActivityNotified does the same for the
     * title sync.
     */
    private boolean referLogged;
    private boolean mainActivityNotified;

    private AppConfig appConfig;

    @Override
    protected boolean isStatusBarDarkFont() {
        // appConfig is looked up once and cached; if the lookup returns null it is tried again on
        // the next call.
        if (appConfig == null) {
            appConfig = JumpRouter.getAppConfig();
        }
        // Spring_tab_2021 equal to 1 forces light status bar text; otherwise the text is dark
        // unless the night skin is active.
        if (appConfig != null && appConfig.getSpring_tab_2021() == 1){
            return false;
        }
        return !SkinUtils.isSkinThemeNight();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.layout_fragment_market;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        optionalPresenter = new OptionalPresenter(this);
        // presenter is already set here because onCreate runs before onViewCreated.
        presenter.loadMarketData();
        // The optional list is refreshed only when a non-empty loginToken is stored.
        if (!StringUtils.isEmpty(SpHelper.getInstance().getString("loginToken", ""))) {
            optionalPresenter.refreshOptional();
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventBus.getDefault().register(this);
        presenter = new MarketPresenterImpl(this);
    }

    @Override
    public void onLazyInitView(@Nullable Bundle savedInstanceState) {
        super.onLazyInitView(savedInstanceState);
    }

    @Override
    public void onDestroyView() {
        // Disposing both presenters here ends their pending work when the view is destroyed.
        if (presenter != null) {
            presenter.clearDisposables();
        }
        if (optionalPresenter != null) {
            optionalPresenter.clearDisposables();
        }
        super.onDestroyView();
        EventBus.getDefault().unregister(this);
    }

    @OnClick(R.id.iv_cate_more)
    public void clickCateMore() {
        //跳转至二级导航编辑
        if (adapter == null) return;
        // Only the category names are passed; usage 2 tags this editing session as the market one,
        // and onEventEditNav acts only on events that carry usage 2.
        ArrayList<NavMenu> navMenus = new ArrayList<>();
        for (MarketData marketData : adapter.getItems()) {
            NavMenu navMenu = new NavMenu();
            navMenu.setName(marketData.getCateName());
            navMenus.add(navMenu);
        }
        ARouter.getInstance().build("/app/NavEditActivity")
                .withParcelableArrayList("navs", navMenus)
                .withInt("usage", 2)
                .withString("JStatisticPath", "行情页")
                .navigation();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventEditNav(NewNav nav) {
        if (nav.getUsage() == 2) {
            ArrayList<String> navNames = new ArrayList<>();
            List<MarketData> datas = new ArrayList<>();
            List<MarketData> dataList = adapter.getItems();
            // Rebuilds the page list in the edited order, taking for each menu name the first
            // MarketData whose category name matches.
            for (NavMenu navMenu : nav.getNavMenus()) {
                navNames.add(navMenu.getName());
                for (MarketData marketData : dataList) {
                    if (marketData.getCateName().equals(navMenu.getName())
                    ) {
                        datas.add(marketData);
                        break;
                    }
                }
            }
            // The presenter receives the new order, then the adapter, the tab strip and the title
            // list are refreshed to match it.
            if (presenter != null)
                presenter.updateMarketData(datas);
            adapter.setItems(datas);
            adapter.refreshItems();
            tabLayout.setViewPager(vpMarket, navNames);
            tabTitles.clear();
            tabTitles.addAll(navNames);
        }
    }

    @Override
    public void showMarketData(List<MarketData> marketData) {
        // Null or empty data leaves the screen as it is.
        if (marketData == null || marketData.size() == 0) return;
        tabTitles = new ArrayList<>();
        // Inserts the 自选 page at index 0 of the passed list itself, so every other category moves
        // one position right.
        marketData.add(0, new MarketData("自选"));
        for (MarketData data : marketData) {
            tabTitles.add(data.getCateName());
        }

        adapter = new MarketAdapter(getChildFragmentManager(), marketData);
        vpMarket.setAdapter(adapter);
        tabLayout.setViewPager(vpMarket, tabTitles);
        tabLayout.setOnTextViewListener(new BadgeTabLayout.OnTextViewListener() {
            @Override
            public void onTextViewClick() {
                tabSwitchPending = true;
            }
        });
        tabLayout.setOnTabSelectListener(new OnTabSelectListener2() {
            @Override
            public void onTabSelect(int position) {
                // currentTab still holds the previous index here, so this logs the old tab's stay
                // since tabStartTime before the timer restarts.
                SessionModule.instance().sendLogSelectTime(adapter.getItems().get(currentTab).getCateName(),
                        null, null, tabStartTime, null);
                tabStartTime = System.currentTimeMillis();
                currentTab = position;
                MobclickAgent.onEvent(_mActivity, "MobClickEvent_market_change_num");
                // Stores the newly selected tab's category name under SessionUtil.TAB_KEY.
                SpHelper.getInstance().putString(SessionUtil.TAB_KEY, adapter.getItems().get(currentTab).getCateName());
                // A text click leads to a switch event with operate name 1, any other selection to
                // a click event with operate name 2; both branches send the same 进入…导航 log.
                if (tabSwitchPending) {
                    SessionModule.instance().sendLogSelectFunc("进入" + adapter.getItems().get(currentTab).getCateName() + "导航");
                    tabSwitchPending = false;
                    logTabSwitch(position, "切换");
                } else {
                    SessionModule.instance().sendLogSelectFunc("进入" + adapter.getItems().get(currentTab).getCateName() + "导航");
                    logTabClick(position);
                }
            }

            @Override
            public void onTabReselect(int position) {

            }
        });

        // Applies any saved currentTab now that the adapter exists.
        selectCurrentTab();
    }

    @Override
    public void showOptional(List<MarketDetailItem> optionalItems) {
    }

    @Override
    public boolean isSupportVisible() {
        return super.isSupportVisible();
    }

    @Override
    public void onSupportVisible() {
        super.onSupportVisible();
        MenuFragment.statPath = "行情页";
        MenuFragment.statGroup = "行情页";

        //可见改变事件
        visibleStartTime = System.currentTimeMillis();
        tabStartTime = System.currentTimeMillis();
        // The data may not be loaded yet the first time the page becomes visible, hence the guard.
        if (adapter != null && adapter.getItems() != null) {
            SpHelper.getInstance().putString(SessionUtil.TAB_KEY, adapter.getItems().get(currentTab).getCateName());
        }
        com.nordevan.statistics.EventReporter.EventBuilder eventBuilder;

        // The refer event is sent only on the first visible call for this instance.
        if (!referLogged) {
            eventBuilder = new com.nordevan.statistics.EventReporter.EventBuilder()
                    .setFilter("refer")
                    .setPath("")
                    .setPageName("行情页")
                    .setModuleName("导航块")
                    .setOperateName(7)
                    .setOperateType("按钮")
                    .setOperateObject(currentCateName());
            eventBuilder.send();
            referLogged = true;
        }

        // syncPageTitle runs once, on the first visible call while hosted in MainActivity.
        if (getActivity() instanceof MainActivity && !mainActivityNotified) {
            mainActivityNotified = true;
            ((MainActivity) getActivity()).syncPageTitle();
        }
    }

    private void logTabClick(int position) {
        HashMap<String, Object> params = new HashMap<>();
        // order is 1-based: position 0 is reported as 1.
        params.put("order", position + 1);
        com.nordevan.statistics.EventReporter.EventBuilder eventBuilder = new com.nordevan.statistics.EventReporter.EventBuilder()
                .setFilter("market")
                .setPath("")
                .setPageName("行情页")
                .setModuleName("导航块")
                .setOperateName(2)
                .setOperateType("按钮")
                .setOperateObject(currentCateName())
                .setOperateParams(params);
        eventBuilder.send();
    }

    private void logTabSwitch(int position, String action) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("order", position + 1);
        // Same event as logTabClick except for operate name 1.
        com.nordevan.statistics.EventReporter.EventBuilder eventBuilder = new com.nordevan.statistics.EventReporter.EventBuilder()
                .setFilter("market")
                .setPath("")
                .setPageName("行情页")
                .setModuleName("导航块")
                .setOperateName(1)
                .setOperateType("按钮")
                .setOperateObject(currentCateName())
                .setOperateParams(params);
        eventBuilder.send();
    }

    public String currentCateName() {
        try {
            // Reads the ViewPager's current item rather than currentTab; any failure, such as no
            // adapter yet, yields an empty string.
            return adapter.getItems().get(vpMarket.getCurrentItem()).getCateName();
        } catch (Throwable ignored) {
        }
        return "";
    }
    @Override
    public void onSupportInvisible() {
        super.onSupportInvisible();
        reportTabStay();
    }

    private void reportTabStay() {
        try {
            // Sends two stays: the whole 行情 page since visibleStartTime under 底部导航, and the
            // current tab since tabStartTime under 行情; exceptions, for example before any data has
            // loaded, are dropped.
            SessionModule.instance().sendLogSelectTimeWithCompletePaths("行情", null, null,
                    visibleStartTime, Arrays.asList("底部导航"));
            SessionModule.instance().sendLogSelectTimeWithCompletePaths(adapter.getItems().get(currentTab).getCateName(),
                    null, null, tabStartTime, Arrays.asList("行情"));
        } catch (Exception ignored) {
        }
    }
    private void selectCurrentTab() {
        // With no adapter there are no pages yet; showMarketData calls this again after setting
        // one.
        if (vpMarket.getAdapter() == null) {
            return;
        }
        vpMarket.setCurrentItem(currentTab);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        // Restoring runs before super.onActivityCreated; without saved state currentTab keeps its
        // default of 0.
        if (restoreEnabled && savedInstanceState != null) {
            MarketStateHelper.restoreState(this, savedInstanceState);
        }
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        MarketStateHelper.saveState(this, outState);
        super.onSaveInstanceState(outState);
    }

    private static boolean restoreEnabled = true;
}
