/*
 * Builds request bodies for the SMS code and password reset calls and sends them through the
 * UserApi taken from LoginHelper when the instance is created, so every request from one instance
 * uses that client. Each method returns an Observable that makes the call on the IO scheduler and
 * delivers results on the Android main thread, so subscribers can touch views directly.
 */
package com.nordevan.lgd.login.password;

import com.nordevan.lgd.login.api.UserApi;
import com.nordevan.lgd.login.bean.RequestBody;
import com.nordevan.lgd.login.onekey.LoginHelper;
import com.nordevan.lgd.login.response.ApiResponse;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

public class PasswordApi {

    private UserApi loginApi;

    PasswordApi() {
        loginApi = LoginHelper.getInstance().getApi();
    }

    public Observable<ApiResponse> requestSmsCode(String mobile, String countryCode) {
        // A null, empty or whitespace-only country code falls back to "CN"; resetPassword has no
        // such default and sends its country code as given.
        if (org.apache.commons.lang3.StringUtils.isBlank(countryCode))
            countryCode = "CN";

        RequestBody body = new RequestBody();
        body.setMobile(mobile);
        body.setCountry_code(countryCode);

        return loginApi.sendSms(body).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }


    public Observable<ApiResponse> resetPassword(String mobile, String password, String code, String countryCode) {
        RequestBody body = new RequestBody();
        body.setMobile(mobile);
        body.setPassword(password);
        body.setCode(code);
        body.setCountry_code(countryCode);

        return loginApi.modifyPasswordByMobile(body).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }




}
