package com.nordevan.lgd.biz.view.swipeview;

/**
 * How many rows of a swipe list may be open at once.
 */
public class Attributes {
    public enum Mode {
        Single, Multiple
    }
}
