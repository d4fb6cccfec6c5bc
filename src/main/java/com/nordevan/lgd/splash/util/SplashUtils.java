package com.nordevan.lgd.splash.util;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.nordevan.lgd.common.util.SpHelper;
import com.orhanobut.logger.Logger;

/**
 * Helpers of the splash and welcome screens.
 */
public class SplashUtils {

    private SplashUtils() {
    }

    /**
     * Whether the spring theme is on: the app config the start-up loader stored under "appConfig" sets
     * spring_tab_2021 to 1. Read on every call, so a newly loaded config takes effect at once.
     */
    public static boolean isSpringTheme() {
        try {
            JSONObject appConfig = JSON.parseObject(SpHelper.getInstance().getString("appConfig", ""));
            return appConfig != null && appConfig.getIntValue("spring_tab_2021") == 1;
        } catch (Exception e) {
            Logger.e(e, "读取appConfig失败");
            return false;
        }
    }
}
