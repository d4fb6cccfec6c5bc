/*
 * Declares the view and presenter interfaces for third-party login. The view receives the
 * authorization credentials and the backend login result, and the presenter adds nothing beyond
 * DisposableOwner.
 */
package com.nordevan.lgd.login.login;

import com.nordevan.lgd.common.lifecycle.DisposableOwner;
import com.nordevan.lgd.common.lifecycle.MessageView;
import com.nordevan.lgd.login.bean.ResultBean;

public class LoginContract {

    public interface LoginView extends MessageView {


        /**
         * 第三方登录success时，封装了accessToken和openId等信息
         */
        void setAuthInfo(String accessToken, String openId);

        /**
         * 登录成功(后端返回的数据)
         */
        void onLoginSuccess(ResultBean resultBean);
    }

    public interface LoginPresenter extends DisposableOwner {
    }


}
