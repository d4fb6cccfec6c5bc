/*
 * Generic reply envelope for ApiResponse. The code and the success flag come from status if the
 * server sent it, and from status_code otherwise, so either field name is accepted.
 */
package com.nordevan.lgd.fmtvlive.bean;

import com.nordevan.lgd.httpsupport.http.ApiResponse;

public class ResponseData<T> implements ApiResponse<T> {

    private String message;
    private T data;
    private Integer status;
    private Integer status_code;

    @Override
    public Integer getCode() {
        // status wins when both fields are present. With neither field, the code is -1.
        if (status != null) {
            return status;
        } else if (status_code != null) {
            return status_code;
        } else {
            return -1;
        }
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
            // Only exactly 200 counts as success. For example, status 201 gives false even if
            // status_code is 200, because status is checked first.
            return status == 200 ? true : false;
        } else if (status_code != null) {
            return status_code == 200 ? true : false;
        } else {
            return false;
        }
    }
}
