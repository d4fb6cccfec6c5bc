package com.nordevan.lgd.quan.main;

import com.nordevan.lgd.common.http.RetrofitClient;
import com.nordevan.lgd.quan.api.ServerPicker;
import com.nordevan.lgd.quan.bean.Setting;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;
import retrofit2.http.GET;
import retrofit2.http.Query;
import retrofit2.http.Url;

/**
 * Loads the community's settings (top tabs, post limits, report reasons, ads) from the current server.
 */
public class SettingLoader {

    interface SettingApi {
        @GET
        Observable<Setting> getSetting(@Url String u, @Query("action") String a);
    }

    public Observable<Setting> loadSetting() {
        return ServerPicker.getCurrentServer()
                .subscribeOn(Schedulers.io())
                .flatMap(new Function<String, ObservableSource<Setting>>() {
                    @Override
                    public ObservableSource<Setting> apply(String server) throws Exception {
                        return RetrofitClient.getInstance().create(SettingApi.class).getSetting(server, "setting");
                    }
                });
    }
}
