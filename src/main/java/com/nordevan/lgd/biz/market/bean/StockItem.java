/*
 * Holds one stock menu symbol with a getter and a setter for each field. It has no other logic.
 */
package com.nordevan.lgd.biz.market.bean;

/** One symbol of the stock menu: Chinese name, code, exchange, type number and price decimals. */
public class StockItem {
    private String cn;
    private String code;
    private String exchange;
    private int ntype;
    /**
     * An Integer, not an int, so getDecimal returns null when no value was set. ntype, by
     * contrast, reads 0 when not set.
     */
    private Integer decimal;

    public String getCn() {
        return cn;
    }

    public void setCn(String cn) {
        this.cn = cn;
    }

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

    public int getNtype() {
        return ntype;
    }

    public void setNtype(int ntype) {
        this.ntype = ntype;
    }

    public Integer getDecimal() {
        return decimal;
    }

    public void setDecimal(Integer decimal) {
        this.decimal = decimal;
    }
}
