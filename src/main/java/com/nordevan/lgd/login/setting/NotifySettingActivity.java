/*
 * Shows and edits the notification settings: a sound switch, a list of alert sounds and a vibrate
 * switch. onCreate reads three stored values into fields, preloads four sounds into a one-stream
 * SoundPool, restores the widgets and only then attaches listeners, so the listeners see only
 * later changes. The listeners update the fields, play a preview sound or a 400 ms vibration, and
 * send a usage log through SessionModule. The fields are written back to preferences only in
 * onDestroy, so a choice is saved when the screen is destroyed, not when it is made.
 */
package com.nordevan.lgd.login.setting;

import android.app.Service;
import android.media.AudioManager;
import android.media.SoundPool;
import android.os.Build;
import android.os.Bundle;
import android.os.VibrationEffect;
import android.os.Vibrator;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SwitchCompat;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.nordevan.lgd.bean.ReferTrack;
import com.nordevan.lgd.common.activity.BaseBackActivity;
import com.nordevan.lgd.common.util.PreferenceUtils;
import com.nordevan.lgd.login.R;
import com.nordevan.lgd.login.R2;
import com.nordevan.lgd.net.socket.SessionModule;
import com.nordevan.lgd.skinsupport.util.SkinUtils;
import com.nordevan.lgd.view.titlebar.TitleBar;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * Registered under a router path so other screens can open it by that string, as SettingActivity
 * does.
 */
@Route(path = "/login/NotifySettingActivity")
public class NotifySettingActivity extends BaseBackActivity {

    @BindView(R2.id.titleBar)
    TitleBar titleBar;
    @BindView(R2.id.tv_activity_sound_select_title)
    TextView tvSoundSelectTitle;
    @BindView(R2.id.notify_sound_list)
    RecyclerView notifySoundList;
    @BindView(R2.id.tv_activity_vibrate_title)
    TextView tvVibrateTitle;
    @BindView(R2.id.switch_shock)
    SwitchCompat switchShock;
    @BindView(R2.id.switch_sound)
    SwitchCompat switchSound;
    /**
     * 1-based index of the chosen sound, as stored under "remindSound"; the list position is
     * soundIndex - 1, so the default 1 selects the first row.
     */
    private int soundIndex;
    private boolean vibrateOn;
    private boolean soundOn;
    private SoundPool soundPool;
    /**
     * SoundPool sample ids in load order, so list position n plays soundIds.get(n).
     */
    private List<Integer> soundIds;

    private NotifyListAdapter adapter;

    private boolean skipFirstShock = false;

    private List<String> soundNames;
    /**
     * Caller's tracking path from the intent extra; may be null or blank.
     */
    private String referer;

    @Override
    protected String getReferer() {
        // isNotBlank treats null, empty and whitespace-only text as absent, so the page label then
        // stands alone instead of following a slash.
        if(org.apache.commons.lang3.StringUtils.isNotBlank(referer)){
            return referer + "/快讯提醒页";
        } else {
            return "快讯提醒页";
        }
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // The extra is read and the entry log sent before super.onCreate and binding; a blank
        // referer is logged with an empty list instead of a one-element list.
        referer = getIntent().getStringExtra(ReferTrack.REFERER_KEY);
        if(org.apache.commons.lang3.StringUtils.isNotBlank(referer)){
            SessionModule.instance().sendLog("快讯提醒", (byte) 27, Collections.singletonList(referer));
        } else {
            SessionModule.instance().sendLog("快讯提醒", (byte) 27, new ArrayList<String>());
        }
        super.onCreate(savedInstanceState);
        // Every view field used below is null until this runs, so it must stay ahead of the widget
        // setup.
        ButterKnife.bind(this);

        // Defaults when nothing is stored: first sound, sound on, vibration off.
        soundIndex = PreferenceUtils.getInt(this, "remindSound", 1);
        soundOn = PreferenceUtils.getBoolean(this, "remindSoundSwitch", true);
        vibrateOn = PreferenceUtils.getBoolean(this, "remindVibrate", false);
        // SoundPool.Builder needs API 21, so older versions use the constructor; both allow one
        // stream, so a new preview stops one still playing.
        if (Build.VERSION.SDK_INT < 21) {
            soundPool = new SoundPool(1, AudioManager.STREAM_MUSIC, 0);
        } else {
            soundPool = new SoundPool.Builder().setMaxStreams(1).build();
        }
        soundIds = new ArrayList<>();
        // Load order fixes the mapping from list position to sound: position 0 is notice, position
        // 3 is notice3.
        soundIds.add(soundPool.load(this, R.raw.notice, 1));
        soundIds.add(soundPool.load(this, R.raw.notice1, 1));
        soundIds.add(soundPool.load(this, R.raw.notice2, 1));
        soundIds.add(soundPool.load(this, R.raw.notice3, 1));

        titleBar.setOnLeftClickListener(new TitleBar.OnLeftClickListener() {
            @Override
            public void onClick() {
                finish();
            }
        });

        soundNames = new ArrayList<>();
        initTexts();
        // initTexts has already filled soundNames, so the adapter starts with the full list.
        adapter = new NotifyListAdapter(soundNames);
        notifySoundList.setAdapter(adapter);
        // Converts the stored 1-based index to a 0-based row: stored 3 highlights the third row,
        // position 2.
        adapter.setSelectedPosition(soundIndex - 1);
        notifySoundList.setLayoutManager(new LinearLayoutManager(this));
        adapter.setOnItemClickListener(new NotifyListAdapter.OnItemClickListener() {

            @Override
            public void onItemClick(View v, int position) {
                // Back to the 1-based stored form: tapping position 2 gives soundIndex 3 and plays
                // notice2. Positions must stay below the four loaded sounds, so the soundType
                // array must not outgrow the load calls.
                soundIndex = position+1;
                // Full volume on both channels, priority 1, no looping, normal rate.
                soundPool.play(soundIds.get(position), 1.0f, 1, 1, 0, 1.0f);
                SessionModule.instance().sendLog("选择提示音" + soundIndex, (byte) 27, new ArrayList<String>());
            }
        });

        switchSound.setChecked(soundOn);
        switchSound.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                soundOn = switchSound.isChecked();
                notifySoundList.setVisibility(switchSound.isChecked() ? View.VISIBLE : View.GONE);
                // Reapplies the selection so the highlighted row matches soundIndex when the list
                // is shown again.
                adapter.setSelectedPosition(soundIndex - 1);
                SessionModule.instance().sendLog(switchSound.isChecked() ? "打开" : "关闭", (byte) 27, Collections.singletonList("声音"));
            }
        });
        // Needed because setChecked above ran before the listener existed, so no listener call set
        // the first visibility.
        notifySoundList.setVisibility(switchSound.isChecked() ? View.VISIBLE : View.GONE);

        // The switch is restored before its listener exists, so restoring it neither vibrates
        // nor logs; every switch-on by the user vibrates for 400 ms.
        switchShock.setChecked(vibrateOn);
        switchShock.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                vibrateOn = switchShock.isChecked();
                if (!skipFirstShock) {
                    if (switchShock.isChecked()) {
                        /**
                         * 调用系统的震动服务
                         */
                        Vibrator vibrator = (Vibrator) getSystemService(Service.VIBRATOR_SERVICE);
                        if (vibrator != null) {
                            /**
                             * 下面写震动方式
                             */
                            if(Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
                                vibrator.vibrate(400);
                            } else {
                                vibrator.vibrate(VibrationEffect.createOneShot(400, VibrationEffect.DEFAULT_AMPLITUDE));
                            }
                        }
                    }
                }
                skipFirstShock = false;
                // Logged on every change, on or off, with the same event code as the other logs on
                // this screen.
                SessionModule.instance().sendLog(switchShock.isChecked() ? "打开" : "关闭", (byte) 27, Collections.singletonList("震动"));
            }
        });

    }

    @Override
    protected boolean isStatusBarDark() {
        // True unless the night skin theme is active.
        return !SkinUtils.isSkinThemeNight();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_notify_setting;
    }

    private void initTexts() {
        titleBar.setCenterTitle(getString(R.string.remind_title));
        soundNames.addAll(Arrays.asList(getResources().getStringArray(R.array.soundType)));
        tvSoundSelectTitle.setText(getString(R.string.sound_title));
        tvVibrateTitle.setText(getString(R.string.vibrate_title));
    }

    @Override
    protected void onDestroy() {
        // The pool is released first; the three values are then stored under the keys onCreate
        // reads, so the next visit restores them.
        soundPool.release();
        PreferenceUtils.putBoolean(this, "remindVibrate", vibrateOn);
        PreferenceUtils.putBoolean(this, "remindSoundSwitch", soundOn);
        PreferenceUtils.putInt(this, "remindSound", soundIndex);
        super.onDestroy();

    }
}
