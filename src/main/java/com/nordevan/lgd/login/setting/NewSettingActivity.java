/*
 * Settings screen. On creation it logs the visit, binds its views and shows the text-to-speech row
 * only when the platform and TTSUtils allow it. Each resume reloads the night, keep-light and
 * shake switches and the rise/fall colour choice from stored settings, attaches listeners that
 * save and log changes, and asks the presenter to load the unread count. showUnreadCount, the
 * UnreadCountView callback, shows that count as a badge. Row clicks open another screen by route
 * path, save the rise/fall choice, share the app or open an app market.
 */
package com.nordevan.lgd.login.setting;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.widget.SwitchCompat;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.nordevan.lgd.bean.ReferTrack;
import com.nordevan.lgd.common.AppContext;
import com.nordevan.lgd.common.activity.BaseBackActivity;
import com.nordevan.lgd.common.util.SpHelper;
import com.nordevan.lgd.jshare.JShareDialog;
import com.nordevan.lgd.jshare.media.WebMedia;
import com.nordevan.lgd.login.R;
import com.nordevan.lgd.login.R2;
import com.nordevan.lgd.net.socket.SessionModule;
import com.nordevan.lgd.skinsupport.util.SkinUtils;
import com.nordevan.lgd.support.util.LoginManager;
import com.nordevan.lgd.tts.TTSUtils;
import com.nordevan.lgd.view.numview.NumPromptView;

import java.util.ArrayList;
import java.util.Collections;

@Route(path = "/login/NewSettingActivity")
public class NewSettingActivity extends BaseBackActivity implements UnreadCountContract.UnreadCountView {

    /**
     * Created in onCreate with this activity as its view, asked to load the count on each resume,
     * and its disposables are cleared in onDestroy.
     */
    private UnreadCountPresenterImpl presenter;

    @BindView(R2.id.msg_feedback)
    NumPromptView msgFeedback;
    @BindView(R2.id.tv_green_red)
    TextView mTvGreenRed;
    @BindView(R2.id.vg_green_red)
    ViewGroup mVgGreenRed;
    @BindView(R2.id.tv_red_green)
    TextView mTvRedGreen;
    @BindView(R2.id.vg_red_green)
    ViewGroup mVgRedGreen;
    @BindView(R2.id.keep_light_switch)
    SwitchCompat mKeepLightSwitch;
    @BindView(R2.id.shake_switch)
    SwitchCompat mShakeSwitch;
    @BindView(R2.id.night_switch)
    SwitchCompat mNightSwitch;
    @BindView(R2.id.vg_tts)
    ViewGroup mVgTTS;

    private String referer;

    @Override
    protected String getReferer() {

        // Chains this screen onto the caller's path: a referer of "Home" gives "Home/设置". A null,
        // empty or whitespace-only referer gives just "设置".
        if (org.apache.commons.lang3.StringUtils.isNotBlank(referer)) {
            return referer + "/设置";
        }
        return "设置";
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        // The visit is logged before super.onCreate. The caller's referer is passed along only
        // when it has non-whitespace text.
        referer = getIntent().getStringExtra(ReferTrack.REFERER_KEY);
        if (org.apache.commons.lang3.StringUtils.isNotBlank(referer)) {
            SessionModule.instance().sendLogSelectFunc("设置", Collections.singletonList(referer));
        } else {
            SessionModule.instance().sendLogSelectFunc("设置");
        }

        super.onCreate(savedInstanceState);

        // Until this call every @BindView field is null, so the views are only touched after it.
        ButterKnife.bind(this);

        // Must exist before onResume, which calls loadUnreadCount on it.
        presenter = new UnreadCountPresenterImpl(this);

        //是否开启文字转语音
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (TTSUtils.isReady()) {
                mVgTTS.setVisibility(View.VISIBLE);
            } else {
                mVgTTS.setVisibility(View.GONE);
            }
        } else {
            mVgTTS.setVisibility(View.GONE);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Each switch is set from stored state before its listener is attached. On the first
        // resume no listener exists yet, so restoring does not save or log. On later resumes the
        // listener from the previous resume is still attached, and it fires only if the stored
        // value differs from what the switch shows.
        mNightSwitch.setChecked(SkinUtils.isSkinThemeNight());
        mNightSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Checked selects skin theme 1 and unchecked theme 0. initImmersionBar is then
                // called again, and isStatusBarDark, which reads the night theme, now gives the
                // other answer.
                if (mNightSwitch.isChecked()) {
                    SkinUtils.setSkinTheme(1);
                } else {
                    SkinUtils.setSkinTheme(0);
                }
                initImmersionBar();
                // Logs "打开" when the switch ends up checked and "关闭" otherwise, with type 27 and
                // the feature name as the single argument.
                SessionModule.instance().sendLog(mNightSwitch.isChecked() ? "打开" : "关闭", (byte) 27, Collections.singletonList("夜间模式"));
            }
        });

        // Keep-light defaults to off when never stored; each change is written straight back under
        // the same key.
        mKeepLightSwitch.setChecked(SpHelper.getInstance().getBoolean("keep_light", false));
        mKeepLightSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                SpHelper.getInstance().putBoolean("keep_light", mKeepLightSwitch.isChecked());
                SessionModule.instance().sendLog(mKeepLightSwitch.isChecked() ? "打开" : "关闭", (byte) 27, Collections.singletonList("常亮模式"));
            }
        });

        // Shake defaults to on when the key has never been stored, unlike keep-light.
        mShakeSwitch.setChecked(SpHelper.getInstance().getBoolean("shake_open", true));
        mShakeSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                SpHelper.getInstance().putBoolean("shake_open", mShakeSwitch.isChecked());
                SessionModule.instance().sendLog(mShakeSwitch.isChecked() ? "打开" : "关闭", (byte) 27, Collections.singletonList("摇一摇"));
            }
        });

        updateRiseFallStyle();

        presenter.loadUnreadCount();
    }

    /**
     * Highlights one of the two rise/fall rows from the stored "rise_fall_settings" value. 0,
     * which is also the default when unset, gives the red-green row the active background and base
     * theme colour and dims the green-red row. Any other value, such as the 1 written by a
     * green-red click, does the opposite.
     */
    private void updateRiseFallStyle() {
        int type = SpHelper.getInstance().getInt("rise_fall_settings", 0);
        if (type == 0) {
            mVgRedGreen.setBackgroundResource(R.drawable.login_bg_red_green_item_active);
            mTvRedGreen.setTextColor(getResources().getColor(R.color.base_theme_color));
            mVgGreenRed.setBackgroundResource(R.drawable.login_bg_red_green_item);
            mTvGreenRed.setTextColor(getResources().getColor(R.color.login_theme_color_dark));
        } else {
            mVgGreenRed.setBackgroundResource(R.drawable.login_bg_red_green_item_active);
            mTvGreenRed.setTextColor(getResources().getColor(R.color.base_theme_color));
            mVgRedGreen.setBackgroundResource(R.drawable.login_bg_red_green_item);
            mTvRedGreen.setTextColor(getResources().getColor(R.color.login_theme_color_dark));
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_new_setting;
    }

    /**
     * One handler for every row and switch, picked by view id. The three switch ids reach here too
     * but do nothing, because their changes are handled by the checked-change listeners set in
     * onResume.
     */
    @OnClick({R2.id.vg_push, R2.id.vg_remind
            , R2.id.night_switch, R2.id.keep_light_switch, R2.id.shake_switch
            , R2.id.vg_font_settings
            , R2.id.vg_variety, R2.id.vg_red_green, R2.id.vg_green_red
            , R2.id.vg_private_settings, R2.id.vg_feedback, R2.id.vg_about, R2.id.vg_share, R2.id.vg_give_up
            , R2.id.vg_tts, R2.id.vg_market_warn})
    public void onClick(View v) {
        if (v.getId() == R.id.vg_push) {
            ARouter.getInstance()
                    .build("/app/PushSettingActivity")
                    .navigation();

        } else if (v.getId() == R.id.vg_remind) {
            ARouter.getInstance()
                    .build("/login/NotifySettingActivity")
                    .navigation();

        } else if (v.getId() == R.id.vg_tts) { //文字转语音
            ARouter.getInstance()
                    .build("/login/TTSSettingsActivity")
                    .navigation();

        } else if (v.getId() == R.id.vg_market_warn) { //行情预警
            ARouter.getInstance()
                    .build("/login/MarketWarnSettingActivity")
                    .navigation();

        } else if (v.getId() == R.id.night_switch) {
        } else if (v.getId() == R.id.keep_light_switch) {
        } else if (v.getId() == R.id.shake_switch) {
        } else if (v.getId() == R.id.vg_font_settings) {
            ARouter.getInstance()
                    .build("/login/FontSettingActivity")
                    .navigation();

        } else if (v.getId() == R.id.vg_variety) {
            ARouter.getInstance()
                    .build("/login/VarietySettingActivity")
                    .navigation();

        } else if (v.getId() == R.id.vg_red_green) {
            // Saves the choice first so that updateRiseFallStyle, which reads it back from
            // storage, shows the new highlight. These clicks log with type 3, unlike the 27 used
            // for the switches.
            SpHelper.getInstance().putInt("rise_fall_settings", 0);
            updateRiseFallStyle();
            SessionModule.instance().sendLog("红涨绿跌", (byte) 3, new ArrayList<>());

        } else if (v.getId() == R.id.vg_green_red) {
            SpHelper.getInstance().putInt("rise_fall_settings", 1);
            updateRiseFallStyle();
            SessionModule.instance().sendLog("红跌绿涨", (byte) 3, new ArrayList<>());

        } else if (v.getId() == R.id.vg_private_settings) {
            // Navigates only when checkLoginOrNavigate returns true.
            if (LoginManager.checkLoginOrNavigate()) {
                ARouter.getInstance()
                        .build("/quan/PrivacySettingsActivity")
                        .navigation();
            }
        } else if (v.getId() == R.id.vg_feedback) {
            ARouter.getInstance()
                    .build("/feedback/FeedbackActivity")
                    .navigation();

        } else if (v.getId() == R.id.vg_about) {
            ARouter.getInstance()
                    .build("/login/AboutActivity")
                    .navigation();

        } else if (v.getId() == R.id.vg_share) {
            // The share is logged and recorded under "share_key" before the dialog opens, whether
            // or not the user completes it.
            SessionModule.instance().sendLog("分享APP", (byte) 27, new ArrayList<>());
            SpHelper.getInstance().putString("share_key", "分享APP");

            WebMedia webMedia = new WebMedia();
            webMedia.setTitle("示例资讯");
            webMedia.setDescription("为交易而生");
            // Built from this app's package name: a package com.example.app gives a link ending in
            // apkName=com.example.app.
            String linkUrl = "https://android.myapp.com/myapp/detail.htm?apkName=" + getPackageName();
            webMedia.setLink(linkUrl);

            new JShareDialog.ShareBuilder(this)
                    .setMedia(webMedia)
                    .buildAndShow();

        } else if (v.getId() == R.id.vg_give_up) {
            try {
                // Opens this app's page through the market URI scheme, with NEW_TASK added to the
                // intent. When no installed app handles the URI, startActivity throws
                // ActivityNotFoundException and a toast is shown instead.
                Uri uri = Uri.parse("market://details?id=" + AppContext.getInstance().getApplication().getPackageName());
                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
            } catch (ActivityNotFoundException ex) {
                showToast("无应用市场");
            }

            // Logged whether or not a market app was found.
            SessionModule.instance().sendLog("给个好评", (byte) 27, new ArrayList<>());
        }
    }

    @Override
    protected boolean isStatusBarDark() {
        // True in every theme except night, so it flips along with the night switch.
        return !SkinUtils.isSkinThemeNight();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Pairs with the presenter created in onCreate; its disposables are cleared once the
        // screen is destroyed.
        presenter.clearDisposables();
    }

    @Override
    public void showUnreadCount(int number) {
        // A count above zero shows the badge with that number. Zero or a negative count hides it
        // with GONE, so the badge takes no space.
        if (number > 0) {
            msgFeedback.setVisibility(View.VISIBLE);
            msgFeedback.setNumber(number);
        } else {
            msgFeedback.setVisibility(View.GONE);
        }
    }
}
