package com.nordevan.lgd.quan.account;

import com.nordevan.lgd.common.util.SpHelper;
import com.nordevan.lgd.support.util.LoginManager;

/**
 * The signed-in account as the community's adapters ask for it: whether one is signed in, its token
 * and its user id (all kept by the login, see LoginManager).
 */
public class AccountManager {
    private static final AccountManager INSTANCE = new AccountManager();

    public static AccountManager getInstance() {
        return INSTANCE;
    }

    public boolean isLogin() {
        return LoginManager.isLoggedIn();
    }

    public String getToken() {
        return LoginManager.getToken();
    }

    public String getUid() {
        return String.valueOf(SpHelper.getInstance().getInt("loginUid", -1));
    }
}
