/*
 * Opens PushSettingActivity through Host, finds each switch by its row title, and compares the
 * screen with what PushSettingRepository fetches from the push service. serverConfig blocks on the
 * first emission of fetchPushSettings and flattens its list of maps into one map from type to on
 * or off, where a later group overwrites a key repeated from an earlier one. nextStarted names the
 * next activity the app started, or returns an empty string when there is none. The tests expect
 * VIP types shown off for this user even when the service has them on.
 */
package com.nordevan.lgd.biz.setting;

import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SwitchCompat;
import android.view.View;
import android.widget.TextView;

import com.nordevan.lgd.biz.R;
import com.nordevan.lgd.biz.setting.bean.PushSettingBean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Map;

import host.Host;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** The push settings: switches loaded from the push service, VIP types kept off for a non-VIP user. */
@RunWith(RobolectricTestRunner.class)
public class PushSettingActivityTest {

    @Test
    public void showsThePushTypesOfTheService() throws Exception {
        Host.Screen screen = Host.open("/app/PushSettingActivity", "");
        assertTrue(screen.texts().toString(), screen.texts().contains("重要快讯"));
        // The switch shows the service's on state for this type.
        assertTrue(switchOf(screen, "重要快讯").isChecked());
    }

    @Test
    public void vipTypesStayOffAndAskForVipWhenTurnedOn() throws Exception {
        Host.Screen screen = Host.open("/app/PushSettingActivity", "");
        // the service has them on; a user without VIP sees them off
        assertFalse(switchOf(screen, "交易急电").isChecked());
        SwitchCompat vip = switchOf(screen, "VIP推送");
        assertFalse(vip.isChecked());

        // A snapshot from before the click, so that the failed enabling can be shown to change
        // nothing on the service.
        Map<String, Boolean> before = serverConfig();
        vip.performClick();
        Host.settle(1000);

        String started = nextStarted();
        // Turning a VIP type on opens UrgentCallVipDialog instead of saving.
        assertTrue(started, started.endsWith("UrgentCallVipDialog"));
        assertEquals("nothing is saved", before, serverConfig());
    }

    @Test
    public void aChangedSwitchSavesTheWholeListToTheService() throws Exception {
        Host.Screen screen = Host.open("/app/PushSettingActivity", "");
        // 重要快讯 starts on, as the first test shows, so this click turns it off.
        switchOf(screen, "重要快讯").performClick();
        Host.settle(1500);

        Map<String, Boolean> saved = serverConfig();
        assertEquals(Boolean.FALSE, saved.get("重要快讯"));
        // An untouched type keeps the value it had.
        assertEquals(Boolean.TRUE, saved.get("日历提醒"));
        // the list as shown is sent: the VIP types go back off
        assertEquals(Boolean.FALSE, saved.get("交易急电"));
    }

    private static String nextStarted() {
        android.content.Intent next = org.robolectric.Shadows.shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).getNextStartedActivity();
        // An empty string for no activity lets callers use endsWith and messages without a null
        // check.
        return next == null || next.getComponent() == null ? "" : next.getComponent().getClassName();
    }

    private static Map<String, Boolean> serverConfig() {
        Map<String, Boolean> all = new java.util.HashMap<>();
        // blockingFirst waits for the service reply on the test thread and throws if the fetch
        // fails.
        PushSettingBean bean = new PushSettingRepository().fetchPushSettings().blockingFirst();
        for (Map<String, Boolean> group : bean.getData()) {
            all.putAll(group);
        }
        return all;
    }

    private static SwitchCompat switchOf(Host.Screen screen, String type) {
        RecyclerView list = screen.activity.findViewById(R.id.recycler_push);
        // Only rows currently laid out are searched, and a missing title ends in an
        // AssertionError.
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            TextView title = row.findViewById(R.id.tv_title);
            if (type.equals(title.getText().toString())) {
                // The switch is looked up inside the matched row, so every row's switch_no stays
                // distinct.
                return row.findViewById(R.id.switch_no);
            }
        }
        throw new AssertionError("no row " + type);
    }
}
