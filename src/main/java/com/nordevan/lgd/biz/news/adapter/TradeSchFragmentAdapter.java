/*
 * Pager adapter over string items that builds each page as a TradeScContentFragment. Every page is
 * made from the category field alone, so position and the item string do not change which fragment
 * is created.
 */
package com.nordevan.lgd.biz.news.adapter;

import android.support.v4.app.Fragment;

import com.nordevan.lgd.biz.adapter.RefreshStatePagerAdapter;
import com.nordevan.lgd.biz.news.tradeschool.TradeScContentFragment;

public class TradeSchFragmentAdapter extends RefreshStatePagerAdapter<String> {
    private String category;

    protected TradeSchFragmentAdapter() {
        super(null);
    }

    @Override
    protected Fragment createFragment(int position, String url) {
        return TradeScContentFragment.newInstance(category);
    }
}
