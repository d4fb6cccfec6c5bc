/*
 * Serializable set of flags, one each for WeChat, QQ and Weibo login, telling whether that login
 * still needs a phone bound.
 */
package com.nordevan.lgd.quan.bean;

import java.io.Serializable;

public class ThirdLoginUnbindPhone implements Serializable {
	/**
	 * All three flags start true, so every provider counts as needing binding until a setter
	 * clears it.
	 */
	private boolean wechatNeedBind = true;
	private boolean qqNeedBind = true;
	private boolean weiboNeedBind = true;



	public boolean isWechatNeedBind() {
		return wechatNeedBind;
	}

	public void setWechatNeedBind(boolean wechatNeedBind) {
		this.wechatNeedBind = wechatNeedBind;
	}

	public boolean isQqNeedBind() {
		return qqNeedBind;
	}

	public void setQqNeedBind(boolean qqNeedBind) {
		this.qqNeedBind = qqNeedBind;
	}

	public boolean isWeiboNeedBind() {
		return weiboNeedBind;
	}

	public void setWeiboNeedBind(boolean weiboNeedBind) {
		this.weiboNeedBind = weiboNeedBind;
	}
}
