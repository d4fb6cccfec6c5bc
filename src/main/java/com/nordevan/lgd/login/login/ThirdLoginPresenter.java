/*
 * Drives WeChat, Weibo and QQ authorization and then the backend login. Each SDK login method
 * checks that the client app is installed, records loginChannel and starts the SDK request. Weibo
 * and QQ results reach their listeners after the host forwards onActivityResult to
 * handleActivityResult. WeChat results arrive as WXMsgEvent over EventBus, LoginModel exchanges
 * them for an access token, and they come back through loginWithToken. loginWithToken stores the
 * pair on the view and posts it with the channel: a status of 200 calls onLoginSuccess, and any
 * other status shows the server message. The constructor registers on EventBus, so
 * clearDisposables must be called to cancel requests and unregister.
 */
package com.nordevan.lgd.login.login;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.support.v4.app.Fragment;
import android.util.Log;

import com.nordevan.lgd.bean.WXMsgEvent;
import com.nordevan.lgd.login.bean.ResultBean;
import com.nordevan.lgd.login.onekey.DeviceInfo2;
import com.nordevan.lgd.login.response.ApiResponse;
import com.orhanobut.logger.Logger;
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
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;

import io.reactivex.functions.Consumer;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONObject;

/**
 * 具体第三方授权实现流程
 */
public class ThirdLoginPresenter implements LoginContract.LoginPresenter {
    private final String tag = getClass().getSimpleName();

    private LoginContract.LoginView view;
    private io.reactivex.disposables.CompositeDisposable disposables;
    private Activity activity;

    //    QQ
    private Tencent tencent;
    /**
     * Runs only for non-empty JSON (see QqUiListener). It stores the token, expiry and openid on
     * the Tencent instance, then runs the same backend login as the other channels; a missing
     * field throws and the base class swallows it.
     */
    private IUiListener qqListener = new QqUiListener() {
        @Override
        public void onJsonResult(JSONObject jsonObject) throws Exception {
            super.onJsonResult(jsonObject);
            String accessToken = jsonObject.getString("access_token");
            String expiresIn = jsonObject.getString("expires_in");
            String openId = jsonObject.getString("openid");
            tencent.setAccessToken(accessToken, expiresIn);
            tencent.setOpenId(openId);
            loginWithToken(accessToken, openId);
        }
    };

    //    微博
    private SsoHandler weiboSsoHandler;

    //  微信
    private IWXAPI wxApi;
    private LoginModel model;
    /**
     * 0 is WeChat, 1 Weibo and 2 QQ, as in LoginModel.thirdPartyLogin. It is set just before the
     * SDK request and read later by loginWithToken, so it holds the channel of the most recently
     * started flow.
     */
    private int loginChannel;

    ThirdLoginPresenter(LoginContract.LoginView view) {
        this.view = view;
        disposables = new io.reactivex.disposables.CompositeDisposable();
        model = new LoginModel(this);
        // Only a support Fragment or an Activity yields a host; any other view leaves activity
        // null, and the SDK login methods then have no context to use.
        if (view instanceof Fragment) {
            this.activity = ((Fragment) view).getActivity();
        } else if (view instanceof Activity) {
            this.activity = (Activity) view;
        }

        // Registration is needed to receive WXMsgEvent posts; clearDisposables undoes it,
        // otherwise EventBus keeps this presenter and its view reachable.
        EventBus.getDefault().register(this);
    }

    void handleActivityResult(int requestCode, int resultCode, Intent data) {
        // Whenever a Weibo login has started, the result is forwarded to it for every request
        // code; the QQ SDK only receives results with code 11101.
        if (weiboSsoHandler != null)
            weiboSsoHandler.authorizeCallBack(requestCode, resultCode, data);

        if (requestCode == 11101)
            Tencent.onActivityResultData(requestCode, resultCode, data, qqListener);
    }

    @Override
    public void clearDisposables() {
        // Cancels pending login calls so their subscribers cannot reach a finished view, and drops
        // the EventBus subscription taken in the constructor.
        disposables.clear();
        EventBus.getDefault().unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(WXMsgEvent event) {
        Log.i(tag, "onMessageEvent: ");
        switch (event.getErrCode()) {
            case 0:
                model.requestWxAccessToken(event.getCode());
                break;
            case BaseResp.ErrCode.ERR_USER_CANCEL:
                view.showToast("用户取消授权");
                break;
            case BaseResp.ErrCode.ERR_AUTH_DENIED:
                view.showToast("用户拒绝授权");
                break;
            case -1:
                view.showToast(event.getState());
                break;
            default:
                // Any other code is shown as a number; for example, a code of -3 shows 未知错误码：-3.
                view.showToast("未知错误码：" + event.getErrCode());
                break;
        }

    }

    /**
     * 密码登录，密码先做MD5
     */
    public void loginByPassword(String mobile, String password, String countryCode) {

        // The hex MD5 is what gets sent; the plain password never goes to LoginModel.
        String encrypt = MD5.hexdigest(password);
        disposables.add(model.loginByPassword(mobile, encrypt, countryCode)
                .subscribe(new Consumer<ResultBean>() {
                               @Override
                               public void accept(ResultBean resultBean) throws Exception {
                                   onLoginResult(resultBean);
                               }

                               public void onLoginResult(ResultBean result) {

                                   // Only status 200 counts as success. For example, a status of
                                   // 401 shows the server's message through showToast, which in
                                   // ThirdLoginActivity also closes the screen.
                                   if (result.getStatus() != 200) {
                                       view.showToast(result.getMessage());
                                   } else {
                                       view.onLoginSuccess(result);
                                   }
                               }
                           },
                        new Consumer<Throwable>() {
                            @Override
                            public void accept(Throwable throwable) throws Exception {
                                onLoginError(throwable);
                            }

                            public void onLoginError(Throwable throwable) {
                                // Transport and parsing errors get a generic message, and the
                                // throwable is only logged.
                                Logger.e(throwable, "请求密码登录api出错");
                                view.showToast("登录失败，请稍后重试");
                            }
                        }));
    }


    public void loginWeChat() {
        wxApi = WXAPIFactory.createWXAPI(activity.getApplicationContext(), DeviceInfo2.getDeviceModel(), true);
        wxApi.registerApp(DeviceInfo2.getDeviceModel());

        // When WeChat is missing, the flow stops here, before loginChannel changes.
        if (!isWeChatInstalled(activity)) {
            view.showToast("请先安装微信客户端");
            return;
        }

        // Set before sendReq because the reply returns later through onMessageEvent and
        // requestWxAccessToken, and loginWithToken reads the channel at that point.
        loginChannel = 0;
        SendAuth.Req req = new SendAuth.Req();

        req.scope = "snsapi_userinfo";
        req.state = "com.nordevan.lgd.login";
        wxApi.sendReq(req);
    }

    public void loginWeibo() {
        // The SDK is installed with the app info and scopes before the SsoHandler is created
        // below.
        WbSdk.install(activity.getApplicationContext()
                , new AuthInfo(activity.getApplicationContext(),
                        DeviceInfo2.getNetworkType(),
                        DeviceInfo2.getOperator(),
                        "email,direct_messages_read,direct_messages_write," +
                                "friendships_groups_read,friendships_groups_write,statuses_to_me_read," +
                                "follow_app_official_microblog," + "invitation_write"));

        // Created before the install check, so handleActivityResult forwards results to it even
        // when the flow stops at that check.
        weiboSsoHandler = new SsoHandler(activity);

        if (!WbSdk.isWbInstall(activity)) {
            view.showToast("请先安装微博客户端");
            return;
        }

        loginChannel = 1;
        try {
            // On success the token and uid become accessToken and openId for loginWithToken;
            // cancel and failure go through onMessageEvent as WXMsgEvent codes -2 and -1.
            weiboSsoHandler.authorizeClientSso(new WbAuthListener() {
                @Override
                public void onSuccess(Oauth2AccessToken oauth2AccessToken) {
                    String accessToken = oauth2AccessToken.getToken();

                    String openId = oauth2AccessToken.getUid();
                    loginWithToken(accessToken, openId);
                }

                @Override
                public void cancel() {
                    WXMsgEvent msgEvent = new WXMsgEvent(-2, "", "");
                    onMessageEvent(msgEvent);
                }

                @Override
                public void onFailure(WbConnectErrorMessage errorMessage) {

                    WXMsgEvent msgEvent = new WXMsgEvent(-1, "", errorMessage.getErrorMessage());
                    onMessageEvent(msgEvent);
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    public void loginQq() {
        // qqListener writes the token and openid into this instance, so it must exist before any
        // QQ result arrives.
        tencent = Tencent.createInstance(DeviceInfo2.getDeviceId(), activity);
        if (!tencent.isQQInstalled(activity)) {
            view.showToast("请安装QQ");
            return;
        }

        loginChannel = 2;
        // qqListener receives the result, including any result routed from handleActivityResult.
        tencent.login(activity, "all", qqListener);
    }

    public void loginWithToken(String accessToken, String openId) {
        // Stored on the view first so that onLoginSuccess can build its LoginBean from the same
        // pair.
        view.setAuthInfo(accessToken, openId);
        // Added to disposables so that clearDisposables cancels it; the value of loginChannel at
        // this moment decides the type that is sent.
        disposables.add(model.thirdPartyLogin(loginChannel, accessToken, openId)
                .subscribe(new Consumer<ResultBean>() {
                               @Override
                               public void accept(ResultBean resultBean) throws Exception {
                                   onLoginResult(resultBean);
                               }

                               public void onLoginResult(ResultBean result) {

                                   // Same status rule as password login: 200 logs in, and any
                                   // other status shows the server message.
                                   if (result.getStatus() != 200) {
                                       view.showToast(result.getMessage());
                                   } else {
                                       view.onLoginSuccess(result);
                                   }
                               }
                           },
                        new Consumer<Throwable>() {
                            @Override
                            public void accept(Throwable throwable) throws Exception {
                                onLoginError(throwable);
                            }

                            public void onLoginError(Throwable throwable) {
                                Logger.e(throwable, "请求第三方登录(包含注册)api出错");
                                view.showToast("登录失败，请稍后重试");
                            }
                        }));
    }

    public void uploadPushId() {
        // Not added to disposables, so clearDisposables does not cancel it; success does nothing
        // and errors are only printed.
        model.uploadPushId()
                .subscribe(new Consumer<ApiResponse>() {
                               @Override
                               public void accept(ApiResponse apiResponse) throws Exception {
                                   onUploadPushIdResult(apiResponse);
                               }

                               public void onUploadPushIdResult(ApiResponse result) throws Exception {
                               }
                           },
                        new Consumer<Throwable>() {
                            @Override
                            public void accept(Throwable throwable) throws Exception {
                                onUploadPushIdError(throwable);
                            }

                            public void onUploadPushIdError(Throwable e) throws Exception {
                                e.printStackTrace();
                            }
                        });
    }


    public boolean isWeChatInstalled(Context context) {
        wxApi = WXAPIFactory.createWXAPI(context, DeviceInfo2.getDeviceModel(), true);

        // Asks the SDK first; if it answers no, the installed package list is scanned for
        // com.tencent.mm, ignoring case.
        if (wxApi.isWXAppInstalled())
            return true;

        PackageManager packageManager = context.getPackageManager();
        List<PackageInfo> pInfo = packageManager.getInstalledPackages(0);
        // A null package list counts as not installed.
        if (pInfo != null) {
            for (int i = 0; i < pInfo.size(); i++) {

                String packageName = pInfo.get(i).packageName;

                if (packageName.equalsIgnoreCase("com.tencent.mm"))
                    return true;
            }
        }

        return false;
    }


}
