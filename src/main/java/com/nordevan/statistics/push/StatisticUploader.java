/*
 * Sends cached events to the server and posts separate log payloads. push() lets only one event
 * upload run at a time through the enabled flag, which is cleared on entry and set again on every
 * way out: no network, no stored events, an exception, or the HTTP success or failure callback.
 * Events are read from EventStore, sent as one JSON array with headers from buildHeaders(), and
 * deleted only after a successful response, so a failed upload leaves them for the next push. Only
 * non-forced pushes ask StatisticManager to reset or extend its interval.
 */
package com.nordevan.statistics.push;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.nordevan.statistics.StatisticManager;
import com.nordevan.statistics.bean.JEventBean;
import com.nordevan.statistics.bean.LogDataBean;
import com.nordevan.statistics.bean.LogReqBody;
import com.nordevan.statistics.bean.TimeStampBean;
import com.nordevan.statistics.network.HttpClient;
import com.nordevan.statistics.network.ResponseCallback;
import com.nordevan.statistics.storage.EventStore;
import com.nordevan.statistics.utils.LogUtils;
import com.nordevan.statistics.utils.SystemUtils;

import java.util.HashMap;
import java.util.List;

import okhttp3.Response;

public class StatisticUploader {

    // Cleared while an upload is in flight
    private static volatile boolean enabled = true;

    /**
     * PushScheduler calls this with force true and EventRecordTask with false. A call made while
     * another upload is in flight returns at once and is not queued.
     */
    public static synchronized void push(final boolean force) {
        if (!isEnabled()) {
            return;
        }
        // Cleared before any work, so repeated triggers are dropped until this attempt ends.
        setEnabled(false);
        Context context = StatisticManager.getInstance().getApplication();
        if (!SystemUtils.isNetworkAvailable(context)) {
            LogUtils.error("net work connect fail!!");
            // Without a network, a non-forced push asks StatisticManager to extend the interval; a
            // forced push leaves it unchanged.
            if (!force) {
                StatisticManager.getInstance().extendInterval();
            }
            setEnabled(true);
            return;
        }
        try {
            List<JEventBean> events = EventStore.getInstance().queryEvents();
            // With nothing stored there is nothing to send; the flag is restored so the next
            // trigger can try again.
            if (events == null || events.isEmpty()) {
                setEnabled(true);
                return;
            }
            uploadEvents(new Gson().toJson(events), events, force);
        } catch (Exception e) {
            setEnabled(true);
            LogUtils.error("pushStatisticData error" + e.toString());
            e.printStackTrace();
        }
    }

    private static HashMap<String, String> buildHeaders() {
        // An empty device id triggers refreshConfig() first, so the did header is read only after
        // the refresh.
        if (TextUtils.isEmpty(StatisticManager.getInstance().getDeviceId())) {
            StatisticManager.getInstance().refreshConfig();
        }
        HashMap<String, String> headers = new HashMap<>();
        headers.put("appname", StatisticManager.getInstance().getSignKey());
        headers.put("appver", StatisticManager.getInstance().getSecret());
        headers.put("did", StatisticManager.getInstance().getDeviceId());
        headers.put("channel", StatisticManager.getInstance().getHost());
        headers.put("resolution", StatisticManager.getInstance().getChannel());
        headers.put("model", Build.MODEL);
        headers.put("plat", "android");
        headers.put("osver", Build.VERSION.RELEASE);
        String token = StatisticManager.getInstance().getToken();
        if (!TextUtils.isEmpty(token)) {
            headers.put("token", token);
        }
        headers.put("env", StatisticManager.getInstance().getAppName());
        return headers;
    }

    /**
     * The same events list that was serialized into json is later passed to deleteEvents, so the
     * delete receives exactly the batch that was sent, not events inserted during the request.
     */
    private static synchronized void uploadEvents(String json, final List<JEventBean> events, final boolean force) {
        LogUtils.warn("-->upload start" + "\n" + json + "\n" + "-->upload end");
        new HttpClient()
                .addHeaders(buildHeaders())
                .setRetryCount(3)
                .setCallback(new ResponseCallback() {
                    @Override
                    public void onSuccess(Response response) {
                        // The response is converted by TimeStampBean and handed to syncTime before
                        // the cached events are removed.
                        StatisticManager.getInstance().syncTime(TimeStampBean.transToTimeBean(response));
                        if (!force) {
                            StatisticManager.getInstance().resetInterval();
                        }
                        EventStore.getInstance().deleteEvents(events);
                        setEnabled(true);
                        LogUtils.debug("upload events success");
                    }

                    @Override
                    public void onFailure(Throwable throwable) {
                        if (!force) {
                            StatisticManager.getInstance().extendInterval();
                        }
                        setEnabled(true);
                        LogUtils.error("upload events error " + throwable);
                    }
                }).post(StatisticManager.getInstance().getAppId(), json);
    }

    /**
     * Parses json as a LogDataBean and serializes it again, then wraps that string as the data of
     * a LogReqBody with platform and device id and posts it. The outcome is only logged, with no
     * retry or caching.
     */
    public static synchronized void uploadLog(String json) {
        Gson gson = new Gson();
        HttpClient request = new HttpClient();
        LogDataBean logs = gson.fromJson(json, LogDataBean.class);
        LogReqBody logReqBody = new LogReqBody();
        logReqBody.setData(gson.toJson(logs));
        logReqBody.setPlatform("android");
        logReqBody.setDeviceId(StatisticManager.getInstance().getDeviceId());
        String data = gson.toJson(logReqBody);
        request.setCallback(new ResponseCallback() {
            @Override
            public void onSuccess(Response response) {
                LogUtils.debug("upload log success");
            }

            @Override
            public void onFailure(Throwable throwable) {
                LogUtils.error("upload log error " + throwable);
            }
        }).post("http://event-report1.stats.example:6700/receive/v1", data);
    }

    private static synchronized void setEnabled(boolean enabled) {
        StatisticUploader.enabled = enabled;
    }

    private static synchronized boolean isEnabled() {
        return enabled;
    }
}
