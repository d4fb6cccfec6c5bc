/*
 * Describes one named group: a list of code strings in recommand and a list of StockCate
 * sub-entries in list. It is a plain holder with getters and setters and no logic.
 */
package com.nordevan.lgd.biz.market.bean;

import java.util.List;

public class StockType {
    private String name;
    private List<String> recommand; //商品代码
    private List<StockCate> list; //子分类列表

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public List<String> getRecommand() {
        return recommand;
    }

    public void setRecommand(List<String> recommand) {
        this.recommand = recommand;
    }

    public List<StockCate> getList() {
        return list;
    }

    public void setList(List<StockCate> list) {
        this.list = list;
    }
}
