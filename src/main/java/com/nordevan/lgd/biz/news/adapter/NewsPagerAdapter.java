/*
 * Chooses which fragment class backs each NavBar page of a refreshable pager. createFragment
 * checks in fixed order: the name 订阅, then id 74, then display_type, and when display_type is
 * null, the types list. Whatever no rule claims ends at HybirdFragment.
 */
package com.nordevan.lgd.biz.news.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;

import com.nordevan.lgd.biz.adapter.RefreshStatePagerAdapter;
import com.nordevan.lgd.biz.news.bean.NavBar;
import com.nordevan.lgd.biz.news.hybird.EliteFragment;
import com.nordevan.lgd.biz.news.hybird.HybirdFragment;
import com.nordevan.lgd.biz.news.hybird.SubFragment;
import com.nordevan.lgd.biz.news.portvideo.PortVideoFragment;
import com.nordevan.lgd.biz.news.story.StoryFragment;
import com.nordevan.lgd.biz.news.strategy.StrategyFragment;
import com.nordevan.lgd.biz.news.tradeschool.TradeSchoolFragment;
import com.nordevan.lgd.biz.news.video.VideoFragment;
import com.nordevan.lgd.biz.vip.VipGroupFragment;

import java.util.List;

public class NewsPagerAdapter extends RefreshStatePagerAdapter<NavBar> {

    private final static String TAG = "NewsPagerAdapter";

    public NewsPagerAdapter(FragmentManager fm, List<NavBar> list) {
        super(fm, list);
    }

    @Override
    protected Fragment createFragment(int position, NavBar newData) {
        // The name check comes first, so a bar named 订阅 whose id is 74 still gets SubFragment.
        if ("订阅".equals(newData.getName())) {
            return SubFragment.newInstance(newData);
        } else if (74 == newData.getId()) {
            return EliteFragment.newInstance(newData);
        } else {
            // With no display_type, a types list of exactly [video] gives VideoFragment, and any
            // other list, empty or longer, gives HybirdFragment. A null types list drops to the
            // final return.
            if (newData.getDisplay_type() == null) {
                if (newData.getTypes() != null) {
                    final List<String> types = newData.getTypes();
                    if (types.size() == 1 && types.get(0).equals("video")) {
                        return VideoFragment.newInstance(newData, "参考页");
                    } else {
                        return HybirdFragment.newInstance(newData);
                    }
                }
            } else {
                // Each recognised display_type maps to one fragment class, with video_home sharing
                // VideoFragment with the types rule above. An unlisted value skips every branch
                // and lands on the final HybirdFragment.
                if ("story".equals(newData.getDisplay_type())) {
                    return StoryFragment.newInstance(newData, "参考页");
                } else if ("portrait_video".equals(newData.getDisplay_type())) {
                    return PortVideoFragment.newInstance(newData, "参考页");
                } else if ("video_home".equals(newData.getDisplay_type())) {
                    return VideoFragment.newInstance(newData, "参考页");
                } else if ("daily_strategy".equals(newData.getDisplay_type())) {
                    return StrategyFragment.newInstance(newData, "参考页");
                } else if ("trader_course".equals(newData.getDisplay_type())) {
                    return TradeSchoolFragment.newInstance(newData, "参考页");
                } else if ("normal".equals(newData.getDisplay_type())) {
                    return HybirdFragment.newInstance(newData);
                } else if ("webview".equals(newData.getDisplay_type())) {
                    return VipGroupFragment.newInstance(newData, "参考页");
                }
            }
        }
        return HybirdFragment.newInstance(newData);
    }

}
