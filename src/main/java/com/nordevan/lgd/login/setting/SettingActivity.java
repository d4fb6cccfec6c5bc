/*
 * Main settings screen: it restores and applies the keep-screen-on switch and opens the
 * notification, font and variety screens by router path. Click and switch handlers are attached by
 * the binding class during ButterKnife.bind, so they are live before onCreate restores the switch.
 * The switch choice is applied to the window and stored at once, unlike the notification screen,
 * which saves on destroy.
 */
package com.nordevan.lgd.login.setting;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.SwitchCompat;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnCheckedChanged;
import butterknife.OnClick;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.nordevan.lgd.common.activity.BaseBackActivity;
import com.nordevan.lgd.common.util.PreferenceUtils;
import com.nordevan.lgd.login.R;
import com.nordevan.lgd.login.R2;
import com.nordevan.lgd.skinsupport.util.SkinUtils;
import com.nordevan.lgd.view.titlebar.TitleBar;

@Route(path = "/login/SettingActivity")

public class SettingActivity extends BaseBackActivity {

    @BindView(R2.id.titleBar)
    TitleBar titleBar;
    @BindView(R2.id.tv_reminder)
    TextView tvReminder;
    @BindView(R2.id.tv_font)
    TextView tvFont;
    @BindView(R2.id.tv_variety)
    TextView tvVariety;
    @BindView(R2.id.tv_keep_light)
    TextView tvKeepLight;

    @BindView(R2.id.switch_bright)
    SwitchCompat switchKeepLightOn;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);
        ARouter.getInstance().inject(this);

        titleBar.setOnLeftClickListener(new TitleBar.OnLeftClickListener() {

            @Override
            public void onClick() {
                finish();
            }
        });

        boolean keepLightFlag = PreferenceUtils.getBoolean(this, "keepLight", false);
        // The bound listener already exists here, so if the stored value differs from the switch's
        // current state the handler runs, adds FLAG_KEEP_SCREEN_ON and stores the value again; if
        // they match, no handler runs.
        switchKeepLightOn.setChecked(keepLightFlag);
        initTexts();
    }

    @Override
    protected boolean isStatusBarDark() {
        return !SkinUtils.isSkinThemeNight();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_setting;
    }

    @OnCheckedChanged(R2.id.switch_bright)
    public void onKeepLightSwitchChanged(boolean isChecked) {
        // The flag affects only this activity's window; the preference write stores the choice
        // under the key onCreate reads.
        if (isChecked) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        } else {
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        }
        PreferenceUtils.putBoolean(this, "keepLight", isChecked);
    }

    @OnClick(R2.id.item_setting_notify)
    public void onNotifySettingClick(View view) {
        // Each path must equal the @Route value of its target, such as the one on
        // NotifySettingActivity; no referer extra is passed, so that screen logs its entry with an
        // empty list.
        ARouter.getInstance().build("/login/NotifySettingActivity").navigation();
    }

    @OnClick(R2.id.item_setting_font)
    public void onFontSettingClick(View view) {
        ARouter.getInstance().build("/login/FontSettingActivity").navigation();
    }

    @OnClick(R2.id.item_setting_variety)
    public void onVarietySettingClick(View view) {
        ARouter.getInstance().build("/login/VarietySettingActivity").navigation();
    }

    private void initTexts() {
        titleBar.setCenterTitle(getString(R.string.setting_title));
        tvReminder.setText(getString(R.string.remind_title));
        tvFont.setText(getString(R.string.font_size_title));
        tvVariety.setText(getString(R.string.variety_title));
        tvKeepLight.setText(getString(R.string.keep_light_title));
    }
}
