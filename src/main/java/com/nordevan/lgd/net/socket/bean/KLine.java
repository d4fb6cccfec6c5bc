package com.nordevan.lgd.net.socket.bean;

/** One K-line bar with real prices; a bar pushed live also names its instrument and period. */
public class KLine {

    public String strCode;
    /** The period of a live bar, as the quote request named it. */
    public int iTimeType;
    /** Start of the bar, epoch seconds. */
    public long iTime;
    public float fOpen;
    public float fHight;
    public float fLow;
    public float fClose;
    /** The bar's volume. */
    public int iSize;

    public KLine(S_KLine sk) {
        iTime = sk.iTime;
        fOpen = sk.fOpen * 0.000001f;
        fHight = sk.fHight * 0.000001f;
        fLow = sk.fLow * 0.000001f;
        fClose = sk.fClose * 0.000001f;
        iSize = (int) sk.iVolume;
    }

    public KLine(S_KLine sk, String strCode, int timeType) {
        this(sk);
        this.strCode = strCode;
        this.iTimeType = timeType;
    }
}
