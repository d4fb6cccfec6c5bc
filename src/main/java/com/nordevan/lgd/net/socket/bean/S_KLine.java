package com.nordevan.lgd.net.socket.bean;

import com.nordevan.lgd.net.socket.MsgPacket;

/**
 * Raw wire K-line bar: 48 bytes, six Int64 values (time in seconds, then open, high, low, close
 * scaled by 1000000, then the volume). KLine scales the prices back.
 */
public class S_KLine {

    public long iTime;
    public long fOpen;
    public long fHight;
    public long fLow;
    public long fClose;
    public long iVolume;

    public void read(MsgPacket msg) {
        iTime = msg.readInt64();
        fOpen = msg.readInt64();
        fHight = msg.readInt64();
        fLow = msg.readInt64();
        fClose = msg.readInt64();
        iVolume = msg.readInt64();
    }
}
