/*
 * Holds one start reference in a process-wide singleton and turns a later end time into a
 * page-duration event sent through EventReporter.
 */
package com.nordevan.statistics.task;

import android.text.TextUtils;

import com.nordevan.statistics.EventReporter;

public class DurationTracker {

    private static volatile DurationTracker instance;

    private String eventName;
    private String eventTag;
    private long startTime = -1L;

    private DurationTracker() {
    }

    public static DurationTracker getInstance() {
        if (instance == null) {
            synchronized (DurationTracker.class) {
                if (instance == null) {
                    instance = new DurationTracker();
                }
            }
        }
        return instance;
    }

    public void setReference(String eventName, String eventTag, long timestamp) {
        this.eventName = eventName;
        this.eventTag = eventTag;
        this.startTime = timestamp;
    }

    public void reportDuration(String eventName, String eventTag, long endTime) {
        // Reports when either the name or the tag matches the stored reference and the end is
        // after the start. For example, a start of 1000 and an end of 4500 send a page time of
        // 3500. The reference is kept after reporting, so a second report measures from the same
        // start.
        if ((TextUtils.equals(this.eventName, eventName) || TextUtils.equals(this.eventTag, eventTag)) && endTime > startTime) {
            long duration = endTime - startTime;
            new EventReporter.EventBuilder()
                    .setPageName(eventName)
                    .setModuleName(eventTag)
                    .setPageTime(duration)
                    .send();
        }
    }
}
