package com.nordevan.lgd.biz;

import com.nordevan.lgd.biz.market.candle.CandleSmallFragment;
import com.nordevan.lgd.biz.market.view.SmallMarketView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import host.Host;

import static org.junit.Assert.assertTrue;

/** The test screen shows the small candle chart in its container and the small market view below it. */
@RunWith(RobolectricTestRunner.class)
public class TestActivityTest {

    @Test
    public void showsTheChartAndTheMarketView() throws Exception {
        TestActivity screen = (TestActivity) Host.open(TestActivity.class.getName(), "").activity;
        assertTrue(screen.getSupportFragmentManager().findFragmentById(R.id.ly) instanceof CandleSmallFragment);
        assertTrue(screen.findViewById(R.id.smallMarketView) instanceof SmallMarketView);
    }
}
