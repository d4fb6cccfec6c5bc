/*
 * Supplies one chart page per CandleType to a ViewPager. getItem returns a CandleCustomFragment
 * when CandleType.isCustomType accepts the entry's type and a CandleFragment otherwise. Either
 * fragment gets the shared symbol and candle mode plus that entry's type and name, and the page
 * count follows the list size.
 */
package com.nordevan.lgd.biz.market.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import com.nordevan.lgd.biz.market.bean.CandleType;
import com.nordevan.lgd.biz.market.candle.CandleCustomFragment;
import com.nordevan.lgd.biz.market.candle.CandleFragment;

import java.util.List;

public class CandlePagerAdapter extends FragmentStatePagerAdapter {
    private String extra;
    /**
     * Holds the caller's list by reference, so adding or removing entries later changes what
     * getCount and getItem report.
     */
    private List<CandleType> candleTypes;
    private String symbol;
    private int candleMode;

    public CandlePagerAdapter(FragmentManager fm, List<CandleType> candleType, String symbol, int candleMode) {
        super(fm);
        this.candleMode = candleMode;
        this.symbol = symbol;
        this.candleTypes = candleType;
    }

    public CandlePagerAdapter(FragmentManager fm, List<CandleType> candleType, String symbol, int candleMode, String extra) {
        super(fm);
        this.candleMode = candleMode;
        this.symbol = symbol;
        this.candleTypes = candleType;
        this.extra = extra;
    }

    @Override
    public Fragment getItem(int position) {
        // position must lie inside the list; get throws for an index past the end, for example 3
        // on a three-entry list.
        if (CandleType.isCustomType(candleTypes.get(position).getType())) {
            return CandleCustomFragment.newInstance(symbol, candleTypes.get(position).getType(), candleMode, candleTypes.get(position).getName());
        } else
            return CandleFragment.newInstance(symbol, candleTypes.get(position).getType(), candleMode, candleTypes.get(position).getName());
    }

    @Override
    public int getCount() {
        return candleTypes.size();
    }
}
