/*
 * Builds WXEntryActivity with an intent carrying one SDK response and checks three things: the
 * activity finishes, exactly one WXMsgEvent is posted on the default EventBus, and a share outcome
 * reaches the pending ShareRun. The test class subscribes itself to collect those events. It
 * registers before each test and unregisters after, so no test sees another test's events.
 */
package com.nordevan.pro.wxapi;

import com.nordevan.lgd.bean.WXMsgEvent;
import com.nordevan.lgd.jshare.PlatformType;
import com.nordevan.lgd.jshare.ShareRun;
import com.nordevan.lgd.jshare.media.TextMedia;
import com.nordevan.lgd.jshare.wechat.WxAnswer;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/**
 * The screen WeChat calls back (<package>.wxapi.WXEntryActivity): it posts every answer as a WXMsgEvent (a
 * sign-in answer with its code and state) and hands a share result on to the share listener.
 */
@RunWith(RobolectricTestRunner.class)
public class WXEntryActivityTest {
    /**
     * JUnit makes a new instance for each test method, so this list starts empty in every test.
     */
    private final List<WXMsgEvent> events = new ArrayList<>();

    @Subscribe
    public void onEvent(WXMsgEvent event) {
        events.add(event);
    }

    @Before
    public void register() {
        // The tests read events right after setup returns, so registration has to come first.
        EventBus.getDefault().register(this);
    }

    @After
    public void unregister() {
        EventBus.getDefault().unregister(this);
    }

    /**
     * setup() runs create, start and resume, so the answer is handled, and any event posted,
     * before this returns.
     */
    private static WXEntryActivity answer(BaseResp resp) {
        return Robolectric.buildActivity(WXEntryActivity.class, WxAnswer.of(resp)).setup().get();
    }

    @Test
    public void aShareAnswerIsPostedAndReachesTheShareListener() {
        TextMedia media = new TextMedia();
        media.setText("market note");
        // The ShareRun has to exist before the answer arrives so that the cancel has a listener to
        // reach.
        ShareRun run = new ShareRun("com.tencent.mm").share(PlatformType.WECHAT, media);
        SendMessageToWX.Resp resp = new SendMessageToWX.Resp();
        resp.errCode = BaseResp.ErrCode.ERR_USER_CANCEL;

        assertTrue(answer(resp).isFinishing());

        assertEquals(1, events.size());
        assertEquals(BaseResp.ErrCode.ERR_USER_CANCEL, events.get(0).getErrCode());
        // A share answer carries no sign-in code.
        assertNull(events.get(0).getCode());
        // The cancel arrives as one result naming the platform.
        assertEquals(Collections.singletonList("cancel " + PlatformType.WECHAT), run.results);
    }

    @Test
    public void aSignInAnswerCarriesItsCodeAndState() {
        new ShareRun("com.tencent.mm");
        SendAuth.Resp resp = new SendAuth.Resp();
        resp.errCode = BaseResp.ErrCode.ERR_OK;
        resp.code = "code-7";
        resp.state = "login";

        // The sign-in code and state are copied from the response into the posted event.
        assertTrue(answer(resp).isFinishing());

        assertEquals(1, events.size());
        assertEquals("code-7", events.get(0).getCode());
        assertEquals("login", events.get(0).getState());
    }
}
