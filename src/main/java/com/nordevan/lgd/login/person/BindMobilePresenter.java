/*
 * Turns the person pages' account actions into UserApi calls through one private request helper,
 * which runs each call on the io scheduler and answers on the main thread. Every subscription goes
 * into a shared CompositeDisposable that detachView clears. Third-party binding takes two steps.
 * bindThirdParty opens the WeChat, Weibo or QQ sign-in and remembers the type. The token that
 * comes back ends in bindWithToken, arriving through the Weibo or QQ listener, onActivityResult,
 * or a WXMsgEvent whose code is exchanged for a token over HTTP. start must run before a WeChat
 * sign-in so the event is received, and stop ends that.
 */
package com.nordevan.lgd.login.person;

import android.app.Activity;
import android.content.Intent;
import android.support.annotation.NonNull;

import com.nordevan.lgd.bean.WXMsgEvent;
import com.nordevan.lgd.common.http.RetrofitClient;
import com.nordevan.lgd.login.api.UserApi;
import com.nordevan.lgd.login.bean.RequestBody;
import com.nordevan.lgd.login.login.QqUiListener;
import com.nordevan.lgd.login.onekey.DeviceInfo2;
import com.nordevan.lgd.login.onekey.LoginHelper;
import com.nordevan.lgd.login.response.ApiResponse;
import com.sina.weibo.sdk.WbSdk;
import com.sina.weibo.sdk.auth.AuthInfo;
import com.sina.weibo.sdk.auth.Oauth2AccessToken;
import com.sina.weibo.sdk.auth.WbAuthListener;
import com.sina.weibo.sdk.auth.WbConnectErrorMessage;
import com.sina.weibo.sdk.auth.sso.SsoHandler;
import com.sina.weibo.sdk.utils.MD5;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.tencent.tauth.Tencent;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Request;
import okhttp3.Response;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONObject;

/**
 * The account changes of the person pages: review state, avatar, nick, password, mobile binding
 * and third-party binding (0 WeChat, 1 Weibo, 2 QQ). A reply with status 200 goes to
 * showAuditStatus; a refused one, or a failed request, to showToast. Binding and unbinding hand
 * every reply to showAuditStatus, which tells the two apart.
 */
public class BindMobilePresenter implements PersonContract.Presenter {

    private final PersonContract.BindMobileView view;
    private final Activity activity;
    private final UserApi api = LoginHelper.getInstance().getApi();
    /**
     * Holds every request's subscription. clear disposes them but leaves the container usable for
     * later requests.
     */
    private final CompositeDisposable disposables = new CompositeDisposable();

    /**
     * Set by bindThirdParty and read later by bindWithToken, since the SDK's token arrives
     * asynchronously. A second bind started before the first one answers overwrites it.
     */
    private int bindType;
    /**
     * Kept so onActivityResult can hand the Weibo result back. It stays null until a Weibo bind
     * starts.
     */
    private SsoHandler weiboSsoHandler;
    private Tencent tencent;
    /**
     * Shared by tencent.login and onActivityResult. It reads the tencent field, so it relies on
     * the QQ branch of bindThirdParty having created that field. If a key is missing from the
     * reply, getString throws out of onJsonResult.
     */
    private final QqUiListener qqListener = new QqUiListener() {
        @Override
        public void onJsonResult(JSONObject jsonObject) throws Exception {
            String accessToken = jsonObject.getString("access_token");
            String openId = jsonObject.getString("openid");
            tencent.setAccessToken(accessToken, jsonObject.getString("expires_in"));
            tencent.setOpenId(openId);
            bindWithToken(accessToken, openId);
        }
    };

    public BindMobilePresenter(PersonContract.BindMobileView view) {
        this.view = view;
        // The cast ties this presenter to a view that is itself an Activity. The Activity is
        // needed for the SDK calls and for runOnUiThread.
        this.activity = (Activity) view;
    }

    /** Loads the profile changes under review. */
    public void refresh() {
        request(api.getAuditHistory(), false);
    }

    public void saveAvatar(String url) {
        RequestBody body = new RequestBody();
        body.setAvatar(url);
        request(api.modifyUserInfo(body), false);
    }

    public void modifyNick(String nick) {
        RequestBody body = new RequestBody();
        body.setNick(nick);
        request(api.modifyUserInfo(body), false);
    }

    /** Both passwords go as MD5, as the login sends them. */
    public void modifyPassword(String oldPassword, String newPassword) {
        RequestBody body = new RequestBody();
        body.setOld_password(MD5.hexdigest(oldPassword));
        body.setPassword(MD5.hexdigest(newPassword));
        request(api.modifyPassword(body), false);
    }

    public void sendVerifyCode(String mobile, String countryCode) {
        RequestBody body = new RequestBody();
        body.setMobile(mobile);
        body.setCountry_code(countryCode);
        request(api.sendSms(body), false);
    }

    public void bindMobile(String mobile, String code, String password, String countryCode) {
        RequestBody body = new RequestBody();
        body.setMobile(mobile);
        body.setCode(code);
        // The password is hashed here as in modifyPassword, so the body carries only its MD5 hex
        // digest.
        body.setPassword(MD5.hexdigest(password));
        body.setCountry_code(countryCode);
        request(api.bindMobile(body), false);
    }

    public void unbindThirdParty(int type) {
        RequestBody body = new RequestBody();
        body.setType(type);
        // Passes true so that a refused unbind also reaches showAuditStatus instead of becoming a
        // toast.
        request(api.unbindThirdParty(body), true);
    }

    /** Opens the SDK's sign-in; its token is then bound to the account. */
    public void bindThirdParty(int type) {
        // Stored before any branch can return, so a bind abandoned for a missing app still leaves
        // its type here.
        bindType = type;
        if (type == 0) {
            // The WeChat API is created and registered with the value from
            // DeviceInfo2.getDeviceModel, which requestWxAccessToken also sends as the appid.
            IWXAPI wxApi = WXAPIFactory.createWXAPI(activity.getApplicationContext(), DeviceInfo2.getDeviceModel(), true);
            wxApi.registerApp(DeviceInfo2.getDeviceModel());
            if (!wxApi.isWXAppInstalled()) {
                view.showToast("请先安装微信客户端");
                return;
            }
            // WeChat's answer does not come back to this call. It arrives as a WXMsgEvent, which
            // onMessageEvent handles only while start has registered this presenter.
            SendAuth.Req req = new SendAuth.Req();
            req.scope = "snsapi_userinfo";
            req.state = "com.nordevan.lgd.login";
            wxApi.sendReq(req);
        } else if (type == 1) {
            WbSdk.install(activity.getApplicationContext(), new AuthInfo(activity.getApplicationContext(),
                    DeviceInfo2.getNetworkType(), DeviceInfo2.getOperator(), "all"));
            weiboSsoHandler = new SsoHandler(activity);
            if (!WbSdk.isWbInstall(activity)) {
                view.showToast("请先安装微博客户端");
                return;
            }
            weiboSsoHandler.authorizeClientSso(new WbAuthListener() {
                @Override
                public void onSuccess(Oauth2AccessToken token) {
                    // Weibo's uid goes where the other platforms pass an openid.
                    bindWithToken(token.getToken(), token.getUid());
                }

                @Override
                public void cancel() {
                    view.showToast("用户取消授权");
                }

                @Override
                public void onFailure(WbConnectErrorMessage errorMessage) {
                    view.showToast(errorMessage.getErrorMessage());
                }
            });
        } else {
            // Any type other than 0 or 1 takes the QQ path.
            tencent = Tencent.createInstance(DeviceInfo2.getDeviceId(), activity);
            if (!tencent.isQQInstalled(activity)) {
                view.showToast("请安装QQ");
                return;
            }
            // The listener is answered either directly or, when QQ returns through the Activity,
            // by way of onActivityResult.
            tencent.login(activity, "all", qqListener);
        }
    }

    /** WeChat's sign-in answers through WXMsgEvent while the page is started. */
    public void start() {
        // The check keeps a repeated start from registering twice, which EventBus rejects.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    public void stop() {
        EventBus.getDefault().unregister(this);
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Each result is offered to the Weibo handler once a Weibo bind has started. QQ gets only
        // results with request code 11101.
        if (weiboSsoHandler != null) {
            weiboSsoHandler.authorizeCallBack(requestCode, resultCode, data);
        }
        if (requestCode == 11101) {
            Tencent.onActivityResultData(requestCode, resultCode, data, qqListener);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(WXMsgEvent event) {
        // Only ERR_OK carries a usable code. Every other result ends in a toast, and the last case
        // shows the event's state text.
        if (event.getErrCode() == BaseResp.ErrCode.ERR_OK) {
            requestWxAccessToken(event.getCode());
        } else if (event.getErrCode() == BaseResp.ErrCode.ERR_USER_CANCEL) {
            view.showToast("用户取消授权");
        } else if (event.getErrCode() == BaseResp.ErrCode.ERR_AUTH_DENIED) {
            view.showToast("用户拒绝授权");
        } else {
            view.showToast(event.getState());
        }
    }

    /** Ends this device's session on the server when the user signs out. */
    public void clearSession() {
        // The reply is ignored and is not observed on the main thread, since nothing here touches
        // the view. Errors are only printed.
        disposables.add(api.logoutDevice().subscribeOn(Schedulers.io())
                .subscribe(new Consumer<ApiResponse>() {
                    @Override
                    public void accept(ApiResponse response) {
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) {
                        throwable.printStackTrace();
                    }
                }));
    }

    public void detachView() {
        // Clears rather than disposes, so the presenter can still issue requests after a detach.
        clearDisposables();
    }

    @Override
    public void clearDisposables() {
        disposables.clear();
    }

    private void requestWxAccessToken(String code) {
        // Exchanges the WeChat code for an access token and openid with a plain OkHttp call
        // outside UserApi. Its callbacks run on OkHttp's thread, so messages go through postToast.
        Request request = new Request.Builder()
                .url("https://api.weixin.qq.com/sns/oauth2/access_token?appid=" + DeviceInfo2.getDeviceModel()
                        + "&secret=" + DeviceInfo2.getAppVersion() + "&code=" + code + "&grant_type=authorization_code")
                .build();
        RetrofitClient.getInstance().getOkHttpClient().newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(@NonNull Call call, @NonNull IOException e) {
                postToast(e.getMessage());
            }

            @Override
            public void onResponse(@NonNull Call call, @NonNull Response response) throws IOException {
                try {
                    JSONObject json = new JSONObject(response.body().string());
                    // WeChat reports errors as an errcode field inside a normal reply, so an HTTP
                    // success alone doesn't mean a token came back.
                    if (json.has("errcode")) {
                        postToast(json.optString("errmsg"));
                    } else {
                        // Can be called from this background thread because request subscribes on
                        // io and delivers on the main thread.
                        bindWithToken(json.getString("access_token"), json.getString("openid"));
                    }
                } catch (org.json.JSONException e) {
                    postToast(e.getMessage());
                }
            }
        });
    }

    private void postToast(final String message) {
        // Moves to the UI thread, because showToast touches views.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                view.showToast(message);
            }
        });
    }

    private void bindWithToken(String accessToken, String openId) {
        RequestBody body = new RequestBody();
        body.setType(bindType);
        body.setAccessToken(accessToken);
        body.setOpenId(openId);
        // With true, every bind reply reaches showAuditStatus, which has to check the status
        // itself.
        request(api.bindThirdParty(body), true);
    }

    /**
     * With everyReply false, a status other than 200 becomes a toast of the reply's message. For
     * example, a refused reply to modifyNick shows its message, while the same reply to
     * bindWithToken goes to showAuditStatus.
     */
    private <T extends ApiResponse> void request(Observable<T> call, final boolean everyReply) {
        disposables.add(call.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<T>() {
                    @Override
                    public void accept(T response) {
                        if (everyReply || response.getStatus() == 200) {
                            view.showAuditStatus(response);
                        } else {
                            view.showToast(response.getMessage());
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) {
                        // Network and parse errors end here as a toast of the exception's message,
                        // for both kinds of call.
                        view.showToast(throwable.getMessage());
                    }
                }));
    }
}
