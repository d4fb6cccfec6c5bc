/*
 * Shows coupon history as two tabs over a ViewPager, each page a CouponsFragment without the
 * banner head. The loop builds fragments and tab labels in the same order, so tab i always matches
 * page i. The first title gets type 1 and the other gets -2. Both are non-zero, so each page loads
 * by type, pages by last id and marks items as used.
 */
package com.nordevan.lgd.biz.vip.coupons;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.nordevan.lgd.biz.R;
import com.nordevan.lgd.common.activity.BaseBackActivity;
import com.nordevan.lgd.net.socket.SessionModule;
import com.nordevan.lgd.support.adapter.FragmentAdapter;
import com.nordevan.lgd.view.msgtablayout.MessageTabLayout;
import com.nordevan.lgd.view.titlebar.TitleBar;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@Route(path = "/app/CouponsHistoryActivity")
public class CouponsHistoryActivity extends BaseBackActivity {
    @BindView(R.id.title_bar)
    TitleBar titleBar;
    @BindView(R.id.tab_layout)
    MessageTabLayout tabLayout;
    @BindView(R.id.view_pager)
    ViewPager viewPager;

    private List<Fragment> fragments = new ArrayList<>();
    /**
     * The loop below matches the first title by its text, so editing that text changes which type
     * its tab gets.
     */
    private List<String> tabTitles = Arrays.asList("已使用", "已过期");

    @Override
    protected int getLayoutId() {
        return R.layout.activity_coupons_history;
    }

    // Flips the base class setting when the base class asks for an inverted status bar
    @Override
    protected boolean isStatusBarDark() {
        return isNightTheme() ? !super.isStatusBarDark() : super.isStatusBarDark();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);
        SessionModule.instance().sendLogSelectFuncUp("点击兑换券历史");
        List<CharSequence> tabs = new ArrayList<>();
        for (String title : tabTitles) {
            if ("已使用".equals(title)) {
                fragments.add(CouponsFragment.newInstance(1, false));
            } else {
                // Any title other than the first, here the second, gets type -2.
                fragments.add(CouponsFragment.newInstance(-2, false));
            }
            tabs.add(title);
        }
        viewPager.setAdapter(new FragmentAdapter(getSupportFragmentManager(), fragments));
        // The labels are added before setViewPager links the tab layout to the pager, whose
        // adapter is already set.
        tabLayout.addNewTab(tabs);
        tabLayout.setViewPager(viewPager);
    }

    @Override
    public String getPageName() {
        return "兑换券历史";
    }
}
