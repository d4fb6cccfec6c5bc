/*
 * Drives DingTalk's reply path. Each test first starts a DINGTALK share through ShareRun so that a
 * listener is registered. It then builds DingTalkCallbackActivity from an intent carrying only a
 * command type and an error code, as the reply would. The assertions check which result string
 * reaches the listener for each code, and that the screen finishes either way.
 */
package com.nordevan.lgd.jshare.dingtalk;

import android.content.Intent;

import com.android.dingtalk.share.ddsharemodule.message.BaseResp;
import com.nordevan.lgd.jshare.PlatformType;
import com.nordevan.lgd.jshare.ShareRun;
import com.nordevan.lgd.jshare.media.TextMedia;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.Collections;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** DingTalk answers a share by opening the callback screen; the screen hands the result to the app's listener and closes. */
@RunWith(RobolectricTestRunner.class)
public class DingTalkCallbackActivityTest {

    private static TextMedia text() {
        TextMedia media = new TextMedia();
        media.setText("market note");
        return media;
    }

    private static DingTalkCallbackActivity answer(int type, int errCode) {
        // Only these two extras are set; their keys come from the DingTalk SDK's BaseResp, so they
        // match what the screen reads.
        Intent intent = new Intent().putExtra(BaseResp.KEY_COMMAND_TYPE, type).putExtra(BaseResp.KEY_ERR_CODE, errCode);
        return Robolectric.buildActivity(DingTalkCallbackActivity.class, intent).setup().get();
    }

    @Test
    public void theShareResultReachesTheListener() {
        // The share must come first so the listener is in place when the answer screen is built.
        ShareRun run = new ShareRun("com.alibaba.android.rimet").share(PlatformType.DINGTALK, text());
        DingTalkCallbackActivity screen = answer(1, 0);
        assertEquals(Collections.singletonList("success " + PlatformType.DINGTALK), run.results);
        assertTrue(screen.isFinishing());

        // The same run receives these later answers too: code -2 is recorded as cancel and -1 as
        // error.
        answer(1, -2);
        answer(1, -1);
        assertEquals(Arrays.asList("success DINGTALK", "cancel DINGTALK", "error DINGTALK"), run.results);
    }

    @Test
    public void aSignInAnswerIsNoShareResult() {
        ShareRun run = new ShareRun("com.alibaba.android.rimet").share(PlatformType.DINGTALK, text());
        // With command type 100 the screen still closes, but nothing reaches the listener.
        assertTrue(answer(100, 0).isFinishing());
        assertTrue(run.results.isEmpty());
    }
}
