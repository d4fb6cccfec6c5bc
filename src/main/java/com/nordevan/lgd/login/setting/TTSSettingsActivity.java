/*
 * Text-to-speech settings screen: a list of voices, a three-step speed bar and a switch bound to
 * the TTSUtils muted state. onCreate shows the current speed, then listens to the bar, maps its
 * progress to one of three speeds, writes it straight to TTSUtils and logs each change of label
 * once. The voice list is redrawn whenever TTSUtils reports an utterance starting or finishing;
 * that listener is registered under this activity and removed in onDestroy.
 */
package com.nordevan.lgd.login.setting;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SwitchCompat;
import android.util.Log;
import android.widget.CompoundButton;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.nordevan.lgd.bean.ReferTrack;
import com.nordevan.lgd.common.activity.BaseBackActivity;
import com.nordevan.lgd.login.R;
import com.nordevan.lgd.login.R2;
import com.nordevan.lgd.net.socket.SessionModule;
import com.nordevan.lgd.segmentbar.SegmentBar;
import com.nordevan.lgd.skinsupport.util.SkinUtils;
import com.nordevan.lgd.tts.TTSUtils;

import java.util.ArrayList;
import java.util.Collections;

@Route(path = "/login/TTSSettingsActivity")
public class TTSSettingsActivity extends BaseBackActivity {

    @BindView(R2.id.rv_voice)
    RecyclerView rvVoice;
    @BindView(R2.id.seekBar)
    SegmentBar seekBar;
    @BindView(R2.id.keep_switch)
    SwitchCompat keepSwitch;
    @BindView(R2.id.tv_speed_hint)
    TextView tvSpeedHint;

    private final String logTag = this.getClass().getSimpleName();
    private VoiceAdapter voiceAdapter;

    /**
     * Last logged speed label; starting empty makes the first progress callback always log.
     */
    private String lastSpeedHint = "";

    private String referer;

    @Override
    protected String getReferer() {
        if(org.apache.commons.lang3.StringUtils.isNotBlank(referer)){
            return referer + "/语音设置页";
        } else {
            return "语音设置页";
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        referer = getIntent().getStringExtra(ReferTrack.REFERER_KEY);
        if(org.apache.commons.lang3.StringUtils.isNotBlank(referer)){
            SessionModule.instance().sendLog("快讯播报", (byte) 27, Collections.singletonList(referer));
        } else {
            SessionModule.instance().sendLog("快讯播报", (byte) 27, new ArrayList<String>());
        }
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);
        rvVoice.setLayoutManager(new LinearLayoutManager(this));
        voiceAdapter = new VoiceAdapter();
        rvVoice.setAdapter(voiceAdapter);
        seekBar.setProgress(0);
        seekBar.setNode(1);
        // Exact float comparison: only 0.8f, 1.0f and 1.2f match a node; any other stored speed
        // shows the middle node and the normal label without changing the speed.
        if (TTSUtils.getSpeed() == 0.8f) {
            seekBar.setCheckItem(0);
            tvSpeedHint.setText("当前速度：慢");
        } else if (TTSUtils.getSpeed() == 1.0f) {
            seekBar.setCheckItem(1);
            tvSpeedHint.setText("当前速度：正常");
        } else if (TTSUtils.getSpeed() == 1.2f) {
            seekBar.setCheckItem(2);
            tvSpeedHint.setText("当前速度：快");
        } else {
            seekBar.setCheckItem(1);
            tvSpeedHint.setText("当前速度：正常");
        }
        // Attached after setCheckItem, so restoring the node above neither sets a speed nor logs.
        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // The parameter shadows the field of the same name, hence the qualified access to
                // the activity's bar.
                Log.i(logTag, "onProgressChanged: " + progress + ", " + TTSSettingsActivity.this.seekBar.getCheckItem());
                // Progress 0 to 32 sets 0.8f, 33 to 65 sets 1.0f and 66 to 100 sets 1.2f; for
                // example progress 50 sets 1.0f. Anything outside 0 to 100 falls back to 1.0f.
                if (TTSSettingsActivity.this.seekBar.getProgress() >= 0 && TTSSettingsActivity.this.seekBar.getProgress() < 33) {
                    TTSUtils.setSpeed(0.8f);
                    tvSpeedHint.setText("当前速度：慢");
                } else if (TTSSettingsActivity.this.seekBar.getProgress() >= 33 && TTSSettingsActivity.this.seekBar.getProgress() < 66) {
                    TTSUtils.setSpeed(1.0f);
                    tvSpeedHint.setText("当前速度：正常");
                } else if (TTSSettingsActivity.this.seekBar.getProgress() >= 66 && TTSSettingsActivity.this.seekBar.getProgress() <= 100) {
                    TTSUtils.setSpeed(1.2f);
                    tvSpeedHint.setText("当前速度：快");
                } else {
                    TTSUtils.setSpeed(1.0f);
                    tvSpeedHint.setText("当前速度：正常");
                }
                // Compares labels, not progress, so dragging within one range logs once; moving
                // from 40 to 70 logs the fast label a single time.
                if(!lastSpeedHint.equals(tvSpeedHint.getText().toString())){
                    SessionModule.instance().sendLog(tvSpeedHint.getText().toString(),(byte) 27, Collections.singletonList("速度调节"));
                    lastSpeedHint = tvSpeedHint.getText().toString();
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });

        // Set before the listener exists, so restoring the state neither logs nor calls setMuted.
        keepSwitch.setChecked(TTSUtils.isMuted());
        keepSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                SessionModule.instance().sendLog(keepSwitch.isChecked()?"开启快讯播报常驻后台":"关闭快讯播报常驻后台",(byte) 27, null);
                // The switch state goes straight to TTSUtils, so nothing needs saving on destroy.
                TTSUtils.setMuted(keepSwitch.isChecked());
            }
        });

        // The activity is the registration key; onDestroy removes by the same key so TTSUtils
        // stops calling into this adapter.
        TTSUtils.addListener(this, new TTSUtils.TTSListener() {
            @Override
            public void onStart(String utteranceId) {
                voiceAdapter.notifyDataSetChanged();
            }

            @Override
            public void onFinish(String utteranceId) {
                voiceAdapter.notifyDataSetChanged();
            }
        });
    }


    @Override
    protected int getLayoutId() {
        return R.layout.activity_tts_settings;
    }

    @Override
    protected boolean isStatusBarDark() {
        return !SkinUtils.isSkinThemeNight();
    }

    @Override
    protected void onDestroy() {
        TTSUtils.removeListener(this);
        super.onDestroy();
    }


}
