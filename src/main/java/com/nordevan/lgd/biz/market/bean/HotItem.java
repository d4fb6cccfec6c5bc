package com.nordevan.lgd.biz.market.bean;

/** One entry of the hot list (/market/gethots): a symbol by code and exchange. */
public class HotItem {
    private String code;
    private String exchange;

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getExchange() {
        return exchange;
    }

    public void setExchange(String exchange) {
        this.exchange = exchange;
    }
}
