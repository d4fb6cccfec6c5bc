package com.nordevan.lgd.bean;

import java.util.List;

/** A video ad: its id, its 4:3 and 16:9 pictures, the time window it shows in and the member levels it shows to. */
public class AdVideoBean {

    private String id;
    private String size43;
    private String size169;
    private long start;
    private long end;
    private List<Integer> level;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getSize43() {
        return size43;
    }

    public String getSize169() {
        return size169;
    }

    public long getStart() {
        return start;
    }

    public long getEnd() {
        return end;
    }

    public void setEnd(long end) {
        this.end = end;
    }

    public List<Integer> getLevel() {
        return level;
    }

}
