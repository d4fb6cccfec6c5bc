/*
 * Turns a raw STWarn alert, together with the MarketDetailItem it belongs to, into text for
 * display. The upper and lower trigger prices become formatted strings, the trigger time becomes
 * date text, and the item's name and decimals are kept. The STWarn identity fields warnID, state
 * and strCodeMarket are copied from the source. The price, percentage and value fields are set
 * only through their setters, never by either constructor.
 */
package com.nordevan.lgd.biz.market.bean;

import com.nordevan.lgd.common.util.DateUtils;
import com.nordevan.lgd.net.socket.bean.AbsQuote;
import com.nordevan.lgd.net.socket.bean.STWarn;

import java.io.Serializable;

public class Warn extends STWarn implements Serializable {

    private String strTime;

    // 上升价格
    public String strWarnMore;

    // 下降价格
    public String strWarnLess;

    private String name;


    // warn 精度
    public int decimals;

    //--------------------------------------------warn----------------------------------

    private float price;

    private float percentage;

    private float value;


    public Warn() {
    }

    /**
     * Both arguments must be non-null, because their fields and getters are read without checks. A
     * zero warnMore, warnLess or warnTime becomes "--". Any other price is scaled by 0.000001
     * before formatting with the item's decimals, so 1234500 becomes about 1.2345.
     */
    public Warn(STWarn data, MarketDetailItem x) {
        this.name = x.getName();
        if (data.warnMore == 0)
            this.strWarnMore = "--";
        else
            this.strWarnMore = AbsQuote.formatOHLC(data.warnMore * 0.000001f,
                    x.getD());
        if (data.warnLess == 0)
            this.strWarnLess = "--";
        else
            this.strWarnLess = AbsQuote.formatOHLC(data.warnLess * 0.000001f,
                    x.getD());
        if (data.warnTime == 0)
            this.strTime = "--";
        else
            this.strTime = DateUtils.formatTimestamp(data.warnTime);
        this.warnID = data.warnID;
        this.state = data.state;
        this.strCodeMarket = data.strCodeMarket;
        // A null decimals value on the item is stored here as 0.
        this.decimals = x.getD() == null ? 0 : x.getD();
    }


    public String getStrWarnMore() {
        return strWarnMore;
    }

    public void setStrWarnMore(String strWarnMore) {
        this.strWarnMore = strWarnMore;
    }

    public String getStrWarnLess() {
        return strWarnLess;
    }

    public void setStrWarnLess(String strWarnLess) {
        this.strWarnLess = strWarnLess;
    }

    public String getStrTime() {
        return strTime;
    }

    public void setStrTime(String strTime) {
        this.strTime = strTime;
    }


    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }


    public float getPrice() {
        return price;
    }

    public void setPrice(float price) {
        this.price = price;
    }

    public float getPercentage() {
        return percentage;
    }

    public void setPercentage(float percentage) {
        this.percentage = percentage;
    }

    public float getValue() {
        return value;
    }

    public void setValue(float value) {
        this.value = value;
    }
    //--------------------------------------------warn----------------------------------


    @Override
    public String toString() {
        // Prints the decimals field under the label d.
        return "Warn{" +
                "name='" + name + '\'' +
                ", strTime='" + strTime + '\'' +
                ", strWarnMore='" + strWarnMore + '\'' +
                ", strWarnLess='" + strWarnLess + '\'' +
                ", d=" + decimals +
                ", price=" + price +
                ", percentage=" + percentage +
                ", value=" + value +
                '}';
    }
}
