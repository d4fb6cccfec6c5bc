/*
 * Activity routed at "/app/vip" that shows news pages as tabs. onCreate creates a NewsPresenter
 * and asks it for the nav bars under "app_vip". onNavBarsLoaded then builds one pager page per nav
 * bar and ties the tab strip to the pager using the bar names as titles. The search button stores
 * a status flag and opens search, and onDestroy releases the presenter's subscriptions.
 */
package com.nordevan.lgd.biz.vip;

import android.os.Bundle;
import android.support.v4.view.ViewPager;

import butterknife.BindView;
import butterknife.OnClick;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.nordevan.lgd.biz.R;
import com.nordevan.lgd.biz.news.NewsContract;
import com.nordevan.lgd.biz.news.NewsPresenter;
import com.nordevan.lgd.biz.news.adapter.NewsPagerAdapter;
import com.nordevan.lgd.biz.news.bean.NavBar;
import com.nordevan.lgd.biz.search.SearchActivity;
import com.nordevan.lgd.common.activity.BaseBackActivity;
import com.nordevan.lgd.common.util.SpHelper;
import com.nordevan.lgd.view.badgetablayout.BadgeTabLayout;
import com.nordevan.lgd.view.badgetablayout.listener.OnTabSelectListener2;

import java.util.ArrayList;
import java.util.List;

@Route(path = "/app/vip")
public class VipNewsActivity extends BaseBackActivity implements NewsContract.NewsView {

    @BindView(R.id.tab_news)
    BadgeTabLayout tabLayout;
    @BindView(R.id.vp_news)
    ViewPager vpNews;

    private NewsPresenter newsPresenter;
    private NewsPagerAdapter pagerAdapter;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_vip_news;
    }

    @OnClick(R.id.img_search)
    public void clickSearch() {
        // -1 is written under "userVipStatus" before the search screen opens.
        SpHelper.getInstance().putInt("userVipStatus", -1);
        SearchActivity.start(this, 1, "会员", "会员页|功能块");
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The presenter takes this activity as its view, so it reports back through
        // onNavBarsLoaded or onError.
        newsPresenter = new NewsPresenter(this);

        tabLayout.setOnTabSelectListener(new OnTabSelectListener2() {
            @Override
            public void onTabSelect(int position) {

            }

            @Override
            public void onTabReselect(int position) {

            }
        });
        newsPresenter.loadNavBars("app_vip");
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        newsPresenter.clearDisposables();
    }

    @Override
    public void onNavBarsLoaded(List<NavBar> navBars) {
        ArrayList<String> titles = new ArrayList<>();
        for (NavBar bar : navBars) {
            titles.add(bar.getName());
        }

        // An empty list leaves the pager without an adapter and the tabs unset; titles has one
        // entry per nav bar, so it is empty only when navBars is.
        if (!titles.isEmpty()) {
            pagerAdapter = new NewsPagerAdapter(getSupportFragmentManager(), navBars);
            vpNews.setAdapter(pagerAdapter);
            tabLayout.setViewPager(vpNews, titles);

            // The first tab is selected each time a non-empty list arrives.
            vpNews.setCurrentItem(0);
        }
    }

    @Override
    public void onError(String error) {

    }
}
