/*
 * Tests binding a phone to an account made by a WeChat sign-in. signInByWeChat signs a new openId
 * in through the API with type 0 and saves the session. fill then opens the bind screen, types the
 * mobile, requests a code and sets the password, leaving the code field to each test. The tests
 * check the result code and the newPhone extra the screen sets, and which mobile and password
 * pairs Accounts will sign in with afterwards.
 */
package com.nordevan.lgd.login.person.binding;

import android.app.Activity;
import android.widget.EditText;

import com.nordevan.lgd.login.Accounts;
import com.nordevan.lgd.login.R;
import com.nordevan.lgd.login.bean.RequestBody;
import com.nordevan.lgd.login.bean.ResultBean;
import com.nordevan.lgd.login.onekey.LoginHelper;
import com.nordevan.lgd.login.onekey.LoginInfoStore;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import host.Host;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** An account made by a third-party sign-in binds a phone by SMS code, and then signs in with it. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h720dp-xhdpi")
public class BindMobileActivityTest {

    private static void signInByWeChat(String openId) {
        RequestBody body = new RequestBody();
        // Type 0 is used for this WeChat sign-in; the Weibo tests send 1.
        body.setType(0);
        body.setAccessToken("token-" + openId);
        body.setOpenId(openId);
        // blockingFirst makes the sign-in finish and the session get saved before any bind screen
        // is opened.
        ResultBean result = LoginHelper.getInstance().getApi().loginThirdParty(body).blockingFirst();
        LoginInfoStore.saveLoginInfo(Accounts.app(), result.getData());
    }

    /**
     * The code field is left empty so each test chooses which code to type, after the request has
     * settled.
     */
    private static Host.Screen fill(String mobile) throws Exception {
        Host.Screen screen = Host.open("/login/BindMobileActivity", "");
        ((EditText) screen.activity.findViewById(R.id.et_phone)).setText(mobile);
        Accounts.click(screen.activity.findViewById(R.id.get_identifying_code));
        Host.settle(1500);
        ((EditText) screen.activity.findViewById(R.id.et_new_pw)).setText("bound1234");
        return screen;
    }

    @Test
    public void aBoundPhoneSignsIn() throws Exception {
        // nanoTime gives each test its own openId, so no two tests bind through the same
        // third-party account.
        signInByWeChat("wx-" + System.nanoTime());
        String mobile = Accounts.newMobile();
        Host.Screen screen = fill(mobile);
        ((EditText) screen.activity.findViewById(R.id.et_code)).setText(Accounts.smsCode(mobile));
        Accounts.click(screen.activity.findViewById(R.id.btn_ensure));
        Host.settle(1500);

        assertEquals(Activity.RESULT_OK, shadowOf(screen.activity).getResultCode());
        assertEquals(mobile, shadowOf(screen.activity).getResultIntent().getStringExtra("newPhone"));
        Accounts.signIn(mobile, "bound1234");
    }

    @Test
    public void aRefusedSecondCodeRequestStillLetsTheBindFinish() throws Exception {
        signInByWeChat("wx-" + System.nanoTime());
        String mobile = Accounts.newMobile();
        Host.Screen screen = fill(mobile);
        // a second code request, for a mistyped number, is refused
        ((EditText) screen.activity.findViewById(R.id.et_phone)).setText("1380x138000");
        Accounts.click(screen.activity.findViewById(R.id.get_identifying_code));
        Host.settle(1500);
        ((EditText) screen.activity.findViewById(R.id.et_phone)).setText(mobile);
        ((EditText) screen.activity.findViewById(R.id.et_code)).setText(Accounts.smsCode(mobile));
        Accounts.click(screen.activity.findViewById(R.id.btn_ensure));
        Host.settle(1500);

        assertEquals(Activity.RESULT_OK, shadowOf(screen.activity).getResultCode());
        assertEquals(mobile, shadowOf(screen.activity).getResultIntent().getStringExtra("newPhone"));
    }

    @Test
    public void aPhoneOfAnotherAccountIsRefused() throws Exception {
        signInByWeChat("wx-" + System.nanoTime());
        // Accounts.MOBILE already has an account with Accounts.PASSWORD, so this bind has to be
        // refused.
        Host.Screen screen = fill(Accounts.MOBILE);
        ((EditText) screen.activity.findViewById(R.id.et_code)).setText(Accounts.smsCode(Accounts.MOBILE));
        Accounts.click(screen.activity.findViewById(R.id.btn_ensure));
        Host.settle(1500);

        // RESULT_CANCELED plus the unchanged credentials show nothing was bound: the old password
        // still signs in, and bound1234 gets 400.
        assertEquals(Activity.RESULT_CANCELED, shadowOf(screen.activity).getResultCode());
        Accounts.signIn(Accounts.MOBILE, Accounts.PASSWORD);
        assertEquals(400, Accounts.signInStatus(Accounts.MOBILE, "bound1234"));
    }
}
