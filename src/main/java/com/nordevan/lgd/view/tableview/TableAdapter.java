/*
 * Base adapter that routes creation and binding to subclass createHolder and bindHolder. Each
 * TableHolder reports row clicks to OnItemClickListener with the row's layout position. Binds with
 * payloads go through bindHolderWithPayloads, which by default ignores the payloads and binds the
 * whole row.
 */
package com.nordevan.lgd.view.tableview;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

public abstract class TableAdapter extends RecyclerView.Adapter {
    private boolean slideEnabled;
    private int mode;
    OnItemClickListener onItemClickListener;
    public boolean isSlideEnabled() {
        return this.slideEnabled;
    }

    public void setMode(int mode) {
        this.mode = mode;
    }

    public abstract TableHolder createHolder(ViewGroup parent, int viewType);

    public abstract void bindHolder(TableHolder holder, int position);

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindHolder((TableHolder) holder, position);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position, List payloads) {
        bindHolderWithPayloads((TableHolder) holder, position, payloads);
    }

    /**
     * Subclasses can override this to apply payloads as partial updates.
     */
    public void bindHolderWithPayloads(TableHolder holder, int position, List payloads) {
        onBindViewHolder(holder, position);
    }

    void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    public interface OnItemClickListener {
        void onItemClick(int position);
    }

    public class TableHolder extends RecyclerView.ViewHolder {

        public TableHolder(View itemView) {
            super(itemView);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // getLayoutPosition is the position as currently laid out; a subclass that
                    // sets its own click listener on itemView replaces this one.
                    onItemClickListener.onItemClick(getLayoutPosition());
                }
            });
        }
    }

    public abstract List<?> getItems();
}
