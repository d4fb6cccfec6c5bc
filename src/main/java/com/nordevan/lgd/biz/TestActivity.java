/*
 * Test screen that shows a small candle fragment and a SmallMarketView for the instrument code
 * cu000.SHF with time type 22, both set up in onCreate.
 */
package com.nordevan.lgd.biz;

import android.os.Bundle;
import android.support.annotation.Nullable;

import com.nordevan.lgd.biz.market.candle.CandleSmallFragment;
import com.nordevan.lgd.biz.market.view.SmallMarketView;
import com.nordevan.lgd.common.activity.BaseActivity;

public class TestActivity extends BaseActivity {

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The fragment is created for the same code and time type that the SmallMarketView below
        // is given.
        loadRootFragment(R.id.ly,
                CandleSmallFragment.newInstance("cu000.SHF", 22, 0, "分时"));

        SmallMarketView smallMarketView = findViewById(R.id.smallMarketView);
        // The view is given precision, code, time type and display mode before
        // calculateMovingAverages runs.
        smallMarketView.setPrecision(2);
        smallMarketView.setFullCode("cu000.SHF");
        smallMarketView.setTimeType(22);
        smallMarketView.setOnlyShowSmallTimeView(true);
        smallMarketView.calculateMovingAverages();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.layout_test;
    }
}
