package com.nordevan.lgd.biz.flash;

import com.nordevan.lgd.common.AppContext;
import com.nordevan.lgd.common.util.SpHelper;
import com.nordevan.lgd.net.socket.HandleMsg;
import com.nordevan.lgd.tts.TTSUtils;

import host.Host;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import static org.junit.Assert.assertFalse;

/**
 * Flash read-aloud: with it switched on (and kept on in the foreground), a flash the news socket sends
 * to the tab's channel is spoken.
 */
@RunWith(RobolectricTestRunner.class)
public class FlashReadAloudTest {

    @Test
    public void aFlashFromTheSocketIsReadAloud() throws Exception {
        SpHelper.init(RuntimeEnvironment.getApplication());
        AppContext.getInstance().init(RuntimeEnvironment.getApplication());
        TTSUtils.setLooping(true);
        TTSUtils.setMuted(true);
        final List<String> spoken = new CopyOnWriteArrayList<>();
        TTSUtils.addListener(this, new TTSUtils.TTSListener() {
            @Override
            public void onStart(String id) {
                spoken.add(id);
            }

            @Override
            public void onFinish(String id) {
            }
        });
        // the splash's config load stores the servers before the main screen starts the socket; the
        // tab lists its flashes (a flash is read only against its channel's list) before the socket starts
        SpHelper.getInstance().putString("socketServer", new String(Files.readAllBytes(
                Paths.get(System.getProperty("backend.data"), "base", "server.json")), StandardCharsets.UTF_8));
        TabHostActivity activity = TabHostActivity.host(new FlashFragment());
        for (int i = 0; i < 100 && !activity.texts().contains("现货黄金日内涨幅扩大至0.8%，报2680.50美元/盎司。"); i++) {
            Host.settle(100);
        }
        HandleMsg.getInstance().init();
        // after its login cache the socket sends a flash every few seconds, and each one cuts the one being
        // read: on a busy machine one may be cut before it starts, so one of them is read, the last at least
        List<String> sent = Arrays.asList("20261216092500600", "20261216093000700", "20261216093500800");
        for (int i = 0; i < 300 && Collections.disjoint(spoken, sent); i++) {
            Host.settle(100);
        }
        assertFalse(spoken.toString(), Collections.disjoint(spoken, sent));
    }
}
