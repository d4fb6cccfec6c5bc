/*
 * Opens the coupon order screen by its class name, clicks its back control and checks that the
 * activity finishes. The @Before step sets up the preferences helper and the app context before
 * the screen is created.
 */
package com.nordevan.lgd.biz.vip.coupons;

import android.view.View;

import com.nordevan.lgd.biz.R;
import com.nordevan.lgd.common.AppContext;
import com.nordevan.lgd.common.util.SpHelper;

import host.Host;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/** The coupon order screen opens with its title bar, whose back control closes it. */
@RunWith(RobolectricTestRunner.class)
public class CouponsOrderActivityTest {

    @Before
    public void startApp() {
        SpHelper.init(RuntimeEnvironment.getApplication());
        AppContext.getInstance().init(RuntimeEnvironment.getApplication());
    }

    @Test
    public void opensAndItsBackControlClosesIt() throws Exception {
        Host.Screen screen = Host.open(CouponsOrderActivity.class.getName(), "");
        assertNotNull(screen.activity.findViewById(R.id.title_bar));
        View back = screen.activity.findViewById(R.id.left_img);
        // left_img is used only when it exists and has a click listener; otherwise left_title is
        // clicked instead, so the check works whichever of the two the title bar wires up.
        if (back == null || !back.hasOnClickListeners()) {
            back = screen.activity.findViewById(R.id.left_title);
        }
        // The printed texts and chosen view help diagnose a failure; no assertion reads them.
        System.out.println("ORDER " + screen.texts() + " " + back);
        back.performClick();
        // The wait lets the click be handled before isFinishing is read.
        Host.settle(300);
        assertTrue(screen.activity.isFinishing());
    }
}
