/*
 * Signs a new Weibo identity in straight through the API with type 1, saves the returned session,
 * then opens the bind-phone screen with the same type, token and openId as extras. It requests a
 * code for a new mobile, submits that code with a password, and expects RESULT_OK. The final check
 * is that Accounts.signIn succeeds with that mobile and password.
 */
package com.nordevan.lgd.login.login.bind;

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

/** After a first Weibo sign-in the user binds a phone, which then signs in too. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h720dp-xhdpi")
public class LoginBindMobileActivityTest {

    @Test
    public void theBoundPhoneSignsIn() throws Exception {
        // nanoTime makes the openId unique, so this test does not share a third-party account with
        // any other.
        String openId = "wb-" + System.nanoTime();
        RequestBody body = new RequestBody();
        body.setType(1);
        body.setAccessToken("token-" + openId);
        body.setOpenId(openId);
        // blockingFirst waits for the first emitted result, so the session is saved before the
        // bind screen opens.
        ResultBean result = LoginHelper.getInstance().getApi().loginThirdParty(body).blockingFirst();
        LoginInfoStore.saveLoginInfo(Accounts.app(), result.getData());

        String mobile = Accounts.newMobile();
        // Extras are written as key=value pairs split by ';', and :int types the value; type,
        // accessToken and openId repeat what was sent in the request body above.
        Host.Screen screen = Host.open("/login/LoginBindMobileActivity", "type:int=1;accessToken=token-" + openId + ";openId=" + openId);
        ((EditText) screen.activity.findViewById(R.id.et_phone)).setText(mobile);
        Accounts.click(screen.activity.findViewById(R.id.get_identifying_code));
        Host.settle(1500);
        ((EditText) screen.activity.findViewById(R.id.et_code)).setText(Accounts.smsCode(mobile));
        ((EditText) screen.activity.findViewById(R.id.et_new_pw)).setText("weibo1234");
        Accounts.click(screen.activity.findViewById(R.id.btn_ensure));
        Host.settle(1500);

        assertEquals(Activity.RESULT_OK, shadowOf(screen.activity).getResultCode());
        Accounts.signIn(mobile, "weibo1234");
    }
}
