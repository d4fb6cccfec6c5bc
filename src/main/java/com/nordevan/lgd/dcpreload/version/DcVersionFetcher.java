/*
 * Requests the version record from a fixed JSON address through the shared Retrofit client and
 * returns it as an Observable.
 */
package com.nordevan.lgd.dcpreload.version;

import com.nordevan.lgd.common.http.RetrofitClient;
import com.nordevan.lgd.dcpreload.entity.DcVersion;

import io.reactivex.Observable;

import retrofit2.http.GET;
import retrofit2.http.Url;

public class DcVersionFetcher {

    interface VersionService{
        @GET
        Observable<DcVersion> getVersion(@Url String versionUrl);
    }

    public static Observable<DcVersion> fetchVersion(){
        // The current time in milliseconds changes every call's URL, so an earlier cached response
        // is not reused.
        String url = "https://dc.vendor.example/static/version.json?"+System.currentTimeMillis();
        return RetrofitClient.getInstance()
                .create(VersionService.class)
                .getVersion(url);
    }
}
