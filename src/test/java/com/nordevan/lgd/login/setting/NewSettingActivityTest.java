/*
 * Covers two parts of the settings screen, each opened through the router path. The first test
 * changes the rise/fall colour row and the shake switch, reads both stored values back through
 * SpHelper, then opens a second copy of the screen to see them shown again. The second test
 * registers QQ as installed, opens the share panel from the share row, finds the "QQ好友" entry
 * among the panel's list rows and taps it. It expects the QQ callback activity to start and the
 * panel to close.
 */
package com.nordevan.lgd.login.setting;

import android.app.Dialog;
import android.content.pm.PackageInfo;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SwitchCompat;
import android.view.View;
import android.widget.TextView;

import com.nordevan.lgd.common.util.SpHelper;
import com.nordevan.lgd.jshare.qq.QQCallbackActivity;
import com.nordevan.lgd.login.Accounts;
import com.nordevan.lgd.login.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import host.Host;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The settings page keeps the rise/fall colours and the switches, and shows them again when reopened; its
 * "分享APP" opens the share panel, whose entries hand the share on.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h720dp-xhdpi")
public class NewSettingActivityTest {

    @Test
    public void choicesAreKeptAndShownAgain() throws Exception {
        Accounts.app();
        Host.Screen screen = Host.open("/login/NewSettingActivity", "");
        // The assertion message carries the screen's texts, so a failure shows what was found
        // instead.
        assertTrue(screen.texts().toString(), screen.texts().contains("设置"));
        // The shake switch starts checked when nothing has been stored.
        assertTrue(((SwitchCompat) screen.activity.findViewById(R.id.shake_switch)).isChecked());
        // Tapping the rise/fall row stores 1 under "rise_fall_settings". Toggling the switch
        // stores false under "shake_open". The getters' defaults, 0 and true, differ from the
        // expected values, so a missing write fails.
        Accounts.click(screen.activity.findViewById(R.id.vg_green_red));
        ((SwitchCompat) screen.activity.findViewById(R.id.shake_switch)).toggle();
        assertEquals(1, SpHelper.getInstance().getInt("rise_fall_settings", 0));
        assertFalse(SpHelper.getInstance().getBoolean("shake_open", true));

        // A second copy of the screen reads the stored choices on creation.
        Host.Screen again = Host.open("/login/NewSettingActivity", "");
        assertFalse(((SwitchCompat) again.activity.findViewById(R.id.shake_switch)).isChecked());
        // With the stored value 1, the rise/fall label on the new copy takes the theme colour.
        assertEquals(screen.activity.getResources().getColor(R.color.base_theme_color),
                ((android.widget.TextView) again.activity.findViewById(R.id.tv_green_red)).getCurrentTextColor());
    }

    @Test
    public void shareAppOpensThePanelAndAnEntryHandsTheShareToItsApp() throws Exception {
        Accounts.app();
        // Registers a package named "com.tencent.mobileqq" in the shadow package manager, so the
        // app sees QQ as installed.
        PackageInfo qq = new PackageInfo();
        qq.packageName = "com.tencent.mobileqq";
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(qq);
        Host.Screen screen = Host.open("/login/NewSettingActivity", "");
        Accounts.click(screen.activity.findViewById(R.id.vg_share));
        Host.settle(500);

        // The share panel is taken to be the most recent dialog created after the tap.
        Dialog panel = ShadowDialog.getLatestDialog();
        assertTrue(panel.isShowing());
        RecyclerView platforms = panel.findViewById(R.id.rv);
        // Scans the list's child rows for the one whose tv_name reads "QQ好友". Rows without a
        // tv_name are skipped, and if no row matches, qqEntry stays null.
        View qqEntry = null;
        for (int i = 0; i < platforms.getChildCount(); i++) {
            TextView name = platforms.getChildAt(i).findViewById(R.id.tv_name);
            if (name != null && "QQ好友".contentEquals(name.getText())) {
                qqEntry = platforms.getChildAt(i);
            }
        }
        // Besides the platform entries, the panel shows its copy-link row.
        assertTrue(panel.findViewById(R.id.vg_copy_link).isShown());
        qqEntry.performClick();
        Host.settle(500);
        // the QQ relay screen, which hands the share to QQ's SDK
        assertEquals(QQCallbackActivity.class.getName(),
                shadowOf(screen.activity).getNextStartedActivity().getComponent().getClassName());
        // Handing the share on also closes the panel.
        assertFalse(panel.isShowing());
    }
}
