/*
 * A fragment pager adapter that serves the caller's list of emoji tab fragments by position. It
 * does not override getItemPosition, so existing pages are kept when the data set changes.
 */
package com.nordevan.lgd.view.comment;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import java.util.List;

public class FaceTabPagerAdapter extends FragmentStatePagerAdapter {
    private List<FaceTabFragment> fragments;

    FaceTabPagerAdapter(FragmentManager fm, List<FaceTabFragment> fragments) {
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
