/*
 * Retrofit call that posts a credential map to the image upload-token endpoint with a BaseUrl
 * header of api-oss, emitting OSSTokenData.
 */
package com.nordevan.lgd.common.api;

import com.nordevan.lgd.common.bean.OSSTokenData;

import io.reactivex.Flowable;

import java.util.Map;

import retrofit2.http.Body;
import retrofit2.http.Headers;
import retrofit2.http.POST;

public interface OssTokenApi {
    @POST("applyUploadToken/image_upload")
    @Headers("BaseUrl:api-oss")
    Flowable<OSSTokenData> applyUploadToken(@Body Map<String, String> credentialMap);
}
