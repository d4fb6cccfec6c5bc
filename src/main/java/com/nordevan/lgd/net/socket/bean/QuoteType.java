/*
 * Byte codes that name quote periods, from tick through annual and then extra minute and hour
 * bars. They are numbered 0x00 to 0x16 without gaps, and QuoteType_MAX sits one past the last.
 */
package com.nordevan.lgd.net.socket.bean;

public class QuoteType {
    /**
     * Each code is a single byte, so new codes must stay within the signed byte range.
     */
    public final static byte QuoteType_TICK = 0x00;

    public final static byte QuoteType_MINUTE = 0x01;

    public final static byte QuoteType_Item5MINUTES = 0x02;

    public final static byte QuoteType_Item30MINUTES = 0x03;

    public final static byte QuoteType_HOUR = 0x04;

    public final static byte QuoteType_DAILY = 0x05;

    public final static byte QuoteType_WEEKLY = 0x06;

    public final static byte QuoteType_MONTHLY = 0x07;

    public final static byte QuoteType_QUARTERLY = 0x08;

    public final static byte QuoteType_ANNUAL = 0x09;           ///< 年线

    /**
     * The codes from 0x0A on add further periods after annual, so numeric order is not
     * period-length order: the 2-minute bar comes after the annual one.
     */
    public final static byte QuoteType_2min = 0x0A;           ///< 2分钟

    public final static byte QuoteType_3min = 0x0B;         ///< 3分钟线

    public final static byte QuoteType_4min = 0x0C;        ///< 4分钟线

    public final static byte QuoteType_10min = 0x0D;       ///< 10分钟线

    public final static byte QuoteType_15min = 0x0E;       ///< 15分钟线

    public final static byte QuoteType_20min = 0x0F;       ///< 20分钟线

    public final static byte QuoteType_2hour = 0x10;       ///< 2小时线

    public final static byte QuoteType_3hour = 0x11;       ///< 3小时线

    public final static byte QuoteType_4hour = 0x12;        ///< 4小时

    public final static byte QuoteType_6hour = 0x13;        ///< 6小时

    public final static byte QuoteType_8hour = 0x14;       ///< 8小时

    public final static byte QuoteType_12hour = 0x15;        ///< 12小时



    public final static byte QuoteType_timeShar1min = 0x16;        ///< 一分钟分时

    /**
     * 0x17 is 23, the number of codes, usable as an exclusive bound for loops or array sizes.
     */
    public final static byte QuoteType_MAX = 0x17;
}
