/*
 * Callback reporting an integer status, an error, a result and completion, plus turning an object
 * into a JSON string.
 */
package com.nordevan.lgd.biz.web.callback;

public interface WebCallback {
    void onStatus(int type);
    void onError(Object e);
    void onData(Object result);
    String toJson(Object object);
    void onFinish();

}
