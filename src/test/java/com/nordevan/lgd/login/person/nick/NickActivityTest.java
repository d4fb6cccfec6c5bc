/*
 * Edits a signed-in user's nickname: the page opens with the current nick as an extra, then a new
 * nick is typed and submitted. A valid nick must come back in the result intent and head the audit
 * history with status -1. A blank nick must leave the page open and add nothing to the history.
 */
package com.nordevan.lgd.login.person.nick;

import android.app.Activity;
import android.widget.EditText;

import com.nordevan.lgd.login.Accounts;
import com.nordevan.lgd.login.R;
import com.nordevan.lgd.login.bean.AuditBean;
import com.nordevan.lgd.login.onekey.LoginHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import host.Host;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** A new nick goes to review: the server lists it as under review, and the page hands it back. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h720dp-xhdpi")
public class NickActivityTest {

    @Test
    public void aNewNickIsSentForReview() throws Exception {
        Accounts.app();
        Accounts.signIn(Accounts.MOBILE, Accounts.PASSWORD);
        Host.Screen screen = Host.open("/login/NickActivity", "nick=行情观察员");
        assertTrue(screen.texts().toString(), screen.texts().contains("修改昵称"));
        ((EditText) screen.activity.findViewById(R.id.et_nick_name)).setText("看盘的人");
        Accounts.click(screen.activity.findViewById(R.id.modify));
        Host.settle(1500);

        assertEquals(Activity.RESULT_OK, shadowOf(screen.activity).getResultCode());
        assertEquals("看盘的人", shadowOf(screen.activity).getResultIntent().getStringExtra("nick"));
        AuditBean audits = LoginHelper.getInstance().getApi().getAuditHistory().blockingFirst();
        // Entry 0 of the audit history must be the nick just submitted, with status -1.
        assertEquals("看盘的人", audits.getData().get(0).getNick());
        assertEquals(-1, audits.getData().get(0).getStatus());
    }

    @Test
    public void aBlankNickIsNotSent() throws Exception {
        Accounts.app();
        // A brand-new account has an empty audit history, which is what lets the size check below
        // prove that nothing was sent.
        Accounts.signIn(Accounts.newAccount("blank1234"), "blank1234");
        Host.Screen screen = Host.open("/login/NickActivity", "nick=行情观察员");
        ((EditText) screen.activity.findViewById(R.id.et_nick_name)).setText("   ");
        Accounts.click(screen.activity.findViewById(R.id.modify));
        Host.settle(500);

        assertFalse(screen.activity.isFinishing());
        // Size 0 means no audit entry was created for this account.
        assertEquals(0, LoginHelper.getInstance().getApi().getAuditHistory().blockingFirst().getData().size());
    }
}
