/*
 * A serializable price-alert record with upper and lower thresholds. write and read move the
 * fields through MsgPacket in one fixed order (state byte, user id, warn id, code string, time,
 * then the two 64-bit thresholds), so the two methods must stay in step.
 */
package com.nordevan.lgd.net.socket.bean;

import com.nordevan.lgd.net.socket.MsgPacket;

import java.io.Serializable;

public class STWarn implements Serializable
{
    public int state = 0;
    public long warnID = 1;
    public long warnTime = 0; // last warning time
    public long userID = 0;
    public long warnMore = 0; // 大于
    public long warnLess = 0; // 小于
    public String strCodeMarket; // 报警码和所在市场

    public STWarn()
    {
    }

    /**
     * Triggers when the price reaches or passes either bound. With warnMore 110 and warnLess 90,
     * prices of 110 and 85 trigger but 100 does not. With both bounds at their default of 0, every
     * price triggers.
     */
    public boolean isTriggerWarn(long price)
    {
        if (price >= warnMore || price <= warnLess)
            return true;
        else
            return false;
    }

    public void write(MsgPacket msg)
    {
        // state is an int but goes on the wire as one byte, so values outside the byte range are
        // truncated.
        msg.writeInt8((byte) state);
        msg.writeUInt32(userID);
        msg.writeUInt32(warnID);
        msg.writeString(strCodeMarket);

        msg.writeUInt32(warnTime);
        msg.writeInt64(warnMore);
        msg.writeInt64(warnLess);
    }

    public void read(MsgPacket msg)
    {
        state = msg.readInt8();
        userID = msg.readUInt32();
        warnID = msg.readUInt32();
        strCodeMarket = msg.readString();

        warnTime = msg.readUInt32();
        warnMore = msg.readInt64();
        warnLess = msg.readInt64();
    }
}
