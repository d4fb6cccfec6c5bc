package com.nordevan.lgd.biz.bean;

/**
 * Common head of every API answer: the status code (200 is success) and the server's message.
 */
public class Status {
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
