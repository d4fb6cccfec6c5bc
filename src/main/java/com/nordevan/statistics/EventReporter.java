/*
 * Builds analytics events and queues them for recording. EventBuilder gathers typed fields,
 * refreshes the runtime config, drops events whose filter is enabled, then flattens everything
 * into a map of short keys that onEvent reads back into a JEventBean and hands to the TaskExecutor
 * as an EventRecordTask. Page durations are tracked apart from this: sendEnter stores a start
 * timestamp in DurationTracker and sendLeave reports against it, both using StatisticManager's
 * clock.
 */
package com.nordevan.statistics;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.nordevan.statistics.bean.JEventBean;
import com.nordevan.statistics.task.DurationTracker;
import com.nordevan.statistics.task.EventRecordTask;
import com.nordevan.statistics.task.TaskExecutor;
import com.nordevan.statistics.utils.FilterUtils;
import com.nordevan.statistics.utils.LogUtils;

import java.util.HashMap;

public class EventReporter {

    /**
     * 事件上报
     */
    public static void onEvent(HashMap<String, Object> fields) {
        // Any failure, including a ClassCastException from a "pt" value that is not a Long, is
        // logged here and the event is dropped.
        try {

            JEventBean bean = new JEventBean();
            // Without a string "p" the current page-stack path is used; an explicit empty string,
            // as sent by the app start and end events, still wins.
            if (fields.get("p") instanceof String) {
                bean.setPath((String) fields.get("p"));
            } else {
                bean.setPath(StatisticManager.getInstance().getCurrentPath());
            }
            // Values of any other type are skipped silently, so numbers must arrive as strings, as
            // send does for "opn", "cv" and "cl".
            if (fields.get("pn") instanceof String) bean.setPageName((String) fields.get("pn"));
            if (fields.get("mn") instanceof String) bean.setModuleName((String) fields.get("mn"));
            if (fields.get("opn") instanceof String)
                bean.setOperateName((String) fields.get("opn"));
            if (fields.get("opt") instanceof String)
                bean.setOperateType((String) fields.get("opt"));
            if (fields.get("opo") instanceof String)
                bean.setOperateObject((String) fields.get("opo"));
            if (fields.get("opp") instanceof String)
                bean.setOperateParams((String) fields.get("opp"));

            if (fields.get("np") instanceof String) bean.setNextPage((String) fields.get("np"));
            if (fields.get("extras") instanceof String) bean.setExtras((String) fields.get("extras"));
            // Unlike the other keys this one must hold a Long, matching what send puts under "pt".
            if (fields.get("pt") != null) bean.setPageTime((Long) fields.get("pt"));

            if (fields.get("ci") instanceof String) bean.setUserId((String) fields.get("ci"));
            if (fields.get("cv") instanceof String) bean.setUserVip((String) fields.get("cv"));
            if (fields.get("cl") instanceof String) bean.setUserLevel((String) fields.get("cl"));

            if (fields.get("filter") instanceof String)
                bean.setFilter((String) fields.get("filter"));

            EventRecordTask recordTask = new EventRecordTask(bean);
            TaskExecutor.getInstance().execute(recordTask);
        } catch (Exception ex){
            ex.printStackTrace();
            LogUtils.error("onEvent error: " + ex.toString());
        }
    }

    /**
     * 上报页面进入事件
     */
    public static void reportEnter(String eventName){
        if (TextUtils.isEmpty(eventName)) return;
        sendEnter(eventName,"");
    }

    /**
     * 上报页面离开事件
     */
    public static void reportLeave(String eventName){
        if (TextUtils.isEmpty(eventName)) return;
        sendLeave(eventName,"");
    }

    /**
     * 计算页面时长
     */
    public static void sendEnter(String eventName, String paramsJson) {
        if (TextUtils.isEmpty(eventName) || TextUtils.isEmpty(paramsJson)) {
            return;
        }
        // Timestamps come from StatisticManager, which uses synced time when available and local
        // seconds otherwise.
        DurationTracker.getInstance().setReference(eventName, paramsJson, StatisticManager.getInstance().getTimestamp());
    }

    /**
     * 计算页面时长
     */
    public static void sendLeave(String eventName, String paramsJson) {
        if (TextUtils.isEmpty(eventName) || TextUtils.isEmpty(paramsJson)) {
            return;
        }
        DurationTracker.getInstance().reportDuration(eventName, paramsJson, StatisticManager.getInstance().getTimestamp());
    }

    /**
     * App启动事件
     */
    public static void reportAppStart() {
        // App start and end differ only in operateName, 10 versus 9, and carry an explicit empty
        // path so they are not tied to whichever page is open.
        new EventBuilder()
                .setPageName("app")
                .setPath("")
                .setOperateName(10)
                .send();
    }

    /**
     * App结束事件
     */
    public static void reportAppEnd() {
        new EventBuilder()
                .setPageName("app")
                .setPath("")
                .setOperateName(9)
                .send();
    }

    /**
     * Fluent builder for one event; null or empty strings, a zero operateName and a zero pageTime
     * are left out of the field map rather than sent.
     */
    public static class EventBuilder {

        private String path;
        private String pageName;
        private String moduleName;
        private int operateName;
        private String operateType;
        private String operateObject;
        private String nextPage;
        private long pageTime;
        private HashMap<String, Object> operateParams;
        private HashMap<String, Object> extras;

        private String operateParamsJson;
        private String extrasJson;
        private String filter;
        private Gson gson;


        public EventBuilder() {
            if (gson == null) {
                gson = new Gson();
            }
        }

        public EventBuilder setPath(String cp) {
            this.path = cp;
            return this;
        }

        public EventBuilder setPageName(String pageName) {
            this.pageName = pageName;
            return this;
        }

        public EventBuilder setModuleName(String moduleName) {
            this.moduleName = moduleName;
            return this;
        }

        public EventBuilder setOperateName(int operateName) {
            this.operateName = operateName;
            return this;
        }

        public EventBuilder setOperateType(String operateType) {
            this.operateType = operateType;
            return this;
        }

        public EventBuilder setOperateObject(String operateObject) {
            this.operateObject = operateObject;
            return this;
        }

        public EventBuilder setOperateParams(HashMap<String, Object> op) {
            this.operateParams = op;
            return this;
        }

        public EventBuilder setExtras(HashMap<String, Object> extras) {
            this.extras = extras;
            return this;
        }

        public EventBuilder setNextPage(String nextPage) {
            this.nextPage = nextPage;
            return this;
        }

        public EventBuilder setPageTime(long pageTime) {
            this.pageTime = pageTime;
            return this;
        }

        public EventBuilder setFilter(String filter) {
            this.filter = filter;
            return this;
        }


        public void send() {
            // Refreshed first so the user ID, VIP and level copied below reflect the host
            // callback's latest values.
            StatisticManager.getInstance().refreshConfig();
            // When FilterUtils reports the filter as enabled, the event is logged and not sent at
            // all.
            if (FilterUtils.isEnabledForVersion(filter)) {
                LogUtils.error(filter + " has been filter!");
                return;
            }
            HashMap<String, Object> fields = new HashMap<>();

            // A null check, not an emptiness check, so an explicit "" is forwarded and replaces
            // the page-stack path in onEvent.
            if (path != null) fields.put("p", path);
            if (!TextUtils.isEmpty(pageName)) fields.put("pn", pageName);
            if (!TextUtils.isEmpty(moduleName)) fields.put("mn", moduleName);
            // Stored as a string because onEvent only accepts string values for this key.
            if (operateName > 0) fields.put("opn", operateName + "");
            if (!TextUtils.isEmpty(operateType)) fields.put("opt", operateType);
            if (!TextUtils.isEmpty(operateObject)) fields.put("opo", operateObject);
            if (operateParams != null && operateParams.size() > 0) {
                operateParamsJson = gson.toJson(operateParams);
                fields.put("opp", operateParamsJson);
            }
            if (!TextUtils.isEmpty(nextPage)) fields.put("np", nextPage);
            if (pageTime > 0) fields.put("pt", pageTime);

            // A null extras map becomes empty, so only a non-empty map yields an "extras" JSON
            // string.
            if (extras == null) extras = new HashMap<>();
            if (extras.size() > 0) {
                extrasJson = gson.toJson(extras);
                fields.put("extras", extrasJson);
            }

            int userId = StatisticManager.getInstance().getUserId();
            // All three user fields go out together and only for a positive user ID, which is sent
            // in toHex form.
            if (userId > 0) {
                fields.put("ci", toHex(userId));
                fields.put("cv", StatisticManager.getInstance().getUserVip() + "");
                fields.put("cl", StatisticManager.getInstance().getUserLevel() + "");
            }
            if (!TextUtils.isEmpty(filter)) fields.put("filter", filter);

            EventReporter.onEvent(fields);
        }
    }

    /**
     * Writes userId + 10 in uppercase hexadecimal with no prefix or padding; userId 245 gives 255,
     * whose digits 15 and 15 are appended least significant first and reversed to "FF".
     */
    private static String toHex(int userId) {
        // Capacity 8 fits the most hex digits a 32-bit int can need.
        StringBuilder builder = new StringBuilder(8);
        // 对应16进制的每一位(0到F)
        char[] digitArray = {'0', '1', '2', '3', '4', '5', '6', '7', '8', '9', 'A', 'B', 'C', 'D', 'E', 'F'};
        int number = userId + 10;
        while (number != 0) {
            builder.append(digitArray[number % 16]);
            number = number / 16;
        }
        return builder.reverse().toString();
    }
}
