package com.nordevan.lgd.feedback;

/**
 * The feedback server's reply envelope: a status (200 on success, 404 when the user must sign in
 * again) and a message. Replies that carry data extend it with their own data field.
 */
public class BaseResponse {

    private int status;
    private String message;

    public int getStatus() {
        return status;
    }

    public String getMessage() {
        return message;
    }
}
