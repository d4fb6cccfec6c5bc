package com.nordevan.lgd.feedback;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.ViewGroup;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.nordevan.lgd.common.activity.BaseBackActivity;
import com.nordevan.lgd.feedback.editfb.EditFbFragment;
import com.nordevan.lgd.feedback.hisotryfb.HistoryFbFragment;
import com.nordevan.lgd.view.titlebar.TitleBar;

/**
 * The feedback screen: a tab to write a feedback (with the screenshot passed as "screenshotPath",
 * if any) and a tab of the user's earlier feedback, which loads when first shown.
 */
@Route(path = "/feedback/FeedbackActivity")
public class FeedbackActivity extends BaseBackActivity {

    private static final String[] TITLES = {"我要反馈", "历史反馈"};

    private EditFbFragment editFragment;
    private HistoryFbFragment historyFragment;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_feedback;
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TitleBar titleBar = (TitleBar) findViewById(R.id.title_bar);
        titleBar.setOnLeftClickListener(new TitleBar.OnLeftClickListener() {
            @Override
            public void onClick() {
                finish();
            }
        });
        editFragment = EditFbFragment.newInstance(getIntent().getStringExtra("screenshotPath"));
        historyFragment = new HistoryFbFragment();
        ViewPager viewPager = (ViewPager) findViewById(R.id.view_pager);
        viewPager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                return position == 0 ? editFragment : historyFragment;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                Object item = super.instantiateItem(container, position);
                if (position == 1) {
                    historyFragment = (HistoryFbFragment) item;
                }
                return item;
            }

            @Override
            public int getCount() {
                return TITLES.length;
            }

            @Override
            public CharSequence getPageTitle(int position) {
                return TITLES[position];
            }
        });
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                if (position == 1) {
                    historyFragment.refreshIfEmpty();
                }
            }
        });
        ((TabLayout) findViewById(R.id.tab_layout)).setupWithViewPager(viewPager);
    }
}
