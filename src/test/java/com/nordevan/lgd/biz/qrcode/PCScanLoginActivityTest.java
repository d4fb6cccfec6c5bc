/*
 * Opens PCScanLoginActivity with a qrcode extra, presses its login button and then reads the
 * bridge server's confirmed endpoint over HTTPS to see which codes reached it. startApp points the
 * server list at the bridge before each test. With a login token stored, the screen finishes and
 * the endpoint lists the code together with the request name. With an empty token the screen stays
 * open, shows exactly one toast and the code never reaches the server.
 */
package com.nordevan.lgd.biz.qrcode;

import com.nordevan.lgd.biz.R;
import com.nordevan.lgd.common.AppContext;
import com.nordevan.lgd.common.util.SpHelper;

import host.Host;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.net.URL;
import java.util.Scanner;

import javax.net.ssl.HttpsURLConnection;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * The PC scan-login screen confirms a scanned code to the bridge server the start-up config names;
 * without a sign-in the server refuses it and the screen stays with a message.
 */
@RunWith(RobolectricTestRunner.class)
public class PCScanLoginActivityTest {

    @Before
    public void startApp() {
        SpHelper.init(RuntimeEnvironment.getApplication());
        AppContext.getInstance().init(RuntimeEnvironment.getApplication());
        // The server list is stored as a JSON array string; both tests rely on its single bridge
        // URL.
        SpHelper.getInstance().putString("http_server_list", "[\"https://bridge.app.example/api\"]");
    }

    @Test
    public void confirmingSendsTheCodeAndCloses() throws Exception {
        // Token and sid are stored before the screen opens, so the confirmation sent on the click
        // goes out as a signed-in request.
        SpHelper.getInstance().putString("loginToken", "token-1");
        SpHelper.getInstance().putString("loginSid", "sid-1");
        // Each test uses its own code (42 and 43), so a code sent by the other test can't satisfy
        // or spoil these checks.
        Host.Screen screen = Host.open(PCScanLoginActivity.class.getName(), "qrcode=pc-code-42");
        assertTrue(screen.texts().contains("确认登录"));

        screen.activity.findViewById(R.id.btn_login).performClick();
        Host.settle(2000);

        assertTrue(screen.activity.isFinishing());
        String confirmed = get("https://bridge.app.example/api/confirmed");
        assertTrue(confirmed, confirmed.contains("pc-code-42") && confirmed.contains("GetUserQrcodeBySessionIdRequest"));
    }

    @Test
    public void withoutSignInNothingIsConfirmedAndTheScreenStays() throws Exception {
        // The token is set to an empty string, and the screen treats that as not signed in.
        SpHelper.getInstance().putString("loginToken", "");
        Host.Screen screen = Host.open(PCScanLoginActivity.class.getName(), "qrcode=pc-code-43");

        screen.activity.findViewById(R.id.btn_login).performClick();
        Host.settle(2000);

        assertFalse(screen.activity.isFinishing());
        // Exactly one toast: the refusal message and nothing else.
        assertEquals(1, ShadowToast.shownToastCount());
        assertFalse(get("https://bridge.app.example/api/confirmed").contains("pc-code-43"));
    }

    /**
     * Reads the whole response body: the delimiter \A matches only at the start of input, so
     * next() returns everything, and an empty body gives "" through hasNext.
     */
    private static String get(String url) throws Exception {
        HttpsURLConnection c = (HttpsURLConnection) new URL(url).openConnection();
        try (Scanner s = new Scanner(c.getInputStream(), "UTF-8").useDelimiter("\\A")) {
            return s.hasNext() ? s.next() : "";
        }
    }
}
