/*
 * Builds a SplashApi Retrofit client from the shared RetrofitClient when constructed and keeps it.
 */
package com.nordevan.lgd.splash.advert;

import com.nordevan.lgd.common.http.RetrofitClient;
import com.nordevan.lgd.splash.api.SplashApi;

public class AdvertModel {

    private SplashApi api = null;

    public AdvertModel() {
        api = RetrofitClient.getInstance().create(SplashApi.class);
    }

}
