/*
 * Feeds a fixed list of fragments to a pager, returning the fragment at each position and the list
 * size as the page count.
 */
package com.nordevan.lgd.login.login;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import java.util.List;

public class LoginPager extends FragmentStatePagerAdapter {
    private List<Fragment> fragments;

    LoginPager(FragmentManager fm, List<Fragment> fragments) {
        super(fm);
        this.fragments = fragments;
    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        return fragments.size();
    }
}
