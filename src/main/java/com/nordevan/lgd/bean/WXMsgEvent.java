package com.nordevan.lgd.bean;

/** The event the WeChat callback posts: the result code, the sign-in code and the state it was sent with. */
public class WXMsgEvent {

    private final int errCode;
    private final String code;
    private final String state;

    public WXMsgEvent(int errCode, String code, String state) {
        this.errCode = errCode;
        this.code = code;
        this.state = state;
    }

    public int getErrCode() {
        return errCode;
    }

    public String getCode() {
        return code;
    }

    public String getState() {
        return state;
    }
}
