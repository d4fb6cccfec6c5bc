/*
 * Wraps an API response that reports its status in either a status or a status_code field. status
 * wins whenever it is present. With neither field set, the code is -1 and the response does not
 * count as a success.
 */
package com.nordevan.lgd.wealthstory.entity;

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
        // Success means the chosen code equals 200; a 201 or any other value counts as failure.
        if (status != null) {
            return !(status != 200);
        } else if (status_code != null) {
            return !(status_code != 200);
        } else {
            return false;
        }
    }
}
