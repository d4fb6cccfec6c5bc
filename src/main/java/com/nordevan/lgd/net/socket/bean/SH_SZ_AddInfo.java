package com.nordevan.lgd.net.socket.bean;

import com.nordevan.lgd.net.socket.MsgPacket;

/** The A-share block after an advanced quote: volume and turnover, two Int64 values. */
public class SH_SZ_AddInfo {

    public long iVolume;
    public long iTurnover;

    public void read(MsgPacket msg) {
        iVolume = msg.readInt64();
        iTurnover = msg.readInt64();
    }
}
