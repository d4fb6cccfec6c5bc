package com.nordevan.lgd.bean;

import java.io.Serializable;

/** A subscribable tag (a topic, a channel): its id, name, whether it is followed (status) and pushed (push). */
public class Tag implements Serializable {

    private String id;
    private String name;
    private int status;
    private int push;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public int getPush() {
        return push;
    }

    public void setPush(int push) {
        this.push = push;
    }

}
