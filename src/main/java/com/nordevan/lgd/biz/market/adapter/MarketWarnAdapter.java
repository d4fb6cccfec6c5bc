/*
 * Feeds a ViewPager of warning pages. Page 0 is a price-warning fragment and every later page is a
 * time-warning fragment, while the page count comes only from the title list. With three titles,
 * positions 1 and 2 would both get a TimeWarnFragment.
 */
package com.nordevan.lgd.biz.market.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.nordevan.lgd.biz.market.warn.PriceWarnFragment;
import com.nordevan.lgd.biz.market.warn.TimeWarnFragment;

import java.util.List;

public class MarketWarnAdapter extends FragmentPagerAdapter {
    private List<CharSequence> titles;

    public MarketWarnAdapter(FragmentManager fm, List<CharSequence> titles) {
        super(fm);
        this.titles = titles;
    }

    @Override
    public Fragment getItem(int position) {
        if (position == 0) {
            return PriceWarnFragment.newInstance();
        } else {
            return TimeWarnFragment.newInstance();
        }
    }

    @Override
    public int getCount() {
        return titles.size();
    }
}
