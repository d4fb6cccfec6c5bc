package com.nordevan.lgd.quan;

import com.nordevan.lgd.common.util.SpHelper;
import host.Host;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class QuanProbeTmp {
    @Test
    public void probe() throws Exception {
        SpHelper.getInstance().putString("loginToken", "standin-sid-10001");
        SpHelper.getInstance().putString("loginSid", "standin-sid-10001");
        SpHelper.getInstance().putString("quanUserId", "10001");
        SpHelper.getInstance().putInt("loginUid", 10001);
        com.nordevan.lgd.splash.service.StartupConfigLoader.start();
        Host.settle(3000);
        com.nordevan.lgd.quan.api.ServerPicker.selectDefaultServer();
        Host.settle(500);
        String[] targets = System.getProperty("targets").split(",");
        for (String t : targets) {
            String[] te = t.split("\\|", 2);
            try {
                Host.Screen s = Host.open(te[0], te.length > 1 ? te[1] : "");
                System.out.println("PROBE " + te[0] + " -> " + s.texts() + " started=" + s.started);
            } catch (Throwable e) {
                System.out.println("PROBE " + te[0] + " FAILED " + e);
                e.printStackTrace(System.out);
            }
        }
    }
}
