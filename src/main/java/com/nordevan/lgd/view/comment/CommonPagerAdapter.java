/*
 * A fragment pager adapter backed directly by the list passed in, so later changes to that list
 * change what getItem and getCount return. Returning POSITION_NONE makes notifyDataSetChanged
 * rebuild every page.
 */
package com.nordevan.lgd.view.comment;

import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import java.util.List;

public class CommonPagerAdapter extends FragmentStatePagerAdapter {
    private List<Fragment> fragments;

    CommonPagerAdapter(FragmentManager fm, List<Fragment> fragments) {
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

    @Override
    public int getItemPosition(@NonNull Object object) {
        return POSITION_NONE;
    }
}
