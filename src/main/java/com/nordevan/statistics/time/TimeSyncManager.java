/*
 * Keeps an estimate of server time in seconds. requestTimestamp() fetches the timestamp, stores
 * it, and starts a one-second timer that adds 1, so getTime() moves forward without further
 * requests. The tick updates time under the same lock as setTime and getTime, so readers never see
 * a half-written long.
 */
package com.nordevan.statistics.time;

import com.nordevan.statistics.bean.TimeStampBean;
import com.nordevan.statistics.network.HttpClient;
import com.nordevan.statistics.network.ResponseCallback;

import java.util.Timer;
import java.util.TimerTask;

import okhttp3.Response;

public class TimeSyncManager {

    private long time; // sec
    private boolean paused;
    private Timer timer = new Timer();
    private TimerTask task;

    public synchronized void setTime(long time) {
        this.time = time;
    }

    public synchronized long getTime() {
        return time;
    }

    public void requestTimestamp() {
        HttpClient request = new HttpClient();
        request.setCallback(new ResponseCallback() {
            @Override
            public void onSuccess(Response response) {
                TimeSyncManager.this.setTime(TimeStampBean.transToTimeBean(response));
                try {
                    startCounter();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Throwable throwable) {
            }
        }).get("https://log-agent.stats.example/v1/timestamp");
    }

    private void startCounter() {
        // Only the first successful request starts a ticker; later ones just overwrite time, so it
        // never advances by more than 1 per second.
        if (task != null) {
            return;
        }
        task = new TimerTask() {
            @Override
            public void run() {
                synchronized (TimeSyncManager.this) {
                    time += 1L;
                }
            }
        };
        if (paused) {
            timer = new Timer();
            paused = false;
        }
        timer.schedule(task, 1000L, 1000L);
    }
}
