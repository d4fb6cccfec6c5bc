/*
 * Privacy consent screen that leads into SplashActivity. Agreeing, either directly or through
 * PrivacyNoAgreeDialog, stores LOGIN_HAS_CHECK_PRIVACY and LOGIN_HAS_SHOW_PRIVACY_DIALOG as true
 * and splash_can_show_privacy as false, then starts SplashActivity and finishes. Pressing tv_look
 * opens the dialog, and the PrivacyBean it posts returns to onMessageEvent. The EventBus
 * registration made in onCreate is released in onDestroy.
 */
package com.nordevan.lgd.splash.privacy;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.TextView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.gyf.barlibrary.ImmersionBar;
import com.nordevan.lgd.common.activity.BaseActivity;
import com.nordevan.lgd.common.util.SpHelper;
import com.nordevan.lgd.splash.R;
import com.nordevan.lgd.splash.SplashActivity;
import com.nordevan.lgd.splash.bean.PrivacyBean;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class PrivacyTipsActivity extends BaseActivity {

    /**
     * Kept so onDestroy can release the status bar setup.
     */
    private ImmersionBar immersionBar;



    /**
     * Sent as the "url" extra to the /app/WebActivity route when the privacy link is tapped.
     */
    String privacyUrl="https://cdn.app.example/app_pages/privacy_agreement.html";
    String userAgreementUrl="https://cdn.app.example/app_pages/user_agreement.html";

    @Override
    protected int getLayoutId() {
        return R.layout.activity_privacy;
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //沉浸式状态栏，深色字体
        immersionBar = ImmersionBar.with(this);
        immersionBar.statusBarDarkFont(true, 0.3f).init();
        // Registering here lets PrivacyNoAgreeDialog's PrivacyBean reach onMessageEvent; without
        // it the dialog's answer would go unhandled.
        EventBus.getDefault().register(this);
        TextView tvLookUri = findViewById(R.id.tv_look);
        TextView tvAgreeUri = findViewById(R.id.tv_agree);
        TextView userAgreementUrl = findViewById(R.id.tv_user_agreement);
        TextView privacyAgreementUrl = findViewById(R.id.tv_privacy);
        userAgreementUrl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The local TextView named userAgreementUrl hides the String field, so the field
                // is reached through PrivacyTipsActivity.this; "nofilter" is passed as true.
                ARouter.getInstance().build("/app/WebActivity")
                        .withString("url", PrivacyTipsActivity.this.userAgreementUrl).withBoolean("nofilter",true).navigation();
            }
        });
        privacyAgreementUrl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ARouter.getInstance().build("/app/WebActivity")
                        .withString("url", PrivacyTipsActivity.this.privacyUrl).withBoolean("nofilter",true).navigation();
            }
        });
        tvLookUri.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Each tap builds a new dialog, and because it cannot be cancelled the user must
                // answer it with one of its buttons.
                PrivacyNoAgreeDialog privacyNoAgreeDialog = new PrivacyNoAgreeDialog(PrivacyTipsActivity.this);
                privacyNoAgreeDialog.show();
            }
        });

        tvAgreeUri.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // These are the same three writes as the true branch of onMessageEvent, so
                // changing the keys means changing both places.
                SpHelper.getInstance().put("LOGIN_HAS_CHECK_PRIVACY", true);
                SpHelper.getInstance().put("LOGIN_HAS_SHOW_PRIVACY_DIALOG", true);
                SpHelper.getInstance().put("splash_can_show_privacy", false);
                Intent intent = new Intent(PrivacyTipsActivity.this, SplashActivity.class);
                startActivity(intent);
                finish();
            }
        });
    }


    /**
     * MAIN mode runs this on the UI thread, which lets it start an activity and finish directly.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(PrivacyBean bean) {
        if (bean.isOk()) {
            SpHelper.getInstance().put("LOGIN_HAS_CHECK_PRIVACY", true);
            SpHelper.getInstance().put("LOGIN_HAS_SHOW_PRIVACY_DIALOG", true);
            SpHelper.getInstance().put("splash_can_show_privacy", false);
            startActivity(new Intent(this,SplashActivity.class));
            finish();
        } else {
            // Declining in the dialog closes this screen without writing any flag.
            finish();
        }
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (immersionBar != null) {
            immersionBar.destroy();
        }
        // Without this, EventBus would keep a reference to the destroyed activity and keep
        // delivering PrivacyBean events to it.
        EventBus.getDefault().unregister(this);
    }



    /**
     * Starts this screen with a plain explicit intent that carries no extras.
     */
    public static void start(Context context) {
        context.startActivity(new Intent(context, PrivacyTipsActivity.class));
    }
}
