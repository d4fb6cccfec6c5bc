package com.nordevan.lgd.biz.bean;

/**
 * Posted when the optional group asks the recommend list to show.
 */
public class RecommendEvenBean {
}
