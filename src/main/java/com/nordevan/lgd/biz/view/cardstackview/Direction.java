package com.nordevan.lgd.biz.view.cardstackview;

/**
 * Way a card is dragged or swiped.
 */
public enum Direction {
    Left, Right, Top, Bottom
}
