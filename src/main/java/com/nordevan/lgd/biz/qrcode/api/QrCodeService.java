package com.nordevan.lgd.biz.qrcode.api;

import com.nordevan.lgd.biz.qrcode.bean.PostBody;
import com.nordevan.lgd.biz.qrcode.bean.PostResult;

import io.reactivex.Observable;
import retrofit2.http.Body;
import retrofit2.http.POST;
import retrofit2.http.Url;

/**
 * Scan-login calls. They go to a server picked from the stored "http_server_list", so the
 * address is passed in whole.
 */
public interface QrCodeService {

    @POST
    Observable<PostResult> post(@Url String url, @Body PostBody body);
}
