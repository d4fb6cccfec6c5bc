/*
 * Shows feedback items as rows, or a single placeholder row when the list is empty. The list is
 * the fragment's own records object, so the fragment's in-place changes plus notifyDataSetChanged
 * are what update it. Each row shows the serial number, label and creation time, plus a badge
 * styled by commStatus. A tap reports the row position to the listener the fragment sets.
 */
package com.nordevan.lgd.feedback.hisotryfb;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.nordevan.lgd.feedback.R;
import com.nordevan.lgd.feedback.R2;
import com.nordevan.lgd.skinsupport.util.SkinUtils;
import com.nordevan.lgd.view.actionview.ActionView;

import java.util.List;

public class HistoryFbListAdapter extends RecyclerView.Adapter {

    private OnItemClickListener itemClickListener;

    private Context context;
    private List<HistoryFbResultBean.Data.Item> items;
    /**
     * These are color resource IDs, resolved through SkinUtils each time a row is bound.
     */
    private final int replyableBgColor = R.color.feedback_bg_replyable;
    private final int replyableTextColor = R.color.feedback_text_replyable;
    private final int repliedBgColor = R.color.feedback_bg_replyed;
    private final int repliedTextColor = R.color.feedback_text_replyed;
    private final int finishedBgColor = R.color.feedback_bg_finished;
    private final int finishedTextColor = R.color.feedback_text_finished;

    /**
     * Chosen so it cannot clash with the 0 that getItemViewType returns for data rows.
     */
    private final int emptyViewType = -1;

    /**
     * Counts every bind over the adapter's lifetime, not the current rows; the placeholder is
     * hidden only while this is still 0.
     */
    private int bindCount; // 已绑定的item数量

    HistoryFbListAdapter(Context context, List<HistoryFbResultBean.Data.Item> items) {
        this.context = context;
        this.items = items;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        if (viewType == emptyViewType) {
            // 创建空布局
            View view = LayoutInflater.from(context).inflate(R.layout.history_fb_list_item_empty, parent, false);
            return new EmptyHolder(view);
        }

        View view = LayoutInflater.from(context).inflate(R.layout.history_fb_list_item, parent, false);
        return new HistoryHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof HistoryFbListAdapter.HistoryHolder) {
            // Safe to index because a HistoryHolder is created only when the list is non-empty.
            HistoryFbResultBean.Data.Item item = items.get(position);
            HistoryFbListAdapter.HistoryHolder historyHolder = (HistoryHolder) holder;
            historyHolder.serialNum.setText(item.getSerialNumber());
            historyHolder.content.setText(item.getLabelText());
            applyStatusStyle(historyHolder.status, item.getStatus(), item.getCommStatus());
            historyHolder.date.setText(item.getCreateTime());
        } else if (holder instanceof HistoryFbListAdapter.EmptyHolder) {
            // 首次绑定时隐藏空布局
            holder.itemView.setVisibility(bindCount <= 0 ? View.GONE : View.VISIBLE);
        }

        // Incremented after the check. For example, a placeholder bound before any load sees 0 and
        // stays hidden; if a later load returns no items, it is bound again with 1 or more and
        // shows.
        bindCount++;
    }

    /**
     * 设置Adapter的空布局需要，否则无法获取空布局
     */
    @Override
    public int getItemViewType(int position) {
        // With no items, position 0 is the placeholder; otherwise super returns 0 for every row.
        if (items.size() == 0) return emptyViewType;
        return super.getItemViewType(position);
    }

    @Override
    public int getItemCount() {
        // Reports one row when the list is empty so that the placeholder gets created.
        return items.size() == 0 ? 1 : items.size();
    }

    void setOnItemClickListener(OnItemClickListener listener) {
        this.itemClickListener = listener;
    }

    private void applyStatusStyle(ActionView actionView, int status, int commStatus) {
        // Chooses by commStatus only. Any other value leaves the badge's current text and colors
        // unchanged, and a recycled holder may still carry those from an earlier item.
        switch (commStatus) {
            case 0:
                actionView.setThemeColor(SkinUtils.getColor(replyableBgColor));
                actionView.setTextColor(SkinUtils.getColor(replyableTextColor));
                actionView.setText("待客服回复");
                break;
            case 1:
                actionView.setThemeColor(SkinUtils.getColor(repliedBgColor));
                actionView.setTextColor(SkinUtils.getColor(repliedTextColor));
                actionView.setText("客服已回复");
                break;
            case 2:
                actionView.setThemeColor(SkinUtils.getColor(finishedBgColor));
                actionView.setTextColor(SkinUtils.getColor(finishedTextColor));
                actionView.setText("已结单");
                break;
            default:
                break;
        }
    }

    class HistoryHolder extends RecyclerView.ViewHolder {

        @BindView(R2.id.serial_number)
        TextView serialNum;
        @BindView(R2.id.status)
        ActionView status;
        @BindView(R2.id.content)
        TextView content;
        @BindView(R2.id.date)
        TextView date;


        HistoryHolder(@NonNull View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);

            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Reads the position at click time through getLayoutPosition; the listener
                    // must already be set before any row is tapped.
                    itemClickListener.onItemClick(itemView, getLayoutPosition());
                }
            });
        }

    }

    interface OnItemClickListener {

        void onItemClick(View view, int position);

    }

    // 创建空的布局
    class EmptyHolder extends RecyclerView.ViewHolder {

        /**
         * Has no bound fields; its visibility is set in onBindViewHolder.
         */
        EmptyHolder(@NonNull View itemView) {
            super(itemView);
        }
    }
}
