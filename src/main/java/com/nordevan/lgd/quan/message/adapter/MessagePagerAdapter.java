/*
 * Supplies the message screen's pages to a ViewPager, creating a new fragment for each tab
 * position and reporting the page count fixed at construction.
 */
package com.nordevan.lgd.quan.message.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.nordevan.lgd.quan.message.follow.FollowFragment;
import com.nordevan.lgd.quan.message.like.LikeFragment;
import com.nordevan.lgd.quan.message.myreply.MyReplyFragment;
import com.nordevan.lgd.quan.message.reply.ReplyFragment;

public class MessagePagerAdapter extends FragmentPagerAdapter {

    private int pageCount = 0;

    /**
     * @param fm    FragmentManager
     * @param count Pager 个数
     */
    public MessagePagerAdapter(FragmentManager fm, int count) {
        super(fm);
        pageCount = count;

    }

    @Override
    public Fragment getItem(int position) {
        // Positions 0, 1 and 2 map to the reply, follow and like pages, and every other position
        // gets the my-reply page. A count of 4 therefore shows all four pages, and a count of 3
        // leaves out the last.
        if (position == 0) {
            return ReplyFragment.newInstance();
        } else if (position == 1) {
            return FollowFragment.newInstance();
        } else if (position == 2) {
            return LikeFragment.newInstance();
        }
        return MyReplyFragment.newInstance();
    }

    @Override
    public int getCount() {
        return pageCount;
    }
}
