/*
 * Declares a Retrofit call that POSTs a RefererBody as the JSON request body to a fixed absolute
 * endpoint and emits the parsed RefererStatus as an RxJava Observable.
 */
package com.nordevan.lgd.net.socket.api;

import com.nordevan.lgd.net.socket.bean.RefererBody;
import com.nordevan.lgd.net.socket.bean.RefererStatus;

import io.reactivex.Observable;

import retrofit2.http.Body;
import retrofit2.http.POST;

public interface ApiReferer {

    @POST("http://event-report1.example:6700/receive/v1")
    Observable<RefererStatus> postReferer(@Body RefererBody refererBody);
}
