package com.nordevan.lgd.httpsupport.http;

/** A response the server marked as failed: its code, message and whatever data came with it. */
public class ApiException extends RuntimeException {

    private final int code;
    private final String errMsg;
    private final Object data;

    public ApiException(int code, String errMsg) {
        this(code, errMsg, null);
    }

    public ApiException(Integer code, String errMsg, Object data) {
        super(errMsg);
        this.code = code == null ? -1 : code;
        this.errMsg = errMsg;
        this.data = data;
    }

    public int getCode() {
        return code;
    }

    public String getErrMsg() {
        return errMsg;
    }

    public Object getData() {
        return data;
    }
}
