package com.nordevan.lgd.biz.bean;

/**
 * A quote symbol: its code and its exchange.
 */
public class MarketBean {
    private String code;
    private String exchange;

    public MarketBean(String code, String exchange) {
        this.code = code;
        this.exchange = exchange;
    }

    public String getCode() {
        return code;
    }

    public String getExchange() {
        return exchange;
    }
}
