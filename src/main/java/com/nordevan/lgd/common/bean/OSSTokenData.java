package com.nordevan.lgd.common.bean;

/** The answer to an upload-token request: status (200 is success), message, and the token itself. */
public class OSSTokenData {

    private int status;
    private String message;
    private OSSToken data;

    public int getStatus() {
        return status;
    }

    public String getMessage() {
        return message;
    }

    public OSSToken getData() {
        return data;
    }
}
