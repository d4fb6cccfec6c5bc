package com.nordevan.lgd.net.socket.bean;

import com.nordevan.lgd.net.socket.MsgPacket;

/** The bank-metal block after an advanced quote: the last settlement price, one Int64 scaled by 1000000. */
public class IcbcMetalAddInfo {

    public long iLastSettlePrice;

    public void read(MsgPacket msg) {
        iLastSettlePrice = msg.readInt64();
    }
}
