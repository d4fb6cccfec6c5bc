package com.nordevan.lgd.biz.urgentcall;

import com.nordevan.lgd.biz.R;
import com.nordevan.lgd.common.util.SpHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import host.Host;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * The urgent-call dialog: for a non-VIP it says the feature is for members and offers to open VIP;
 * otherwise it turns the urgent-call setting off and offers the push settings.
 */
@RunWith(RobolectricTestRunner.class)
public class UrgentCallVipDialogTest {

    @Test
    public void tellsANonVipTheFeatureIsForMembers() throws Exception {
        SpHelper.getInstance().putBoolean("urgent_call_key", true);
        Host.Screen screen = Host.open("/app/UrgentCallVipDialog", "isOpenVip:boolean=true");
        List<String> texts = screen.texts();
        assertTrue(texts.toString(), texts.contains("交易急电为会员尊享功能，非会员暂时不能使用哟"));
        assertTrue(texts.toString(), texts.contains("开通VIP"));
        assertTrue(texts.toString(), texts.contains("知道了"));
        // the setting is left as it was
        assertTrue(SpHelper.getInstance().getBoolean("urgent_call_key", false));
        screen.activity.findViewById(R.id.tv_cancel).performClick();
        assertTrue(screen.activity.isFinishing());
    }

    @Test
    public void otherwiseTurnsTheUrgentCallSettingOff() throws Exception {
        SpHelper.getInstance().putBoolean("urgent_call_key", true);
        Host.Screen screen = Host.open("/app/UrgentCallVipDialog", "");
        assertFalse(SpHelper.getInstance().getBoolean("urgent_call_key", true));
        assertTrue(screen.texts().toString(), screen.texts().contains("去设置"));
    }
}
