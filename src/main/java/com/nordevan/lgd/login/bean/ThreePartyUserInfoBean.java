/*
 * Immutable holder for a status code, message, nickname and head image URL, all set in the
 * constructor and exposed only through getters.
 */
package com.nordevan.lgd.login.bean;

public class ThreePartyUserInfoBean {

	private int status;
	private String message;
	private String nickname;
	private String headimgurl;

	public ThreePartyUserInfoBean(int status, String message, String nickname, String headimgurl) {
		this.status = status;
		this.message = message;
		this.nickname = nickname;
		this.headimgurl = headimgurl;
	}

	public String getMessage() {
		return message;
	}

	public int getStatus() {
		return status;
	}

	public String getNickname() {
		return nickname;
	}

	public String getHeadimgurl() {
		return headimgurl;
	}

}
