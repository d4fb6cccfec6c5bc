/*
 * Lets only successful responses through an RxJava filter. A Status value passes only with code
 * 200. A 401 can open the login screen, and any other code shows its message as a toast. In every
 * Status case, onRequestFinished reports the outcome to subclasses. Values that are not Status
 * pass untouched. The responded flag records that a Status arrived, so a stream that ends without
 * one can be told apart.
 */
package com.nordevan.lgd.biz.framework.filter;

import com.alibaba.android.arouter.launcher.ARouter;
import com.nordevan.lgd.biz.bean.Status;
import com.nordevan.lgd.common.lifecycle.MessageView;

import io.reactivex.functions.Predicate;

/**
 * 根据传入的Status来过滤
 *
 */
public class ResponseFilter<T> implements Predicate<T> {
    /**
     * Set when a Status is seen and never reset, so it stays true for every later stream this
     * filter is used on.
     */
    private boolean responded = false;
    private boolean loginOnAuthFail = false;
    protected MessageView view;

    public ResponseFilter(MessageView view, boolean loginOnAuthFail) {
        this.view = view;
        this.loginOnAuthFail = loginOnAuthFail;
    }

    public ResponseFilter(MessageView view) {
        this(view, false);
    }


    public boolean isResponded() {
        return responded;
    }

    @Override
    public boolean test(T o) throws Exception {
        if (o instanceof Status) {
            Status s = (Status) o;
            responded = true;
            if (s.getStatus() != 200) {
                if (s.getStatus() == 401) {
                    if (loginOnAuthFail) {
                        // 401 跳转到登录页
                        ARouter.getInstance().build("/login/LoginActivity")
                                .navigation();
                    }
                } else {
                    // 普通的错误
                    view.showToast(s.getMessage());
                }

                // Runs after the login or toast handling, so subclasses react after the user has
                // been informed.
                onRequestFinished(false);
            } else {
                onRequestFinished(true);
            }

            return s.getStatus() == 200;
        }

        // Values that are not Status pass without setting responded.
        return true;
    }

    protected void onRequestFinished(boolean succeed) {

    }
}
