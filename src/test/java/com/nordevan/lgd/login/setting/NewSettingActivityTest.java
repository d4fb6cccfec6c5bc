package com.nordevan.lgd.login.setting;

import android.support.v7.widget.SwitchCompat;

import com.nordevan.lgd.common.util.SpHelper;
import com.nordevan.lgd.login.Accounts;
import com.nordevan.lgd.login.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import host.Host;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** The settings page keeps the rise/fall colours and the switches, and shows them again when reopened. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h720dp-xhdpi")
public class NewSettingActivityTest {

    @Test
    public void choicesAreKeptAndShownAgain() throws Exception {
        Accounts.app();
        Host.Screen screen = Host.open("/login/NewSettingActivity", "");
        assertTrue(((SwitchCompat) screen.activity.findViewById(R.id.shake_switch)).isChecked());
        Accounts.click(screen.activity.findViewById(R.id.vg_green_red));
        ((SwitchCompat) screen.activity.findViewById(R.id.shake_switch)).toggle();
        assertEquals(1, SpHelper.getInstance().getInt("rise_fall_settings", 0));
        assertFalse(SpHelper.getInstance().getBoolean("shake_open", true));

        Host.Screen again = Host.open("/login/NewSettingActivity", "");
        assertFalse(((SwitchCompat) again.activity.findViewById(R.id.shake_switch)).isChecked());
        assertEquals(screen.activity.getResources().getColor(R.color.base_theme_color),
                ((android.widget.TextView) again.activity.findViewById(R.id.tv_green_red)).getCurrentTextColor());
    }
}
