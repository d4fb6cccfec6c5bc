/*
 * Opens the page by class name with an id, waits a fixed 500 ms, and searches the joined screen
 * texts. The flash text and a remark's text must both be present.
 */
package com.nordevan.lgd.biz.flash.detail;

import com.nordevan.lgd.common.AppContext;
import com.nordevan.lgd.common.util.SpHelper;

import host.Host;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertTrue;

/**
 * The flash detail page opened with an id loads the item and shows its text with its remark
 * cards.
 */
@RunWith(RobolectricTestRunner.class)
public class LiveDetailActivityTest {

    @Before
    public void startApp() {
        SpHelper.init(RuntimeEnvironment.getApplication());
        AppContext.getInstance().init(RuntimeEnvironment.getApplication());
    }

    @Test
    public void anIdLoadsTheItemWithItsRemarks() throws Exception {
        Host.Screen screen = Host.open(LiveDetailActivity.class.getName(), "id=20261216101000010");
        // A fixed wait is used rather than polling, so a load slower than 500 ms fails the test.
        Host.settle(500);
        String texts = screen.texts().toString();
        assertTrue(texts, texts.contains("现货黄金日内涨幅扩大至0.8%"));
        // This text comes from the item's remark, not from the flash text itself.
        assertTrue(texts, texts.contains("避险需求升温，金价短线走强。"));
    }
}
