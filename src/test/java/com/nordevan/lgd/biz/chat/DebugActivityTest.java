package com.nordevan.lgd.biz.chat;

import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;

import com.nordevan.lgd.biz.R;
import com.nordevan.lgd.common.AppContext;
import com.nordevan.lgd.common.util.SpHelper;

import host.Host;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertTrue;

/** The chat debug page shows the signed-in user with a QR code of the chat id, and keeps the hero test switch. */
@RunWith(RobolectricTestRunner.class)
public class DebugActivityTest {

    /** Until the app's own Application is the host's, the test does its start-up. */
    @Before
    public void startApp() {
        SpHelper.init(RuntimeEnvironment.getApplication());
        AppContext.getInstance().init(RuntimeEnvironment.getApplication());
    }

    @Test
    public void showsTheUserAndKeepsTheSwitch() throws Exception {
        SpHelper.getInstance().putString("loginToken", "token-10001");
        SpHelper.getInstance().putString("loginNick", "示例网友");
        SpHelper.getInstance().putInt("loginUid", 10001);
        Host.Screen screen = Host.open("/app/DebugActivity", "");
        assertTrue(screen.texts().contains("示例网友"));
        ImageView qr = (ImageView) screen.activity.findViewById(R.id.iv_qr_code);
        assertTrue(qr.getDrawable() instanceof BitmapDrawable);

        screen.activity.findViewById(R.id.hero_switch).performClick();
        assertTrue(SpHelper.getInstance().getBoolean("heroTest", false));
    }
}
