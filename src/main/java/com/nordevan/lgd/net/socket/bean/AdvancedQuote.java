/*
 * Holds one code's quote in display units. The S_AdvancedQuote constructor takes raw fixed-point
 * longs from the socket, multiplies each price by 0.000001 and derives the change and percent
 * change against the previous close. The no-argument updateRiseFall works on already scaled
 * fields, and the two-argument form works on raw values. clone copies another quote's price fields
 * into this object.
 */
package com.nordevan.lgd.net.socket.bean;

public class AdvancedQuote extends AbsQuote {
    private final String TAG = this.getClass().getSimpleName();

    public String strCode;

    public float iCurPrice = 0;

    public long iValue = 0;

    public float iBidPrice = 0;         // / 买入价

    public float iAskPrice = 0;         // / 卖出价

    public float iHigh = 0;

    public float iOpen = 0;

    public float iLow = 0;

    public float iHstClose = 0;

    public float iSettlePrice = 0;

    public float iRiseFall = 0;

    public float iRiseFallPercent = 0;

    public long iDollarExchange = 1;  // 对美元兑换比率

    public long iTime = 0;

    /**
     * 更新 涨跌 & 涨跌%<br>
     * 涨跌幅 (currPrice-preClose)&#42;100/abs(preClose)<br>
     * 涨跌 currPrice-preClose
     */
    public void updateRiseFall() {
        // A zero current price or previous close counts as missing, and the guard also keeps the
        // percent division off a zero divisor.
        if (iCurPrice != 0 && iHstClose != 0) {
            iRiseFall = iCurPrice - iHstClose;
            iRiseFallPercent = 100 * iRiseFall / Math.abs(iHstClose);
        } else {
            iRiseFall = 0;
            iRiseFallPercent = 0;
        }
    }

    /**
     * Copies every price field and the exchange rate but not strCode or iTime, clamps a negative
     * iValue to 0 and returns this for chaining.
     */
    AdvancedQuote clone(AdvancedQuote src) {
        iCurPrice = src.iCurPrice;
        iValue = src.iValue;
        iBidPrice = src.iBidPrice;
        iAskPrice = src.iAskPrice;
        iHigh = src.iHigh;
        iOpen = src.iOpen;
        iLow = src.iLow;
        iHstClose = src.iHstClose;
        iSettlePrice = src.iSettlePrice;
        iRiseFall = src.iRiseFall;
        iRiseFallPercent = src.iRiseFallPercent;
        iDollarExchange = src.iDollarExchange;
        if (iValue < 0) iValue = 0;
        return this;
    }

    public AdvancedQuote() {
    }

    public AdvancedQuote(S_AdvancedQuote advanced, long tick) {
        this.strCode = advanced.strCode;
        // Scaling turns micro-units into prices: a raw 1234500000 becomes 1234.5.
        iCurPrice = advanced.iCurPrice * 0.000001f;
        iValue = advanced.iValue;
        if (iValue < 0) iValue = 0;
        iBidPrice = advanced.iBidPrice * 0.000001f;
        iAskPrice = advanced.iAskPrice * 0.000001f;
        iHigh = advanced.iHigh * 0.000001f;
        iOpen = advanced.iOpen * 0.000001f;
        iLow = advanced.iLow * 0.000001f;
        iHstClose = advanced.iHstClose * 0.000001f;
        iSettlePrice = advanced.iSettlePrice * 0.000001f;
        iTime = tick;
        iDollarExchange = advanced.iDollarExchange;

        // Passes the raw longs, not the scaled fields. The percent does not depend on scale, and
        // only the absolute change is scaled afterwards: raw 1050000 against 1000000 gives a
        // change of 50000, which is 5% and a scaled change of 0.05.
        updateRiseFall(advanced.iCurPrice, advanced.iHstClose);
    }

    // 参数为未缩放的原始价格, 涨跌结果再乘以 0.000001
    public void updateRiseFall(float iCurPrice, float iHstClose) {
        if (iCurPrice != 0 && iHstClose != 0) {
            float cur = iCurPrice;
            float pre = iHstClose;
            iRiseFall = cur - pre;
            iRiseFallPercent = 100 * iRiseFall / Math.abs(pre);
            iRiseFall = iRiseFall * 0.000001f;
        } else {
            this.iRiseFall = 0;
            this.iRiseFallPercent = 0;
        }
    }
}
