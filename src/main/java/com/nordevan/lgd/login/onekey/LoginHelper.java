/*
 * Lazily created singleton that owns one UserApi built from RetrofitClient, plus a static password
 * length check.
 */
package com.nordevan.lgd.login.onekey;

import android.text.TextUtils;

import com.nordevan.lgd.common.http.RetrofitClient;
import com.nordevan.lgd.login.api.UserApi;

public class LoginHelper {

	private static LoginHelper instance;

	private UserApi loginApi;

	private LoginHelper() {
		loginApi = RetrofitClient.getInstance().create(UserApi.class);
	}

	public static LoginHelper getInstance() {
		if (instance == null) {
			synchronized (LoginHelper.class) {
				if (instance == null) {
					instance = new LoginHelper();
				}
			}
		}
		return instance;
	}

	public UserApi getApi() {
		return loginApi;
	}

	/**
	 * Null or empty fails; otherwise the length must be 7 to 12 inclusive, e.g. "abc1234" passes
	 * and a 13-character string fails.
	 */
	public static boolean isValidPassword(String password) {
		if (TextUtils.isEmpty(password)) {
			return false;
		}
		return password.length() >= 7 && password.length() <= 12;
	}

}
