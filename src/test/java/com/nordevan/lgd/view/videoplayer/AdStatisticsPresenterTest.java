/*
 * Builds an AdStatisticsPresenter over a view that records every onAdPosted call, submits one
 * report map and expects exactly one acknowledgement. The view's toast and title callbacks do
 * nothing in this test.
 */
package com.nordevan.lgd.view.videoplayer;

import com.nordevan.lgd.view.videoplayer.bean.AdPostBean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import host.Host;

import static org.junit.Assert.assertEquals;

/** The pause ad's view report is posted to the ad service, and the player hears it was taken. */
@RunWith(RobolectricTestRunner.class)
public class AdStatisticsPresenterTest {

    @Test
    public void aReportIsPostedAndAcknowledged() throws Exception {
        final List<AdPostBean> acks = new ArrayList<>();
        AdStatisticsPresenter presenter = new AdStatisticsPresenter(new AdContract.AdView() {
            @Override
            public void onAdPosted(AdPostBean adPostBean) {
                acks.add(adPostBean);
            }

            @Override
            public void showToast(String msg) {
            }

            @Override
            public void onPageTitleSet(String title) {
            }
        });
        // The presenter receives the map with the keys ad_id, skip, hit and ad_type.
        HashMap<String, Object> report = new HashMap<>();
        report.put("ad_id", 42);
        report.put("skip", 1);
        report.put("hit", 0);
        report.put("ad_type", 3);
        presenter.submitAdStatistics(report);
        // The wait gives the submitted report time to be acknowledged before acks is counted.
        Host.settle(1500);

        assertEquals(1, acks.size());
    }
}
