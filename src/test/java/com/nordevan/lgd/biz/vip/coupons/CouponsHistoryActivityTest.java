package com.nordevan.lgd.biz.vip.coupons;

import com.nordevan.lgd.biz.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import host.Host;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** The coupon history: a "used" and an "expired" tab; the first shows the used coupons, greyed, without a use button. */
@RunWith(RobolectricTestRunner.class)
public class CouponsHistoryActivityTest {

    @Test
    public void showsUsedCouponsUnderTheFirstTab() throws Exception {
        // the page the user came from (the coupon centre), as the app's navigation leaves it
        com.nordevan.lgd.bean.ReferTrack.push("优惠券中心");
        Host.Screen screen = Host.open("/app/CouponsHistoryActivity", "");
        List<String> texts = screen.texts();
        assertTrue(texts.toString(), texts.contains("已使用"));
        assertTrue(texts.toString(), texts.contains("已过期"));
        assertTrue(texts.toString(), texts.contains("会员年卡立减券"));
        assertTrue(texts.toString(), texts.contains("满￥500使用"));
        assertFalse(texts.toString(), texts.contains("立即使用"));
        assertFalse(texts.toString(), texts.contains("会员月卡立减券"));
        // the bar shows its title, and a finger on its back arrow closes the page
        assertTrue(texts.toString(), texts.contains("兑换券历史"));
        Host.tap(screen.activity.findViewById(R.id.left_img));
        assertTrue(screen.activity.isFinishing());
    }
}
