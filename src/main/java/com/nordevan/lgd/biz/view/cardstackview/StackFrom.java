package com.nordevan.lgd.biz.view.cardstackview;

/**
 * Side toward which the cards under the top card peek out.
 */
public enum StackFrom {
    None, Top, Bottom, Left, Right
}
