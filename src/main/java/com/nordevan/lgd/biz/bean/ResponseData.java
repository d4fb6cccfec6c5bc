/*
 * Wraps an API reply whose status code may arrive in either of two fields. status is used when
 * present and status_code otherwise, and data holds the payload of type T.
 */
package com.nordevan.lgd.biz.bean;

import com.nordevan.lgd.httpsupport.http.ApiResponse;

/**
 * Data 每种不固定的数据类型
 */
public class ResponseData<T> implements ApiResponse<T> {
    private Integer status;
    private Integer status_code;//status为空时使用的状态码
    private String message;
    private T data;

    @Override
    public Integer getCode() {
        // Falls back to status_code, and to -1 when both are null; for example, status null with
        // status_code 401 gives 401.
        if (status != null) {
            return status;
        }
        if (status_code != null) {
            return status_code;
        }
        return -1;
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
        if (status != null) {
            // Uses the same order as getCode: status 500 with status_code 200 counts as failure,
            // and so does both being null.
            return status == 200;
        }
        if (status_code != null) {
            return status_code == 200;
        }
        return false;
    }
}
