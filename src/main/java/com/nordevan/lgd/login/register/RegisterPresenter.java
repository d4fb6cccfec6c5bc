/*
 * Drives the two registration requests for a RegisterContract view. Each method subscribes to a
 * RegisterRepository observable, maps the response status to view calls, and adds the subscription
 * to a shared CompositeDisposable that clearDisposables empties. A status of 200 counts as
 * success, and any other status passes the server message to the view. SMS errors go back through
 * the view, while register errors toast directly, with a separate text for HTTP 502.
 */
package com.nordevan.lgd.login.register;

import com.nordevan.lgd.common.ToastUtil;
import com.nordevan.lgd.login.bean.ResultBean;
import com.nordevan.lgd.login.response.ApiResponse;
import com.orhanobut.logger.Logger;
import com.sina.weibo.sdk.utils.MD5;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.functions.Consumer;

import retrofit2.HttpException;

public class RegisterPresenter implements RegisterContract.Presenter {

    private RegisterRepository repository;
    private RegisterContract.RegisterView view;
    /**
     * Holds both request subscriptions; the fragment clears it in onDestroy.
     */
    private CompositeDisposable disposables;

    RegisterPresenter(RegisterContract.RegisterView view) {
        this.view = view;
        // The repository is created per presenter and takes its API client from LoginHelper.
        repository = new RegisterRepository();
        disposables = new CompositeDisposable();
    }

    /**
     * Callbacks arrive on the main thread because the repository observes there.
     */
    public void sendVerifyCode(String phone, String countryCode) {
        disposables.add(repository.requestSmsCode(phone, countryCode)
                .subscribe(new Consumer() {
                               @Override
                               public void accept(Object o) throws Exception {
                                   handleSmsResponse((ApiResponse) o);
                               }

                               public void handleSmsResponse(ApiResponse response) {
                                   // Status 200 sends the "get_code" marker instead of readable
                                   // text, which the fragment turns into the countdown.
                                   if (response.getStatus() == 200) {
                                       view.showToast("get_code");
                                   } else {
                                       view.showToast(response.getMessage());
                                   }
                               }
                           }, new Consumer() {
                    @Override
                    public void accept(Object o) throws Exception {
                        handleError((Throwable) o);
                    }

                    // Logs and reports a generic failure through the view, which in the fragment
                    // also reaches LoginActivity.sendLog.
                    public void handleError(Throwable throwable) {
                        Logger.e(throwable, "请求发送验证码api出错");
                        view.showToast("获取验证码失败");
                    }
                })
        );
    }

    public void register(String phone, String password, String code, String countryCode) {
        // Only the MD5 hex digest of the password is passed to the repository.
        String hashedPassword = MD5.hexdigest(password);
        disposables.add(repository.register(phone, hashedPassword, code, countryCode)
                .subscribe(new Consumer() {
                               @Override
                               public void accept(Object o) throws Exception {
                                   handleRegisterResult((ResultBean) o);
                               }

                               public void handleRegisterResult(ResultBean bean) {
                                   // The success toast is shown before onRegisterSuccess switches
                                   // the page.
                                   if (bean.getStatus() == 200) {
                                       view.showToast("注册成功");
                                       view.onRegisterSuccess();
                                   } else {
                                       view.showToast(bean.getMessage());
                                   }
                               }
                           }, new Consumer() {
                    @Override
                    public void accept(Object o) throws Exception {
                        handleError((Throwable) o);
                    }

                    // These errors skip the view: an HttpException with code 502 shows the
                    // code-error toast, and every other HTTP or non-HTTP error shows the generic
                    // failure.
                    public void handleError(Throwable throwable) {
                        Logger.e(throwable, "请求手机注册api出错");
                        if (throwable instanceof HttpException) {
                            if (((HttpException) throwable).code() == 502) {
                                ToastUtil.show("验证码错误");
                            } else {
                                ToastUtil.show("注册失败");
                            }
                        } else {
                            ToastUtil.show("注册失败");
                        }
                    }
                }));
    }

    @Override
    public void clearDisposables() {
        disposables.clear();
    }
}
