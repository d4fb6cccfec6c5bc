/*
 * Covers the person page for the signed-in Accounts.MOBILE: avatar upload, the round trip to the
 * binding page, and sign-out. The avatar test writes a small PNG and passes it to the OSS client's
 * upload. It then reads the newest audit entry through the API and expects the auditing panel to
 * be visible. openBinding clicks the bind row and returns the intent that was started for a
 * result; the binding test feeds a result back through it and checks the next launch.
 */
package com.nordevan.lgd.login.person;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.TextView;

import com.nordevan.lgd.common.oss.Jin10OSSClient;
import com.nordevan.lgd.login.bean.AuditBean;
import com.nordevan.lgd.login.onekey.LoginHelper;

import java.io.File;
import java.io.FileOutputStream;

import com.nordevan.lgd.common.util.PreferenceUtils;
import com.nordevan.lgd.login.Accounts;
import com.nordevan.lgd.login.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import host.Host;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The person page shows the signed-in user, uploads an avatar for review, and signs out. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h720dp-xhdpi")
public class PersonActivityTest {

    @Test
    public void anUploadedAvatarWaitsForReview() throws Exception {
        Accounts.app();
        Accounts.signIn(Accounts.MOBILE, Accounts.PASSWORD);
        Host.Screen screen = Host.open("/login/PersonActivity", "");
        File photo = File.createTempFile("avatar", ".png");
        try (FileOutputStream out = new FileOutputStream(photo)) {
            // An 8×8 ARGB bitmap compressed as PNG gives a real image file on disk; PNG is
            // lossless, so the quality value of 100 does not change the output.
            Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // what the photo picker hands on once a photo is chosen and cropped
        Jin10OSSClient.getInstance().upload(photo.getAbsolutePath(), "avatar");
        // The audit history is read only after this longer settle, giving the upload time to
        // finish.
        Host.settle(3000);

        AuditBean audits = LoginHelper.getInstance().getApi().getAuditHistory().blockingFirst();
        // Entry 0 of the audit history is the one checked; its avatar must start with the avatar
        // upload prefix on the CDN host.
        String url = (String) audits.getData().get(0).getAvatar();
        assertTrue(url, url.startsWith("https://cdn.app.example/upload/avatar/"));
        assertEquals(View.VISIBLE, screen.activity.findViewById(R.id.auditing_panel).getVisibility());
    }

    private static Intent openBinding(Host.Screen screen) throws Exception {
        Accounts.click(screen.activity.findViewById(R.id.person_item_bind));
        Host.settle(500);
        // getNextStartedActivityForResult takes the oldest recorded launch off Robolectric's
        // queue; here that is the launch made by the click just before.
        return shadowOf(screen.activity).getNextStartedActivityForResult().intent;
    }

    @Test
    public void theBindingPagesQqAnswerIsKept() throws Exception {
        Accounts.app();
        Accounts.signIn(Accounts.MOBILE, Accounts.PASSWORD);
        Host.Screen screen = Host.open("/login/PersonActivity", "");
        Intent binding = openBinding(screen);
        // the binding page hands back its rows, QQ now bound
        shadowOf(screen.activity).receiveResult(binding, Activity.RESULT_OK, new Intent()
                .putExtra("binding_mobile", Accounts.MOBILE).putExtra("binding_qq", true));

        // The second launch must carry binding_qq true, so the person page kept the value from the
        // returned result instead of its first state.
        assertTrue(openBinding(screen).getBooleanExtra("binding_qq", false));
    }

    @Test
    public void showsTheUserAndSignsOut() throws Exception {
        Accounts.app();
        Accounts.signIn(Accounts.MOBILE, Accounts.PASSWORD);
        Host.Screen screen = Host.open("/login/PersonActivity", "");
        assertTrue(screen.texts().toString(), screen.texts().contains("个人中心"));
        assertEquals("示例网友", ((TextView) screen.activity.findViewById(R.id.tv_nickname)).getText().toString());

        Accounts.click(screen.activity.findViewById(R.id.btn_sign_out));
        Host.settle(1500);
        // With null as the default, the check passes only if the loginToken key is gone after
        // sign-out, not merely set to empty.
        assertEquals(null, PreferenceUtils.getString(screen.activity, "loginToken", null));
        assertTrue(screen.activity.isFinishing());
    }
}
