/*
 * Performs the network calls behind login. A raw OkHttp request exchanges a WeChat authorization
 * code for an access token and openid, and Retrofit calls handle third-party login, password
 * login, two token posts and push-ID registration. The WeChat exchange reports back through the
 * ThirdLoginPresenter given to the constructor: it either passes the token pair to loginWithToken
 * or sends a WXMsgEvent with code -1. The other methods return Observables that subscribe on the
 * io scheduler, and all except uploadPushId deliver their results on the Android main thread.
 */
package com.nordevan.lgd.login.login;

import android.support.annotation.NonNull;
import android.util.Log;

import cn.jpush.android.api.JPushInterface;

import com.nordevan.lgd.bean.WXMsgEvent;
import com.nordevan.lgd.common.AppContext;
import com.nordevan.lgd.common.http.RetrofitClient;
import com.nordevan.lgd.login.api.UserApi;
import com.nordevan.lgd.login.bean.RequestBody;
import com.nordevan.lgd.login.bean.ResultBean;
import com.nordevan.lgd.login.onekey.DeviceInfo2;
import com.nordevan.lgd.login.response.ApiResponse;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.Observable;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

public class LoginModel {
    private ThirdLoginPresenter presenter;

    /**
     * Leaves presenter null, so an instance built this way can only use the Observable-returning
     * methods; requestWxAccessToken needs the presenter constructor.
     */
    public LoginModel() {
    }

    LoginModel(ThirdLoginPresenter presenter) {
        this.presenter = presenter;
    }

    /**
     * Asynchronous: returns at once, and the outcome reaches the presenter from OkHttp's callback,
     * never as a return value.
     */
    public void requestWxAccessToken(String code) {
        Request request = new Request.Builder()
                .url("https://api.weixin.qq.com/sns/oauth2/access_token?appid="
                        + DeviceInfo2.getDeviceModel()
                        + "&secret=" + DeviceInfo2.getAppVersion()
                        + "&code=" + code
                        + "&grant_type=authorization_code")
                .build();


        RetrofitClient.getInstance().getOkHttpClient().newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(@NonNull Call call, @NonNull IOException e) {
                WXMsgEvent event = new WXMsgEvent(-1,"", e.getMessage());

                presenter.onMessageEvent(event);
            }

            @Override
            public void onResponse(@NonNull Call call, @NonNull Response response) throws IOException {
                // Reads the whole body as text; any reply containing errcode is treated as a
                // failure whatever the HTTP status.
                String result = response.body().string();

                try {
                    JSONObject json = new JSONObject(result);

                    if (json.has("errcode")) {
                        Log.d("LoginModel", json.optString("errmsg"));
                        postError(json.optString("errmsg"));
                        return;
                    }

                    // getString throws JSONException if either field is absent, which lands in the
                    // catch below and is reported like an errcode reply.
                    String accessToken = json.getString("access_token");
                    String openId = json.getString("openid");

                    // Hands the pair to the presenter, which records it on the view and posts it
                    // to the backend with its current loginChannel.
                    presenter.loginWithToken(accessToken, openId);
                } catch (JSONException e) {
                    e.printStackTrace();
                    postError(e.getMessage());
                }
            }
        });
    }

    /**
     * OkHttp calls back on its own thread; the presenter's view shows a toast, so the failure is
     * handed over on the main thread.
     */
    private void postError(final String message) {
        AndroidSchedulers.mainThread().scheduleDirect(new Runnable() {
            @Override
            public void run() {
                presenter.onMessageEvent(new WXMsgEvent(-1, "", message));
            }
        });
    }

    /**
     * @param type        登录渠道 0、微信  1、微博  2、QQ
     * @param accessToken 客户端获取到的授权access_token
     * @param openId      第三方返回的openid或uid
     */
    public Observable<ResultBean> thirdPartyLogin(int type, String accessToken, String openId) {
        // type must use the channel values above; the presenter passes its loginChannel, which the
        // login method that started the flow set to 0, 1 or 2.
        RequestBody body = new RequestBody();
        body.setType(type);
        body.setAccessToken(accessToken);
        body.setOpenId(openId);
        // Because of observeOn, subscribers run on the main thread and may update the view
        // directly.
        return RetrofitClient.getInstance()
                .create(UserApi.class)
                .loginThirdParty(body)
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }


    /**
     * 用户登录
     */
    public Observable<ResultBean> loginByPassword(String mobile, String password, String country_code) {
        // Blank covers null, empty and whitespace-only, so each of these is sent as CN; the
        // password from ThirdLoginPresenter.loginByPassword is already an MD5 hex digest.
        if (org.apache.commons.lang3.StringUtils.isBlank(country_code))
            country_code = "CN";
        RequestBody body = new RequestBody();
        body.setMobile(mobile);
        body.setPassword(password);
        body.setCountry_code(country_code);
        return RetrofitClient.getInstance()
                .create(UserApi.class)
                .login(body)
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    public Observable<ResultBean> verifyToken(String token) {
        // Builds the same parameter map as logoutToken; only the UserApi endpoint differs,
        // loginOverseas here.
        Map<String, String> param = new HashMap<>();
        param.put("token", token);
        param.put("app", "android");
        return RetrofitClient.getInstance()
                .create(UserApi.class)
                .loginOverseas(param)
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    public Observable<ResultBean> logoutToken(String token) {
        // Builds the same map as verifyToken, sent to UserApi.registerOverseas.
        Map<String, String> param = new HashMap<>();
        param.put("token", token);
        param.put("app", "android");
        return RetrofitClient.getInstance()
                .create(UserApi.class)
                .registerOverseas(param)
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * 上传推送id，只有jpush有值，ali和ios传空
     */
    public Observable<ApiResponse> uploadPushId() {
        Map<String, String> param = new HashMap<>();
        param.put("j_push_id", JPushInterface.getRegistrationID(AppContext.getInstance().getApplication()));
        param.put("ios_push_id", "");
        param.put("ali_push_id", "");
        // There is no observeOn here, so the result arrives on an io thread; the presenter's
        // subscriber ignores success and only prints errors, so the UI is never touched.
        return RetrofitClient.getInstance()
                .create(UserApi.class)
                .registerDevice(param)
                .subscribeOn(io.reactivex.schedulers.Schedulers.io());
    }

}
