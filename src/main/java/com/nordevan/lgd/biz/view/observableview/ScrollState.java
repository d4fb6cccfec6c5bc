package com.nordevan.lgd.biz.view.observableview;

/**
 * Direction of the last scroll of an observable scrolling view.
 */
public enum ScrollState {
    STOP, UP, DOWN
}
