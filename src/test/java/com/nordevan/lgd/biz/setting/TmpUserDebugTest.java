package com.nordevan.lgd.biz.setting;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import host.Host;

@RunWith(RobolectricTestRunner.class)
public class TmpUserDebugTest {
    @Test
    public void debug() throws Exception {
        String[][] s = {
            {"com.nordevan.lgd.biz.message.unfold.UnfoldMsgActivity", "title=专题订阅;category=news;categoryId:long=101"},
            {"/app/MySubscribeActivity", ""},
            {"/app/DownloadActivity", ""},
            {"com.nordevan.lgd.biz.download.DownloadActivity", ""},
            {"com.nordevan.lgd.biz.download.PDFActivity", ""},
            {"com.nordevan.lgd.biz.download.FullscreenVideoActivity", ""},
        };
        for (String[] x : s) {
            try {
                Host.Screen screen = Host.open(x[0], x[1]);
                System.out.println("SCREEN " + x[0] + " " + screen.texts() + " started=" + screen.started);
                screen.savePng(new java.io.File("/tmp/user-work/" + x[0].replaceAll(".*[./]", "") + ".png"));
            } catch (Throwable t) {
                System.out.println("SCREEN " + x[0] + " FAILED " + t);
                t.printStackTrace(System.out);
            }
        }
    }
}
