package com.nordevan.lgd.login.response;

/**
 * The account server's reply envelope: a status (200 on success) and a message. Replies that
 * carry data extend it with their own data field.
 */
public class ApiResponse {

    private int status;
    private String message;

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }
}
