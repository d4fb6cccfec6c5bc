/*
 * Immutable record of one login: a type code, an access token and an open id, all fixed at
 * construction and exposed only through getters.
 */
package com.nordevan.lgd.login.bean;

public class LoginBean {

	/**
	 * Codes 0 to 4 for the constructor's type argument; the constructor does not check the range.
	 */
	public static final int LOGIN_TYPE_WECHAT = 0;
	public static final int LOGIN_TYPE_WEIBO = 1;
	public static final int LOGIN_TYPE_QQ = 2;
	public static final int LOGIN_TYPE_NORMAL = 3;
	public static final int LOGIN_TYPE_AUTH = 4;

	private int type;
	private String accessToken;
	private String openId;

	public LoginBean(int type, String token, String openId) {
		this.type = type;
		this.accessToken = token;
		this.openId = openId;
	}

	public int getType() {
		return type;
	}

	public String getAccessToken() {
		return accessToken;
	}

	public String getOpenId() {
		return openId;
	}

	@Override
	public String toString() {
		return "LoginBean{" +
				"type=" + type +
				", accessToken='" + accessToken + '\'' +
				", openId='" + openId + '\'' +
				'}';
	}
}
