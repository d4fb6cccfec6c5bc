/*
 * Wraps an API response whose code may arrive as either status or status_code, with status taking
 * priority when both are set. isSuccess is true only when that code is 200; when neither is
 * present, getCode returns -1 and isSuccess returns false.
 */
package com.nordevan.lgd.audio.entity;

import com.nordevan.lgd.httpsupport.http.ApiResponse;

public class ResponseData<T> implements ApiResponse<T> {

    private Integer status;
    private Integer status_code;
    private String message;
    private T data;

    @Override
    public Integer getCode() {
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
            return status == 200;
        }
        if (status_code != null) {
            return status_code == 200;
        }
        return false;
    }
}
