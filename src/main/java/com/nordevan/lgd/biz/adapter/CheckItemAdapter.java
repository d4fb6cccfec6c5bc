/*
 * Lists strings as clickable text rows, colors the last row differently from the rest, and reports
 * the position of a tapped row to the registered ItemClickListener.
 */
package com.nordevan.lgd.biz.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.nordevan.lgd.biz.R;

import java.util.List;

public class CheckItemAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Context context;
    private LayoutInflater inflater;
    private List<String> items;

    private ItemClickListener listener;

    public CheckItemAdapter(Context context, List<String> items) {
        this.context = context;
        this.items = items;
        inflater = LayoutInflater.from(context);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // With a null parent the root's layout_width and layout_height are ignored, and
        // RecyclerView supplies default layout params.
        View view = inflater.inflate(R.layout.layout_check_item, null, false);
        ItemViewHolder holder = new ItemViewHolder(view);
        return holder;
    }

    @Override
    public void onBindViewHolder(@NonNull final RecyclerView.ViewHolder holder, final int position) {
        // Only the final row, for example index 2 of 3 items, gets dark_color; every other row
        // gets effect_red.
        if (position == items.size() - 1) {
            ((ItemViewHolder) holder).textView.setTextColor(ContextCompat.getColor(context, R.color.dark_color));
        } else {
            ((ItemViewHolder) holder).textView.setTextColor(ContextCompat.getColor(context, R.color.effect_red));
        }
        ((ItemViewHolder) holder).textView.setText(items.get(position));
        ((ItemViewHolder) holder).textView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // position is captured at bind time, so it reflects the row's index as of its last
                // bind.
                if (listener != null) {
                    listener.onItemClick(position);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        // A null list reports no rows, so onBindViewHolder is never reached with it.
        return items == null ? 0 : items.size();
    }

    public void setOnItemClickListener(ItemClickListener listener) {
        this.listener = listener;
    }

    public interface ItemClickListener {
        void onItemClick(int position);
    }

    class ItemViewHolder extends RecyclerView.ViewHolder {
        public TextView textView;

        public ItemViewHolder(View itemView) {
            super(itemView);
            textView = itemView.findViewById(R.id.text_one);
        }

    }
}
