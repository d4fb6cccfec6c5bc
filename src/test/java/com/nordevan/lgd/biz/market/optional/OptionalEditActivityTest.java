package com.nordevan.lgd.biz.market.optional;

import com.nordevan.lgd.biz.market.MarketTestSupport;
import com.nordevan.lgd.common.util.SpHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import host.Host;

import static org.junit.Assert.assertTrue;

/**
 * The watch list's edit page lists the watch list that a signed-in user's saved config holds, once
 * the app has synced it (as the main screen does at start).
 */
@RunWith(RobolectricTestRunner.class)
public class OptionalEditActivityTest {

    @Test
    public void listsTheSyncedWatchList() throws Exception {
        MarketTestSupport.startApp();
        SpHelper.getInstance().putString("loginToken", "standin-token");
        Host.Screen first = Host.open("com.nordevan.lgd.biz.market.edit.OptionalEditActivity", "");
        new OptionalPresenter((OptionalContract.OptionalView) first.activity).refreshOptional();
        Host.settle(2000);

        Host.Screen edit = Host.open("com.nordevan.lgd.biz.market.edit.OptionalEditActivity", "");
        assertTrue(edit.texts().toString(), edit.texts().contains("现货黄金"));
        assertTrue(edit.texts().toString(), edit.texts().contains("欧元美元"));
    }
}
