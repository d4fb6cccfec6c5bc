package com.nordevan.lgd.biz.vip.coupons;

import com.nordevan.lgd.biz.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import android.content.Intent;

import java.util.ArrayList;
import java.util.List;

import org.robolectric.RuntimeEnvironment;

import host.Host;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The coupon centre lists the coupons the user can still use, from the trade service. */
@RunWith(RobolectricTestRunner.class)
public class CouponsActivityTest {

    @Test
    public void listsUsableAndLockedCouponsOnly() throws Exception {
        Host.Screen screen = Host.open("/app/CouponsActivity", "");
        List<String> texts = screen.texts();
        assertTrue(texts.toString(), texts.contains("优惠券中心"));
        // a usable coupon: its reduction, its threshold and the use button
        assertTrue(texts.toString(), texts.contains("会员月卡立减券"));
        assertTrue(texts.toString(), texts.contains("满￥100使用"));
        assertTrue(texts.toString(), texts.contains("立即使用"));
        // a locked coupon: a discount of 0.8 reads 8.0折, and its button says it is locked
        assertTrue(texts.toString(), texts.contains("8.0折"));
        assertTrue(texts.toString(), texts.contains("锁定中"));
        // used and expired coupons belong to the history, not here
        assertFalse(texts.toString(), texts.contains("会员年卡立减券"));
        assertFalse(texts.toString(), texts.contains("无门槛立减券"));
    }

    @Test
    public void bottomButtonsOpenExchangeAndHistory() throws Exception {
        Host.Screen screen = Host.open("/app/CouponsActivity", "");
        screen.activity.findViewById(R.id.tv_coupons_ex).performClick();
        screen.activity.findViewById(R.id.tv_coupons_history).performClick();
        List<String> started = started(2);
        assertTrue(started.toString(), started.contains(CouponsExchangeActivity.class.getName()));
        assertTrue(started.toString(), started.contains(CouponsHistoryActivity.class.getName()));
    }

    /** The screens started from now on (ARouter starts them from its own thread), up to count. */
    static List<String> started(int count) throws InterruptedException {
        List<String> out = new ArrayList<>();
        for (int i = 0; i < 60 && out.size() < count; i++) {
            Host.settle(50);
            for (Intent next; (next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null; ) {
                out.add(next.getComponent() != null ? next.getComponent().getClassName() : next.toString());
            }
        }
        return out;
    }
}
