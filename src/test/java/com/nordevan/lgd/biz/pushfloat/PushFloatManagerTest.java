package com.nordevan.lgd.biz.pushfloat;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ViewFlipper;

import com.nordevan.lgd.biz.MainActivity;
import com.nordevan.lgd.biz.R;
import com.nordevan.lgd.biz.flash.TabHostActivity;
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

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The push float: a push the flash socket sends while the main screen is shown floats its text; once its items are
 * tapped away the emptied float covers nothing under it, so a tap on the screen's header, or on the next screen's title
 * bar, reaches it.
 */
@RunWith(RobolectricTestRunner.class)
public class PushFloatManagerTest {

    @Test
    public void aPushFromTheFlashSocketShowsThePushFloat() throws Exception {
        SpHelper.init(RuntimeEnvironment.getApplication());
        AppContext.getInstance().init(RuntimeEnvironment.getApplication());
        // on a first start the main screen's socket starts before the start-up config has stored the servers
        Activity main = Host.open(MainActivity.class.getName(), "").activity;
        SpHelper.getInstance().putString("socketServer", new String(Files.readAllBytes(
                Paths.get(System.getProperty("backend.data"), "base", "server.json")), StandardCharsets.UTF_8));
        for (int i = 0; i < 200 && !PushFloatManager.isShowing(); i++) {
            Host.settle(100);
        }
        assertTrue(PushFloatManager.isShowing());
        String shown = TabHostActivity.texts(PushFloatManager.getFloatView()).toString();
        assertTrue(shown, shown.contains("现货黄金日内涨幅扩大至0.8%，报2680.50美元/盎司。"));

        // a tap on the banner opens its flash and takes its item away, until none is left
        ViewFlipper flipper = PushFloatManager.getFloatView().findViewById(R.id.view_flipper);
        while (flipper.getChildCount() > 0) {
            Host.tap(flipper.getCurrentView());
            Intent opened = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            assertEquals("20261216101000010", opened.getStringExtra("id"));
        }
        assertTrue(PushFloatManager.isShowing());
        // the header's search box under where the banner was takes the next tap
        Host.tap(main.findViewById(R.id.layout_search));
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertTrue(String.valueOf(next), next != null && next.getComponent().getClassName().endsWith(".SearchActivity"));
        // the next screen's title bar, under the float's status strip, takes a tap on 预警列表
        androidx.test.platform.app.InstrumentationRegistry.getInstrumentation().callActivityOnPause(main);
        Activity warn = Host.open("com.nordevan.lgd.biz.market.warn.AddWarnActivity", "code=XAUUSD.GOODS;d:int=2").activity;
        Host.tap(warn.findViewById(R.id.right_title));
        next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertTrue(String.valueOf(next), next != null && next.getComponent().getClassName().endsWith(".WarnListActivity"));
        // and the market list's search, at its title bar's right
        androidx.test.platform.app.InstrumentationRegistry.getInstrumentation().callActivityOnPause(warn);
        Activity list = Host.open("com.nordevan.lgd.biz.market.all.ListActivity", "mainCate=外汇商品;subCate=贵金属").activity;
        Host.tap(list.findViewById(R.id.right_title));
        next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertTrue(String.valueOf(next), next != null && next.getComponent().getClassName().endsWith(".MarketSearchActivity"));
    }
}
