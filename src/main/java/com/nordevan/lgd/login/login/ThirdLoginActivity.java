/*
 * Screen that runs one third-party authorization and then closes itself. start stores the finish
 * callback in a static field and passes the channel as the type extra. onCreate then shows a
 * loading dialog and starts WeChat (0), Weibo (1) or QQ (2) on a ThirdLoginPresenter. Results come
 * back through the LoginView callbacks and onActivityResult. On success the login data is saved, a
 * LoginBean is posted on EventBus and the callback fires once. Any dismissal of the loading dialog
 * finishes the activity, whether it comes from the user, an error report or success.
 */
package com.nordevan.lgd.login.login;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;

import com.nordevan.lgd.login.R;
import com.nordevan.lgd.login.bean.LoginBean;
import com.nordevan.lgd.login.bean.ResultBean;
import com.nordevan.lgd.login.onekey.LoginInfoStore;
import com.nordevan.lgd.skinsupport.util.SkinUtils;
import com.nordevan.lgd.view.dialog.LoadingDialog;

import org.greenrobot.eventbus.EventBus;

/**
 * 启动第三方授权流程
 */

public class ThirdLoginActivity extends Activity implements LoginContract.LoginView {
    /**
     * Static so it carries over from start() to the new instance; it is cleared after firing and
     * in onDestroy, so every start must set it again.
     */
    private static LoginFinishListener callback;
    private int loginType;
    private Dialog loadingDialog;
    private ThirdLoginPresenter presenter;
    private String accessToken;
    private String openId;

    public static void start(Context context, int loginType, LoginFinishListener callback) {
        ThirdLoginActivity.callback = callback;
        Intent intent = new Intent(context, ThirdLoginActivity.class);
        // Lets start() be called with a Context that is not an Activity.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("type", loginType);
        context.startActivity(intent);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // With no extra the type is -1, which matches no branch, so no dialog is shown and no
        // login starts.
        loginType = getIntent().getIntExtra("type", -1);
        presenter = new ThirdLoginPresenter(this);
        if (loginType == 0) {
            showLoadingDialog();
            presenter.loginWeChat();
        } else if (loginType == 2) {
            showLoadingDialog();
            presenter.loginQq();
        } else if (loginType == 1) {
            showLoadingDialog();
            presenter.loginWeibo();
        }

        com.blankj.utilcode.util.BarUtils.setStatusBarColor(this, SkinUtils.getColor(R.color.base_white));
        com.blankj.utilcode.util.BarUtils.setStatusBarLightMode(this, !SkinUtils.isSkinThemeNight());
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            com.blankj.utilcode.util.BarUtils.setNavBarColor(this, SkinUtils.getColor(R.color.base_white));
        }
    }

    /**
     * Builds and shows a dialog only when none exists. The dismiss listener ties the dialog to the
     * activity, so every later dismiss, including a cancel by back press, ends the screen.
     */
    public void showLoadingDialog() {
        dismissLoadingDialog();
        if (loadingDialog == null) {
            loadingDialog = new LoadingDialog(this);
            loadingDialog.setCanceledOnTouchOutside(false);
            loadingDialog.setCancelable(true);
            loadingDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    if( !isFinishing() ) finish();
                }
            });
            loadingDialog.show();
        }
    }

    /**
     * Nulls the field after dismissing so that showLoadingDialog can create a fresh dialog; a
     * dialog that is not showing is left as it is.
     */
    public void dismissLoadingDialog() {
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
            loadingDialog = null;
        }
    }

    @Override
    public void setAuthInfo(String accessToken, String openId) {
        // Kept so onLoginSuccess can put the third-party credentials into the LoginBean; the
        // presenter sets them before the backend call.
        this.accessToken = accessToken;
        this.openId = openId;
    }

    @Override
    public void onPageTitleSet(String title) {

    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    public void onLoginSuccess(ResultBean resultBean) {
        // The dismiss listener may already call finish, and the finish below makes the close
        // certain; the isFinishing check keeps the listener from finishing twice.
        dismissLoadingDialog();
        LoginInfoStore.saveLoginInfo(this, resultBean.getData());
        // The push-ID upload runs on its own and continues after this screen finishes.
        presenter.uploadPushId();
        LoginBean loginBean = new LoginBean(loginType, accessToken, openId);
        EventBus.getDefault().post(loginBean);
        // Set to null after firing, so the listener runs at most once per start.
        if (callback != null) {
            callback.onFinished();
            callback = null;
        }

        finish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Weibo SSO and QQ return their results through this activity's result, so both must be
        // forwarded.
        presenter.handleActivityResult(requestCode, resultCode,data);


    }

    @Override
    protected void onDestroy() {
        // clearDisposables cancels pending backend calls so they cannot reach a destroyed view,
        // and it also unregisters the presenter from EventBus.
        callback = null;
        presenter.clearDisposables();
        super.onDestroy();
    }


    @Override
    public void showToast(String toast) {
        // Shows no toast; dismissing the dialog finishes the activity, so any reported error ends
        // the flow.
        dismissLoadingDialog();
    }

    public interface LoginFinishListener {
        void onFinished();
    }
}
