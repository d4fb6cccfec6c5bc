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
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import static org.junit.Assert.assertTrue;

/**
 * Flash read-aloud: with it switched on (and kept on in the foreground), a flash the news socket sends
 * to the tab's channel is spoken.
 */
@RunWith(RobolectricTestRunner.class)
public class FlashReadAloudTest {

    @Test
    public void aFlashFromTheSocketIsReadAloud() throws Exception {
        SpHelper.init(RuntimeEnvironment.getApplication());
        AppContext.getInstance().init2(RuntimeEnvironment.getApplication());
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
        // tab is open before the socket's login cache comes in, and only the flashes it then sends are spoken
        SpHelper.getInstance().putString("socketServer", new String(Files.readAllBytes(
                Paths.get(System.getProperty("backend.data"), "base", "server.json")), StandardCharsets.UTF_8));
        TabHostActivity.host(new FlashFragment());
        HandleMsg.getInstance().init();
        for (int i = 0; i < 150 && !spoken.contains("20261216092500600"); i++) {
            Host.settle(100);
        }
        assertTrue(spoken.toString(), spoken.contains("20261216092500600"));
    }
}
