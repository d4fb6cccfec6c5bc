/*
 * Feeds a ViewPager a fixed list of fragments, with state saved per page, and takes tab titles
 * from an explicit list or, failing that, from each fragment's arguments.
 */
package com.nordevan.lgd.biz.news.adapter;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.PagerAdapter;
import android.text.TextUtils;

import java.util.List;

public class FragmentAdapter extends FragmentStatePagerAdapter {
    private List<Fragment> fragments;
    /**
     * The fragments list sets the page count; when titles is not null, it must have an entry for
     * every page.
     */
    private List<String> titles;

    public FragmentAdapter(FragmentManager fm, List<Fragment> fragments, List<String> title) {
        super(fm);
        this.fragments = fragments;
        this.titles = title;

    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        return fragments.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // Titles are looked up in order: the titles list, then a non-empty title argument, then
        // the superclass default.
        if (titles == null) {
            Bundle args = fragments.get(position).getArguments();
            if (args != null && !TextUtils.isEmpty(args.getString("title"))) {
                return args.getString("title");
            }
            return super.getPageTitle(position);
        } else {
            return titles.get(position);
        }
    }

    @Override
    public int getItemPosition(Object object) {
        // Reporting every page as moved makes notifyDataSetChanged drop and rebuild all pages, so
        // replaced fragments take effect.
        return PagerAdapter.POSITION_NONE;
    }

}
