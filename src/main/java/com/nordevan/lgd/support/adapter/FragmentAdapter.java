/*
 * Pager adapter over a caller-supplied fragment list that is stored by reference, not copied.
 * Count and items come straight from that list, and titles come from each fragment's "title"
 * argument. Every item reports POSITION_NONE, so notifyDataSetChanged rebuilds all pages.
 */
package com.nordevan.lgd.support.adapter;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.text.TextUtils;

import java.util.List;

/**
 * Fragment适配器
 */

public class FragmentAdapter extends FragmentStatePagerAdapter {

    private List<Fragment> fragments;

    public FragmentAdapter(FragmentManager fm, List<Fragment> fragments) {
        super(fm);
        this.fragments = fragments;
    }

    @Override
    public Fragment getItem(int i) {
        return fragments.get(i);
    }

    @Override
    public int getCount() {
        return fragments.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        Bundle args = fragments.get(position).getArguments();
        // Missing arguments or an empty title fall back to the base class title.
        if (args == null || TextUtils.isEmpty(args.getString("title"))) {
            return super.getPageTitle(position);
        }
        return args.getString("title");
    }

    @Override
    public int getItemPosition(Object object) {
        return POSITION_NONE;
    }
}
