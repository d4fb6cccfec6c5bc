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
        // 全选 and 删除 read from the start; 全选 checks both rows
        assertTrue(edit.texts().toString(), edit.texts().containsAll(java.util.Arrays.asList("全选", "删除")));
        edit.activity.findViewById(com.nordevan.lgd.biz.R.id.tv_selAll).performClick();
        Host.settle(300);
        assertTrue(edit.texts().toString(), edit.texts().containsAll(java.util.Arrays.asList("取消全选", "删除(2)")));
    }
}
