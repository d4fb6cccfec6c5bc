/*
 * Runs a one-second repeating timer that adds 1000 ms per tick. Once the total reaches
 * StatisticManager's session timeout, it forces an upload through StatisticUploader.push(true) and
 * starts counting again. pause() and stop() both cancel the timer and its task, but only stop()
 * clears the count, so after a pause, start() resumes toward the same deadline. A cancelled Timer
 * cannot schedule again, so start() builds a fresh Timer whenever a pause or stop came first.
 */
package com.nordevan.statistics.push;

import com.nordevan.statistics.StatisticManager;
import com.nordevan.statistics.utils.LogUtils;

import java.util.Timer;
import java.util.TimerTask;

public class PushScheduler {

    private boolean paused;
    private TimerTask timerTask;
    private Timer timer = new Timer();
    /**
     * Milliseconds counted since the last forced push; with a timeout of 5000 the fifth tick
     * pushes and sets this back to 0.
     */
    private long elapsedMillis = 0L;

    public void start() {
        LogUtils.debug("JStatisticPushTask start");
        try {
            timerTask = new TimerTask() {
                @Override
                public void run() {
                    elapsedMillis += 1000L;
                    long timeout = StatisticManager.getInstance().getSessionTimeout();
                    if (elapsedMillis >= timeout) {
                        LogUtils.debug("JStatisticPushTask run");
                        StatisticUploader.push(true);
                        elapsedMillis = 0L;
                    }
                }
            };
            // paused is also set by stop(), so after either call the old cancelled Timer is
            // replaced before scheduling.
            if (paused) {
                timer = new Timer();
                paused = false;
            }
            timer.schedule(timerTask, 1000L, 1000L);
        } catch (Exception e) {
            LogUtils.error("startTask fail: " + e.toString());
        }
    }

    public void pause() {
        LogUtils.debug("JStatisticPushTask pause");
        try {
            if (timerTask != null && timer != null) {
                timer.cancel();
                timerTask.cancel();
                paused = true;
            }
        } catch (Exception e) {
            LogUtils.error("pauseTask fail: " + e.toString());
        }
    }

    public void stop() {
        LogUtils.debug("JStatisticPushTask stop");
        try {
            if (timerTask != null && timer != null) {
                timer.cancel();
                timerTask.cancel();
                paused = true;
            }
            elapsedMillis = 0;
        } catch (Exception e) {
            LogUtils.error("stopTask fail: " + e.toString());
        }
    }
}
