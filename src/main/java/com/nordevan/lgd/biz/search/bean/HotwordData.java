/*
 * Wraps the Hotword list; the list stays null until setList is called.
 */
package com.nordevan.lgd.biz.search.bean;

import java.util.List;

public class HotwordData {

    private List<Hotword> list;

    public List<Hotword> getList() {
        return list;
    }

    public void setList(List<Hotword> list) {
        this.list = list;
    }
}
