/*
 * Provides the network calls used to bind a phone number to an account signed in through QQ,
 * WeChat or Weibo. Each call returns an RxJava Observable that subscribes on the IO scheduler and
 * delivers on the Android main thread, so callers can update views directly. The SMS and bind
 * requests go through the shared UserApi. The profile lookups either call the Tencent SDK or run a
 * blocking OkHttp call inside Observable.create, then map the JSON into a ThreePartyUserInfoBean
 * with code 200 for success and -1 for empty or unparsable data. No request runs until a caller
 * subscribes.
 */
package com.nordevan.lgd.login.login.bind;

import android.app.Activity;

import com.nordevan.lgd.common.http.RetrofitClient;
import com.nordevan.lgd.login.api.UserApi;
import com.nordevan.lgd.login.bean.RequestBody;
import com.nordevan.lgd.login.bean.ThreePartyUserInfoBean;
import com.nordevan.lgd.login.response.ApiResponse;
import com.nordevan.lgd.login.onekey.LoginHelper;
import com.nordevan.lgd.login.onekey.DeviceInfo2;
import com.tencent.tauth.Tencent;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Cancellable;
import io.reactivex.functions.Function;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Request;
import okhttp3.ResponseBody;

import org.json.JSONException;
import org.json.JSONObject;

public class BindRepository {

    private final String tag = getClass().getSimpleName();
    /**
     * Taken once from the LoginHelper singleton when the repository is constructed and used by the
     * SMS and bind requests.
     */
    private UserApi api = LoginHelper.getInstance().getApi();

    /**
     * Package-private, so instances can be created only from within this package.
     */
    BindRepository() {
    }

    /**
     * A blank country code (null, empty or whitespace, as StringUtils.isBlank defines it) falls
     * back to "CN". For example, countryCode "  " is sent as "CN", while "US" is sent unchanged.
     */
    public Observable<ApiResponse> sendSmsCode(String mobile, String countryCode) {
        if (org.apache.commons.lang3.StringUtils.isBlank(countryCode)) {
            countryCode = "CN";
        }
        RequestBody body = new RequestBody();
        body.setMobile(mobile);
        body.setCountry_code(countryCode);
        return api.sendSms(body)
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Puts the phone, SMS code, password and country code into one request body. Unlike
     * sendSmsCode, a blank country code is passed through as it is.
     */
    public Observable<ApiResponse> bindMobile(String mobile, String code, String password, String countryCode) {
        RequestBody body = new RequestBody();
        body.setMobile(mobile);
        body.setCode(code);
        body.setPassword(password);
        body.setCountry_code(countryCode);
        return api.bindMobile(body)
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * The Tencent request runs synchronously, which is why it is wrapped in create and moved to
     * the IO scheduler. A missing nickname or figureurl_qq_2 key makes getString throw, and create
     * passes that exception to the subscriber as onError rather than as a -1 bean.
     */
    public Observable<ThreePartyUserInfoBean> getQqUserInfo(String accessToken, String openId, final Activity activity) {
        return Observable.create(
                new ObservableOnSubscribe<ThreePartyUserInfoBean>() {
                    @Override
                    public void subscribe(ObservableEmitter<ThreePartyUserInfoBean> emitter) throws Exception {
                        Tencent tencent = Tencent.createInstance(DeviceInfo2.getDeviceId(), activity);
                        String url = String.format("https://graph.qq.com/user/get_user_info?access_token=%s&oauth_consumer_key=%s&openid=%s",
                                tencent.getAccessToken(), DeviceInfo2.getDeviceId(), tencent.getOpenId());
                        JSONObject userInfo = tencent.request(url, null, "GET");
                        String nickname = userInfo.getString("nickname");
                        String headImgUrl = userInfo.getString("figureurl_qq_2");
                        // Emits exactly one success bean with code 200, then completes.
                        emitter.onNext(new ThreePartyUserInfoBean(200, "OK", nickname, headImgUrl));
                        emitter.onComplete();
                    }
                })
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }


    /**
     * The raw response body string is emitted first and then mapped by parseUserInfo. An
     * IOException from execute, or a null body, reaches the subscriber as onError.
     */
    public Observable<ThreePartyUserInfoBean> getWeChatUserInfo(final String accessToken, final String openId) {
        return Observable.<String>create(
                new ObservableOnSubscribe<String>() {
                    @Override
                    public void subscribe(final ObservableEmitter<String> emitter) throws IOException {
                        final Call call = RetrofitClient.getInstance().getOkHttpClient().newCall(
                                new Request.Builder()
                                        .url(
                                                "https://api.weixin.qq.com/sns/userinfo?access_token=" + accessToken + "&openId=" + openId
                                        ).build()
                        );
                        // 当RxJava的订阅关系解除时, 取消这次网络请求
                        emitter.setCancellable(new Cancellable() {
                            @Override
                            public void cancel() {
                                call.cancel();
                                // The empty string pushed here is the value that parseUserInfo
                                // maps to a -1 "no data" bean.
                                emitter.onNext("");
                            }
                        });
                        // This blocks the IO thread until the response arrives. Only a null body
                        // is treated as an error; any other body, whatever its HTTP status, goes
                        // to the parser.
                        ResponseBody responseBody = call.execute().body();
                        if (responseBody != null) {
                            emitter.onNext(responseBody.string());
                        } else {
                            emitter.onError(new Throwable("微信用户信息获取ResponseBody为空"));
                        }
                    }
                })
                .map(new Function<String, ThreePartyUserInfoBean>() {
                    @Override
                    public ThreePartyUserInfoBean apply(String responseBody) throws Exception {
                        return parseUserInfo(responseBody);
                    }

                    // An empty string gives -1 with the no-data message. JSON holding both
                    // nickname and headimgurl gives 200. Any JSONException gives -1 with the
                    // parse-error message instead of failing the stream; for example,
                    // {"nickname":"a"} with no headimgurl throws in getString and returns the -1
                    // bean.
                    private ThreePartyUserInfoBean parseUserInfo(String responseBody) {
                        if ("".equals(responseBody)) {
                            return new ThreePartyUserInfoBean(-1, "数据为空", null, null);
                        }
                        try {
                            JSONObject userInfo = new JSONObject(responseBody);
                            String nickName = userInfo.getString("nickname");
                            String headImgUrl = userInfo.getString("headimgurl");
                            return new ThreePartyUserInfoBean(200, "OK", nickName, headImgUrl);
                        } catch (JSONException e) {
                            e.printStackTrace();
                            return new ThreePartyUserInfoBean(-1, "数据解析出错", null, null);
                        }
                    }
                })
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }


    /**
     * Follows the same flow as getWeChatUserInfo against the Weibo users/show endpoint, using uid
     * as the user key. The parser reads screen_name and avatar_large.
     */
    public Observable<ThreePartyUserInfoBean> getWeiboUserInfo(final String accessToken, final String uid) {
        return Observable.<String>create(
                new ObservableOnSubscribe<String>() {
                    @Override
                    public void subscribe(final ObservableEmitter<String> emitter) throws IOException {
                        final Call call = RetrofitClient.getInstance().getOkHttpClient().newCall(
                                new Request.Builder()
                                        .url(
                                                "https://api.weibo.com/2/users/show.json?access_token=" + accessToken +
                                                        "&uid=" + uid
                                        ).build()
                        );
                        // 当RxJava的订阅关系解除时, 取消这次网络请求
                        emitter.setCancellable(new Cancellable() {
                            @Override
                            public void cancel() {
                                call.cancel();
                                emitter.onNext("");
                            }
                        });
                        ResponseBody responseBody = call.execute().body();
                        if (responseBody != null) {
                            emitter.onNext(responseBody.string());
                        } else {
                            emitter.onError(new Throwable("微博用户信息获取ResponseBody为空"));
                        }
                    }
                })
                .map(new Function<String, ThreePartyUserInfoBean>() {
                    @Override
                    public ThreePartyUserInfoBean apply(String responseBody) throws Exception {
                        return parseUserInfo(responseBody);
                    }

                    // The -1 results match the WeChat parser, but a JSON error here returns
                    // without printing a stack trace.
                    private ThreePartyUserInfoBean parseUserInfo(String responseBody) {
                        if ("".equals(responseBody)) {
                            return new ThreePartyUserInfoBean(-1, "数据为空", null, null);
                        }
                        try {
                            JSONObject userInfo = new JSONObject(responseBody);
                            String nickname = userInfo.getString("screen_name");
                            String headImgUrl = userInfo.getString("avatar_large");
                            return new ThreePartyUserInfoBean(200, "OK", nickname, headImgUrl);
                        } catch (JSONException e) {
                            return new ThreePartyUserInfoBean(-1, "数据解析出错", null, null);
                        }
                    }
                })
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }
}
