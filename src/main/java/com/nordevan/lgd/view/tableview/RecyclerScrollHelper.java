/*
 * Estimates how far a RecyclerView with a LinearLayoutManager has scrolled vertically, assuming
 * each item is as tall as the first visible one.
 */
package com.nordevan.lgd.view.tableview;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * 获取RecyclerView纵向滚动距离
 */
public class RecyclerScrollHelper {


    public static int getScrollOffset(RecyclerView recyclerView) {
        LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
        int first = layoutManager.findFirstVisibleItemPosition();
        View firstView = layoutManager.findViewByPosition(first);
        // Rows above the first visible one are counted at its height, plus the part of it scrolled
        // off; position 3, height 100, top -40 gives 300 + 40 = 340.
        return firstView.getHeight() * first - firstView.getTop();
    }

}
