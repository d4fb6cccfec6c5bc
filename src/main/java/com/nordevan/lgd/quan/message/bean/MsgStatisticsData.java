/*
 * Pairs the inherited Status fields with the unread counts, which DataBean takes from
 * MsgStatistics.
 */
package com.nordevan.lgd.quan.message.bean;

import com.nordevan.lgd.quan.bean.Status;

/**
 * The answer to the unread-count request.
 */
public class MsgStatisticsData extends Status {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean extends MsgStatistics {
    }
}
