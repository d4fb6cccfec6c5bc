/*
 * Carries one bar in two stages. The constructors copy time, prices and volume from a KLine, and
 * the live constructor also formats the header texts. The MA, EMA, MACD, KDJ and BOLL fields stay
 * 0 until a caller sets them. The str fields are public and also have accessors, so they can be
 * written either way.
 */
package com.nordevan.lgd.kline.bean;

import com.nordevan.lgd.net.socket.bean.AbsQuote;
import com.nordevan.lgd.net.socket.bean.KLine;

/**
 * One K-line bar as the charts draw it: prices, time (epoch seconds), volume, the indicator values
 * UICandleView computes (MA, MACD, KDJ, BOLL) and the texts the quote headers show.
 */
public class OHLCEntity {
    private float open;
    private float high;
    private float low;
    private float close;
    /**
     * The moving averages are plain fields with no window logic here, and 0 also means not yet
     * set, so a real 0 average cannot be told apart.
     */
    private float ma5;
    private float ma10;
    private float ma20;
    /**
     * These are only set from outside and nothing here derives one indicator from another, so
     * keeping dif equal to ema12 minus ema26 is the caller's job.
     */
    private float ema12;
    private float ema26;
    private float dif;
    private float dea;
    private float macd;
    private float k;
    private float d;
    private float j;
    private float bollUpper;
    private float bollMidder;
    private float bollLower;
    private long unixTime;
    private int volume;
    private boolean showPoint;
    public String strOpen;
    public String strHigh;
    public String strLow;
    public String strClose;
    public String strPer;
    public String strAmount;

    /**
     * Leaves every number at 0 and every text at null for the setters to fill.
     */
    public OHLCEntity() {
    }

    public OHLCEntity(KLine kLine) {
        // Values are copied unchanged, with no rounding and no change of unit.
        unixTime = kLine.iTime;
        open = kLine.fOpen;
        high = kLine.fHight;
        low = kLine.fLow;
        close = kLine.fClose;
        volume = kLine.iSize;
    }

    /** A live bar: its texts are formatted to digits decimals, change and percent against lastClose. */
    public OHLCEntity(KLine kLine, float lastClose, int digits) {
        // Runs the KLine copy first so the formatters below read the copied prices.
        this(kLine);
        strOpen = AbsQuote.formatOHLC(open, digits);
        strHigh = AbsQuote.formatOHLC(high, digits);
        strLow = AbsQuote.formatOHLC(low, digits);
        strClose = AbsQuote.formatOHLC(close, digits);
        // Change against the previous close: with lastClose 10.00 and close 10.25, the value
        // passed is 0.25.
        strAmount = AbsQuote.formatAmount(close - lastClose, digits);
        // A lastClose of 0 gives a percent of 0 instead of a division by zero; otherwise 10.25
        // against 10.00 passes 2.5.
        strPer = AbsQuote.formatPer(lastClose == 0 ? 0 : (close - lastClose) / lastClose * 100);
    }

    public float getOpen() {
        return open;
    }

    /**
     * Setters overwrite the value without recomputing anything, so a changed price leaves strClose
     * and the indicator fields stale until they are set again.
     */
    public void setOpen(float open) {
        this.open = open;
    }

    public float getHigh() {
        return high;
    }

    public void setHigh(float high) {
        this.high = high;
    }

    public float getLow() {
        return low;
    }

    public void setLow(float low) {
        this.low = low;
    }

    public float getClose() {
        return close;
    }

    public void setClose(float close) {
        this.close = close;
    }

    public float getMa5() {
        return ma5;
    }

    public void setMa5(float ma5) {
        this.ma5 = ma5;
    }

    public float getMa10() {
        return ma10;
    }

    public void setMa10(float ma10) {
        this.ma10 = ma10;
    }

    public float getMa20() {
        return ma20;
    }

    public void setMa20(float ma20) {
        this.ma20 = ma20;
    }

    public float getEma12() {
        return ema12;
    }

    public void setEma12(float ema12) {
        this.ema12 = ema12;
    }

    public float getEma26() {
        return ema26;
    }

    public void setEma26(float ema26) {
        this.ema26 = ema26;
    }

    public float getDif() {
        return dif;
    }

    public void setDif(float dif) {
        this.dif = dif;
    }

    public float getDea() {
        return dea;
    }

    public void setDea(float dea) {
        this.dea = dea;
    }

    public float getMacd() {
        return macd;
    }

    public void setMacd(float macd) {
        this.macd = macd;
    }

    public float getK() {
        return k;
    }

    public void setK(float k) {
        this.k = k;
    }

    public float getD() {
        return d;
    }

    public void setD(float d) {
        this.d = d;
    }

    public float getJ() {
        return j;
    }

    public void setJ(float j) {
        this.j = j;
    }

    public float getBollUpper() {
        return bollUpper;
    }

    public void setBollUpper(float bollUpper) {
        this.bollUpper = bollUpper;
    }

    public float getBollMidder() {
        return bollMidder;
    }

    public void setBollMidder(float bollMidder) {
        this.bollMidder = bollMidder;
    }

    public float getBollLower() {
        return bollLower;
    }

    public void setBollLower(float bollLower) {
        this.bollLower = bollLower;
    }

    /**
     * Nothing here converts this to milliseconds, so multiply by 1000 before building a
     * java.util.Date.
     */
    public long getUnixTime() {
        return unixTime;
    }

    public void setUnixTime(long unixTime) {
        this.unixTime = unixTime;
    }

    public int getVolume() {
        return volume;
    }

    public void setVolume(int volume) {
        this.volume = volume;
    }

    /**
     * Starts false, and only setShowPoint changes it.
     */
    public boolean isShowPoint() {
        return showPoint;
    }

    public void setShowPoint(boolean showPoint) {
        this.showPoint = showPoint;
    }

    public String getStrOpen() {
        return strOpen;
    }

    public void setStrOpen(String strOpen) {
        this.strOpen = strOpen;
    }

    public String getStrHigh() {
        return strHigh;
    }

    public void setStrHigh(String strHigh) {
        this.strHigh = strHigh;
    }

    public String getStrLow() {
        return strLow;
    }

    public void setStrLow(String strLow) {
        this.strLow = strLow;
    }

    public String getStrClose() {
        return strClose;
    }

    public void setStrClose(String strClose) {
        this.strClose = strClose;
    }

    public String getStrPer() {
        return strPer;
    }

    public void setStrPer(String strPer) {
        this.strPer = strPer;
    }

    public String getStrAmount() {
        return strAmount;
    }

    public void setStrAmount(String strAmount) {
        this.strAmount = strAmount;
    }
}
