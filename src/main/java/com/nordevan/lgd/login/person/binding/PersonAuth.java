/*
 * Registered at route /login/PersonAuth as an IAuth. authenticate clears the stored login info for
 * the given context and posts a LoginBean of (-1, null, null) on the default EventBus, and init
 * does nothing.
 */
package com.nordevan.lgd.login.person.binding;

import android.content.Context;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.nordevan.lgd.common.auth.IAuth;
import com.nordevan.lgd.login.bean.LoginBean;
import com.nordevan.lgd.login.onekey.LoginInfoStore;

import org.greenrobot.eventbus.EventBus;

@Route(path = "/login/PersonAuth")
public class PersonAuth implements IAuth {
    @Override
    public void init(Context context) {

    }

    @Override
    public void authenticate(Context context) {
        LoginInfoStore.clearLoginInfo(context);
        EventBus.getDefault().post(new LoginBean(-1, null, null));
    }
}
