/*
 * Drives FeedbackActivity in three ways: submitting filled-in content and phone fields, opening
 * the picture popup to read its mask colour, and recreating the screen before turning its pager to
 * the second tab. Each step waits with Host.settle so that replies and posted layout have run
 * before the checks. The fixed screen qualifier gives every test the same 360×720 dp xhdpi layout.
 */
package com.nordevan.lgd.feedback;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.support.v4.view.ViewPager;
import android.widget.TextView;

import host.Host;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/** A feedback typed and submitted (with the device's network type, on the host's Wi-Fi) is accepted by the service. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h720dp-xhdpi")
public class FeedbackActivityTest {

    @Test
    public void submitsAFeedback() throws Exception {
        Host.Screen screen = Host.open("/feedback/FeedbackActivity", "");
        ((TextView) screen.activity.findViewById(R.id.et_feedback_content)).setText("行情页面加载有点慢，希望改进");
        ((TextView) screen.activity.findViewById(R.id.et_phone)).setText("13800138000");
        // The click sends the two fields filled in just above; settle(2000) leaves time for the
        // reply.
        screen.activity.findViewById(R.id.btn_submit).performClick();
        Host.settle(2000);
        // the service's answer closes the screen (with a "反馈成功" toast)
        assertTrue(screen.activity.isFinishing());
    }

    @Test
    public void thePicturePopupDimsTheScreenBehind() throws Exception {
        Host.Screen screen = Host.open("/feedback/FeedbackActivity", "");
        Host.settle(500);
        screen.activity.findViewById(R.id.btn_select_photo).performClick();
        Host.settle(500);
        // the popup's content sits over its mask, the container's first child
        View content = (View) screen.activity.findViewById(R.id.btn_album).getParent();
        int mask = ((ColorDrawable) ((ViewGroup) content.getParent()).getChildAt(0).getBackground()).getColor();
        // The mask must be partly see-through, with an alpha from 65 to 254, and dark, with each
        // colour channel under 64; the mask's hex colour serves as the failure message.
        assertTrue(Integer.toHexString(mask), Color.alpha(mask) < 255 && Color.alpha(mask) > 64);
        assertTrue(Integer.toHexString(mask), Color.red(mask) < 64 && Color.green(mask) < 64 && Color.blue(mask) < 64);
    }

    @Test
    public void aTurnedScreenStillLoadsTheHistoryTab() throws Exception {
        // The activity is built directly with Robolectric instead of through Host.open, so the
        // router is set up by hand first.
        Host.initRouter(RuntimeEnvironment.getApplication());
        ActivityController<FeedbackActivity> controller = Robolectric.buildActivity(FeedbackActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), FeedbackActivity.class)).setup();
        Host.settle(500);
        controller.recreate(); // the screen turns
        Host.settle(500);
        ((ViewPager) controller.get().findViewById(R.id.view_pager)).setCurrentItem(1);
        Host.settle(2000);
        // The feedback's serial number on screen shows that the history list loaded.
        assertNotNull(Host.shown(controller.get().getWindow().getDecorView(), "FB20261201001"));
    }
}
