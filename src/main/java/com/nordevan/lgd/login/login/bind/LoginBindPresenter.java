/*
 * Runs a phone-binding screen. It replaces the password with its MD5 digest and sends bind and
 * SMS-code requests through BindRepository. It also fetches third-party profile data for WeChat,
 * Weibo and QQ, and passes each result to the view. Every request's subscription goes into one
 * CompositeDisposable, which clearDisposables empties. Status 200 counts as success, and other
 * statuses show the server's message as a toast. Failed requests are logged, and only the bind and
 * SMS failures also show a toast.
 */
package com.nordevan.lgd.login.login.bind;

import android.app.Activity;

import com.nordevan.lgd.login.response.ApiResponse;
import com.nordevan.lgd.login.bean.ThreePartyUserInfoBean;
import com.orhanobut.logger.Logger;
import com.sina.weibo.sdk.utils.MD5;

import io.reactivex.functions.Consumer;

public class LoginBindPresenter implements BindContract.Presenter {

    private BindContract.View view;
    private Activity activity;
    /**
     * Holds every request subscription so that clearDisposables can cancel them together.
     */
    private io.reactivex.disposables.CompositeDisposable disposables;
    private BindRepository apiClient;

    LoginBindPresenter(BindContract.View view) {
        this.view = view;
        // The view must also be an Activity, or this cast throws ClassCastException; only the QQ
        // lookup uses the result.
        this.activity = (Activity) view;

        disposables = new io.reactivex.disposables.CompositeDisposable();
        apiClient = new BindRepository();
    }

    public void bindPhone(String phone, String openId, String password, String verifyCode) {
        // The repository receives only the MD5 hex digest from the Weibo SDK helper, never the
        // typed password.
        password = MD5.hexdigest(password);
        // The raw Consumer type delivers results as Object, so each callback casts them to the
        // type the repository call emits.
        disposables.add(apiClient.bindMobile(phone, openId, password, verifyCode)
                .subscribe(new Consumer() {
                    @Override
                    public void accept(Object o) throws Exception {
                        onBindResponse((ApiResponse) o);
                    }

                    public void onBindResponse(ApiResponse response) {
                        // 200 is the only status treated as success; any other status shows the
                        // server's own message.
                        if (response.getStatus() == 200) {
                            view.onBindSuccess();
                        } else {
                            view.showToast(response.getMessage());
                        }
                    }
                }, new Consumer() {
                    @Override
                    public void accept(Object o) throws Exception {
                        onError((Throwable) o);
                    }

                    public void onError(Throwable e) {
                        // Covers network or parsing failures: it logs the throwable and shows a
                        // generic retry toast instead of a server message.
                        Logger.e(e, "请求绑定手机api出错");
                        view.showToast("绑定失败，请检查网络后重试");
                    }
                }));
    }

    public void sendVerifyCode(String phone, String type) {
        disposables.add(apiClient.sendSmsCode(phone, type)
                .subscribe(new Consumer() {
                    @Override
                    public void accept(Object o) throws Exception {
                        onSmsResponse((ApiResponse) o);
                    }

                    public void onSmsResponse(ApiResponse response) {
                        if (response.getStatus() == 200) {
                            view.showToast("验证码已发送");
                        } else {
                            view.showToast(response.getMessage());
                        }
                    }
                }, new Consumer() {
                    @Override
                    public void accept(Object o) throws Exception {
                        onError((Throwable) o);
                    }

                    public void onError(Throwable e) {
                        Logger.e(e, "请求发送验证码api出错");
                        view.showToast("验证码发送失败，请检查网络后重试");
                    }
                }));
    }

    /**
     * The WeChat, Weibo and QQ fetches share one pattern: status 200 hands the bean to
     * showUserInfo, and other statuses toast its message.
     */
    public void fetchWeChatUserInfo(String token, String openId) {
        disposables.add(apiClient.getWeChatUserInfo(token, openId)
                .subscribe(new Consumer() {
                    @Override
                    public void accept(Object o) throws Exception {
                        onUserInfo((ThreePartyUserInfoBean) o);
                    }

                    public void onUserInfo(ThreePartyUserInfoBean bean) {
                        if (bean.getStatus() == 200) {
                            view.showUserInfo(bean);
                        } else {
                            view.showToast(bean.getMessage());
                        }
                    }
                }, new Consumer() {
                    @Override
                    public void accept(Object o) throws Exception {
                        onError((Throwable) o);
                    }

                    // Failures of the profile fetches are only logged; unlike bind and SMS errors,
                    // the user sees no toast.
                    public void onError(Throwable e) {
                        Logger.e(e, "请求获取微信用户信息出错");
                    }
                }));
    }

    public void fetchWeiboUserInfo(String token, String uid) {
        disposables.add(apiClient.getWeiboUserInfo(token, uid)
                .subscribe(new Consumer() {
                    @Override
                    public void accept(Object t) throws Exception {
                        onUserInfo((ThreePartyUserInfoBean) t);
                    }

                    public void onUserInfo(ThreePartyUserInfoBean bean) {
                        if (bean.getStatus() == 200) {
                            view.showUserInfo(bean);
                        } else {
                            view.showToast(bean.getMessage());
                        }
                    }
                }, new Consumer() {
                    @Override
                    public void accept(Object t) throws Exception {
                        onError((Throwable) t);
                    }

                    public void onError(Throwable e) {
                        Logger.e(e, "请求获取微博用户信息出错");
                    }
                }));
    }

    public void fetchQqUserInfo(String token, String openId) {
        // Unlike the WeChat and Weibo calls, the QQ lookup also passes the Activity to the
        // repository.
        disposables.add(apiClient.getQqUserInfo(token, openId, activity)
                .subscribe(new Consumer() {
                    @Override
                    public void accept(Object o) throws Exception {
                        onUserInfo((ThreePartyUserInfoBean) o);
                    }

                    public void onUserInfo(ThreePartyUserInfoBean bean) {
                        if (bean.getStatus() == 200) {
                            view.showUserInfo(bean);
                        } else {
                            view.showToast(bean.getMessage());
                        }
                    }
                }, new Consumer() {
                    @Override
                    public void accept(Object o) throws Exception {
                        onError((Throwable) o);
                    }

                    public void onError(Throwable e) {
                        Logger.e(e, "请求获取QQ用户信息出错");
                    }
                }));
    }

    @Override
    public void clearDisposables() {
        // clear() disposes the current subscriptions but leaves the container usable, so later
        // requests can still be added and earlier results no longer reach the view.
        disposables.clear();
    }
}
