/*
 * Drives the password-change screen through its old, new and confirm fields and its button, then
 * checks the result by signing in through Accounts. One test changes a fresh account's password
 * and signs in with the new one. The other submits a wrong old password, then a confirmation that
 * differs from the new password, and checks that the old password still signs in and neither new
 * one does.
 */
package com.nordevan.lgd.login.person.password;

import android.widget.EditText;

import com.nordevan.lgd.login.Accounts;
import com.nordevan.lgd.login.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import host.Host;

import static org.junit.Assert.assertEquals;

/** Changing the password needs the old one and a matching confirmation. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h720dp-xhdpi")
public class ModPasswordActivityTest {

    /**
     * Fills the three fields in order and taps the button. It then calls Host.settle(1500) before
     * returning, so each call's tap gets that pause before the caller's next step.
     */
    private static void change(Host.Screen screen, String old, String now, String confirm) throws Exception {
        ((EditText) screen.activity.findViewById(R.id.et_old_pw)).setText(old);
        ((EditText) screen.activity.findViewById(R.id.et_new_pw)).setText(now);
        ((EditText) screen.activity.findViewById(R.id.et_confirm_pw)).setText(confirm);
        Accounts.click(screen.activity.findViewById(R.id.btn_modify_pw));
        Host.settle(1500);
    }

    @Test
    public void theNewPasswordSignsIn() throws Exception {
        Accounts.app();
        // A fresh account is used here, so changing its password leaves Accounts.MOBILE and
        // Accounts.PASSWORD as they were.
        String mobile = Accounts.newAccount("pass4321");
        Accounts.signIn(mobile, "pass4321");
        Host.Screen screen = Host.open("/login/ModPasswordActivity", "");
        change(screen, "pass4321", "pass8765", "pass8765");
        Accounts.signIn(mobile, "pass8765");
    }

    @Test
    public void aWrongOldPasswordOrAMismatchIsRefused() throws Exception {
        Accounts.app();
        Accounts.signIn(Accounts.MOBILE, Accounts.PASSWORD);
        Host.Screen screen = Host.open("/login/ModPasswordActivity", "");
        change(screen, "guess1234", "pass8765", "pass8765");
        change(screen, Accounts.PASSWORD, "pass8765", "pass5678");
        // The old password still signs in after both refused attempts.
        Accounts.signIn(Accounts.MOBILE, Accounts.PASSWORD);
        // A 400 for each attempted password shows that neither attempt changed the stored
        // password.
        assertEquals(400, Accounts.signInStatus(Accounts.MOBILE, "pass8765"));
        assertEquals(400, Accounts.signInStatus(Accounts.MOBILE, "pass5678"));
    }
}
