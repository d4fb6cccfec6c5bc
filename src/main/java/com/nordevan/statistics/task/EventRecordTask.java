/*
 * A Runnable that logs, stores and counts one event, then starts a non-forced upload once the
 * stored count reaches StatisticManager's interval.
 */
package com.nordevan.statistics.task;

import com.nordevan.statistics.StatisticManager;
import com.nordevan.statistics.bean.JEventBean;
import com.nordevan.statistics.push.StatisticUploader;
import com.nordevan.statistics.storage.EventStore;
import com.nordevan.statistics.utils.JsonUtils;
import com.nordevan.statistics.utils.LogUtils;

public class EventRecordTask implements Runnable {

    private JEventBean event;

    public EventRecordTask(JEventBean eventBean) {
        // The timestamp is taken when the task is built, not when it runs, so the event keeps its
        // capture time while it waits to run.
        long timestamp = StatisticManager.getInstance().getTimestamp();
        this.event = eventBean;
        this.event.setTime(timestamp);
    }

    @Override
    public void run() {
        LogUtils.info(event.toString());
        StatisticManager.getInstance().logEvent(JsonUtils.toJson(event));
        EventStore.getInstance().insertEvent(event);
        int count = EventStore.getInstance().count();
        LogUtils.debug("cache event count: " + count);
        // With an interval of 20, the twentieth cached event starts a push. If that push is
        // skipped or fails, each later event tries again while the count stays at or above the
        // interval.
        if (count >= StatisticManager.getInstance().getInterval()) {
            StatisticUploader.push(false);
        }
    }
}
