/*
 * Pages one fragment per channel id through a FragmentStatePagerAdapter. The constructor builds
 * every fragment up front and stores it in a SparseArray keyed by channel id. getCount is that
 * array's size, and getItem walks the channel list to turn a position into an id. getItemPosition
 * always reports POSITION_NONE, so after notifyDataSetChanged the pager treats every page as gone
 * and asks getItem again.
 */
package com.nordevan.lgd.biz.flash.adapter;

import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.util.SparseArray;
import android.util.SparseBooleanArray;

import com.nordevan.lgd.biz.flash.bean.Channel;
import com.nordevan.lgd.biz.flash.live.LiveFragment;
import com.nordevan.lgd.biz.flash.trader.TraderFragment;

import java.util.List;

public class NewsletterAdapter extends FragmentStatePagerAdapter {

    private List<Channel> channels;
    private SparseArray<Fragment> fragments;

    public NewsletterAdapter(FragmentManager fm, List<Channel> channels) {
        super(fm);
        this.channels = channels;
        this.fragments = new SparseArray<>();
        // Channel id 6 gets a TraderFragment and every other channel a LiveFragment. A null
        // channel or null id still creates a fragment, but it is not stored. A repeated id
        // overwrites the earlier fragment. indexOf gives the first element equal to the channel.
        for (Channel channel : channels) {
            int index = channels.indexOf(channel);
            Fragment fragment = (channel != null && channel.getId() != null && 6 == channel.getId()) ?
                    TraderFragment.newInstance(index, channel) : LiveFragment.newInstance(index, channel);
            if (channel != null && channel.getId() != null) {
                fragments.put(channel.getId(), fragment);
            }
        }
    }

    /**
     * Returns the field itself, so changing the list changes what getItem walks.
     */
    public List<Channel> getChannels() {
        return channels;
    }

    public SparseArray<Fragment> getFragments() {
        return fragments;
    }

    @Override
    public Fragment getItem(int position) {
        // Position counts channels with distinct ids in list order, then maps by id to its fragment.
        // getCount is the map size, which can be smaller than the channel list.
        SparseBooleanArray seen = new SparseBooleanArray();
        // For ids [3, null, 6, 3] the count is 2. Position 0 returns the fragment stored for 3,
        // which is the last one built; position 1 returns the TraderFragment for 6; position 2
        // returns null.
        for (Channel channel : channels) {
            if (channel == null || channel.getId() == null || seen.get(channel.getId())) {
                continue;
            }
            if (seen.size() == position) {
                return fragments.get(channel.getId());
            }
            seen.put(channel.getId(), true);
        }
        return null;
    }

    @Override
    public int getCount() {
        return fragments.size();
    }

    @Override
    public void notifyDataSetChanged() {
        super.notifyDataSetChanged();
    }

    @Override
    public int getItemPosition(@NonNull Object object) {
        return POSITION_NONE;
    }

}
