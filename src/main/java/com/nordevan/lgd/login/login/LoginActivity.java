/*
 * Hosts a pager with a login page and, unless loginOnly is set, a register page, together with a
 * tab bar kept in step with it. onCreate reads the referer and the isJumpRegister flag from the
 * intent, binds the views and injects appConfig, then builds the pages and tabs in initView. Touch
 * listeners on the tabs and on the pager set tabTouched or pagerTouched, and the selection
 * callbacks report an entry event only for the control touched last. sendLog reports a login or
 * registration together with the last known device location, and back actions are logged before
 * the screen closes.
 */
package com.nordevan.lgd.login.login;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationManager;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.nordevan.lgd.bean.ReferTrack;
import com.nordevan.lgd.common.activity.BaseImmerseActivity;
import com.nordevan.lgd.common.config.IAppConfig;
import com.nordevan.lgd.common.util.KeyboardUtil;
import com.nordevan.lgd.login.R;
import com.nordevan.lgd.login.register.RegisterFragment;
import com.nordevan.lgd.net.socket.SessionModule;
import com.nordevan.lgd.skinsupport.util.SkinUtils;
import com.nordevan.lgd.view.msgtablayout.MessageTabLayout;
import com.nordevan.lgd.view.titlebar.TitleBar;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

@Route(path = "/login/LoginActivity")
public class LoginActivity extends BaseImmerseActivity {

    private final String logTag = getClass().getSimpleName();

    @BindView(R.id.view_pager)
    ViewPager viewPager;
    @BindView(R.id.tab_layout)
    MessageTabLayout tabLayout;
    @BindView(R.id.toolbar)
    TitleBar toolBar;

    private List<Fragment> fragments;
    /**
     * Read only in initView, so changing it afterwards has no effect on the pages or tabs.
     */
    public boolean loginOnly = false;
    /**
     * Together with pagerTouched, records which control the user touched last; each touch listener
     * sets one flag and clears the other.
     */
    private boolean tabTouched;
    private boolean pagerTouched;
    private LoginFragment loginFragment;
    private RegisterFragment registerFragment;
    public boolean jumpToRegister = false;

    @Autowired
    IAppConfig appConfig;

    @Override
    protected String getReferer() {
        if (org.apache.commons.lang3.StringUtils.isNotBlank(referer)) {
            return referer + "/" + "登陆注册页";
        }
        return "登陆注册页";
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // Set before super.onCreate, so the value is in place for any base-class code that calls
        // getReferer during creation.
        referer = getIntent().getStringExtra(ReferTrack.REFERER_KEY);
        super.onCreate(savedInstanceState);
        // Views must be bound before initView uses viewPager, tabLayout and toolBar.
        ButterKnife.bind(this);
        ARouter.getInstance().inject(this);
        // When true, initView opens the last page, which is the register page unless loginOnly
        // hides it.
        jumpToRegister = getIntent().getBooleanExtra("isJumpRegister", false);
        initView();
    }

    private String referer;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_pager;
    }

    @SuppressLint("ClickableViewAccessibility")
    public void initView() {

        loginFragment = LoginFragment.newInstance(getStatisticPath());
        registerFragment = new RegisterFragment();


        fragments = new ArrayList<>();
        fragments.add(loginFragment);
        if (!loginOnly) {
            fragments.add(registerFragment);
        }
        viewPager.setAdapter(new LoginPager(getSupportFragmentManager(), fragments));
        // A limit of 2 keeps both pages alive while switching between them.
        viewPager.setOffscreenPageLimit(2);


        List<CharSequence> tabs = new ArrayList<>();
        tabs.add("登录");
        if (!loginOnly) {
            tabs.add("注册");
        }
        tabLayout.addNewTab(tabs);
        tabLayout.setViewPager(viewPager);

        // With only the login tab, the bar is made INVISIBLE, which hides it but keeps its space
        // in the layout.
        if (tabs.size() <= 1) {
            tabLayout.setVisibility(View.INVISIBLE);
        } else {
            tabLayout.setVisibility(View.VISIBLE);
        }

        // The tab views exist only after layout, so the listeners are attached on the first global
        // layout. Removing the layout listener at once stops them from being added again on later
        // layouts.
        tabLayout.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                tabLayout.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                // Takes the first child of the tab layout as the strip that holds one view per
                // tab.
                ViewGroup tabStrip = (ViewGroup) tabLayout.getChildAt(0);
                for (int i = 0; i < tabStrip.getChildCount(); i++) {
                    View tabView = tabStrip.getChildAt(i);

                    tabView.setOnTouchListener(new View.OnTouchListener() {

                        @Override
                        public boolean onTouch(View view, MotionEvent motionEvent) {
                            tabTouched = true;
                            pagerTouched = false;
                            // Returns false so the tab still handles the touch and switches the
                            // page as usual.
                            return false;
                        }
                    });
                }
            }
        });

        tabLayout.setOnTabSelectedListener(new MessageTabLayout.OnTabSelectedListener() {
            @Override
            public void onSelected(View view, int position) {
                // Only selections that follow a tab touch are logged, so a page change made in
                // code while both flags are still false, such as the initial jump to register, is
                // not reported.
                if (tabTouched) {
                    if (position == 0) {
                        SessionModule.instance().sendLogSelectFunc("进入登录");
                    } else if (position == 1) {
                        SessionModule.instance().sendLogSelectFunc("进入注册");
                    }
                }
            }
        });

        toolBar.setOnRightClickListener(new TitleBar.OnRightClickListener() {
            @Override
            public void onClick() {
                // Logs the back action and hides the keyboard before finishing, so the keyboard
                // doesn't stay open over the next screen.
                logBackClick();
                if (getCurrentFocus() != null)
                    KeyboardUtil.hideKeyboard(LoginActivity.this, getCurrentFocus());
                finish();

            }
        });

        viewPager.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                tabTouched = false;
                pagerTouched = true;
                return false;
            }
        });

        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageScrolled(int i, float v, int i1) {

            }

            @Override
            public void onPageSelected(int position) {

                // Mirrors the tab callback for swipes, logging only when the pager was the control
                // touched last.
                if (pagerTouched) {
                    if (position == 0) {
                        SessionModule.instance().sendLogSelectFunc("进入登录");
                    } else if (position == 1) {
                        SessionModule.instance().sendLogSelectFunc("进入注册");
                    }
                }
            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });


        // Asks for fine and coarse location up front; sendLog checks both grants again when it
        // sends and skips the location if either is missing.
        ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION}, 0);
        if(jumpToRegister){
            // Picks the last tab: 1 when both pages exist and 0 when only login is shown, with max
            // keeping it at least 0.
            int index = Math.max(tabs.size() - 1, 0);
            viewPager.setCurrentItem(index);
        }
    }

    public void setCurrentPage(int index){
        viewPager.setCurrentItem(index);
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // Clears a loading indicator the login page may still show when the user comes back to
        // this screen.
        loginFragment.dismissLoading();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Passes every result on to the login page, whatever the request code.
        loginFragment.onActivityResult(requestCode, resultCode, data);
    }

    // 按下返回键时记录返回操作
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            logBackClick();
        }
        // Returns the default handling, so the back key still works as usual after the log.
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    // 上报登录或注册日志，附带最近一次的位置信息
    public void sendLog(String account, boolean isRegister) {


        // Network location is preferred over GPS. With neither provider enabled, the provider name
        // stays empty and no location is read.
        LocationManager locationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
        List<String> providers = locationManager.getProviders(true);
        String locationProvider = "";
        if (providers.contains(LocationManager.NETWORK_PROVIDER)) {
            //如果是网络定位
            locationProvider = LocationManager.NETWORK_PROVIDER;
        } else if (providers.contains(LocationManager.GPS_PROVIDER)) {
            //如果是GPS定位
            locationProvider = LocationManager.GPS_PROVIDER;
        }

        SessionModule.Location location = new SessionModule.Location();

        // Both location permissions must be granted, matching the pair requested in initView.
        if (!locationProvider.isEmpty()
                && ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED
                && ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
            Location locationResult = locationManager.getLastKnownLocation(locationProvider);
            // getLastKnownLocation may return null, for example when the provider has no fix yet;
            // lat and lng then keep the defaults that SessionModule.Location gives them.
            if (locationResult != null) {
                //获取经纬度
                location.lng = String.valueOf(locationResult.getLongitude());
                location.lat = String.valueOf(locationResult.getLatitude());
            }
        }

        Log.v(logTag, "sendLog: " + location.lng + ", " + location.lat);

        // Registrations and logins go to different SessionModule calls, each with a tag list of
        // one entry.
        if (isRegister) {
            SessionModule.instance().sendLogRegister(account, location, Collections.singletonList("注册"));
        } else {
            SessionModule.instance().sendLogLogin("注册用户", account, location, Collections.singletonList("登录"));
        }


    }


    @Override
    protected boolean isStatusBarDark() {
        // Asks for dark status-bar content unless the night skin is active.
        return !SkinUtils.isSkinThemeNight();
    }

    @Override
    public String getPageName() {
        return "登录页";
    }
}
