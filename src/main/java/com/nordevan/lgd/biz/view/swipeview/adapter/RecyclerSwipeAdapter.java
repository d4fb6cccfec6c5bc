/*
 * Subclasses supply rows and holders. Each bind looks up the row's swipe view by the id given for
 * that position and hands it to one manager shared by all rows. setMode forwards to that same
 * manager.
 */
package com.nordevan.lgd.biz.view.swipeview.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.nordevan.lgd.biz.view.swipeview.Attributes;
import com.nordevan.lgd.biz.view.swipeview.SwipeItemManager;
import com.nordevan.lgd.biz.view.swipeview.SwipeLayout;

/**
 * RecyclerView adapter whose rows hold a SwipeLayout (getSwipeLayoutId) that swipeManager follows.
 */
public abstract class RecyclerSwipeAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * One instance per adapter, so every bound row and any mode change reach the same manager.
     */
    protected SwipeItemManager swipeManager = new SwipeItemManager();

    public abstract int getSwipeLayoutId(int position);

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // A subclass that overrides onBindViewHolder must call super to keep this binding. A
        // missing id gives null, which fails the instanceof test, so that row is skipped.
        View view = holder.itemView.findViewById(getSwipeLayoutId(position));
        if (view instanceof SwipeLayout) {
            swipeManager.bind((SwipeLayout) view);
        }
    }

    public void setMode(Attributes.Mode mode) {
        swipeManager.setMode(mode);
    }
}
