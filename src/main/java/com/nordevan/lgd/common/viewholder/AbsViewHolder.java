/*
 * A RecyclerView holder that keeps its item view so subclasses can look up children by id and set
 * text or visibility while binding an item.
 */
package com.nordevan.lgd.common.viewholder;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

public abstract class AbsViewHolder<T> extends RecyclerView.ViewHolder {

    private View    rootView;
    private String  tag;

    public AbsViewHolder(@NonNull View itemView) {
        super(itemView);
        rootView = itemView;
    }

    public abstract void bind(T item);

    public String getTag() {
        return tag;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    /**
     * A missing id is skipped silently.
     */
    public void setTextById(int id, CharSequence text) {
        TextView textView = rootView.findViewById(id);
        if (textView != null) {
            textView.setText(text);
        }
    }

    /**
     * Hidden views use GONE, so they also give up their layout space.
     */
    public void setVisibleById(int id, boolean visible) {
        (rootView.findViewById(id)).setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    /**
     * The cast is unchecked; a wrong type fails at the caller's assignment.
     */
    public <V extends View> V findView(int viewId) {
        return (V) (rootView.findViewById(viewId));
    }
}
