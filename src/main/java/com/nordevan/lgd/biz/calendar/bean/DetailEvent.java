/*
 * A plain mutable bean for one calendar event, with a getter and a setter for each field and no
 * logic. Times, content, the flag link and the country are kept as strings and are not parsed or
 * formatted here, while id and star are numbers.
 */
package com.nordevan.lgd.biz.calendar.bean;

/**
 * An event of the calendar (a speech, a meeting) with its time, country flag and star rating.
 */
public class DetailEvent {

    /**
     * A long, so ids beyond the int range fit; an unset id reads as 0.
     */
    private long id;
    private String event_time;
    private String time_status;
    /**
     * Kept separate from event_time. Nothing here derives one from the other, so each must be set
     * on its own.
     */
    private String showTime;
    private String event_content;
    private String flag_url;
    private String country;
    /**
     * An unset star reads as 0, and no range is enforced here.
     */
    private int star;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getEvent_time() {
        return event_time;
    }

    public void setEvent_time(String event_time) {
        this.event_time = event_time;
    }

    public String getTime_status() {
        return time_status;
    }

    public void setTime_status(String time_status) {
        this.time_status = time_status;
    }

    public String getShowTime() {
        return showTime;
    }

    public void setShowTime(String showTime) {
        this.showTime = showTime;
    }

    public String getEvent_content() {
        return event_content;
    }

    public void setEvent_content(String event_content) {
        this.event_content = event_content;
    }

    public String getFlag_url() {
        return flag_url;
    }

    public void setFlag_url(String flag_url) {
        this.flag_url = flag_url;
    }

    public String getCountry() {
        return country;
    }

    public void setCountry(String country) {
        this.country = country;
    }

    public int getStar() {
        return star;
    }

    public void setStar(int star) {
        this.star = star;
    }
}
