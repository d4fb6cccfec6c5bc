/*
 * Pulls a server timestamp out of an OkHttp response whose JSON body holds it under the key
 * "data", parsing that part with Gson into this bean. Any failure yields 0, so callers must read 0
 * as "no timestamp".
 */
package com.nordevan.statistics.bean;

import com.google.gson.Gson;

import okhttp3.Response;

import org.json.JSONObject;

/**
 * @describe 解析从网络获取的时间戳
 */
public class TimeStampBean {

    private long timestamp;

    public long getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    public static long transToTimeBean(Response response) {
        try {
            // string() reads the whole body, and a body can be read only once, so the response
            // cannot be read again afterwards.
            JSONObject jsonObject = new JSONObject(response.body().string());
            String dataStr = jsonObject.getString("data");
            TimeStampBean timeStampBean = new Gson().fromJson(dataStr, TimeStampBean.class);
            return timeStampBean.getTimestamp();
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Reached when the body is absent, the JSON is malformed or the "data" key is missing.
        return 0;
    }
}
