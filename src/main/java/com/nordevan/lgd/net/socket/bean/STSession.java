/*
 * A session record carried in a MsgPacket. writeToBuffer and readFormBuff handle the same five
 * fields in the same order, three unsigned 32-bit values, one byte and one string, so the two
 * methods must change together.
 */
package com.nordevan.lgd.net.socket.bean;

import com.nordevan.lgd.net.socket.MsgPacket;

public class STSession
{
    public long iTime = 0;

    public long iUserID = 0;

    public long iTargetD = 0;

    public byte iSessionType = 0;

    public String strData;


    public void writeToBuffer(MsgPacket msg)
    {
        msg.writeUInt32(iTime);
        msg.writeUInt32(iUserID);
        msg.writeUInt32(iTargetD);
        msg.writeInt8(iSessionType);

        msg.writeString(strData);
    }

    public void readFormBuff(MsgPacket msg)
    {
        iTime = msg.readUInt32();
        iUserID = msg.readUInt32();
        iTargetD = msg.readUInt32();
        // readInt8 returns a wider int, which is narrowed back to byte.
        iSessionType = (byte) msg.readInt8();

        strData = msg.readString();
    }
}
