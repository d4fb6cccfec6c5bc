package com.nordevan.lgd.biz.news.investment.bean;

/**
 * Event: the comment box of the investment page is asked to open.
 */
public class EvenEditBean {
}
