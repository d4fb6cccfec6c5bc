package com.nordevan.lgd.kline.interaction;

import android.graphics.RectF;

/** A chart layer with a tappable area: MoveAction calls onClick when a tap lands inside getBounds. */
public interface ChartInteraction {
    RectF getBounds();

    void onClick();
}
