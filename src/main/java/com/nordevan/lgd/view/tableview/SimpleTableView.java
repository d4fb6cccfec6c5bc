/*
 * Holds a SimpleTableAdapter and forwards select-all to it.
 */
package com.nordevan.lgd.view.tableview;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;

public class SimpleTableView extends RecyclerView {
    private SimpleTableAdapter adapter;

    public SimpleTableView(Context context) {
        this(context, null);
    }

    public SimpleTableView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SimpleTableView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Sets the adapter, then has it attach its drag helper to this view; setAllSelectedEnabled
     * needs this to have run first.
     */
    public void setSimpleTableAdapter(@NonNull SimpleTableAdapter adapter) {
        this.adapter = adapter;
        this.setAdapter(adapter);
        adapter.attachRecyclerView(this);
    }

    public void setAllSelectedEnabled(boolean isChecked) {
        adapter.setAllChecked(isChecked);
    }
}
