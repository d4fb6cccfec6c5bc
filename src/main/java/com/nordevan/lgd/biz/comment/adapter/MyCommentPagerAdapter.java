/*
 * Pages comment-detail fragments, one page per entry in titles. Each page comes from
 * MyCommentDetailFragment.newInstance with its position.
 */
package com.nordevan.lgd.biz.comment.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.nordevan.lgd.biz.comment.detail.MyCommentDetailFragment;

import java.util.List;

public class MyCommentPagerAdapter extends FragmentPagerAdapter {
    @Override
    public Fragment getItem(int position) {
        // FragmentPagerAdapter calls this only when the FragmentManager holds no fragment yet for
        // that position.
        return MyCommentDetailFragment.newInstance(position);
    }

    @Override
    public int getCount() {
        // The titles list is held as given, so its current size sets the page count.
        return titles.size();
    }

    private List<CharSequence> titles;

    protected MyCommentPagerAdapter(FragmentManager manager, List<CharSequence> titles) {
        super(manager);
        this.titles = titles;
    }
}
