/*
 * Serves a pager with one AudioFragment per SubNavBar, in list order, and reports the list size as
 * the page count. Each fragment gets the bar's id and name plus the shared statPath and showAll
 * flag.
 */
package com.nordevan.lgd.biz.news.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.nordevan.lgd.bean.SubNavBar;
import com.nordevan.lgd.biz.news.audio.AudioFragment;

import java.util.ArrayList;

public class LatestAudioPagerAdapter extends FragmentPagerAdapter {

    private ArrayList<SubNavBar> navBars;

    private String statPath;

    private boolean showAll;

    public LatestAudioPagerAdapter(FragmentManager fm, ArrayList<SubNavBar> navBars, String statPath, boolean showAll) {
        super(fm);
        this.navBars = navBars;
        this.statPath = statPath;
        this.showAll = showAll;
    }

    @Override
    public Fragment getItem(int position) {
        // Called by FragmentPagerAdapter when a page needs a new fragment; the 1 and -1 arguments
        // are the same for every page.
        final SubNavBar navBar = navBars.get(position);
        AudioFragment fragment = AudioFragment.newInstance(navBar.getId(), 1, -1, navBar.getName(), statPath, showAll);
        return fragment;
    }
    @Override
    public int getCount() {
        return navBars.size();
    }
}
