package com.nordevan.lgd.biz.pushfloat;

import com.nordevan.lgd.biz.MainActivity;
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

import static org.junit.Assert.assertTrue;

/** The push float: a push the flash socket sends while the main screen is shown floats its text. */
@RunWith(RobolectricTestRunner.class)
public class PushFloatManagerTest {

    @Test
    public void aPushFromTheFlashSocketShowsThePushFloat() throws Exception {
        SpHelper.init(RuntimeEnvironment.getApplication());
        AppContext.getInstance().init2(RuntimeEnvironment.getApplication());
        // the splash's config load stores the servers before the main screen starts the socket
        SpHelper.getInstance().putString("socketServer", new String(Files.readAllBytes(
                Paths.get(System.getProperty("backend.data"), "base", "server.json")), StandardCharsets.UTF_8));
        Host.open(MainActivity.class.getName(), "");
        for (int i = 0; i < 100 && !PushFloatManager.isShowing(); i++) {
            Host.settle(100);
        }
        assertTrue(PushFloatManager.isShowing());
        String shown = TabHostActivity.texts(PushFloatManager.getFloatView()).toString();
        assertTrue(shown, shown.contains("现货黄金日内涨幅扩大至0.8%，报2680.50美元/盎司。"));
    }
}
