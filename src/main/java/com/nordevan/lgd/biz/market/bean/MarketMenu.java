/*
 * Holds two lists, StockItem entries under all_stock and StockType groups under all_type, with
 * plain getters and setters and no logic of its own.
 */
package com.nordevan.lgd.biz.market.bean;

import java.util.List;

public class MarketMenu {
    private List<StockItem> all_stock;

    private List<StockType> all_type;

    public List<StockItem> getAll_stock() {
        return all_stock;
    }

    public void setAll_stock(List<StockItem> all_stock) {
        this.all_stock = all_stock;
    }

    public List<StockType> getAll_type() {
        return all_type;
    }

    public void setAll_type(List<StockType> all_type) {
        this.all_type = all_type;
    }
}
