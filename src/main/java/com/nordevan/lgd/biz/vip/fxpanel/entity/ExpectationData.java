package com.nordevan.lgd.biz.vip.fxpanel.entity;

/** One forecast price of an organization, for a year's quarter (1-4) or, with a quarter of 5 or more, for the whole year. */
public class ExpectationData {

    private int year;
    private int quarter;
    private double price;

    public int getYear() {
        return year;
    }

    public int getQuarter() {
        return quarter;
    }

    public double getPrice() {
        return price;
    }
}
