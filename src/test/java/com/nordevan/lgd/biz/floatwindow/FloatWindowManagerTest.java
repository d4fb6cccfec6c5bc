package com.nordevan.lgd.biz.floatwindow;

import com.nordevan.lgd.biz.MainActivity;
import com.nordevan.lgd.biz.bean.FloatWindowBean;
import com.nordevan.lgd.biz.floatwindow.store.FloatWindowStore;
import com.nordevan.lgd.common.AppContext;
import com.nordevan.lgd.common.util.SpHelper;

import host.Host;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Collections;

import static org.junit.Assert.assertTrue;

/**
 * The quote float window: a VIP user's (set by the test) watched code gets its opportunity value from
 * the quote socket's stock watch once the main screen shows the window.
 */
@RunWith(RobolectricTestRunner.class)
public class FloatWindowManagerTest {

    @Test
    public void aWatchedCodeGetsItsOpportunityFromTheQuoteSocket() throws Exception {
        SpHelper.init(RuntimeEnvironment.getApplication());
        AppContext.getInstance().init2(RuntimeEnvironment.getApplication());
        SpHelper.getInstance().putString("loginToken", "token-of-a-test-user");
        SpHelper.getInstance().putInt("userVipStatus", 1);
        FloatWindowBean gold = new FloatWindowBean();
        gold.setTitle("现货黄金");
        gold.setType("1");
        gold.setAlias_symbol("XAUUSD");
        gold.setValue(-1);
        FloatWindowStore.saveList(Collections.singletonList(gold));
        // the splash's config load stores the servers before the main screen starts the socket
        SpHelper.getInstance().putString("socketServer", new String(Files.readAllBytes(
                Paths.get(System.getProperty("backend.data"), "base", "server.json")), StandardCharsets.UTF_8));
        Host.open(MainActivity.class.getName(), "");
        for (int i = 0; i < 100 && FloatWindowStore.getVisibleList().get(0).getValue() < 0; i++) {
            Host.settle(100);
        }
        int value = FloatWindowStore.getVisibleList().get(0).getValue();
        assertTrue(String.valueOf(value), value >= 0 && value <= 100);
    }
}
