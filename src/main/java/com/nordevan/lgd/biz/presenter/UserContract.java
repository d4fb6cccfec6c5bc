/*
 * Pairs the login screen's three navigation callbacks with the presenter that picks among them and
 * reports whether the user is logged in.
 */
package com.nordevan.lgd.biz.presenter;

import com.nordevan.lgd.common.lifecycle.DisposableOwner;
import com.nordevan.lgd.common.lifecycle.MessageView;

public interface UserContract {

    interface LoginView extends MessageView {
        void showAccount();

        void loginAndFinish();

        void goToLogin();
    }

    interface LoginPresenter extends DisposableOwner {
        void navigateToFeature();

        void navigateToAccount();
        boolean isLogin();
    }
}
