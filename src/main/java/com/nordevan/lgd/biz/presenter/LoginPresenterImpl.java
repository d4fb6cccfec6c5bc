/*
 * Decides where to send the user based on whether a non-empty login token is stored under
 * loginToken in SpHelper, treating a missing token as logged out. Each method reads the stored
 * value afresh, so a token saved or cleared elsewhere takes effect on the next call.
 */
package com.nordevan.lgd.biz.presenter;

import com.nordevan.lgd.common.lifecycle.DisposableHost;
import com.nordevan.lgd.common.util.SpHelper;

import org.apache.commons.lang3.StringUtils;

/**
 * 登录相关逻辑实现类
 */

public class LoginPresenterImpl extends DisposableHost implements UserContract.LoginPresenter {

    private UserContract.LoginView view;

    public LoginPresenterImpl(UserContract.LoginView view) {
        this.view = view;
    }

    @Override
    public void navigateToFeature() {
        boolean userLogin = StringUtils.isNotEmpty((CharSequence) SpHelper.getInstance().get("loginToken", ""));
        if (userLogin) {
            view.showAccount();
        } else {
            view.goToLogin();
        }
    }

    @Override
    public void navigateToAccount() {
        // Same check as navigateToFeature, but the other branch calls loginAndFinish instead of
        // goToLogin.
        boolean userLogin = StringUtils.isNotEmpty((CharSequence) SpHelper.getInstance().get("loginToken", ""));
        if (userLogin) {
            view.showAccount();
        } else {
            view.loginAndFinish();
        }
    }

    @Override
    public boolean isLogin() {
        // Same stored-token check as the navigation methods.
        boolean userLogin = StringUtils.isNotEmpty((CharSequence) SpHelper.getInstance().get("loginToken", ""));
        return userLogin;
    }


}
