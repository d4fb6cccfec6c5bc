/*
 * Pager adapter that supplies no pages: its count is zero, and it returns no fragment for any
 * position.
 */
package com.nordevan.lgd.biz.calendar.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;

public class CalendarFragmentAdapter extends FragmentPagerAdapter {

    protected CalendarFragmentAdapter() {
        super(null);
    }

    @Override
    public Fragment getItem(int i) {
        return null;
    }

    @Override
    public int getCount() {
        return 0;
    }
}
