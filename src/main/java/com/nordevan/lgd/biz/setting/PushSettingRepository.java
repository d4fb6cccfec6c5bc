/*
 * Wraps the two PushSettingApi calls. Each method creates the API through RetrofitClient and
 * subscribes on the io scheduler, so callers only choose where to observe. fetchPushSettings
 * returns the server's config bean. postPushSettings wraps the map of type to on/off state in a
 * PostPushBean as the request body.
 */
package com.nordevan.lgd.biz.setting;

import com.google.gson.Gson;
import com.nordevan.lgd.biz.setting.api.PushSettingApi;
import com.nordevan.lgd.biz.setting.bean.PostPushBean;
import com.nordevan.lgd.biz.setting.bean.PushSettingBean;
import com.nordevan.lgd.common.http.RetrofitClient;

import io.reactivex.Observable;

import java.util.Map;

public class PushSettingRepository {

    public Observable<PushSettingBean> fetchPushSettings() {
        return RetrofitClient.getInstance().create(PushSettingApi.class)
                .getConfig()
                .subscribeOn(io.reactivex.schedulers.Schedulers.io());
    }

    public Observable<Object> postPushSettings(Map<String, Boolean> config) {
        PushSettingApi settingApi = RetrofitClient.getInstance().create(PushSettingApi.class);

        // The map from the activity becomes the config field of the body.
        PostPushBean bean = new PostPushBean();
        bean.setConfig(config);

        Gson gson = new Gson();
        gson.toJson(bean);

        // The request runs only when the returned Observable is subscribed, which the presenter
        // does in savePushSettings.
        return settingApi.setConfig(bean)
                .subscribeOn(io.reactivex.schedulers.Schedulers.io());

    }
}
