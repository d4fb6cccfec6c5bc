/*
 * Pages a list of fragments. Each tab title comes from the fragment's "title" argument and
 * otherwise falls back to the base adapter's title.
 */
package com.nordevan.lgd.biz.vip.fxpanel.adapter;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.text.TextUtils;

import java.util.List;

@Deprecated
public class FragmentAdapter extends FragmentStatePagerAdapter {

    private List<Fragment> fragments;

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
        if (args != null && !TextUtils.isEmpty(args.getString("title"))) {
            return args.getString("title");
        }
        return super.getPageTitle(position);
    }

    @Override
    public int getItemPosition(Object object) {
        // POSITION_NONE makes the pager discard and rebuild every page on notifyDataSetChanged
        // instead of keeping existing fragments in place.
        return POSITION_NONE;
    }

    protected FragmentAdapter() {
        super(null);
    }

}
