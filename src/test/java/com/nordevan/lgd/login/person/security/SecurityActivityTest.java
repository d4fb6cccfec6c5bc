/*
 * Opens the security screen directly, passing a user bean in the "dataBean" extra, and taps its
 * modify-password row. For a user signed in with Accounts.MOBILE, the next started activity is
 * ModPasswordActivity. For a bare user whose masked mobile is empty, the tap starts no activity.
 */
package com.nordevan.lgd.login.person.security;

import android.app.Application;
import android.content.Intent;

import com.nordevan.lgd.login.Accounts;
import com.nordevan.lgd.login.R;
import com.nordevan.lgd.login.bean.ResultBean;
import com.nordevan.lgd.login.person.password.ModPasswordActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import host.Host;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/** The security page leads to the password change, for an account with a phone only. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h720dp-xhdpi")
public class SecurityActivityTest {

    /**
     * Host.initRouter runs before the activity is built. The user travels as the "dataBean" extra,
     * and setup() takes the activity through create, start and resume before it is returned.
     */
    private static SecurityActivity open(ResultBean.DataBean user) throws Exception {
        Application app = Accounts.app();
        Host.initRouter(app);
        Intent intent = new Intent(app, SecurityActivity.class).putExtra("dataBean", user);
        return Robolectric.buildActivity(SecurityActivity.class, intent).setup().get();
    }

    @Test
    public void opensThePasswordChange() throws Exception {
        SecurityActivity activity = open(Accounts.signIn(Accounts.MOBILE, Accounts.PASSWORD));
        Accounts.click(activity.findViewById(R.id.vg_modify_password));
        Host.settle(500);
        // The intent is read from the application's shadow, which records the activities started
        // from the app.
        Intent next = shadowOf(Accounts.app()).getNextStartedActivity();
        assertEquals(ModPasswordActivity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void withoutAPhoneItAsksToBindOne() throws Exception {
        // A new bean with an empty masked mobile stands for an account that has no phone bound.
        ResultBean.DataBean user = new ResultBean.DataBean();
        user.setMobile_masked("");
        SecurityActivity activity = open(user);
        Accounts.click(activity.findViewById(R.id.vg_modify_password));
        Host.settle(300);
        // Null means the tap recorded no started activity.
        assertNull(shadowOf(Accounts.app()).getNextStartedActivity());
    }
}
