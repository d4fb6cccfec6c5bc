/*
 * Hosts a two-tab pager whose first tab depends on the stored list: a non-empty list gives
 * OptionalFragment plus HistoryFragment, while a null or empty one gives RecommendFragment plus
 * HistoryFragment. Its own OptionalPresenter feeds showOptional, which rebuilds the tabs through
 * showTabs on each delivery, and onVipStatusChanged reloads both the stored list and the remote
 * config. One icon opens OptionalEditActivity; another flips a stored boolean preference and its
 * image. When the recommend tabs are built while the fragment is hidden, a RecommendEvenBean is
 * posted on EventBus the next time it becomes visible.
 */
package com.nordevan.lgd.biz.market.optional;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;

import butterknife.BindView;

import com.nordevan.lgd.biz.R;
import com.nordevan.lgd.biz.presenter.VipContract;
import com.nordevan.lgd.biz.presenter.VipStatusPresenter;
import com.nordevan.lgd.biz.bean.RecommendEvenBean;
import com.nordevan.lgd.biz.market.bean.MarketDetailItem;
import com.nordevan.lgd.biz.market.edit.OptionalEditActivity;
import com.nordevan.lgd.biz.market.history.HistoryFragment;
import com.nordevan.lgd.biz.market.history.RecommendFragment;
import com.nordevan.lgd.biz.news.adapter.FragmentAdapter;
import com.nordevan.lgd.biz.news.adapter.VipTabAdapter;
import com.nordevan.lgd.biz.util.StatisticsReporter;
import com.nordevan.lgd.common.fragment.BaseFragment;
import com.nordevan.lgd.common.util.SpHelper;
import com.nordevan.lgd.net.socket.SessionModule;
import com.nordevan.lgd.net.socket.SessionUtil;
import com.blankj.utilcode.util.ReflectUtils;
import com.nordevan.lgd.skinsupport.util.SkinUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import me.yokeyword.fragmentation.helper.internal.VisibleDelegate;

import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;

import org.greenrobot.eventbus.EventBus;

public class OptionalGroupFragment extends BaseFragment implements VipContract.VipView, OptionalContract.OptionalView {


    @BindView(R.id.layout_tab)
    MagicIndicator layoutTab;
    @BindView(R.id.view_pager)
    ViewPager viewPager;
    @BindView(R.id.img_edit)
    ImageView imgEdit;
    @BindView(R.id.img_open_market)
    ImageView imgOpenMarket;

    private VipStatusPresenter quoteHelper;
    private FragmentAdapter fragmentAdapter;
    private VipTabAdapter pagerAdapter;
    private OptionalPresenter presenter;
    private ViewPager.OnPageChangeListener pageChangeListener;


    /**
     * Last type passed to showTabs, 1 or 0; -1 until the first list arrives.
     */
    private int currentType = -1;
    /**
     * Index of the selected page, updated only by the page listener; it is not reset when the tabs
     * are rebuilt.
     */
    private int currentPage = 0;
    /**
     * Set by showTabs when recommend tabs are built while hidden on page 0, consumed once in
     * onSupportVisible.
     */
    private boolean needRecommendEvent;

    public static Fragment newInstance(String parentPath) {
        Fragment fragment = new OptionalGroupFragment();
        Bundle args = new Bundle();
        args.putString("JStatisticPath", parentPath);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs once per creation, after super.onCreate; any exception from the reflection call is
        // not caught here.
        VisibleDelegate delegate = getSupportDelegate().getVisibleDelegate();
        if (delegate != null) {
            // Keep the visible state when the fragment is left
            ReflectUtils.reflect(delegate).field("mInvisibleWhenLeave", false);
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_optional_group;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        presenter = new OptionalPresenter(this);
        quoteHelper = new VipStatusPresenter(this);
        presenter.loadMarketData();
        quoteHelper.setVipFlag(false);

        imgEdit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                StatisticsReporter.reportQuoteClickEvent(getStatisticPath(), getStatisticPath(), "自选", "功能块", "按钮", "编辑自选");
                SessionModule.instance().sendLogSelectFunc("点击编辑", Arrays.asList(SessionUtil.getTabStr()));
                OptionalEditActivity.launch(_mActivity, getStatisticPath());
            }
        });

        // The icon reflects the is_open_market_view preference, which counts as true when it has
        // never been written.
        if (SpHelper.getInstance().getBoolean("is_open_market_view", true)) {
            imgOpenMarket.setImageResource(SkinUtils.getResId(R.drawable.biz_open_market_view));
        } else {
            imgOpenMarket.setImageResource(SkinUtils.getResId(R.drawable.biz_close_market_view));
        }
        imgOpenMarket.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Reads the current value on each click, swaps the icon to the other state, then
                // stores the inverse, so true becomes false with the close image and back again.
                boolean showliveView = SpHelper.getInstance().getBoolean("is_open_market_view", true);
                if (!showliveView) {
                    imgOpenMarket.setImageResource(SkinUtils.getResId(R.drawable.biz_open_market_view));
                } else {
                    imgOpenMarket.setImageResource(SkinUtils.getResId(R.drawable.biz_close_market_view));
                }
                SpHelper.getInstance().putBoolean("is_open_market_view", !showliveView);
            }
        });
    }

    /**
     * Type 1 builds the list tabs with the toggle icon shown; any other type builds the recommend
     * tabs with it hidden. Each call creates new fragments and a new adapter, replacing the
     * previous pager contents.
     */
    private void showTabs(int type) {
        List<String> tabTitles = new ArrayList<>();
        final List<Fragment> fragments = new ArrayList<>();
        if (type == 1) {
            tabTitles = Arrays.asList("我的自选", "最近浏览");
            fragments.add(OptionalFragment.newInstance(getStatisticPath()));
            fragments.add(HistoryFragment.createHistoryFragment(getStatisticPath()));
            imgOpenMarket.setVisibility(View.VISIBLE);
        } else {
            tabTitles = Arrays.asList("推荐", "最近浏览");
            fragments.add(RecommendFragment.createRecommendFragment(getStatisticPath()));
            fragments.add(HistoryFragment.createHistoryFragment(getStatisticPath()));
            imgOpenMarket.setVisibility(View.GONE);
        }
        // Final copy so the page listener can look up the title of the selected page.
        final List<String> titles = tabTitles;
        CommonNavigator commonNavigator = new CommonNavigator(getContext());
        fragmentAdapter = new FragmentAdapter(getChildFragmentManager(), fragments, titles);
        viewPager.setAdapter(fragmentAdapter);
        pagerAdapter = new VipTabAdapter(viewPager);
        pagerAdapter.setTitles(titles);
        pagerAdapter.setSelectedColor(R.color.live_ad_text_color);
        commonNavigator.setAdapter(pagerAdapter);
        // Removes the listener left by an earlier showTabs call; without this, each rebuild would
        // add another listener forwarding to the indicator.
        if (pageChangeListener != null) {
            viewPager.removeOnPageChangeListener(pageChangeListener);
        }
        pageChangeListener = new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {
                layoutTab.onPageScrolled(i, v, i1);
            }

            @Override
            public void onPageSelected(int i) {
                currentPage = i;
                // The toggle icon hides only on the recommend page; the edit icon hides on page 1,
                // which is the history tab in both layouts.
                if (titles.get(i).equals("推荐")) {
                    imgOpenMarket.setVisibility(View.GONE);
                } else {
                    imgOpenMarket.setVisibility(View.VISIBLE);
                }
                if (i == 1) {
                    imgEdit.setVisibility(View.GONE);
                } else {
                    imgEdit.setVisibility(View.VISIBLE);
                }
                layoutTab.onPageSelected(i);
            }

            @Override
            public void onPageScrollStateChanged(int i) {
                layoutTab.onPageScrollStateChanged(i);
            }
        };
        viewPager.addOnPageChangeListener(pageChangeListener);
        layoutTab.setNavigator(commonNavigator);
        // Syncs the indicator to the pager's current item, since the listener only fires on later
        // page changes.
        layoutTab.onPageSelected(viewPager.getCurrentItem());
        currentType = type;

        // Example: showTabs(0) while hidden with currentPage 0 sets the flag; while visible, or
        // with currentPage 1, nothing is deferred.
        if (!isSupportVisible() && currentPage == 0 && type != 1) {
            needRecommendEvent = true;
        }
    }


    @Override
    public void onDestroyView() {
        // Drops both presenters' subscriptions so no callback rebuilds tabs after the view is
        // gone.
        super.onDestroyView();
        quoteHelper.clearDisposables();
        presenter.clearDisposables();
    }


    @Override
    public void onSupportVisible() {
        super.onSupportVisible();
        if (needRecommendEvent) {
            EventBus.getDefault().post(new RecommendEvenBean());
            needRecommendEvent = false;
        }
    }

    /**
     * Null and empty lists both lead to the recommend tabs; two stocks, for example, give
     * showTabs(1).
     */
    @Override
    public void showOptional(List<MarketDetailItem> detailItems) {
        if (detailItems != null && detailItems.size() != 0) {
            showTabs(1);
        } else {
            showTabs(0);
        }
    }

    /**
     * Reloads the stored list and runs loadData silently, so the remote path updates storage
     * without calling showOptional directly.
     */
    @Override
    public void onVipStatusChanged(Integer status) {
        presenter.loadMarketData();
        presenter.loadData(true);
    }

}
