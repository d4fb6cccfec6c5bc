/*
 * Retrofit call that fetches a list of MedalWallItem from whatever URL the caller passes.
 */
package com.nordevan.lgd.quan.api;

import com.nordevan.lgd.quan.bean.MedalWallItem;

import io.reactivex.Observable;

import java.util.List;

import retrofit2.http.GET;
import retrofit2.http.Url;

public interface MedalWallApi {
    @GET
    Observable<List<MedalWallItem>> getMedalWall(@Url String url);
}
