/*
 * Checks the fx panel screen under two preference states. With no VIP status the not-VIP mask
 * stays visible and the futures radio group stays empty. With a login token and userVipStatus 1
 * written before opening, the group fills with a button per futures. One test reaches the screen
 * by hosting VipNewsFragment in TabHostActivity and moving its pager. Another calls
 * DingPanFragment.showFutures directly to swap in a shorter list. Each test opens its own screen
 * after @Before sets up the preferences helper and app context.
 */
package com.nordevan.lgd.biz.vip.fxpanel.module;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.nordevan.lgd.biz.R;
import com.nordevan.lgd.biz.flash.TabHostActivity;
import com.nordevan.lgd.biz.vip.VipNewsFragment;
import com.nordevan.lgd.common.AppContext;
import com.nordevan.lgd.common.util.SpHelper;

import host.Host;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * The fx panel screen: a user who is not VIP (what the stand-in answers) sees only the VIP page
 * over it and no futures are loaded, also where the VIP tab's "watch" nav bar opens it; a VIP user
 * (set by the test) gets the futures tabs of the stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class DingPanActivityTest {

    @Before
    public void startApp() {
        SpHelper.init(RuntimeEnvironment.getApplication());
        AppContext.getInstance().init(RuntimeEnvironment.getApplication());
    }

    @Test
    public void aUserWhoIsNotVipSeesOnlyTheVipMask() throws Exception {
        Host.Screen screen = Host.open(DingPanActivity.class.getName(), "");
        // The wait lets the screen finish loading before the mask and the futures group are read.
        Host.settle(1000);
        assertEquals(View.VISIBLE, screen.activity.findViewById(R.id.not_vip_mask_view).getVisibility());
        // No child buttons in the group means no futures were shown.
        assertEquals(0, ((RadioGroup) screen.activity.findViewById(R.id.rg_futures)).getChildCount());
    }

    @Test
    public void theWatchNavBarOfTheVipTabOpensItWithTheMask() throws Exception {
        // host() wraps the fragment in a hosting activity, and the wait lets its nav bars load so
        // "盯盘" can be found among the texts.
        TabHostActivity activity = TabHostActivity.host(new VipNewsFragment());
        Host.settle(2000);
        assertTrue(activity.texts().toString(), activity.texts().contains("盯盘"));
        ((ViewPager) activity.findViewById(R.id.vp_news)).setCurrentItem(2, false);
        // The pager has just been moved without animation to its third page (index 2), and this
        // wait lets that page build its content. The mask is then looked up from the whole
        // activity window.
        Host.settle(1000);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.not_vip_mask_view).getVisibility());
    }

    @Test
    public void aVipUserGetsTheFuturesTabs() throws Exception {
        // Both values are written before Host.open because the screen reads them when it starts: a
        // token for a logged-in user, and status 1 for VIP.
        SpHelper.getInstance().putString("loginToken", "token-of-a-test-user");
        SpHelper.getInstance().putInt("userVipStatus", 1);
        Host.Screen screen = Host.open(DingPanActivity.class.getName(), "");
        Host.settle(1000);
        assertEquals(View.GONE, screen.activity.findViewById(R.id.not_vip_mask_view).getVisibility());
        RadioGroup futures = screen.activity.findViewById(R.id.rg_futures);
        // At least two buttons are required rather than an exact count; the message reports the
        // count found.
        assertTrue(String.valueOf(futures.getChildCount()), futures.getChildCount() >= 2);
        assertEquals("现货黄金", ((RadioButton) futures.getChildAt(0)).getText().toString());
        assertEquals("WTI原油", ((RadioButton) futures.getChildAt(1)).getText().toString());
    }

    @Test
    public void aShorterFuturesListAfterPickingTheSecondChecksTheFirst() throws Exception {
        SpHelper.getInstance().putString("loginToken", "token-of-a-test-user");
        SpHelper.getInstance().putInt("userVipStatus", 1);
        Host.Screen screen = Host.open(DingPanActivity.class.getName(), "");
        Host.settle(1000);
        RadioGroup futures = screen.activity.findViewById(R.id.rg_futures);
        // Checking the second futures leaves index 1 selected, so the reload below drops the
        // checked button.
        futures.getChildAt(1).performClick();
        Host.settle(200);
        // The panel fragment sits in fl_container of the support fragment manager.
        DingPanFragment fragment = (DingPanFragment) ((android.support.v4.app.FragmentActivity) screen.activity)
                .getSupportFragmentManager().findFragmentById(R.id.fl_container);
        // a reload that brings one futures only
        fragment.showFutures(java.util.Collections.singletonList(
                (com.nordevan.lgd.biz.vip.fxpanel.entity.Futures) futures.getChildAt(0).getTag()));
        // showFutures got a one-element list made from the first button's tag, so the group is
        // rebuilt with a single child.
        assertEquals(1, futures.getChildCount());
        // The previously checked second button is gone, so the first one must end up checked.
        assertTrue(((RadioButton) futures.getChildAt(0)).isChecked());
    }
}
