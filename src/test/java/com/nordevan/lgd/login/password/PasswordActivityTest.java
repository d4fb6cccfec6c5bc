/*
 * Tests the forgotten-password screen. requestReset opens it with the phone as an extra, types the
 * number and requests a code; submit types a code, puts the same password in both new-password
 * fields and confirms. Whether the reset worked is judged by which password Accounts then accepts
 * for the number.
 */
package com.nordevan.lgd.login.password;

import android.widget.EditText;

import com.nordevan.lgd.login.Accounts;
import com.nordevan.lgd.login.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import host.Host;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Resetting a forgotten password by SMS code. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h720dp-xhdpi")
public class PasswordActivityTest {

    private static Host.Screen requestReset(String mobile) throws Exception {
        // The phone is both passed as an extra and typed into et_phone, so the field holds the
        // number before the code is requested.
        Host.Screen screen = Host.open("/login/PasswordActivity", "phone=" + mobile);
        ((EditText) screen.activity.findViewById(R.id.et_phone)).setText(mobile);
        Accounts.click(screen.activity.findViewById(R.id.get_identifying_code));
        Host.settle(1500);
        return screen;
    }

    /**
     * Both new-password fields get the same text, so a mismatch between them can't be why a submit
     * is refused.
     */
    private static void submit(Host.Screen screen, String code, String password) throws Exception {
        ((EditText) screen.activity.findViewById(R.id.et_identifying_code)).setText(code);
        ((EditText) screen.activity.findViewById(R.id.et_new_password)).setText(password);
        ((EditText) screen.activity.findViewById(R.id.et_ensure_new_password)).setText(password);
        Accounts.click(screen.activity.findViewById(R.id.ensure));
        Host.settle(1500);
    }

    @Test
    public void theNewPasswordSignsIn() throws Exception {
        Accounts.app();
        // A new account with a known first password keeps this reset off Accounts.MOBILE, which
        // the other test needs unchanged.
        String mobile = Accounts.newAccount("firstpass1");
        Host.Screen screen = requestReset(mobile);
        // the back arrow and the title show below the white status bar the screen paints over its top
        android.widget.ImageView back = screen.activity.findViewById(R.id.left_img);
        int[] at = new int[2];
        back.getLocationInWindow(at);
        // The status bar view is found by its TAG_STATUS_BAR tag under the content root; the arrow
        // must have an image, and its top must not be above that view's bottom.
        assertTrue(back.getDrawable() != null && at[1] >= screen.activity.findViewById(android.R.id.content).findViewWithTag("TAG_STATUS_BAR").getBottom());
        assertTrue(screen.texts().toString(), screen.texts().contains("忘记密码"));
        submit(screen, Accounts.smsCode(mobile), "newpass99");
        Accounts.signIn(mobile, "newpass99");
    }

    @Test
    public void aWrongCodeLeavesThePasswordAsItWas() throws Exception {
        Accounts.app();
        Host.Screen screen = requestReset(Accounts.MOBILE);
        String code = Accounts.smsCode(Accounts.MOBILE);
        // Same trick as elsewhere: 111111 if the real code is 000000, otherwise 000000, so the
        // submitted code is always wrong.
        submit(screen, code.equals("000000") ? "111111" : "000000", "otherpass1");
        // The old password must still sign in and the attempted one must get 400, proving the
        // refused reset changed nothing.
        Accounts.signIn(Accounts.MOBILE, Accounts.PASSWORD);
        assertEquals(400, Accounts.signInStatus(Accounts.MOBILE, "otherpass1"));
    }
}
