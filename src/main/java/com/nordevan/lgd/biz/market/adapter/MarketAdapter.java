/*
 * Pager adapter over market categories that builds each page's fragment from its MarketData,
 * leaving state and refresh handling to RefreshStatePagerAdapter.
 */
package com.nordevan.lgd.biz.market.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;

import com.nordevan.lgd.biz.adapter.RefreshStatePagerAdapter;
import com.nordevan.lgd.biz.market.bean.MarketData;
import com.nordevan.lgd.biz.market.normal.NormalFragment;
import com.nordevan.lgd.biz.market.optional.OptionalGroupFragment;

import java.util.List;

public class MarketAdapter extends RefreshStatePagerAdapter<MarketData> {
    private final String tag = getClass().getSimpleName();

    public MarketAdapter(FragmentManager fm, List<MarketData> dataList) {
        super(fm, dataList);
    }
    @Override
    protected Fragment createFragment(int position, MarketData data) {
        Fragment fragment;
        // Only a category named exactly "自选" gets the group fragment, and it receives no category
        // data. Any other name, null included, gets a NormalFragment with its data and position,
        // and both receive the same page label.
        if ("自选".equals(data.getCateName()))
            fragment = OptionalGroupFragment.newInstance("行情页");
        else
            fragment = NormalFragment.newInstance(data, position, "行情页");
        return fragment;
    }
}
