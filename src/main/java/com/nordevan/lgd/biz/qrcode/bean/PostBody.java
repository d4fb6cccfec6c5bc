package com.nordevan.lgd.biz.qrcode.bean;

import java.util.Map;

/**
 * Body of a scan-login call: the method, the scanned session, the user token and the call's parameters.
 */
public class PostBody {

    private String method;
    private String sessionId;
    private String token;
    private Map<String, Object> jsonStr;

    public String getMethod() {
        return method;
    }

    public void setMethod(String method) {
        this.method = method;
    }

    public String getSessionId() {
        return sessionId;
    }

    public void setSessionId(String sessionId) {
        this.sessionId = sessionId;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public Map<String, Object> getJsonStr() {
        return jsonStr;
    }

    public void setJsonStr(Map<String, Object> jsonStr) {
        this.jsonStr = jsonStr;
    }
}
