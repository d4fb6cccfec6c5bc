/*
 * Shows a two-tab screen: a topic subscription list and a video list, hosted in a ViewPager and
 * kept in sync with a CommonTabLayout. Tapping a tab moves the pager. The pager's page listener
 * then restyles the tab titles, shows or hides the search button and reports a statistics event.
 * Touch listeners added to the tab views set userTouched, so a page change can be reported as a
 * tap (operate name 1) or a swipe (2). The first page is applied by hand before the listener is
 * attached, and pageSelectCount keeps that first call from being reported.
 */
package com.nordevan.lgd.biz.device.subscribe;

import android.os.Bundle;
import android.support.annotation.Dimension;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.blankj.utilcode.util.ReflectUtils;
import com.flyco.tablayout.CommonTabLayout;
import com.flyco.tablayout.listener.CustomTabEntity;
import com.flyco.tablayout.listener.OnTabSelectListener;
import com.nordevan.lgd.biz.R;
import com.nordevan.lgd.biz.bean.Tab;
import com.nordevan.lgd.biz.device.subscribe.subscribe.SubscribeFragment;
import com.nordevan.lgd.biz.device.subscribe.video.VideoFragment;
import com.nordevan.lgd.biz.jump.interceptor.JumpRouter;
import com.nordevan.lgd.biz.util.StatisticsReporter;
import com.nordevan.lgd.common.activity.BaseBackActivity;
import com.nordevan.lgd.skinsupport.util.SkinUtils;
import com.nordevan.lgd.support.adapter.FragmentAdapter;
import com.nordevan.lgd.view.titlebar.TitleBar;
import com.nordevan.statistics.EventReporter;

import java.util.ArrayList;

@Route(path = "/app/MySubscribeActivity")
public class MySubscribeActivity extends BaseBackActivity implements MySubscribeView {

    private static final String TAG = "MySubscribeActivity";

    @BindView(R.id.title_bar)
    TitleBar titleBar;
    @BindView(R.id.tab_layout)
    CommonTabLayout tabLayout;
    @BindView(R.id.view_pager)
    ViewPager viewPager;
    @BindView(R.id.more_view)
    View moreView;

    /**
     * Tab titles, indexed by page position. The page listener looks up titles here by pager
     * position, so this list must match fragments in length and order.
     */
    private ArrayList<CustomTabEntity> tabEntities = new ArrayList<>();
    /**
     * Pages for the pager, in the same order as tabEntities: index 0 is the topic list and index 1
     * is the video list.
     */
    private ArrayList<Fragment> fragments = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        titleBar.setOnLeftClickListener(new TitleBar.OnLeftClickListener() {
            @Override
            public void onClick() {
                onBackPressedSupport();
            }
        });

        // Opens the search screen with this page's statistic path, then reports a search-button
        // event under this page's name.
        titleBar.setOnRightClickListener(new TitleBar.OnRightClickListener() {
            @Override
            public void onClick() {
                ARouter.getInstance().build("/app/SearchTopicActivity")
                        .withString("JStatisticPath", getStatisticPath())
                        .navigation();

                new EventReporter.EventBuilder()
                        .setFilter(StatisticsReporter.toPageKey(getStatisticPath()))
                        .setPath(StatisticsReporter.appendSuffix(getStatisticPath(), ""))
                        .setPageName(getPageName())
                        .setOperateName(1)
                        .setOperateType("按钮")
                        .setOperateObject("搜索")
                        .send();
            }
        });

        // The order of these tabs sets the positions that onPageSelected and onMoreViewClick test
        // for: 0 is the topic list and 1 is the video list.
        tabEntities.add(new Tab("专题"));
        tabEntities.add(new Tab("视频"));
        tabLayout.setTabData(tabEntities);

        fragments.add(SubscribeFragment.newInstance(getStatisticPath()));
        fragments.add(VideoFragment.newInstance(getStatisticPath()));

        FragmentAdapter adapter = new FragmentAdapter(getSupportFragmentManager(), fragments);
        viewPager.setAdapter(adapter);

        // 反射获取标签容器，为每个标签设置触摸监听，用于区分用户点击切换与滑动切换
        try {
            // Reads the tab layout's private mTabsContainer field. If the lookup throws, no tab
            // gets a touch listener, userTouched stays false, and every later page change is
            // reported as a swipe (2).
            ViewGroup tabsContainer = (ViewGroup) ReflectUtils.reflect(tabLayout).field("mTabsContainer").get();
            if (tabsContainer != null) {
                for (int i = 0; i < tabsContainer.getChildCount(); i++) {
                    View tabView = tabsContainer.getChildAt(i);
                    // Returning false leaves the touch unconsumed, so the tab layout still handles
                    // the tap and calls onTabSelect.
                    tabView.setOnTouchListener(new View.OnTouchListener() {
                        @Override
                        public boolean onTouch(View v, MotionEvent event) {
                            userTouched = true;
                            return false;
                        }
                    });
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        tabLayout.setOnTabSelectListener(new OnTabSelectListener() {
            @Override
            public void onTabSelect(int position) {
                // A tap reaches the pager here. If the page changes, onPageSelected runs and reads
                // the userTouched flag set by the touch listener.
                viewPager.setCurrentItem(position);
            }

            @Override
            public void onTabReselect(int position) {
                // A reselect does not change the page, so no onPageSelected call would clear the
                // flag. Clearing it here stops a later swipe from being reported as a tap.
                userTouched = false;

            }
        });

        // Calling this directly, before the listener is registered, styles tab 0 and sets the
        // title bar for the first page. It also raises pageSelectCount from 0 to 1 without
        // reporting anything.
        pageChangeListener.onPageSelected(0);
        viewPager.addOnPageChangeListener(pageChangeListener);

        // Reports the initial display of the first tab with operate name 7. Later switches use 1
        // or 2.
        reportTabStatistic(7, tabEntities.get(0).getTabTitle());
    }

    /**
     * Set by a tab touch and cleared by the next reported switch or a reselect.
     */
    private boolean userTouched;

    /**
     * Counts every onPageSelected call, the manual first one included. It is only tested for being
     * above zero.
     */
    private int pageSelectCount;

    private ViewPager.OnPageChangeListener pageChangeListener = new ViewPager.OnPageChangeListener() {
        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

        }

        @Override
        public void onPageSelected(int position) {
            // Keeps the tab indicator in step when the page was changed by swiping rather than by
            // a tab tap.
            tabLayout.setCurrentTab(position);

            try {
                LinearLayout tabsContainer = (LinearLayout) ReflectUtils.reflect(tabLayout).field("mTabsContainer").get();
                // The selected title becomes 20sp and the others 16sp. For example, position 1
                // makes tab 0 16sp and tab 1 20sp. There must be one container child per tab
                // entity.
                for (int i = 0; i < tabEntities.size(); i++) {
                    View tabView = tabsContainer.getChildAt(i);
                    TextView textView = tabView.findViewById(R.id.tv_tab_title);
                    if (position == i) {
                        textView.setTextSize(Dimension.SP, 20);
                    } else {
                        textView.setTextSize(Dimension.SP, 16);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            // The search button shows only on the topic tab. The more view is forced visible there
            // but left as it is on other tabs.
            if (position == 0) {
                titleBar.getRightTitleView().setVisibility(View.VISIBLE);
                moreView.setVisibility(View.VISIBLE);
            } else {
                titleBar.getRightTitleView().setVisibility(View.GONE);
            }

            // After the first call, a tap reports 1 and clears the flag, and any other change
            // reports 2. For example, tapping the video tab reports 1 with the title of index 1.
            if (pageSelectCount > 0) {
                if (userTouched) {
                    reportTabStatistic(1, tabEntities.get(position).getTabTitle());
                    userTouched = false;
                } else {
                    reportTabStatistic(2, tabEntities.get(position).getTabTitle());
                }
            }

            pageSelectCount++;
        }

        @Override
        public void onPageScrollStateChanged(int state) {

        }
    };

    /**
     * Tab events use the statistic path with an empty suffix as the page name and set no module
     * name.
     */
    private void reportTabStatistic(int operateName, String tabTitle) {
        new EventReporter.EventBuilder()
                .setPageName(StatisticsReporter.appendSuffix(getStatisticPath(), ""))
                .setModuleName(null)
                .setOperateName(operateName)
                .setOperateType("按钮")
                .setOperateObject(tabTitle)
                .send();
    }

    public void setMoreViewVisible(boolean visible) {
        moreView.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_my_subscribe;
    }

    @Override
    protected boolean isStatusBarDark() {
        return !SkinUtils.isSkinThemeNight();
    }

    @OnClick(R.id.more_view)
    public void onMoreViewClick(View view) {
        // Tab 0 opens the subscribe screen with the statistic path. Tab 1 closes this screen and
        // then opens the video page through JumpRouter.
        if (tabLayout.getCurrentTab() == 0) {
            ARouter.getInstance().build("/app/SubscribeActivity")
                    .withString("JStatisticPath", getStatisticPath())
                    .navigation();
        } else if (tabLayout.getCurrentTab() == 1) {
            finish();
            JumpRouter.openUrl("https://video.example");
        }
    }

    @Override
    public String getPageName() {
        // Also used as the page name of the search-button event.
        return "我的订阅页";
    }
}
