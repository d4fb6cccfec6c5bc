package com.nordevan.lgd.net.socket.bean;

import com.nordevan.lgd.net.socket.MsgPacket;

/** The futures block after an advanced quote: the previous settlement price, one Int64 scaled by 1000000. */
public class H5AddedInfo {

    public long prevSettlement;

    public void read(MsgPacket msg) {
        prevSettlement = msg.readInt64();
    }
}
