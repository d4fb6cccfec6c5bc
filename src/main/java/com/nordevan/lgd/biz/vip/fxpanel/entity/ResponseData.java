/*
 * Adapts a status, message and data reply to ApiResponse, where status 200 means success.
 */
package com.nordevan.lgd.biz.vip.fxpanel.entity;

import com.nordevan.lgd.httpsupport.http.ApiResponse;

public class ResponseData<T> implements ApiResponse<T> {
    private Integer status;
    private String message;
    private T data;

    public ResponseData(){


    }

    @Override
    public Integer getCode() {
        // A missing status reads as -1 here and as failure in isSuccess, so absence never counts
        // as 200.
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
