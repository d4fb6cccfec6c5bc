/*
 * Pager adapter for the community tabs. titles, apis and ids are parallel arrays indexed by page,
 * and the page count comes from titles, so apis and ids need at least as many entries. Each page
 * gets a new fragment with its api and id as arguments.
 */
package com.nordevan.lgd.quan.adapter;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.nordevan.lgd.common.fragment.BaseFragment;
import com.nordevan.lgd.quan.home.HomeFragment;
import com.nordevan.lgd.quan.myfeed.MyfeedFragment;

public class QuanPagerAdapter extends FragmentPagerAdapter{


    private String[] titles;
    private String[] apis;
    private int[] ids;




    public QuanPagerAdapter(FragmentManager fm, String[] titles, String[] apis, int[] ids) {
        super(fm);
        this.titles = titles;
        this.apis = apis;
        this.ids = ids;
    }

    @Override
    public Fragment getItem(int i) {
        BaseFragment fragment;
        // The tab titled "关注" gets a MyfeedFragment and any other title gets a HomeFragment.
        // Separately, an api containing "action=myFeed" also adds shouldLogin=true to the
        // arguments.
        if ("关注".equals(titles[i])) {
            fragment = new MyfeedFragment();
        } else {
            fragment = new HomeFragment();
        }
        Bundle bundle = new Bundle();
        bundle.putString("api", apis[i]);
        bundle.putInt("id", ids[i]);
        if (apis[i].contains("action=myFeed")) {
            bundle.putBoolean("shouldLogin", true);
        }
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public int getCount() {
        return titles.length;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return titles[position];
    }
}
