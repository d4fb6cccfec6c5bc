/*
 * Defines how the third-party account binding screen and its presenter talk: the view shows
 * messages and the fetched profile and handles a successful bind.
 */
package com.nordevan.lgd.login.login.bind;

import com.nordevan.lgd.common.lifecycle.DisposableOwner;
import com.nordevan.lgd.common.lifecycle.MessageView;
import com.nordevan.lgd.login.bean.ThreePartyUserInfoBean;

public class BindContract {
    public interface View extends MessageView {

        /**
         * 绑定成功后的回调，跳转页面或者finish
         */
        void onBindSuccess();

        void showUserInfo(ThreePartyUserInfoBean data);
    }

    public interface Presenter extends DisposableOwner {
    }

}
