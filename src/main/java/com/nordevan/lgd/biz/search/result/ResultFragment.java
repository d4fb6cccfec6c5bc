/*
 * Shows search results as five swipeable pages with a matching tab strip and a drop-down sort
 * menu. onCreate reads the optional vipType argument, builds the sort popup and the fixed tab
 * list. onViewCreated then creates the tabs and the pager from that same list, so tab i always
 * matches page i. A sort change is stored in sortType and announced on the activity-scoped event
 * bus, and other code reads it through getSortType. A vipType other than -1 switches the tabs and
 * sort icon to the VIP colours.
 */
package com.nordevan.lgd.biz.search.result;

import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.PopupWindowCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.OnClick;

import com.nordevan.lgd.biz.R;
import com.nordevan.lgd.biz.search.adapter.SearchPagerAdapter;
import com.nordevan.lgd.biz.search.bean.SearchNav;
import com.nordevan.lgd.biz.search.bean.SearchSortChange;
import com.nordevan.lgd.biz.search.sort.SortWindow;
import com.nordevan.lgd.common.fragment.BaseFragment;
import com.nordevan.lgd.net.socket.SessionModule;
import com.nordevan.lgd.view.msgtablayout.MessageTabLayout;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import me.yokeyword.eventbusactivityscope.EventBusActivityScope;

public class ResultFragment extends BaseFragment {

    @BindView(R.id.iv_sort)
    ImageView ivSort;

    @BindView(R.id.tab_result)
    MessageTabLayout tabResult;

    @BindView(R.id.vp_result)
    ViewPager vpResult;

    @BindView(R.id.tab_container)
    View tabContainer;

    private SortWindow sortWindow;

    private List<SearchNav> navList;

    /**
     * Starts at 1 in the constructor and is replaced by each SortWindow selection.
     */
    private int sortType;

    /**
     * Last tab position reported by the tab layout. The page-scroll listener compares it with the
     * pager's current item.
     */
    private int selectedTab;

    /**
     * vipType -1 means no VIP styling. The statistic path is stored under "JStatisticPath".
     */
    public static ResultFragment newInstance(int vipType, String statisticPath) {

        ResultFragment fragment = new ResultFragment();
        Bundle b = new Bundle();
        b.putInt("vipType", vipType);
        b.putString("JStatisticPath", statisticPath);
        fragment.setArguments(b);
        return fragment;
    }

    /**
     * Stays -1 when no arguments were given or the key is missing, which leaves the normal
     * styling.
     */
    private int  vipType;

    public ResultFragment() {
        this.sortType = 1;
        this.selectedTab = 0;

        this.vipType = -1;
    }


    @Override
    protected int getLayoutId() {
        return R.layout.fragment_search_result;
    }


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (getArguments() != null) {
            vipType = getArguments().getInt("vipType", -1);
        }

        // Created in onCreate rather than with the view, so the popup and its listener outlive
        // view recreation.
        sortWindow = new SortWindow(activity);
        sortWindow.setListener(new SortWindow.SortListener() {
            @Override
            public void onSortChanged(int sortType) {
                ResultFragment.this.sortType = sortType;
                // The event carries no data. Receivers in the same activity read the new value
                // through getSortType().
                EventBusActivityScope.getDefault(activity).post(new SearchSortChange());
            }
        });

        navList = new ArrayList<>();
        // The order here sets both the tab order and the page order. Each entry pairs a title with
        // a key.
        navList.add(new SearchNav("综合", "all"));
        navList.add(new SearchNav("快讯", "flash"));
        navList.add(new SearchNav("参考", "news"));
        navList.add(new SearchNav("视频", "video"));
        navList.add(new SearchNav("音频", "audio"));
    }


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        List<CharSequence> tnavs = new ArrayList<>();

        for (SearchNav n : navList) tnavs.add(n.getTitle());

        tabResult.addNewTab(tnavs);

        // The adapter receives the same navList as the tabs, together with the statistic path.
        vpResult.setAdapter(new SearchPagerAdapter(getChildFragmentManager(), navList, getStatisticPath()));

        this.tabResult.setViewPager(vpResult);
        this.vpResult.setCurrentItem(0);

        tabResult.setOnTabSelectedListener(new MessageTabLayout.OnTabSelectedListener() {
            @Override
            public void onSelected(View view, int position) {
                // Recording the position here keeps selectedTab in step for the swipe check below.
                ResultFragment.this.selectedTab = position;
                if (swipePending) {
                    swipePending = false;
                    SessionModule.instance().sendLogSelectFunc("进入" + navList.get(position).getTitle(), Arrays.asList("搜索结果页"));
                } else {
                    SessionModule.instance().sendLogSelectFunc("进入" + navList.get(position).getTitle(), Arrays.asList("搜索结果页"));
                }
            }
        });

        // The flag starts cleared each time the view is created.
        swipePending = false;

        vpResult.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

                int width = getActivity().getWindow().getWindowManager().getDefaultDisplay().getWidth();
            }

            @Override
            public void onPageSelected(int position) {

            }

            @Override
            public void onPageScrollStateChanged(int state) {

                // The page changed by swiping rather than by tapping a tab
                if (selectedTab != vpResult.getCurrentItem()) {
                    // For example, if selectedTab is 0 and a swipe leaves the pager on item 1, the
                    // flag is set. The next onSelected then clears it.
                    swipePending = true;
                }
            }

        });

        if (vipType != -1) {
            applyVipStyle();
        }

    }

    private void applyVipStyle() {

        this.tabContainer.setBackgroundResource(R.color.vip_news_bg_color);
        this.tabResult.setTabTextColor(Color.parseColor("#C59F6D"));
        this.tabResult.setUnderlineColor(Color.parseColor("#C59F6D"));
        this.ivSort.setImageResource(R.drawable.search_sort_vip);

    }

    private boolean swipePending;


    @Override
    public void onSupportVisible() {
        super.onSupportVisible();
    }

    public int getSortType() {
        return sortType;
    }

    @OnClick
    public void clickSort() {

        // The log source label is set again before every showing.
        sortWindow.setSource("搜索结果页");
        // Shows the popup below the sort icon with gravity 5 (Gravity.RIGHT), so it lines up with
        // the icon's right edge.
        PopupWindowCompat.showAsDropDown(sortWindow, ivSort, 0, 0, 5);

    }


}
