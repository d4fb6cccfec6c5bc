/*
 * Runs the launch screen and decides which screen the user sees next. onCreate sends a first
 * launch to the welcome screen, then shows the privacy screen until its flag is cleared, then a
 * privacy dialog until permissions have been shown; otherwise it schedules a permission check on
 * the weak handler. Whatever the permission outcome, decideNextPage picks between a one-time
 * version survey and message 103, which shows a stored splash ad when it is valid or opens the
 * main screen. Preference flags in SpHelper carry this state between launches.
 */
package com.nordevan.lgd.splash;

import android.Manifest;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.widget.Toast;

import com.alibaba.android.arouter.facade.Postcard;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.facade.callback.NavigationCallback;
import com.alibaba.fastjson.JSON;
import com.google.gson.Gson;
import com.gyf.barlibrary.BarHide;
import com.gyf.barlibrary.ImmersionBar;
import com.nordevan.lgd.bangscreenutil.BangScreenUtil;
import com.nordevan.lgd.bean.AppConfig;
import com.nordevan.lgd.bean.DeviceUid;
import com.nordevan.lgd.bean.SplashAdBean;
import com.nordevan.lgd.common.util.DateUtils;
import com.nordevan.lgd.common.util.SpHelper;
import com.nordevan.lgd.net.socket.SessionModule;
import com.nordevan.lgd.splash.advert.AdvertActivity;
import com.nordevan.lgd.splash.advert.AdvertContract;
import com.nordevan.lgd.splash.bean.EvenPermissionsBean;
import com.nordevan.lgd.splash.dialog.PrivacyTipsDialog;
import com.nordevan.lgd.splash.privacy.PrivacyTipsActivity;
import com.nordevan.lgd.splash.service.StartupConfigLoader;
import com.nordevan.lgd.splash.welcome.WelcomeActivity;
import com.orhanobut.logger.Logger;

import java.util.Calendar;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import permissions.dispatcher.NeedsPermission;
import permissions.dispatcher.OnNeverAskAgain;
import permissions.dispatcher.OnPermissionDenied;
import permissions.dispatcher.RuntimePermissions;

@Route(path = "/splash/main")
@RuntimePermissions
public class SplashActivity extends AppCompatActivity implements AdvertContract.AdvertViewContract {

    /**
     * Paths into the next screen: 103 shows the stored ad or the main screen, 104 opens the survey
     * page, and 105 runs the permission check.
     */
    private static final String TAG = "SplashActivity";
    /**
     * Set by decideNextPage just before it posts 104, so the survey page gets the URL matched to
     * this version.
     */
    private String surveyUrl = "";
    /**
     * Stored ad JSON read in onCreate; an empty value means there is no ad to show.
     */
    private String adJson = "";
    private String vipStatus = "";
    /**
     * Must be non-empty for any ad to count as valid, whatever the ad JSON holds.
     */
    private String localAdUrl;

    /**
     * Every message is posted with a delay, and onDestroy clears the queue, so no navigation runs
     * after the activity is gone.
     */
    private com.badoo.mobile.util.WeakHandler handler = new com.badoo.mobile.util.WeakHandler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            if (msg.what == 103) {
                if ("".equals(adJson)) {
                    goToMain();
                } else {
                    // Any exception here, such as unparsable JSON or a null data block, clears the
                    // stored ad JSON so later launches skip it, and then opens the main screen.
                    try {
                        SplashAdBean bean = new Gson().fromJson(adJson, SplashAdBean.class);
                        SplashAdBean.DataBean.ExtrasBean extrasBean = bean.getData().getExtras();
                        if (isAdValid(bean)) {
                            // The ad screen gets the launch intent's from and url extras, so it
                            // can pass them on after the ad.
                            AdvertActivity.start(SplashActivity.this, bean.getData().getType(), bean.getData().getId(), extrasBean,
                                    bean.getData().getUrl(), getIntent().getStringExtra("from"), getIntent().getStringExtra("url"));
                            finishSplash();
                        } else {
                            goToMain();
                        }
                    } catch (Exception e) {
                        SpHelper.getInstance().putString("new_splash_ad_beam", "");
                        goToMain();
                    }
                }
                return true;
            } else if (msg.what == 104) {
                Postcard postcard = com.alibaba.android.arouter.launcher.ARouter.getInstance()
                        .build("/app/SurveyActivity");
                postcard.withString("url", surveyUrl);
                postcard.navigation(SplashActivity.this, new NavigationCallback() {
                    @Override
                    public void onFound(Postcard postcard) {
                    }

                    @Override
                    public void onLost(Postcard postcard) {
                    }

                    @Override
                    public void onArrival(Postcard postcard) {
                        // The splash finishes only when the survey page has actually opened; if
                        // the route is lost or interrupted, the splash stays on screen.
                        finishSplash();
                    }

                    @Override
                    public void onInterrupt(Postcard postcard) {
                    }
                });
            } else if (msg.what == 105) {
                SplashPermissions.onPermissionGrantedWithCheck(SplashActivity.this);
            }
            return false;
        }
    });

    public boolean isAdValid(SplashAdBean bean) {
        // Order matters: the local URL check comes first, so an ad is never shown without its
        // local file path, even when its JSON is complete.
        if (TextUtils.isEmpty(localAdUrl)) {
            return false;
        }
        if (bean == null)
            return false;
        if (bean.getData() == null)
            return false;
        if (bean.getData().getExtras() == null)
            return false;
        long start = DateUtils.parseToMillis(bean.getData().getStart_time());
        long end = DateUtils.parseToMillis(bean.getData().getEnd_time());
        long current = Calendar.getInstance().getTimeInMillis();
        // Both ends of the window count as valid; with start 1000, end 2000, a current time of
        // 2000 is shown and 2001 is not.
        return !(current < start || current > end);
    }

    public void goToMain() {
        Postcard postcard = com.alibaba.android.arouter.launcher.ARouter.getInstance().build("/app/MainActivity");
        postcard.setProvider(null);
        postcard.setPriority(7);

        // Forwards the launch intent's from and url extras so the main screen can act on how the
        // app was opened.
        postcard.withString("from", getIntent().getStringExtra("from"));
        postcard.withString("url", getIntent().getStringExtra("url"));
        postcard.navigation(this, new NavigationCallback() {
            @Override
            public void onFound(Postcard postcard) {
            }

            @Override
            public void onLost(Postcard postcard) {
            }

            @Override
            public void onArrival(Postcard postcard) {
                // As with the survey, the splash stays open unless the main screen arrives.
                finishSplash();
            }

            @Override
            public void onInterrupt(Postcard postcard) {
            }
        });
    }

    /**
     * An event that reports OK goes through the same delayed permission check as a normal launch;
     * any other event skips the check and goes straight to decideNextPage.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(EvenPermissionsBean event) {
        if (event.isOk()) {
            handler.sendEmptyMessageDelayed(105, 100);
        } else {
            decideNextPage();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Stored state is read and EventBus registered before any early return below, so
        // onDestroy's unregister always matches a register.
        com.alibaba.android.arouter.launcher.ARouter.getInstance().inject(this);

        Logger.d("运行" + getClass().getName() + System.currentTimeMillis());
        localAdUrl = SpHelper.getInstance().getString("new_splash_local_ad_url", "");
        adJson = SpHelper.getInstance().getString("new_splash_ad_beam", "");
        vipStatus = SpHelper.getInstance().getInt("userVipStatus", -1) + "";
        EventBus.getDefault().register(this);
        //判断刘海屏的位置
        BangScreenUtil.getInstance().handleBangScreen(getWindow(), this);
        ImmersionBar.with(this).hideBar(BarHide.FLAG_HIDE_STATUS_BAR)
                .transparentNavigationBar().init();

        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            // Portrait is locked only below API 26; on newer versions the orientation is left to
            // the manifest or the system.
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
        super.onCreate(savedInstanceState);

        // Each gate clears or checks its flag before leaving, so the next launch moves on to the
        // following gate: welcome, then privacy screen, then privacy dialog.
        if (SpHelper.getInstance().getBoolean("firstInstall", true)) {
            SpHelper.getInstance().putBoolean("firstInstall", false);
            WelcomeActivity.start(this);
            finishSplash();
            return;
        }

        //显示隐私弹窗
        if (SpHelper.getInstance().getBoolean("splash_can_show_privacy", true)) {
            PrivacyTipsActivity.start(this);
            finishSplash();
            return;
        }
        //检查权限
        if (!SpHelper.getInstance().getBoolean("showPermissions", false)) {
            // The splash stays open behind the dialog and continues only when an
            // EvenPermissionsBean event arrives.
            new PrivacyTipsDialog(SplashActivity.this).show();
            return;
        }
        handler.sendEmptyMessageDelayed(105, 100);
        StartupConfigLoader.start();

    }

    @Override
    protected void onDestroy() {
        // Passing null drops every pending 103, 104 and 105 message, so a late message cannot
        // navigate from a destroyed activity.
        handler.removeCallbacksAndMessages(null);
        EventBus.getDefault().unregister(this);
        ImmersionBar.with(this).destroy();
        super.onDestroy();

    }

    @Override
    protected void onResume() {
        super.onResume();
        me.imid.swipebacklayout.lib.Utils.convertActivityFromTranslucent(this);
    }

    @Override
    protected void onPause() {
        // Both transition ids are the no-animation resource, so leaving the splash does not
        // animate.
        if (Build.VERSION.SDK_INT >= 5) {
            overridePendingTransition(com.nordevan.lgd.splash.R.anim.no, com.nordevan.lgd.splash.R.anim.no);//动画效果为：无动画效果
        }
        super.onPause();
    }

    @NeedsPermission({Manifest.permission.ACCESS_NETWORK_STATE, Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_PHONE_STATE})
    void onPermissionGranted() {
        // Granted, permanently refused and denied all continue to decideNextPage, so a refused
        // permission never blocks startup.
        decideNextPage();
    }

    public void finishSplash() {
        finish();
        if (Build.VERSION.SDK_INT >= 5) {
            overridePendingTransition(com.nordevan.lgd.splash.R.anim.no, com.nordevan.lgd.splash.R.anim.no);//动画效果为：无动画效果
        }
    }

    @OnNeverAskAgain({Manifest.permission.ACCESS_NETWORK_STATE, Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_PHONE_STATE})
    void onPermissionNeverAskAgain() {
        decideNextPage();
    }

    @OnPermissionDenied({Manifest.permission.ACCESS_NETWORK_STATE, Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_PHONE_STATE})
    void onPermissionDenied() {
        decideNextPage();
    }

    public void decideNextPage() {
        // The first-launch session event is sent once per install; the flag is cleared before
        // sending.
        if (SpHelper.getInstance().getBoolean("firstInstallSendSession", true)) {
            SpHelper.getInstance().putBoolean("firstInstallSendSession", false);
            SessionModule.instance().sendLogSelectFunc("第一次启动");
        }
        // The cached device id is dropped before getId, so the id is fetched again on each launch
        // that reaches this point.
        DeviceUid.removeCacheDevId();
        DeviceUid.getId(getApplication());

        boolean hasShowSurvey = SpHelper.getInstance().getBoolean("hasShowSurvey", false);

        String configJson = SpHelper.getInstance().getString("appConfig", "");
        AppConfig appConfig = JSON.parseObject(configJson, AppConfig.class);
        // The survey is considered only when it has never been shown and the stored config has a
        // non-empty question list; only the first map in that list is used.
        if (!hasShowSurvey && appConfig != null && !appConfig.getQuestion().isEmpty()) {
            boolean isShouldShowSurvey = false;
            String version = "";
            try {
                // If the package lookup fails, version stays empty and only an empty key can match
                // it.
                version = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }
            List<Map<String, String>> surveyList = appConfig.getQuestion();
            Map<String, String> surveyMap = surveyList.get(0);
            // the first entry whose version prefix matches the installed version decides the survey url
            for (Map.Entry<String, String> entry : surveyMap.entrySet()) {
                // A key is a version prefix: with installed version 3.2.1, a key of 3.2 matches
                // and its value becomes the survey URL.
                if (version.startsWith(entry.getKey() + "")) {
                    isShouldShowSurvey = true;
                    surveyUrl = entry.getValue();
                    break;
                }
            }
            if (isShouldShowSurvey) {
                // The shown flag is saved before navigation, so the survey is offered at most
                // once, even if its page never opens.
                SpHelper.getInstance().putBoolean("hasShowSurvey", true);
                handler.sendEmptyMessageDelayed(104, 200);
            } else {
                handler.sendEmptyMessageDelayed(103, 200);
            }
        } else {
            handler.sendEmptyMessageDelayed(103, 200);
        }


    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Results are handed to SplashPermissions, which picks the granted, denied or never-ask
        // handler.
        SplashPermissions.onRequestPermissionsResult(this, requestCode, grantResults);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 1) {
            // A result for request code 1 re-runs the permission check, which either proceeds or
            // asks for the permissions again.
            SplashPermissions.onPermissionGrantedWithCheck(this);
        }
    }

    @Override
    public void showToast(final String msg) {
        // Posting to the UI thread lets the advert contract call this from any thread.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(SplashActivity.this, msg, Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * The splash has no title to show, so this callback does nothing.
     */
    @Override
    public void onPageTitleSet(String title) {

    }

}
