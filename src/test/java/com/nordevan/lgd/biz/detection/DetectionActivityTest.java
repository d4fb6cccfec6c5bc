/*
 * Opens the network detection screen by route after the same start-up as the other screen tests,
 * checks the network label and the type text, then taps the flash check row and reads its status
 * right away.
 */
package com.nordevan.lgd.biz.detection;

import android.widget.TextView;

import com.nordevan.lgd.biz.R;
import com.nordevan.lgd.common.AppContext;
import com.nordevan.lgd.common.util.SpHelper;

import host.Host;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * The network detection screen shows the device network and starts a flash server check on a tap.
 */
@RunWith(RobolectricTestRunner.class)
public class DetectionActivityTest {

    @Before
    public void startApp() {
        SpHelper.init(RuntimeEnvironment.getApplication());
        AppContext.getInstance().init(RuntimeEnvironment.getApplication());
    }

    @Test
    public void showsTheNetworkAndStartsAFlashCheck() throws Exception {
        Host.Screen screen = Host.open("/app/DetectionActivity", "");
        assertTrue(screen.texts().contains("网络类型"));
        String network = ((TextView) screen.activity.findViewById(R.id.tv_net_type)).getText().toString();
        // Any non-empty type passes, whatever network the test environment reports.
        assertTrue(network, network.length() > 0);

        screen.activity.findViewById(R.id.cl_flash_det).performClick();
        String check = ((TextView) screen.activity.findViewById(R.id.tv_flash_det_type)).getText().toString();
        // The status is read straight after the click with no wait, so the check may still be
        // running or already done; either text passes.
        assertTrue(check, check.equals("正在测试") || check.equals("测试成功"));
    }
}
