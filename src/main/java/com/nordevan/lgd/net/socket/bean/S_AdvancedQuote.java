/*
 * The raw advanced quote as read from a MsgPacket, with prices held as 64-bit fixed-point integers
 * that the AdvancedQuote constructor scales by one millionth. read fills nine fields, but strCode
 * and iSettlePrice are not read from the packet. They keep whatever value was assigned elsewhere,
 * or their defaults.
 */
package com.nordevan.lgd.net.socket.bean;

import com.nordevan.lgd.net.socket.MsgPacket;

public class S_AdvancedQuote {

    public String strCode;

    public long iCurPrice;

    public long iBidPrice;         // / 买入价

    public long iAskPrice;         // / 卖出价

    public long iValue;
    public long iHigh;
    public long iOpen;
    public long iLow;
    public long iHstClose;
    public long iSettlePrice;
    public long iDollarExchange;

    @Override
    public String toString() {
        return "S_AdvancedQuote{" +
                "iCurPrice=" + iCurPrice +
                ", iBidPrice=" + iBidPrice +
                ", iAskPrice=" + iAskPrice +
                ", iValue=" + iValue +
                ", iHigh=" + iHigh +
                ", iOpen=" + iOpen +
                ", iLow=" + iLow +
                ", iHstClose=" + iHstClose +
                ", iDollarExchange=" + iDollarExchange +
                ", strCode='" + strCode + '\'' +
                '}';
    }

    /**
     * The order of the nine readInt64 calls is the wire layout: current, bid, ask, value, high,
     * open, low, previous close, then dollar exchange. Reordering them misreads every field that
     * follows.
     */
    public void read(MsgPacket msg) {

        iCurPrice = msg.readInt64();
        iBidPrice = msg.readInt64();
        iAskPrice = msg.readInt64();
        iValue = msg.readInt64();

        iHigh = msg.readInt64();
        iOpen = msg.readInt64();
        iLow = msg.readInt64();
        iHstClose = msg.readInt64();
        iDollarExchange = msg.readInt64();

    }

}
