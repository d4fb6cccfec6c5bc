package com.nordevan.lgd.quan.bean;

/**
 * Event: the user's own feed list should reload.
 */
public class MyFeedRefresh {
}
