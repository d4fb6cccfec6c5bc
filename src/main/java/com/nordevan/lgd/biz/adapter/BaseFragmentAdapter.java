/*
 * Fragment state pager that takes its page count from items while the pages and titles come from
 * the parallel fragments and titles lists, so fragments needs at least items.size() entries.
 */
package com.nordevan.lgd.biz.adapter;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.text.TextUtils;

import java.util.List;

public class BaseFragmentAdapter<T> extends FragmentStatePagerAdapter {
    protected List<T> items;
    private List<Fragment> fragments;
    private List<String> titles;

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // Without titles, the fragment's "title" argument is used, or PagerAdapter's default when
        // that argument is missing or empty.
        if (titles == null) {
            Bundle arguments = fragments.get(position).getArguments();
            if (arguments == null || TextUtils.isEmpty(arguments.getString("title"))) {
                return super.getPageTitle(position);
            }
            return arguments.getString("title");
        } else {
            return titles.get(position);
        }
    }

    @Override
    public int getItemPosition(Object object) {
        // POSITION_NONE makes every notifyDataSetChanged destroy and rebuild all pages.
        return POSITION_NONE;
    }

    protected BaseFragmentAdapter(FragmentManager fm, List<T> items, List<Fragment> fragments, List<String> titles) {
        super(fm);
        this.items = items;
        this.fragments = fragments;
        this.titles = titles;
    }
}
