/*
 * RecyclerView adapter for a list of strings, one row per item with a name, a divider and a dot
 * that marks the chosen row. A row is chosen either by a click or by setSelectedPosition. A click
 * moves the dot at once and reports the position to the listener. setSelectedPosition rebinds all
 * rows and lets onBindViewHolder place the dot. selectedHolder and markedPosition record where the
 * dot is, so the next click or rebind can move it.
 */
package com.nordevan.lgd.login.setting;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.nordevan.lgd.common.util.DensityUtil;
import com.nordevan.lgd.login.R;
import com.nordevan.lgd.login.R2;

import java.util.List;

/**
 * List of names, one row each, with a dot marking the selected row. Selection is tracked by
 * holder and by position. selectedPosition only says which row to mark on its next bind.
 */
public class NotifyListAdapter extends RecyclerView.Adapter {

    private List<String> items;
    private int selectedTextColor = R.color.login_item_text_color_selected;
    private int textColor = R.color.base_text_color_dark;
    private int selectedBgColor = R.color.login_item_bg_selected;
    private OnItemClickListener itemClickListener;
    private Context context;

    private NotifyHolder selectedHolder;
    /**
     * Position that currently carries the dot; -1 means none.
     */
    private int markedPosition = -1;
    /**
     * Defaults to 0, so the first bind of row 0 marks it unless setSelectedPosition is called
     * before the rows bind. -1 means nothing is pending.
     */
    private int selectedPosition;

    public NotifyListAdapter(List<String> items) {
        this.items = items;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        context = parent.getContext();
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.variety_list_item, parent, false);
        return new NotifyHolder(itemView);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        NotifyHolder notifyHolder = (NotifyHolder) holder;

        // The last row's divider runs from the left edge; every other row's divider is inset by
        // 28dp.
        if (position == items.size() - 1) {
            ((RelativeLayout.LayoutParams) notifyHolder.divider.getLayoutParams()).leftMargin = 0;
        } else {
            ((RelativeLayout.LayoutParams) notifyHolder.divider.getLayoutParams()).leftMargin = DensityUtil.dp2px(holder.itemView.getContext(), 28.0F);
        }

        notifyHolder.tvNotifyName.setText(items.get(position));
        // A pending selection is used once: it is reset to -1 and moved into markedPosition. For
        // example, after setSelectedPosition(2), binding row 2 sets markedPosition to 2 and shows
        // its dot, and later rebinds of row 2 take the next branch.
        if (selectedPosition == position) {
            selectedPosition = -1;
            markedPosition = position;
            setDotVisible(notifyHolder, true);
            selectedHolder = notifyHolder;
        } else if (markedPosition == position) {
            setDotVisible(notifyHolder, true);
            selectedHolder = notifyHolder;
        } else {
            // A recycled holder that carried the dot may now show another row, so its dot is
            // hidden and it stops being selectedHolder.
            setDotVisible(notifyHolder, false);
            if (selectedHolder == notifyHolder) {
                selectedHolder = null;
            }
        }
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    private void setDotVisible(NotifyHolder notifyHolder, boolean isVisible) {
        // View.findViewById also matches the view itself, so this finds dot, whose own id is
        // ic_dot. INVISIBLE keeps the row's layout unchanged.
        notifyHolder.dot.findViewById(R.id.ic_dot).setVisibility(isVisible ? View.VISIBLE : View.INVISIBLE);
    }

    class NotifyHolder extends RecyclerView.ViewHolder {

        @BindView(R2.id.ic_dot)
        View dot;

        @BindView(R2.id.tv_variety_name)
        TextView tvNotifyName;

        @BindView(R2.id.variety_item_divider)
        View divider;

        NotifyHolder(@NonNull final View itemView) {
            super(itemView);

            ButterKnife.bind(this, itemView);

            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The previous holder's dot is hidden directly instead of rebinding, then this
                    // row is marked. itemClickListener is not null-checked, so
                    // setOnItemClickListener must be called before rows can be clicked.
                    // getAdapterPosition gives -1 (NO_POSITION) when the row is no longer in the
                    // adapter's data.
                    if (selectedHolder != null) {
                        setDotVisible(selectedHolder, false);
                    }
                    setDotVisible(NotifyHolder.this, true);
                    selectedHolder = NotifyHolder.this;
                    markedPosition = NotifyHolder.this.getAdapterPosition();
                    itemClickListener.onItemClick(itemView, NotifyHolder.this.getAdapterPosition());
                }
            });
        }
    }


    interface OnItemClickListener {
        void onItemClick(View view, int position);
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        itemClickListener = listener;
    }

    public void setSelectedPosition(int position) {
        selectedPosition = position;
        // Rebinds every row so onBindViewHolder can apply the pending position.
        notifyDataSetChanged();
    }
}
