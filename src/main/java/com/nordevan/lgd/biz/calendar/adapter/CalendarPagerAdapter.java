/*
 * Gives a view pager one detail page per date item. The constructor builds every DetailFragment up
 * front, and getItem just hands back the prebuilt one. When the pager re-checks a page,
 * getItemPosition pushes the current item at that fragment's stored index into it, so the page
 * keeps its place and shows fresh data. The item list is the caller's own list, not a copy, so
 * getCount follows its size.
 */
package com.nordevan.lgd.biz.calendar.adapter;

import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.nordevan.lgd.biz.calendar.bean.DateItem;
import com.nordevan.lgd.biz.calendar.bean.ShowType;
import com.nordevan.lgd.biz.calendar.detail.DetailFragment;

import java.util.ArrayList;
import java.util.List;

public class CalendarPagerAdapter extends FragmentPagerAdapter {
    private List<DateItem> dateItems;
    private List<DetailFragment> fragments;
    private FragmentManager fragmentManager;

    public CalendarPagerAdapter(FragmentManager fm, List<DateItem> dateItems) {
        super(fm);
        this.fragmentManager = fm;
        this.dateItems = dateItems;
        fragments = new ArrayList<>();
        for (DateItem item : dateItems) {
            // Each fragment gets the item's full date as both range ends, plus its index. indexOf
            // returns the first equal item, so equal items would share one index.
            fragments.add(DetailFragment.newInstance(new ShowType(1), item.getFullDate(), item.getFullDate(), dateItems.indexOf(item)));
        }
    }


    @Override
    public int getItemPosition(@NonNull Object object) {

        if (object instanceof DetailFragment) {
            DetailFragment fragment = (DetailFragment) object;
            int pos = fragment.getPos();
            fragment.setNewData(dateItems.get(pos));
        }
        // The refresh above runs before the default answer, which keeps the existing fragment in
        // place rather than recreating it.
        return super.getItemPosition(object);
    }

    @Override
    public Fragment getItem(int i) {
        return fragments.get(i);
    }

    @Override
    public int getCount() {
        return dateItems.size();
    }
}
