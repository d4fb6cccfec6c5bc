/*
 * Holds one recorded analytics event in short-named fields that match the columns of the events
 * table, which EventStore writes and reads back. The full constructor copies only non-empty
 * strings and a positive page time and leaves the other fields at null or 0, so an empty value and
 * an absent value end up the same. The setters, by contrast, assign whatever they receive,
 * including empty strings. The filter field is set only through its setter, and toString labels
 * the event by whether its page time is positive.
 */
package com.nordevan.statistics.bean;

import android.text.TextUtils;

import java.io.Serializable;

/**
 * @describe 事件的基本数据结构
 */
public class JEventBean implements Serializable {

    /**
     * A fixed serialVersionUID keeps Java serialization compatible across builds for as long as
     * this value is left unchanged; changing it makes instances serialized earlier unreadable.
     */
    private static final long serialVersionUID = -7545476791036100309L;

    /**
     * EventStore.deleteEvents matches rows by this value alone, so every stored event with the
     * same time is deleted together with this one.
     */
    private long t;//事件发生时间

    private String p;//页面路径

    private String pn;//页面名称

    private String mn;//功能模块名称

    private String opn;//操作名称

    private String opt;//操作类型

    private String opo;//操作对象

    private String opp;//参数

    private String np;//下个页面

    private String ext;//扩展的附加信息

    /**
     * Only a value above zero counts; the constructor leaves 0 for zero or negative input, and
     * toString calls the event a dwell-time event only when this is positive.
     */
    private long pt;//页面持续时间

    private String ci;//用户ID，选填

    private String cv;//用户VIP信息，选填

    private String cl;//用户等级，选填

    /**
     * The full constructor never sets this, and EventStore.queryEvents does not copy the stored
     * filter into the beans it rebuilds, so beans read from the database always carry null here.
     */
    private String filter;//过滤规则，选填

    public JEventBean() {
    }

    /**
     * Each string is checked with TextUtils.isEmpty, so null and "" are both skipped: for example,
     * path "" leaves p null and pageTime -5 leaves pt at 0. This lets rows stored with ""
     * placeholders turn back into null fields.
     */
    public JEventBean(long time, String path, String pageName, String moduleName,
                      String operateName, String operateType, String operateObject, String operateParams,
                      String nextPage, String extras, long pageTime, String userId, String userVip, String userLevel) {
        this.t = time;
        if (!TextUtils.isEmpty(path))
            this.p = path;
        if (!TextUtils.isEmpty(pageName))
            this.pn = pageName;
        if (!TextUtils.isEmpty(moduleName))
            this.mn = moduleName;
        if (!TextUtils.isEmpty(operateName))
            this.opn = operateName;
        if (!TextUtils.isEmpty(operateType))
            this.opt = operateType;
        if (!TextUtils.isEmpty(operateObject))
            this.opo = operateObject;
        if (!TextUtils.isEmpty(operateParams))
            this.opp = operateParams;
        if (!TextUtils.isEmpty(nextPage))
            this.np = nextPage;
        if (!TextUtils.isEmpty(extras))
            this.ext = extras;
        // A non-positive duration is dropped here, while setPageTime stores any value, negatives
        // included.
        if (pageTime > 0)
            this.pt = pageTime;
        if (!TextUtils.isEmpty(userId))
            this.ci = userId;
        if (!TextUtils.isEmpty(userVip))
            this.cv = userVip;
        if (!TextUtils.isEmpty(userLevel))
            this.cl = userLevel;
    }

    public long getTime() {
        return t;
    }

    public void setTime(long time) {
        this.t = time;
    }

    public String getPath() {
        return p;
    }

    public void setPath(String path) {
        this.p = path;
    }

    public String getPageName() {
        return pn;
    }

    public void setPageName(String pageName) {
        this.pn = pageName;
    }

    public String getModuleName() {
        return mn;
    }

    public void setModuleName(String moduleName) {
        this.mn = moduleName;
    }

    public String getOperateName() {
        return opn;
    }

    public void setOperateName(String operateName) {
        this.opn = operateName;
    }

    public String getOperateType() {
        return opt;
    }

    public void setOperateType(String operateType) {
        this.opt = operateType;
    }

    public String getOperateObject() {
        return opo;
    }

    public void setOperateObject(String operateObject) {
        this.opo = operateObject;
    }

    public String getOperateParams() {
        return opp;
    }

    public void setOperateParams(String operateParams) {
        this.opp = operateParams;
    }

    public String getNextPage() {
        return np;
    }

    public void setNextPage(String nextPage) {
        this.np = nextPage;
    }

    public String getExtras() {
        return ext;
    }

    public void setExtras(String extras) {
        this.ext = extras;
    }

    public long getPageTime() {
        return pt;
    }

    public void setPageTime(long pageTime) {
        this.pt = pageTime;
    }

    public String getUserId() {
        return ci;
    }

    public void setUserId(String userId) {
        this.ci = userId;
    }

    public String getUserVip() {
        return cv;
    }

    public void setUserVip(String userVip) {
        this.cv = userVip;
    }

    public String getUserLevel() {
        return cl;
    }

    public void setUserLevel(String userLevel) {
        this.cl = userLevel;
    }

    public String getFilter() {
        return filter;
    }

    public void setFilter(String filter) {
        this.filter = filter;
    }

    @Override
    public String toString() {
        // The label before the braces depends only on pt: pt 1500 gives the dwell-time label and
        // pt 0 gives the ordinary-event label. Null fields print as the text null inside the
        // quotes.
        return (pt > 0 ? "停留时长事件" : "普通事件") + ": {" +
                "time=" + t +
                ", path='" + p + '\'' +
                ", pageName='" + pn + '\'' +
                ", moduleName='" + mn + '\'' +
                ", operateName='" + opn + '\'' +
                ", operateType='" + opt + '\'' +
                ", operateObject='" + opo + '\'' +
                ", operateParams='" + opp + '\'' +
                ", nextPage='" + np + '\'' +
                ", extras='" + ext + '\'' +
                ", pageTime='" + pt + '\'' +
                ", userId='" + ci + '\'' +
                ", userVip='" + cv + '\'' +
                ", userLevel='" + cl + '\'' +
                ", filter='" + filter + '\'' +
                '}';
    }
}
