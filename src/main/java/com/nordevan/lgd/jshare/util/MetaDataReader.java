/*
 * Reads application-level manifest meta-data by key. Each getter passes a fixed key to
 * readMetaData, which catches exceptions and falls back to "-1".
 */
package com.nordevan.lgd.jshare.util;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

/**
 * 读取 AndroidManifest 中的 meta-data
 *
 */

public class MetaDataReader {

    /**
     * 读取 QQ AppId
     */
    public static String getQqAppId(Context context) {
        return readMetaData(context, "QQ_APP_ID");
    }

    /**
     * 读取 微信 AppId
     */
    public static String getWeixinAppId(Context context) {
        return readMetaData(context, "WEIXIN_APP_ID");
    }

    /**
     * 读取 微信 AppSecret
     */
    public static String getWeixinAppSecret(Context context) {
        return readMetaData(context, "WEIXIN_APP_SECRET");
    }

    /**
     * 读取 微博 AppId
     */
    public static String getWeiboAppId(Context context) {
        return readMetaData(context, "WEIBO_APP_ID");
    }

    /**
     * 读取 微博 回调地址
     */
    public static String getWeiboRedirectUrl(Context context) {
        return readMetaData(context, "WEIBO_REDIRECT_URL");
    }

    /**
    * 读取 钉钉 AppId
    */
    public static String getDingdingAppId(Context context) {
        return readMetaData(context, "DINGDING_APP_ID");
    }

    /**
     * 读取 Meta-data，读取失败时返回 "-1"
     */
    public static String readMetaData(Context context, String key) {
        // "-1" is also the result when the key is absent, when the app has no meta-data bundle or
        // when the package lookup fails.
        String value = "-1";
        try {
            ApplicationInfo appInfo = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            Object obj = appInfo.metaData.get(key);
            if (obj != null) {
                // toString lets numeric manifest values come back as text, and trimming drops
                // surrounding whitespace, so " 123 " becomes "123".
                value = obj.toString().trim();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return value;
    }
}
