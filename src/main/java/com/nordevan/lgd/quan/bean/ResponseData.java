/*
 * Generic API reply envelope carrying a message, a payload and a numeric status. The code and the
 * success check both prefer status and fall back to status_code.
 */
package com.nordevan.lgd.quan.bean;

import com.nordevan.lgd.httpsupport.http.ApiResponse;

public class ResponseData<T> implements ApiResponse<T> {
    private String message;
    private T data;
    private Integer status;
    private Integer status_code;

    /**
     * Returns -1 when neither status field is present.
     */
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

    /**
     * Success means the chosen field equals 200. When status is set, status_code is never
     * consulted, even if status is not 200.
     */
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
