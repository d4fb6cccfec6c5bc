package com.nordevan.lgd.biz.message.adapter;

import android.annotation.SuppressLint;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.nordevan.lgd.biz.R;
import com.nordevan.lgd.biz.message.bean.MsgItem;
import com.nordevan.lgd.biz.message.fold.FoldMsgActivity;
import com.nordevan.lgd.biz.message.unfold.UnfoldMsgActivity;
import com.nordevan.lgd.biz.util.StatisticsReporter;
import com.nordevan.lgd.biz.view.swipeview.SwipeLayout;
import com.nordevan.lgd.biz.view.swipeview.adapter.RecyclerSwipeAdapter;
import com.nordevan.lgd.biz.view.textview.StringUtils;
import com.nordevan.lgd.common.util.DateUtils;
import com.nordevan.lgd.image.ImageLoader;
import com.nordevan.lgd.view.numview.NumPromptView;
import com.nordevan.statistics.EventReporter;

import java.util.ArrayList;
import java.util.List;

public class GMAdapter extends RecyclerSwipeAdapter {
    private List<MsgItem> msgItems = new ArrayList<>();
    private MsgItemDeleteListener listener;
    private String selectedName="";
    private String statPath,statPageId;

    public GMAdapter(String path,String statPageId) {
        this.statPath=path;
        this.statPageId=statPageId;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, @SuppressLint("RecyclerView") int position) {
        bindItem((GMViewHolder) holder, position);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return inflateViewHolder(parent, viewType);
    }

    public void setListener(MsgItemDeleteListener listener) {
        this.listener = listener;
    }

    @NonNull
    public GMAdapter.GMViewHolder inflateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.view_message_item, parent, false);
        return new GMAdapter.GMViewHolder(view);
    }

    @Override
    public int getItemCount() {
        return msgItems.size();
    }

    @Override
    public int getSwipeLayoutId(int position) {
        return R.id.layout_swipe;
    }

    public void bindItem(GMAdapter.GMViewHolder holder, @SuppressLint("RecyclerView") final int position) {
        super.onBindViewHolder(holder, position);

        MsgItem item = msgItems.get(position);

        holder.tvDetail.setText("");
        if ("unfold".equals(item.getType())) {
            if (item != null && item.getLast_item() != null) {
                holder.tvName.setText(item.getLast_item().getTitle());
                if (item.getLast_item().getExtras() != null && !StringUtils.isEmpty(item.getLast_item().getExtras().getIcon())) {
                    holder.loadThumb(item.getLast_item().getExtras().getIcon());
                } else {
                    holder.loadThumb(item.getLast_item().getImage());

                }
                if (TextUtils.isEmpty(item.getLast_item().getContent())) {
                    holder.tvDetail.setVisibility(View.GONE);
                } else {
                    holder.tvDetail.setText(item.getLast_item().getContent());
                    holder.tvDetail.setVisibility(View.VISIBLE);
                }
                holder.tvTime.setText(DateUtils.relativeTimeFromEpoch(item.getLast_item().getCreate_time()));
            } else {
                holder.tvName.setText(item.getName());
            }
            holder.ivMore.setVisibility(View.GONE);
        } else {
            holder.tvName.setText(item.getName());
            selectedName=item.getName();
            holder.loadThumb(item.getImage());
            holder.ivMore.setVisibility(View.VISIBLE);
            if (item != null && item.getLast_item() != null && !TextUtils.isEmpty(item.getLast_item().getTitle())) {
                holder.tvDetail.setText(item.getLast_item().getTitle());
                holder.tvDetail.setVisibility(View.VISIBLE);
            } else {
                holder.tvDetail.setVisibility(View.GONE);
            }
        }

        if ("unfold".equals(item.getType()) && item != null && item.getLast_item() != null) {
            holder.tvTime.setVisibility(View.VISIBLE);
            holder.swipeLayout.setSwipeEnabled(true);
            holder.swipeLayout.setShowMode(SwipeLayout.ShowMode.LayDown);
            holder.layoutDelete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    swipeManager.removeShownLayouts(holder.swipeLayout);
                    swipeManager.closeAllItems();
                    if (listener != null) listener.onItemDeleted(item);
                    // Rows above may be gone since this one was bound, so its place is read now.
                    int current = holder.getAdapterPosition();
                    notifyItemRemoved(current);
                    notifyItemChanged(current, msgItems.size());
                    msgItems.remove(current);
                }
            });
        } else {
            holder.tvTime.setVisibility(View.GONE);
            holder.swipeLayout.setSwipeEnabled(false);
        }

        holder.setUnreadCount(item.getUnread());

        holder.swipeLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {


                if("unfold".equals(item.getType()) ){
                    if(item!=null&&item.getLast_item()!=null){
                        selectedName=item.getLast_item().getTitle();
                    }
                }
                else{
                    selectedName=item.getName();
                }

                new EventReporter.EventBuilder().setFilter(StatisticsReporter.toPageKey(statPath))
                        .setPath(StatisticsReporter.appendSuffix(statPath,""))
                        .setModuleName("菜单|"+selectedName)
                        .setPageName(statPageId)
                        .setOperateName(1)
                        .setOperateType("菜单")
                        .send();
                if (holder.swipeLayout.getOpenStatus() == SwipeLayout.Status.Close) {
                    if ("unfold".equals(item.getType())) {
                        UnfoldMsgActivity.start(view.getContext(), item.getLast_item() != null ? item.getLast_item().getTitle() : item.getName(), item.getCategory(), item.getCategory_id(),statPath+"|菜单|"+selectedName);
                    } else {
                        FoldMsgActivity.start(view.getContext(), item.getName(), (ArrayList) item.getCategory_list(),statPath+"|菜单|"+selectedName);
                    }
                }
            }
        });
    }

    public void refresh() {
        this.notifyDataSetChanged();
    }


    public void setMsgItems(List<MsgItem> items) {
        this.msgItems.clear();
        this.msgItems.addAll(items);
        refresh();
    }

    public int getTotalUnread() {
        int total = 0;
        for (MsgItem item : msgItems) {
            total += item.getUnread();
        }
        return total;
    }

    public int clearUnread() {
        int total = 0;
        for (MsgItem item : msgItems) {
            total += item.getUnread();
            item.setUnread(0);
        }
        refresh();
        return total;
    }

    public static class GMViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.layout_swipe)
        SwipeLayout swipeLayout;
        @BindView(R.id.layout_delete)
        FrameLayout layoutDelete;
        @BindView(R.id.tv_name)
        TextView tvName;
        @BindView(R.id.tv_detail)
        TextView tvDetail;
        @BindView(R.id.iv_thumb)
        ImageView ivThumb;
        @BindView(R.id.iv_more)
        ImageView ivMore;
        @BindView(R.id.mv_msg_cnt)
        NumPromptView msgCnt;
        @BindView(R.id.tv_time)
        TextView tvTime;

        public void setUnreadCount(int unread) {
            if (unread == 0) {
                msgCnt.setVisibility(View.GONE);
            } else {
                msgCnt.setVisibility(View.VISIBLE);
                msgCnt.setNumber(unread);
            }
        }


        public void loadThumb(String url) {
            ImageLoader.loadImage(url, ivThumb, R.drawable.placeholder_msg);
        }

        public GMViewHolder(@NonNull View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    public interface MsgItemDeleteListener {
        void onItemDeleted(MsgItem item);
    }
}
