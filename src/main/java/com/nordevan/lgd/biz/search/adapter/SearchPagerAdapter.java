/*
 * Supplies one DetailFragment page per SearchNav, each created with that nav and the search key
 * fixed at construction.
 */
package com.nordevan.lgd.biz.search.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.nordevan.lgd.biz.search.bean.SearchNav;
import com.nordevan.lgd.biz.search.fragment.DetailFragment;

import java.util.List;

public class SearchPagerAdapter extends FragmentPagerAdapter {
    private List<SearchNav> navs;
    private String searchKey;

    public SearchPagerAdapter(FragmentManager fm, List<SearchNav> navs, String searchKey) {
        super(fm);
        this.navs = navs;
        this.searchKey = searchKey;
    }

    @Override
    public Fragment getItem(int position) {
        return DetailFragment.newInstance(navs.get(position),searchKey);
    }

    @Override
    public int getCount() {
        return navs.size();
    }
}
