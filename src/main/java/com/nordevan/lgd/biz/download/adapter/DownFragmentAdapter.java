/*
 * Supplies a pager with one VideoDownLoadFragment page per string in the list handed to
 * RefreshStatePagerAdapter, each page built from its own item string.
 */
package com.nordevan.lgd.biz.download.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;

import com.nordevan.lgd.biz.adapter.RefreshStatePagerAdapter;
import com.nordevan.lgd.biz.download.VideoDownLoadFragment;

import java.util.List;

public class DownFragmentAdapter extends RefreshStatePagerAdapter<String> {

    public DownFragmentAdapter(FragmentManager fm, List<String> itemList) {
        super(fm, itemList);
    }

    @Override
    protected Fragment createFragment(int position, String item) {
        // The position is not used; only the item string decides which fragment is created.
        return VideoDownLoadFragment.newInstance(item);
    }
}
