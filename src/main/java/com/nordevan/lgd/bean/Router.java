/*
 * Route path constants, paired with a route host built from the running app's package name.
 */
package com.nordevan.lgd.bean;

import android.content.Context;

/**
 * 路由扩展类
 */
public class Router {

    /**
     * The host depends on the package name. For example, "com.nordevan" gives "router.com.jin10", so
     * route URIs differ between builds with different package names.
     */
    public static String getHost(Context context) {

        // Builds the host by prefixing "router." to the package name, e.g. package "com.nordevan"
        // gives "router.com.nordevan", so the same path gets a different host in builds with
        // different package names.
        return "router." + context.getPackageName();
    }


    public static final String APP_SPLASH = "/splash/main";

    public static final String APP_MAIN = "/app/MainActivity";

    public static final String APP_NEWS_DETAIL = "/app/NewsDetailActivity";

    public static final String APP_LIVE_DETAIL = "/app/LiveDetailActivity";

    public static final String APP_VIDEO_DETAIL = "/app/VideoDetailActivity";

    public static final String APP_SUBSCRIBE = "/app/SubscribeActivity";

    public static final String APP_MY_COMMENT = "/app/MyCommentActivity";

    //APP 消息
    public static final String APP_MESSAGE = "/app/GlobalMessageActivity";

    public static final String APP_FAV = "/app/FavActivity";

    public static final String APP_WEB = "/app/WebActivity";

    public static final String APP_DOWNLOAD = "/app/DownloadActivity";

    public static final String QUAN_MESSAGE_MENU = "/quan/MsgMenuActivity";

    public static final String APP_TOPIC_VIDEO = "/app/VideoTopicActivity";

    public static final String APP_TOPIC_NEWS = "/app/NewsTopicActivity";

    public static final String APP_SCAN_LOGIN = "/app/scanlogin";

    public static final String APP_VIP = "/app/vip";

    public static final String FM_MAIN="/fm/main";

    public static final String TV_MAIN="/tv/main";

    public static final String APP_PUSH_HISTORY="/app/PushHisActivity";

    public static final String VOICE_DETAIL = "/voice/detail";

    public static final String SMALL_VDIEO = "/vsplay/tiktok";

    public static final String LOGIN_LOGIN = "/login/LoginActivity";
}
