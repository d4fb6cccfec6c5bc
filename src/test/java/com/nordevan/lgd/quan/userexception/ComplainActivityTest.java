package com.nordevan.lgd.quan.userexception;

import android.app.Dialog;
import android.widget.EditText;

import com.nordevan.lgd.common.AppContext;
import com.nordevan.lgd.common.util.SpHelper;
import com.nordevan.lgd.quan.R;
import com.nordevan.lgd.quan.api.ServerPicker;
import com.nordevan.lgd.splash.service.StartupConfigLoader;

import host.Host;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** A blocked user's complaint needs a reason; a written one is sent to the hero server, which confirms it. */
@RunWith(RobolectricTestRunner.class)
public class ComplainActivityTest {

    /** Until the app's own Application is the host's, the test does its start-up (the splash loads the server list). */
    @Before
    public void startApp() throws Exception {
        SpHelper.init(RuntimeEnvironment.getApplication());
        AppContext.getInstance().init(RuntimeEnvironment.getApplication());
        StartupConfigLoader.start();
        Host.settle(3000);
        ServerPicker.selectDefaultServer();
        Host.settle(500);
        SpHelper.getInstance().putString("loginSid", "standin-sid-10001");
    }

    @Test
    public void aComplaintNeedsAReasonAndIsConfirmed() throws Exception {
        Host.Screen screen = Host.open(ComplainActivity.class.getName(), "");
        assertTrue(screen.texts().contains("提交"));
        screen.activity.findViewById(R.id.btn_ok).performClick();
        Host.settle(100);
        // a toast, and nothing is sent (no loading dialog)
        assertNotNull(ShadowToast.getLatestToast());
        assertNull(ShadowDialog.getLatestDialog());

        ((EditText) screen.activity.findViewById(R.id.et_reason)).setText("误封，请复核");
        screen.activity.findViewById(R.id.btn_ok).performClick();
        Host.settle(2000);
        Dialog confirmed = ShadowDialog.getLatestDialog();
        assertTrue(confirmed != null && confirmed.isShowing());
    }
}
