package com.nordevan.lgd.biz.bean;

/**
 * Event asking the news pages to switch to a channel: main tab, sub tab and the channel data.
 */
public class JumpChannel {
    private int main;
    private int sub;
    private String data;

    public JumpChannel(int main, int sub, String data) {
        this.main = main;
        this.sub = sub;
        this.data = data;
    }

    public int getMain() {
        return main;
    }

    public int getSub() {
        return sub;
    }

    public String getData() {
        return data;
    }
}
