/*
 * Turns registration inputs into UserApi calls. Each method fills a RequestBody and returns the
 * API observable subscribed on the io scheduler and observed on the Android main thread. This lets
 * RegisterPresenter update views directly from its callbacks.
 */
package com.nordevan.lgd.login.register;

import com.nordevan.lgd.login.api.UserApi;
import com.nordevan.lgd.login.bean.RequestBody;
import com.nordevan.lgd.login.bean.ResultBean;
import com.nordevan.lgd.login.response.ApiResponse;
import com.nordevan.lgd.login.onekey.LoginHelper;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.Observable;
import io.reactivex.schedulers.Schedulers;

public class RegisterRepository {
    private UserApi api;

    RegisterRepository() {
        // The API client comes from the LoginHelper singleton at construction.
        api = LoginHelper.getInstance().getApi();
    }

    public Observable<ApiResponse> requestSmsCode(String phone, String countryCode) {
        // A null, empty or whitespace country code falls back to "CN", but only for the SMS
        // request.
        if (org.apache.commons.lang3.StringUtils.isBlank(countryCode)) {
            countryCode = "CN";
        }
        RequestBody body = new RequestBody();
        body.setMobile(phone);
        body.setCountry_code(countryCode);
        // Network work runs on io, and results are delivered on the main thread.
        return api.sendSms(body)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    public Observable<ResultBean> register(String mobile, String password, String code, String countryCode) {
        RequestBody body = new RequestBody();
        body.setMobile(mobile);
        // Expects the password already hashed by RegisterPresenter.register.
        body.setPassword(password);
        body.setCode(code);
        body.setCountry_code(countryCode);
        return api.register(body)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }
}
