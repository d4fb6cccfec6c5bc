package com.nordevan.lgd.login.setting;

import android.support.v7.widget.SwitchCompat;
import android.widget.SeekBar;
import android.widget.TextView;

import com.nordevan.lgd.login.Accounts;
import com.nordevan.lgd.login.R;
import com.nordevan.lgd.tts.TTSUtils;
import com.nordevan.lgd.tts.v2.TtsManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import host.Host;

import java.lang.reflect.Field;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The speech settings page sets the speaking speed by the bar's position, shows it again there and after a new start, and keeps the background switch. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h720dp-xhdpi")
public class TTSSettingsActivityTest {

    @Test
    public void theBarSetsTheSpeedAndTheSwitchIsKept() throws Exception {
        Accounts.app();
        TTSUtils.setMuted(false);
        Host.Screen screen = Host.open("/login/TTSSettingsActivity", "");
        assertTrue(screen.texts().toString(), screen.texts().contains("快讯语音播报"));
        ((SeekBar) screen.activity.findViewById(R.id.seekBar)).setProgress(80);
        assertEquals(1.2f, TTSUtils.getSpeed(), 0f);
        assertEquals("当前速度：快", ((TextView) screen.activity.findViewById(R.id.tv_speed_hint)).getText().toString());
        // reopened, the bar's knob stands at the saved speed (the last of its three stops)
        Host.Screen again = Host.open("/login/TTSSettingsActivity", "");
        assertEquals(100, ((SeekBar) again.activity.findViewById(R.id.seekBar)).getProgress());
        // a new start of the app (its speech manager made anew) reads the saved speed
        Field manager = TtsManager.class.getDeclaredField("instance");
        manager.setAccessible(true);
        manager.set(null, null);
        TTSUtils.init(RuntimeEnvironment.getApplication());
        assertEquals(1.2f, TTSUtils.getSpeed(), 0f);

        ((SwitchCompat) screen.activity.findViewById(R.id.keep_switch)).toggle();
        assertTrue(TTSUtils.isMuted());
    }
}
