package com.nordevan.lgd.common.config;

import com.alibaba.android.arouter.facade.template.IProvider;
import com.nordevan.lgd.bean.AppConfig;

/** The app's remote configuration, found through ARouter by this type. */
public interface IAppConfig extends IProvider {

    AppConfig getAppConfig();
}
