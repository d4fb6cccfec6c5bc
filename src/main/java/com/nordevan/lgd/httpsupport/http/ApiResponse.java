package com.nordevan.lgd.httpsupport.http;

/** The envelope of an API answer: a code, a message, the data, and whether it succeeded. */
public interface ApiResponse<T> {

    Integer getCode();

    String getMessage();

    T getData();

    Boolean isSuccess();
}
