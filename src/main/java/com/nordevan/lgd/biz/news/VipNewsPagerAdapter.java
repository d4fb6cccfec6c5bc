/*
 * Picks the page fragment for each nav bar on the member page: by display type when the bar has
 * one, otherwise by its content types. Any bar left unmatched falls back to VipFragment. Factories
 * that take a label are given the member page label.
 */
package com.nordevan.lgd.biz.news;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;

import com.nordevan.lgd.biz.adapter.RefreshStatePagerAdapter;
import com.nordevan.lgd.biz.news.bean.NavBar;
import com.nordevan.lgd.biz.news.portvideo.PortVideoFragment;
import com.nordevan.lgd.biz.news.story.StoryFragment;
import com.nordevan.lgd.biz.news.strategy.StrategyFragment;
import com.nordevan.lgd.biz.news.tradeschool.TradeSchoolFragment;
import com.nordevan.lgd.biz.news.video.VideoFragment;
import com.nordevan.lgd.biz.news.vip.VipFragment;
import com.nordevan.lgd.biz.vip.VipGroupFragment;
import com.nordevan.lgd.biz.vip.fxpanel.module.DingPanFragment;

import java.util.List;

public class VipNewsPagerAdapter extends RefreshStatePagerAdapter<NavBar> {

    private static final String logTag = VipNewsPagerAdapter.class.getSimpleName();

    public VipNewsPagerAdapter(FragmentManager fm, List<NavBar> items) {
        super(fm, items);
    }

    @Override
    protected Fragment createFragment(int position, NavBar navBar) {
        // Without a display type, only a bar whose types are exactly [video] gets a video page;
        // other type lists, and a null list, end in VipFragment.
        if (navBar.getDisplay_type() == null) {
            if (navBar.getTypes() != null) {
                List<String> types = navBar.getTypes();
                if (types.size() == 1 && types.get(0).equals("video")) {
                    return VideoFragment.newInstance(navBar, "会员页");
                }
                return VipFragment.newInstance(navBar);
            }
        } else {
            if ("story".equals(navBar.getDisplay_type())) {
                return StoryFragment.newInstance(navBar, "会员页");
            }
            if ("portrait_video".equals(navBar.getDisplay_type())) {
                return PortVideoFragment.newInstance(navBar, "会员页");
            }
            if ("video_home".equals(navBar.getDisplay_type())) {
                return VideoFragment.newInstance(navBar, "会员页");
            }
            // This name check sits among the display type checks, so a bar with this name and a
            // display type such as daily_strategy or trader_course gets VipFragment.
            if ("测试tab44".equals(navBar.getName())) {
                return VipFragment.newInstance(navBar);
            }
            if ("daily_strategy".equals(navBar.getDisplay_type())) {
                return StrategyFragment.newInstance(navBar, "会员页");
            }
            if ("trader_course".equals(navBar.getDisplay_type())) {
                return TradeSchoolFragment.newInstance(navBar, "会员页");
            }
            if ("normal".equals(navBar.getDisplay_type())) {
                return VipFragment.newInstance(navBar);
            }
            if ("watch".equals(navBar.getDisplay_type())) {
                // Args go to the new DingPanFragment once and are then cleared on the bar, so a
                // later rebuild of that page creates it by name only.
                if (navBar.getArgs() != null) {
                    DingPanFragment fragment = DingPanFragment.newInstance(navBar.getArgs(), navBar.getName());
                    navBar.setArgs(null);
                    return fragment;
                } else {
                    return DingPanFragment.newInstance(navBar.getName());
                }
            }
            if ("webview".equals(navBar.getDisplay_type())) {
                return VipGroupFragment.newInstance(navBar, "会员页");
            }
        }
        return VipFragment.newInstance(navBar);
    }

}
