/*
 * Connects the password view to PasswordApi. Each action subscribes to one request: a status of
 * 200 shows a fixed toast key, any other status shows the server's message, and an error is logged
 * and shown as a network failure toast. Every subscription goes into one CompositeDisposable, and
 * clearDisposables empties it so pending callbacks no longer reach the view after the owner calls
 * it.
 */
package com.nordevan.lgd.login.password;

import com.nordevan.lgd.login.response.ApiResponse;
import com.orhanobut.logger.Logger;
import com.sina.weibo.sdk.utils.MD5;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.functions.Consumer;

public class PasswordPresenter implements PasswordContract.Presenter {

    private PasswordContract.View2 view;
    private CompositeDisposable disposables;
    private PasswordApi api;

    PasswordPresenter(PasswordContract.View2 view) {
        api = new PasswordApi();
        this.view = view;
        this.disposables = new CompositeDisposable();
    }

    public void sendCode(String mobile, String countryCode) {
        // The raw Consumer is handed an Object, so accept casts it to ApiResponse; it runs on the
        // main thread because PasswordApi observes there.
        disposables.add(api.requestSmsCode(mobile, countryCode).subscribe(new Consumer() {
            @Override
            public void accept(Object o) throws Exception {
                handleResponse((ApiResponse) o);
            }
            public void handleResponse(ApiResponse response) {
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
            public void handleError(Throwable e) {
                Logger.e(e, "请求发送验证码api出错");
                view.showToast("获取验证码失败，请检查网络后重试");
            }
        }));
    }

    /**
     * 修改密码 - 手机
     */
    public void changePassword(String mobile, String password, String code, String countryCode) {

        // The password is sent as its MD5 hex digest, so the server receives the digest and never
        // the plain text.
        final String md5Password = MD5.hexdigest(password);

        // The reset reuses the same toast scheme as sendCode: status 200 gives "modify_success",
        // anything else the server message.
        disposables.add(api.resetPassword(mobile, md5Password, code, countryCode).subscribe(

                new Consumer() {
                    @Override
                    public void accept(Object o) throws Exception {
                        handleResponse((ApiResponse) o);
                    }
                    public void handleResponse(ApiResponse response) {
                        if (response.getStatus() == 200) {
                            view.showToast("modify_success");
                        } else {
                            view.showToast(response.getMessage());
                        }
                    }
                },
                new Consumer() {
                    @Override
                    public void accept(Object o) throws Exception {
                        handleError((Throwable) o);
                    }
                    public void handleError(Throwable e) {
                        Logger.e(e, "请求修改密码 - 手机验证码api出错");
                        view.showToast("修改密码失败，请检查网络后重试");
                    }
                }));

    }

    @Override
    public void clearDisposables() {
        // clear disposes every pending request but leaves the container usable, so the presenter
        // can still start new requests afterwards.
        disposables.clear();
    }
}
