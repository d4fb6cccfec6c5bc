/*
 * Static lookups delegating to MetaDataReader with the application context from AppContext.
 * getValue reads an arbitrary key; each other getter returns one fixed MetaDataReader value:
 * getQqAppId, getWeixinAppId, getWeixinAppSecret, getWeiboAppId or getWeiboRedirectUrl in turn.
 */
package com.nordevan.lgd.login.onekey;

import android.content.Context;

import com.nordevan.lgd.common.AppContext;
import com.nordevan.lgd.jshare.util.MetaDataReader;

public class DeviceInfo2 {

	/**
	 * Every lookup uses the application context, not an activity context.
	 */
	private static Context getAppContext() {
		return AppContext.getInstance().getApplication();
	}

	public static String getValue(String key) {
		return MetaDataReader.readMetaData(getAppContext(), key);
	}

	public static String getDeviceId() {
		return MetaDataReader.getQqAppId(getAppContext());
	}

	public static String getDeviceModel() {
		return MetaDataReader.getWeixinAppId(getAppContext());
	}

	public static String getAppVersion() {
		return MetaDataReader.getWeixinAppSecret(getAppContext());
	}

	public static String getNetworkType() {
		return MetaDataReader.getWeiboAppId(getAppContext());
	}

	public static String getOperator() {
		return MetaDataReader.getWeiboRedirectUrl(getAppContext());
	}

}
