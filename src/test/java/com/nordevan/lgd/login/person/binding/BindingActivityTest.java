/*
 * Opens the binding page for a signed-in user, with extras saying which methods are bound, then
 * checks each row's button text and what a click on it does. Binding WeChat, with no WeChat app
 * present, must end in a toast while the row stays 绑定. Unbinding Weibo when it is the only binding
 * must be refused with the toast 至少保留一种绑定方法.
 */
package com.nordevan.lgd.login.person.binding;

import android.widget.TextView;

import com.nordevan.lgd.login.Accounts;
import com.nordevan.lgd.login.R;
import com.nordevan.lgd.view.actionview.ActionView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import host.Host;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/** The binding page: each sign-in reaches its SDK, and the last binding can't be removed. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h720dp-xhdpi")
public class BindingActivityTest {

    @Test
    public void bindingWeChatReachesItsSdk() throws Exception {
        Accounts.app();
        Accounts.signIn(Accounts.MOBILE, Accounts.PASSWORD);
        // binding_mobile:boolean=true marks the phone as bound, so its row must read 已绑定 while
        // WeChat, with no extra, reads 绑定; oldPhone is passed already masked.
        Host.Screen screen = Host.open("/login/BindingActivity", "binding_mobile:boolean=true;oldPhone=138****8000");
        assertTrue(screen.texts().toString(), screen.texts().contains("账号绑定"));
        assertEquals("已绑定", ((TextView) screen.activity.findViewById(R.id.btn_binding_mobile)).getText().toString());
        assertEquals("绑定", ((TextView) screen.activity.findViewById(R.id.btn_binding_weixin)).getText().toString());
        // the white 绑定 stands on the button's filled colour, not on the page
        assertTrue(((ActionView) screen.activity.findViewById(R.id.btn_binding_weixin)).isBackgroundFilled());

        Accounts.click(screen.activity.findViewById(R.id.btn_binding_weixin));
        Host.settle(500);
        // the SDK answered (no WeChat app here) and the row stays unbound
        assertNotNull(ShadowToast.getLatestToast());
        assertEquals("绑定", ((TextView) screen.activity.findViewById(R.id.btn_binding_weixin)).getText().toString());
    }

    @Test
    public void theOnlyBindingStays() throws Exception {
        Accounts.app();
        Accounts.signIn(Accounts.MOBILE, Accounts.PASSWORD);
        // Only binding_wei_bo is set true, so Weibo is the sole binding and a click to remove it
        // must be refused.
        Host.Screen screen = Host.open("/login/BindingActivity", "binding_wei_bo:boolean=true");
        Accounts.click(screen.activity.findViewById(R.id.btn_binding_weibo));
        Host.settle(500);
        assertEquals("至少保留一种绑定方法", ShadowToast.getTextOfLatestToast());
    }
}
