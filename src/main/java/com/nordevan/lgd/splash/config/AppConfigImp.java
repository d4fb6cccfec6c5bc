/*
 * Supplies the app configuration as an ARouter-provided IAppConfig service. It parses the config
 * from JSON stored under the "appConfig" preference key on first use and caches the result.
 */
package com.nordevan.lgd.splash.config;

import android.content.Context;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.fastjson.JSON;
import com.nordevan.lgd.bean.AppConfig;
import com.nordevan.lgd.common.config.IAppConfig;
import com.nordevan.lgd.common.util.SpHelper;
import com.orhanobut.logger.Logger;

@Route(path = "/splash/config")
public class AppConfigImp implements IAppConfig {


    private  AppConfig appConfig;

    @Override
    public void init(Context context) {

    }


    @Override
    public  AppConfig getAppConfig()  {
        // Once a parse has succeeded, later calls return the cached object and never re-read the
        // stored JSON.
        if (appConfig!=null){
            return appConfig;
        }
        try {
             appConfig = JSON.parseObject(SpHelper.getInstance().getString("appConfig", ""), AppConfig.class);
            return appConfig;
        } catch (Exception e) {
            Logger.e(e, "获取appconfig失败");
        }
        // Reached when parsing throws; the field stays null, so the next call tries the parse
        // again.
        return null;
    }
}
