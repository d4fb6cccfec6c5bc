package com.nordevan.lgd.quan.view.wheelview;

import com.nordevan.lgd.view.loopview.LoopView;

/**
 * Told the index of the item a WheelView settles on.
 */
public interface OnItemSelectedListener extends LoopView.OnItemSelectedListener {
}
