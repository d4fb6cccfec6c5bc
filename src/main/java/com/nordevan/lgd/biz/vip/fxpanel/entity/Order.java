package com.nordevan.lgd.biz.vip.fxpanel.entity;

import com.chad.library.adapter.base.entity.MultiItemEntity;

/**
 * One order of the order flow: when (yyyy-MM-dd HH:mm:ss), long (type 0) or short, lots and price.
 * Row type 1 is the list's header row. Orders equal by all fields are one order (the flow resends
 * orders); they sort newest first.
 */
public class Order implements MultiItemEntity, Comparable<Order> {

    private transient int itemType;
    private String time;
    private int type;
    private double lots;
    private double price;

    public Order() {
    }

    public Order(int itemType) {
        this.itemType = itemType;
    }

    @Override
    public int getItemType() {
        return itemType;
    }

    public String getTime() {
        return time;
    }

    public int getType() {
        return type;
    }

    public double getLots() {
        return lots;
    }

    public double getPrice() {
        return price;
    }

    @Override
    public int compareTo(Order o) {
        String a = time == null ? "" : time;
        String b = o.time == null ? "" : o.time;
        return b.compareTo(a);
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof Order)) return false;
        Order other = (Order) o;
        return itemType == other.itemType && type == other.type
                && Double.compare(lots, other.lots) == 0 && Double.compare(price, other.price) == 0
                && (time == null ? other.time == null : time.equals(other.time));
    }

    @Override
    public int hashCode() {
        int h = time == null ? 0 : time.hashCode();
        h = 31 * h + type;
        h = 31 * h + Double.valueOf(lots).hashCode();
        h = 31 * h + Double.valueOf(price).hashCode();
        return 31 * h + itemType;
    }
}
