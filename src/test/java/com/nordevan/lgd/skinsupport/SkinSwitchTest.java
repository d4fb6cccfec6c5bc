/*
 * Opens the settings screen and records the day and night values of the base background colour. It
 * then toggles the night switch twice, checking after each toggle both SkinUtils' night flag and
 * the colours the already-open views draw with. The root's background must be a ColorDrawable for
 * the casts to work.
 */
package com.nordevan.lgd.skinsupport;

import android.graphics.drawable.ColorDrawable;
import android.support.v7.widget.SwitchCompat;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.nordevan.lgd.skinsupport.util.SkinUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import host.Host;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** The settings page's night switch loads the night skin: the page's views take their _night colours, and back. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h720dp-xhdpi")
public class SkinSwitchTest {

    @Test
    public void nightSwitchRecoloursTheOpenScreen() throws Exception {
        Host.Screen screen = Host.open("/login/NewSettingActivity", "");
        // The first child of the content frame is the root of the activity's own layout, the view
        // whose background is compared.
        View root = ((ViewGroup) screen.activity.findViewById(android.R.id.content)).getChildAt(0);
        int day = screen.activity.getResources().getColor(R.color.base_background);
        int night = screen.activity.getResources().getColor(R.color.base_background_night);
        assertEquals(day, ((ColorDrawable) root.getBackground()).getColor());

        SwitchCompat nightSwitch = screen.activity.findViewById(com.nordevan.lgd.login.R.id.night_switch);
        // toggle() flips the checked state, and the wait after it gives the skin change time to
        // reach the views before they are read.
        nightSwitch.toggle();
        Host.settle(200);
        assertTrue(SkinUtils.isSkinThemeNight());
        assertEquals(night, ((ColorDrawable) root.getBackground()).getColor());
        // The row's text colour must become the _night variant of base_text_color_light, so the
        // change reaches text as well as backgrounds.
        TextView row = (TextView) ((ViewGroup) screen.activity.findViewById(com.nordevan.lgd.login.R.id.vg_push)).getChildAt(0);
        assertEquals(screen.activity.getResources().getColor(R.color.base_text_color_light_night), row.getCurrentTextColor());

        // Toggling back must restore the day background on the same open screen.
        nightSwitch.toggle();
        Host.settle(200);
        assertFalse(SkinUtils.isSkinThemeNight());
        assertEquals(day, ((ColorDrawable) root.getBackground()).getColor());
    }
}
