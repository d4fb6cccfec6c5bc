/*
 * Pager adapter that serves fragments from a list supplied by its creator, one per position, with
 * the count taken from that list's size.
 */
package com.nordevan.lgd.login.person.binding;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import java.util.ArrayList;
import java.util.List;

public class BindMobileAdapter extends FragmentStatePagerAdapter {

    private List<Fragment> fragments = new ArrayList<>();
    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        return fragments.size();
    }

    /**
     * The caller's list is kept as given, not copied, and must not be null because getCount reads
     * its size.
     */
    protected BindMobileAdapter(FragmentManager fm, List<Fragment> fragments) {
        super(fm);
        this.fragments = fragments;
    }
}
