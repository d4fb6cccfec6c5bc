/*
 * Tracks login state through the "loginToken" entry in SpHelper. Reads check whether a non-blank
 * token is stored. A static initializer, run on first use of the class, watches that entry and
 * forwards each new value to every registered listener. Listeners are keyed by any object, so
 * registering twice under one key replaces the earlier listener.
 */
package com.nordevan.lgd.support.util;

import com.alibaba.android.arouter.launcher.ARouter;
import com.nordevan.lgd.common.AppContext;
import com.nordevan.lgd.common.util.SpHelper;
import com.nordevan.lgd.httpsupport.http.HttpTransformers;

import io.reactivex.observers.DisposableObserver;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * <p>描述：登录管理</p>
 * 1.检查登录状态
 * 2.登录状态变更后的回调
 */

public class LoginManager {

    private static final String TAG = "f";
    /**
     * 监听是否登录的listener
     */
    private static Map<Object, TokenListener> listeners = new ConcurrentHashMap<>();

    static {
        // Initialises SpHelper with the application before the observe call below uses it.
        SpHelper.init(AppContext.getInstance().getApplication());
        SpHelper.getInstance().observe("loginToken")
                .compose(HttpTransformers.applySchedulers())
                .subscribe(new DisposableObserver<Object>() {
                    @Override
                    public void onNext(Object object) {
                        // Emitted values are cast to String, so the stored token must be a string.
                        notifyTokenChanged((String) object);
                    }

                    private void notifyTokenChanged(String object) {
                        for (TokenListener listener : listeners.values()) {
                            listener.onTokenChanged(object);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        e.printStackTrace();
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * 获取token
     *
     * @return token
     */
    public static String getToken() {
        return SpHelper.getInstance().getString("loginToken", "");
    }

    /**
     * 是否已登录
     *
     * @return token非空
     */
    public static boolean isLoggedIn() {
        // A whitespace-only token counts as logged out.
        return org.apache.commons.lang3.StringUtils.isNotBlank(getToken());
    }

    public static boolean checkLoginOrNavigate() {
        boolean isLogin = isLoggedIn();
        if(!isLogin){
            navigateToLogin();
        }
        return isLogin;
    }

    public static boolean isNotLoggedIn(){
        // Like checkLoginOrNavigate, this also opens the login screen when no token is stored.
        return !checkLoginOrNavigate();
    }

    private static void navigateToLogin(){
        ARouter.getInstance().build("/login/LoginActivity").navigation();
    }

    /**
     * ConcurrentHashMap rejects a null key or listener with a NullPointerException.
     */
    public static void addListener(Object key, TokenListener listener) {
        listeners.put(key, listener);
    }

    public static void removeListener(Object key) {
        listeners.remove(key);
    }

    public interface TokenListener {
        void onTokenChanged(String token);
    }
}
