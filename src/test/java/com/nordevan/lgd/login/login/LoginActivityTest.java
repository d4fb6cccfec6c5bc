/*
 * Drives both pages of the login screen's ViewPager: page 0 signs in with a mobile and a password,
 * and page 1 registers a new mobile with an SMS code. Each test types into the page fragment's
 * views, ticks the privacy box, submits, and runs Host.settle. It then checks the stored
 * preferences, whether the activity finishes, or what Accounts reports for a later sign-in. setUp
 * clears the stored login info so a session from one test can't carry into the next.
 */
package com.nordevan.lgd.login.login;

import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.EditText;

import com.nordevan.lgd.common.util.PreferenceUtils;
import com.nordevan.lgd.login.Accounts;
import com.nordevan.lgd.login.R;
import com.nordevan.lgd.login.onekey.LoginInfoStore;
import com.nordevan.lgd.view.titlebar.TitleBar;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import host.Host;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/** The login screen: password sign-in against the stand-in's accounts, and sign-up by SMS code. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h720dp-xhdpi")
public class LoginActivityTest {

    @Before
    public void setUp() {
        LoginInfoStore.clearLoginInfo(Accounts.app());
    }

    /**
     * Asks the pager's adapter for the fragment at index and returns its root view; in these tests
     * 0 is the sign-in page and 1 the sign-up page.
     */
    private static View page(Host.Screen screen, int index) {
        ViewPager pager = (ViewPager) screen.activity.findViewById(R.id.view_pager);
        return ((Fragment) pager.getAdapter().instantiateItem(pager, index)).getView();
    }

    private static void type(View page, int id, String text) {
        ((EditText) page.findViewById(id)).setText(text);
    }

    @Test
    public void passwordSignInStoresTheSessionAndCloses() throws Exception {
        Host.Screen screen = Host.open("/login/LoginActivity", "");
        View login = page(screen, 0);
        type(login, R.id.et_phone, Accounts.MOBILE);
        type(login, R.id.et_password, Accounts.PASSWORD);
        // In every test in this file the privacy agreement is ticked just before the submit button
        // is clicked.
        Accounts.click(login.findViewById(R.id.iv_check_privacy));
        Accounts.click(login.findViewById(R.id.login));
        Host.settle(2000);

        // A non-empty loginToken and uid 10001 show the session was saved for Accounts.MOBILE;
        // with the default "" an absent token reads as empty and fails the check.
        assertFalse(PreferenceUtils.getString(screen.activity, "loginToken", "").isEmpty());
        assertEquals(10001, PreferenceUtils.getInt(screen.activity, "loginUid", 0));
        assertTrue(screen.activity.isFinishing());
    }

    @Test
    public void aWrongPasswordIsRefused() throws Exception {
        Host.Screen screen = Host.open("/login/LoginActivity", "");
        View login = page(screen, 0);
        type(login, R.id.et_phone, Accounts.MOBILE);
        type(login, R.id.et_password, "not-the-password");
        Accounts.click(login.findViewById(R.id.iv_check_privacy));
        Accounts.click(login.findViewById(R.id.login));
        Host.settle(2000);

        assertEquals("", PreferenceUtils.getString(screen.activity, "loginToken", ""));
        assertFalse(screen.activity.isFinishing());
        // the close button at the top right closes the screen
        TitleBar title = screen.activity.findViewById(R.id.toolbar);
        // Index 0 of getCompoundDrawables is the left drawable, so the close button must show an
        // icon there.
        assertNotNull(title.getRightTitleView().getCompoundDrawables()[0]);
        title.getRightTitleView().performClick();
        assertTrue(screen.activity.isFinishing());
    }

    @Test
    public void signUpBySmsCodeCreatesAnAccountThatSignsIn() throws Exception {
        // Each run gets a new mobile from newMobile, so the registration is not made against a
        // number that already has an account.
        String mobile = Accounts.newMobile();
        Host.Screen screen = Host.open("/login/LoginActivity", "");
        View register = page(screen, 1);
        type(register, R.id.et_phone, mobile);
        Accounts.click(register.findViewById(R.id.get_identifying_code));
        Host.settle(1500);
        // The code is looked up only after the settle that follows the code request.
        type(register, R.id.et_identifying_code, Accounts.smsCode(mobile));
        type(register, R.id.et_password, "secret777");
        Accounts.click(register.findViewById(R.id.iv_check_privacy));
        Accounts.click(register.findViewById(R.id.register));
        Host.settle(2000);

        // The whole check is that Accounts.signIn succeeds with the password chosen at
        // registration.
        Accounts.signIn(mobile, "secret777");
    }

    @Test
    public void aWrongSmsCodeIsRefused() throws Exception {
        String mobile = Accounts.newMobile();
        Host.Screen screen = Host.open("/login/LoginActivity", "");
        View register = page(screen, 1);
        type(register, R.id.et_phone, mobile);
        Accounts.click(register.findViewById(R.id.get_identifying_code));
        Host.settle(1500);
        String code = Accounts.smsCode(mobile);
        // Picks a code that must differ from the real one: if the real code is 000000 it types
        // 111111, otherwise 000000.
        type(register, R.id.et_identifying_code, code.equals("000000") ? "111111" : "000000");
        type(register, R.id.et_password, "secret777");
        Accounts.click(register.findViewById(R.id.iv_check_privacy));
        Accounts.click(register.findViewById(R.id.register));
        Host.settle(2000);

        // The sign-in status for this mobile and password must be 400, so registration with the
        // wrong code made no usable account.
        assertEquals(400, Accounts.signInStatus(mobile, "secret777"));
    }
}
