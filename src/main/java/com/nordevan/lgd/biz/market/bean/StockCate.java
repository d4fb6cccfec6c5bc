package com.nordevan.lgd.biz.market.bean;

import java.util.List;

/** A sub-category of the stock menu: its shown name and the "EXCHANGE-ntype" keys it holds. */
public class StockCate {
    private String showname;
    private List<String> exchange;

    public String getShowname() {
        return showname;
    }

    public void setShowname(String showname) {
        this.showname = showname;
    }

    public List<String> getExchange() {
        return exchange;
    }

    public void setExchange(List<String> exchange) {
        this.exchange = exchange;
    }
}
