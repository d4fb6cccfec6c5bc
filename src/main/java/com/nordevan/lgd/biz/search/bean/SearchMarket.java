/*
 * One quote hit. code, exchange and cn_name are read-only, while latest, amount, per and red have
 * setters. That lets a displayed row be updated in place from live prices without replacing the
 * object.
 */
package com.nordevan.lgd.biz.search.bean;

/**
 * A quote found by the search; latest, amount, per and red follow the live quote.
 */
public class SearchMarket {
    private String code;
    private String exchange;
    private String cn_name;
    private String latest;
    private String amount;
    private String per;
    private boolean red;

    public String getCode() {
        return code;
    }

    public String getExchange() {
        return exchange;
    }

    public String getCn_name() {
        return cn_name;
    }

    public String getLatest() {
        return latest;
    }

    public void setLatest(String latest) {
        this.latest = latest;
    }

    public String getAmount() {
        return amount;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public String getPer() {
        return per;
    }

    public void setPer(String per) {
        this.per = per;
    }

    public boolean isRed() {
        return red;
    }

    /**
     * red is only a flag; choosing a colour from it is left to whoever draws the row.
     */
    public void setRed(boolean red) {
        this.red = red;
    }
}
