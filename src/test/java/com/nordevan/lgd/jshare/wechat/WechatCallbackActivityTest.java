/*
 * Exercises WechatCallbackActivity with replies built by WxAnswer, which packs an SDK response
 * into an intent carrying the checksum the WeChat SDK verifies. Each answer follows a share
 * through ShareRun, so a listener is registered, and the results are then compared as strings.
 * Besides mapping error codes to success, cancel and error for WECHAT and WECHAT_TIMELINE, the
 * tests show that a sign-in response is not a share result. They also show that an intent with a
 * wrong checksum is left unhandled and the screen stays open.
 */
package com.nordevan.lgd.jshare.wechat;

import com.nordevan.lgd.jshare.PlatformType;
import com.nordevan.lgd.jshare.ShareRun;
import com.nordevan.lgd.jshare.media.TextMedia;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.Collections;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** WeChat answers a share by opening the callback screen; the screen hands the result to the app's listener and closes. */
@RunWith(RobolectricTestRunner.class)
public class WechatCallbackActivityTest {

    private static TextMedia text() {
        TextMedia media = new TextMedia();
        media.setText("market note");
        return media;
    }

    private static ShareRun share(PlatformType type) {
        // com.tencent.mm is registered as installed before the share starts.
        return new ShareRun("com.tencent.mm").share(type, text());
    }

    private static WechatCallbackActivity answer(BaseResp resp) {
        // WxAnswer supplies the whole reply intent with its checksum, so the screen handles it as
        // it would a reply from WeChat.
        return Robolectric.buildActivity(WechatCallbackActivity.class, WxAnswer.of(resp)).setup().get();
    }

    private static BaseResp shareResp(int errCode) {
        SendMessageToWX.Resp resp = new SendMessageToWX.Resp();
        resp.errCode = errCode;
        return resp;
    }

    @Test
    public void theShareResultReachesTheListener() {
        ShareRun run = share(PlatformType.WECHAT);
        WechatCallbackActivity screen = answer(shareResp(BaseResp.ErrCode.ERR_OK));
        assertEquals(Collections.singletonList("success " + PlatformType.WECHAT), run.results);
        assertTrue(screen.isFinishing());
    }

    @Test
    public void cancelDeniedAndOtherCodesReachTheTimelineListenerAsTheyShould() {
        // Each answer follows its own share call, so every code is delivered while a timeline
        // share is pending.
        ShareRun run = share(PlatformType.WECHAT_TIMELINE);
        answer(shareResp(BaseResp.ErrCode.ERR_USER_CANCEL));
        run.share(PlatformType.WECHAT_TIMELINE, text());
        // ERR_AUTH_DENIED is recorded as an error, not as a cancel.
        answer(shareResp(BaseResp.ErrCode.ERR_AUTH_DENIED));
        run.share(PlatformType.WECHAT_TIMELINE, text());
        answer(shareResp(BaseResp.ErrCode.ERR_SENT_FAILED));
        // a failed send is reported as an error
        assertEquals(Arrays.asList("cancel WECHAT_TIMELINE", "error WECHAT_TIMELINE", "error WECHAT_TIMELINE"), run.results);
    }

    @Test
    public void aSignInAnswerIsNoShareResultAndAnUnsignedIntentIsIgnored() {
        ShareRun run = share(PlatformType.WECHAT);
        SendAuth.Resp auth = new SendAuth.Resp();
        auth.code = "c1";
        // A SendAuth response closes the screen without calling the share listener.
        assertTrue(answer(auth).isFinishing());
        assertTrue(run.results.isEmpty());

        run.share(PlatformType.WECHAT, text());
        // Overwriting the checksum with a single byte makes the SDK's check fail, so neither the
        // listener nor finish is reached.
        android.content.Intent forged = WxAnswer.of(shareResp(BaseResp.ErrCode.ERR_OK)).putExtra("_mmessage_checksum", new byte[]{1});
        WechatCallbackActivity screen = Robolectric.buildActivity(WechatCallbackActivity.class, forged).setup().get();
        assertTrue(run.results.isEmpty());
        assertTrue(!screen.isFinishing());
    }
}
