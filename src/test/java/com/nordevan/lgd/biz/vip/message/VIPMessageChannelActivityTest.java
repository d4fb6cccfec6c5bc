package com.nordevan.lgd.biz.vip.message;

import android.widget.RadioGroup;

import com.nordevan.lgd.bean.ReferTrack;
import com.nordevan.lgd.biz.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import host.Host;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * The VIP message screen: one tab a channel of the push service, each listing that channel's
 * messages. Nobody is VIP here, so the titles show and the texts stay locked.
 */
@RunWith(RobolectricTestRunner.class)
public class VIPMessageChannelActivityTest {

    @Test
    public void listsTheChannelsAndTheirMessagesWithoutTheirText() throws Exception {
        ReferTrack.push("会员页");
        Host.Screen screen = Host.open("/app/VIPMessageChannelActivity", "");
        RadioGroup tabs = screen.activity.findViewById(R.id.radio_group);
        List<String> texts = screen.texts();
        assertTrue(texts.toString(), texts.contains("全部"));
        assertTrue(texts.toString(), texts.contains("交易头条"));
        assertTrue(texts.toString(), texts.contains("机会警报"));
        // the first channel ("全部") lists every channel's messages, newest first
        assertTrue(texts.toString(), texts.contains("黄金短线走强"));
        assertTrue(texts.toString(), texts.contains("原油机会警报"));
        assertFalse(texts.toString(), texts.contains("现货黄金日内走高，重回2650美元上方，关注上方阻力。"));
        assertEquals(tabs.getChildAt(0).getId(), tabs.getCheckedRadioButtonId());
    }
}
