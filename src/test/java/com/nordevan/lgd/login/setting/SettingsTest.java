/*
 * Checks that each settings page stores the user's choice and shows or applies it again. Pages
 * reached by router path go through Host.open. The font and notify pages are built with
 * Robolectric controllers instead, so a test can take them through pause, stop and destroy, and
 * then check the preferences they left behind. Values are read back through PreferenceUtils under
 * the keys "keepLight", "fontSize", "remindSound", "remindVibrate", "marketWarnSoundSwitch" and
 * "marketWarnVibrate".
 */
package com.nordevan.lgd.login.setting;

import android.app.Activity;
import android.content.Context;
import android.os.Vibrator;
import android.support.v7.widget.SwitchCompat;
import android.view.WindowManager;

import com.nordevan.lgd.common.util.PreferenceUtils;
import com.nordevan.lgd.login.Accounts;
import com.nordevan.lgd.login.R;

import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import host.Host;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Each settings page keeps the user's choice and applies it. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h720dp-xhdpi")
public class SettingsTest {

    /**
     * Every test starts from Accounts.app(), so it has the app set up before any page opens.
     */
    @Before
    public void setUp() {
        Accounts.app();
    }

    /**
     * Toggling a SwitchCompat fires its checked-change listener, as a user's tap on it would.
     */
    private static void flip(Host.Screen screen, int id) {
        ((SwitchCompat) screen.activity.findViewById(id)).toggle();
    }

    @Test
    public void keepScreenOnIsKeptAndApplied() throws Exception {
        Host.Screen screen = Host.open("/login/SettingActivity", "");
        flip(screen, R.id.switch_bright);
        assertTrue(PreferenceUtils.getBoolean(screen.activity, "keepLight", false));
        // The keep-screen-on bit must be set in the window's flags, so the choice is applied at
        // once as well as stored.
        assertNotEquals(0, screen.activity.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        // A second copy of the page shows the switch checked from the stored value.
        Host.Screen again = Host.open("/login/SettingActivity", "");
        assertTrue(((SwitchCompat) again.activity.findViewById(R.id.switch_bright)).isChecked());
    }

    /**
     * Initialises the router with the app, then builds the activity and takes it through setup()
     * to resumed. The controller is returned, so the caller can drive the rest of its lifecycle.
     */
    private static <T extends Activity> ActivityController<T> start(Class<T> page) throws Exception {
        Host.initRouter(Accounts.app());
        return Robolectric.buildActivity(page).setup();
    }

    @Test
    public void theFontSizeIsKeptWhenThePageCloses() throws Exception {
        ActivityController<FontSettingActivity> page = start(FontSettingActivity.class);
        Accounts.click(page.get().findViewById(R.id.font_big_item));
        // The page is destroyed before the read, so the check holds even if the value is only
        // written when the page closes.
        page.pause().stop().destroy();
        // The big option is stored as 3. The default 0 makes a missing write fail.
        assertEquals(3, PreferenceUtils.getInt(page.get(), "fontSize", 0));

        // A freshly started page shows "大" on the big label. It also shows the dot iv_dot_3, found
        // through the label's parent row.
        TextView big = (TextView) start(FontSettingActivity.class).get().findViewById(R.id.tv_font_big);
        assertEquals("大", big.getText().toString());
        assertEquals(android.view.View.VISIBLE, ((android.view.View) big.getParent()).findViewById(R.id.iv_dot_3).getVisibility());
    }

    @Test
    public void fontLabelsKeepOneColourAndThePickedOneStandsOut() throws Exception {
        Host.Screen screen = Host.open("/login/FontSettingActivity", "");
        TextView big = (TextView) screen.activity.findViewById(R.id.tv_font_big);
        TextView middle = (TextView) screen.activity.findViewById(R.id.tv_font_middle);
        TextView bigPlus = (TextView) screen.activity.findViewById(R.id.tv_font_big_plus);
        Accounts.click(screen.activity.findViewById(R.id.font_big_item));
        // Picking big and then middle leaves big unpicked again.
        Accounts.click(screen.activity.findViewById(R.id.font_middle_item));
        // 大, picked and then left, reads as 超大 that was never picked; the picked 中 stands out
        assertEquals(bigPlus.getCurrentTextColor(), big.getCurrentTextColor());
        assertNotEquals(big.getCurrentTextColor(), middle.getCurrentTextColor());
        // the title bar sits below the status bar view
        assertTrue(screen.activity.findViewById(R.id.titleBar).getTop() > 0);
    }

    @Test
    public void theReminderSoundAndSwitchesAreKeptWhenThePageCloses() throws Exception {
        ActivityController<NotifySettingActivity> page = start(NotifySettingActivity.class);
        RecyclerView sounds = (RecyclerView) page.get().findViewById(R.id.notify_sound_list);
        // A RecyclerView creates no view holders until it is measured and laid out. Without these
        // two calls, findViewHolderForAdapterPosition would return null. The page is laid out 720
        // by 800.
        sounds.measure(0, 0);
        sounds.layout(0, 0, 720, 800);
        // The row at adapter position 2 is stored as remindSound 3, one more than its position.
        sounds.findViewHolderForAdapterPosition(2).itemView.performClick();
        ((SwitchCompat) page.get().findViewById(R.id.switch_shock)).toggle();
        // As with the font page, both values are read only after the page has closed.
        page.pause().stop().destroy();
        assertEquals(3, PreferenceUtils.getInt(page.get(), "remindSound", 0));
        assertTrue(PreferenceUtils.getBoolean(page.get(), "remindVibrate", false));

        // reopened, the dot marks the saved sound only
        RecyclerView again = (RecyclerView) start(NotifySettingActivity.class).get().findViewById(R.id.notify_sound_list);
        again.measure(0, 0);
        again.layout(0, 0, 720, 800);
        assertEquals(android.view.View.VISIBLE, again.findViewHolderForAdapterPosition(2).itemView.findViewById(R.id.ic_dot).getVisibility());
        // The row at position 0 keeps its dot INVISIBLE, not GONE.
        assertEquals(android.view.View.INVISIBLE, again.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.ic_dot).getVisibility());
    }

    @Test
    public void theFirstSwitchOnOfVibrationVibrates() throws Exception {
        ActivityController<NotifySettingActivity> page = start(NotifySettingActivity.class);
        ((SwitchCompat) page.get().findViewById(R.id.switch_shock)).toggle();
        // The first switch-on of vibration vibrates for 400 ms, as recorded by the shadow
        // vibrator.
        assertEquals(400, shadowOf((Vibrator) page.get().getSystemService(Context.VIBRATOR_SERVICE)).getMilliseconds());
    }

    @Test
    public void marketWarnSwitchesAreKept() throws Exception {
        Host.Screen screen = Host.open("/login/MarketWarnSettingActivity", "");
        // The sound switch starts checked when nothing has been stored.
        assertTrue(((SwitchCompat) screen.activity.findViewById(R.id.switch_sound)).isChecked());
        flip(screen, R.id.switch_sound);
        flip(screen, R.id.switch_shock);
        // Both switches stored false; the defaults of true make a missing write fail.
        assertFalse(PreferenceUtils.getBoolean(screen.activity, "marketWarnSoundSwitch", true));
        assertFalse(PreferenceUtils.getBoolean(screen.activity, "marketWarnVibrate", true));
    }
}
