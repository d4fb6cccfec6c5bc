/*
 * Adapts a server reply to ApiResponse. A null status gives code -1 and isSuccess false, and only
 * status 200 counts as success.
 */
package com.nordevan.lgd.vsplay.entity;

import com.nordevan.lgd.httpsupport.http.ApiResponse;

public class ResponseData<T> implements ApiResponse<T> {

    private Integer status;
    private String message;
    private T data;

    @Override
    public Integer getCode() {
        return status != null ? status : -1;
    }

    @Override
    public String getMessage() {
        return message;
    }

    @Override
    public T getData() {
        return data;
    }

    @Override
    public Boolean isSuccess() {
        return status != null ? status == 200 : false;
    }

}
