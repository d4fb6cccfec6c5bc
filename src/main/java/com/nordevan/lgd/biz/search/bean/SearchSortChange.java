package com.nordevan.lgd.biz.search.bean;

/**
 * Posted when the sort order of the results changes, so the result tabs search again.
 */
public class SearchSortChange {
}
