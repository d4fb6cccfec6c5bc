/*
 * Settings screen with two switches that turn vibration and sound alerts for market warnings on or
 * off. onCreate prepares a one-stream SoundPool with the warning sound, loads both flags from
 * preferences with true as the default, shows them on the switches and then attaches the
 * listeners. Each listener saves its flag immediately and, when switched on, gives a sample of the
 * alert: a 400 ms vibration or one play of the sound. onDestroy frees the sound pool.
 */
package com.nordevan.lgd.login.setting;

import android.content.Context;
import android.media.AudioManager;
import android.media.SoundPool;
import android.os.Build;
import android.os.Bundle;
import android.os.VibrationEffect;
import android.os.Vibrator;
import android.support.v7.widget.SwitchCompat;
import android.widget.CompoundButton;

import butterknife.BindView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.nordevan.lgd.common.activity.BaseBackActivity;
import com.nordevan.lgd.common.util.PreferenceUtils;
import com.nordevan.lgd.login.R;
import com.nordevan.lgd.login.R2;
import com.nordevan.lgd.skinsupport.util.SkinUtils;

@Route(path = "/login/MarketWarnSettingActivity")
public class MarketWarnSettingActivity extends BaseBackActivity {

    @BindView(R2.id.switch_shock)
    SwitchCompat switchShock;
    @BindView(R2.id.switch_sound)
    SwitchCompat switchSound;
    /*震动设置*/
    private boolean vibrateEnabled;
    private boolean soundEnabled;
    private boolean firstSetMarketWarn;
    private SoundPool soundPool;
    private int soundId;
    private Vibrator vibrator;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_market_notify_setting;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The builder form exists only from API 21, so older devices use the deprecated
        // constructor on the music stream.
        if (Build.VERSION.SDK_INT < 21) {
            soundPool = new SoundPool(1, AudioManager.STREAM_MUSIC, 0);
        } else {
            soundPool = new SoundPool.Builder().setMaxStreams(1).build();
        }
        // Loading is asynchronous; the returned id is what play and unload take later.
        soundId = soundPool.load(this, R.raw.market_warn, 1);
        firstSetMarketWarn = PreferenceUtils.getBoolean(this, "first_set_market_warn", true);
        soundEnabled = PreferenceUtils.getBoolean(this, "marketWarnSoundSwitch", true);
        vibrateEnabled = PreferenceUtils.getBoolean(this, "marketWarnVibrate", true);
        switchShock.setChecked(vibrateEnabled);
        switchSound.setChecked(soundEnabled);
        vibrator = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
        // The listeners are attached after setChecked, so opening the screen neither rewrites the
        // stored values nor fires any feedback.
        switchShock.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                vibrateEnabled = switchShock.isChecked();
                PreferenceUtils.putBoolean(MarketWarnSettingActivity.this, "marketWarnVibrate", vibrateEnabled);
                // The sample plays only when the switch turns on, and the null check covers
                // devices where the vibrator service is unavailable.
                if (switchShock.isChecked() && (vibrator != null)) {
                    // VibrationEffect requires API 26; below it, the length-only call vibrates for
                    // the same 400 ms.
                    if (Build.VERSION.SDK_INT < 26) {
                        vibrator.vibrate(400);
                    } else {
                        vibrator.vibrate(VibrationEffect.createOneShot(400, VibrationEffect.DEFAULT_AMPLITUDE));
                    }
                }
            }
        });

        switchSound.setChecked(soundEnabled);
        switchSound.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                soundEnabled = switchSound.isChecked();
                PreferenceUtils.putBoolean(MarketWarnSettingActivity.this, "marketWarnSoundSwitch", soundEnabled);
                if (soundEnabled) {
                    // Full volume on both channels, priority 1, no loop and normal playback rate.
                    soundPool.play(soundId, 1, 1, 1, 0, 1);
                }
            }
        });

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The sound is unloaded before the pool is released, because the pool cannot be used after
        // release.
        soundPool.unload(soundId);
        soundPool.release();
    }

    @Override
    protected boolean isStatusBarDark() {
        return !SkinUtils.isSkinThemeNight();
    }


    @Override
    public String getPageName() {
        return "行情预警提醒设置页";
    }
}
