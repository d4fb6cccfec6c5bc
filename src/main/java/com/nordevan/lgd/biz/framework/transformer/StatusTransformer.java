/*
 * Applies app-wide status handling to a stream without dropping anything. Values move to the main
 * thread. A Status with a code other than 200 either opens login on 401 when that is enabled, or
 * shows its message as a toast and as the page title. If the stream ends by completion, error or
 * disposal before any Status has arrived, the page title becomes a generic request-error text.
 * responded is a field of the transformer, so it spans every stream the transformer is applied to.
 */
package com.nordevan.lgd.biz.framework.transformer;

import com.alibaba.android.arouter.launcher.ARouter;
import com.nordevan.lgd.biz.bean.Status;
import com.nordevan.lgd.common.lifecycle.MessageView;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.ObservableTransformer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Action;
import io.reactivex.functions.Predicate;

/**
 *
 * 根据Status统一处理错误提示
 *
 */
public class StatusTransformer<T> implements ObservableTransformer<T, T> {
    private MessageView view;
    private boolean responded = false;
    private boolean loginOnAuthFail = false;

    public StatusTransformer(MessageView view, boolean loginOnAuthFail) {
        this.view = view;
        this.loginOnAuthFail = loginOnAuthFail;
    }

    public StatusTransformer(MessageView view) {
        this(view, false);
    }

    @Override
    public ObservableSource<T> apply(Observable<T> upstream) {
        return upstream.observeOn(AndroidSchedulers.mainThread())
                .filter(new Predicate<T>() {
                    @Override
                    public boolean test(T o) throws Exception {
                        if (o instanceof Status) {
                            responded = true;
                            Status s = (Status) o;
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
                                    view.onPageTitleSet(s.getMessage());
                                }
                            }
                        }
                        // Unlike ResponseFilter, failed statuses are kept, so subscribers must
                        // check the code themselves.
                        return true;
                    }
                }).doFinally(new Action() {
                    @Override
                    public void run() throws Exception {
                        // 全局没有响应的，说明可能连接没建立起来
                        if (!responded) {
                            // doFinally also runs on error and disposal, so a request cancelled
                            // before any response also gets this title.
                            view.onPageTitleSet("请求出错");
                        }
                    }
                });
    }


}
