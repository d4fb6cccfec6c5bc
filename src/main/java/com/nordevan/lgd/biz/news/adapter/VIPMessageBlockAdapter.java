/*
 * Shows a VIP message block: a price line, a "more" link and a nested vertical list of Push rows
 * drawn by the inner Adapter. A click on the block, on the link, or on a row by a non-VIP user
 * logs a statistic and opens the VIP message channel activity with the stored referer. A row click
 * by a VIP user logs through logPushClick and opens that push through PushAdapter. The inner
 * adapter is created on the first bind and reused, and it reads formatTime and referer through its
 * owner reference.
 */
package com.nordevan.lgd.biz.news.adapter;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.nordevan.lgd.bean.ReferTrack;
import com.nordevan.lgd.biz.R;
import com.nordevan.lgd.biz.adapter.SingleViewAdapter;
import com.nordevan.lgd.biz.push.his.Push;
import com.nordevan.lgd.biz.push.his.PushAdapter;
import com.nordevan.lgd.net.socket.SessionModule;
import com.nordevan.lgd.support.util.DateUtils;
import com.nordevan.lgd.support.util.TextCheckUtils;
import com.nordevan.lgd.support.util.VipManager;

import java.util.Collections;

public class VIPMessageBlockAdapter extends SingleViewAdapter {
    /**
     * Created on the first bindItem and reused afterwards, so later binds attach the same adapter
     * instance to the list.
     */
    private Adapter listAdapter;

    private String price;
    private String referer;

    @Override
    protected int getLayoutResId() {
        return R.layout.view_news_vip_message;
    }

    @Override
    public void bindItem(SingleViewHolder holder, int position) {

        TextView priceTv = (TextView) holder.itemView.findViewById(R.id.tv_price);
        // A price of "30" shows as "单价:30元/月" ("unit price: 30 yuan per month").
        priceTv.setText(String.format("单价:%s元/月", price));
        // A null or empty price hides the line, so the text formatted from it is never visible.
        priceTv.setVisibility(TextUtils.isEmpty(price) ? View.GONE : View.VISIBLE);

        TextView more = (TextView) holder.itemView.findViewById(R.id.tv_more);
        more.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // 统计
                SessionModule.instance().sendLogSelectFunc("点击查看全部", Collections.singletonList(referer+"/交易头条板块"));

                // The link and the whole block open the same destination and differ only in the
                // log label.
                ARouter.getInstance().build("/app/VIPMessageChannelActivity").withString(ReferTrack.REFERER_KEY,referer).navigation();
            }
        });
        // 更多
        if (VipManager.isVip()) {
            more.setText("查看全部 >>");
        } else {
            more.setText("VIP免费看>>");
        }

        View.OnClickListener onClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // 统计
                SessionModule.instance().sendLogSelectFunc("点击交易头条", Collections.singletonList(referer+"/交易头条板块"));

                ARouter.getInstance().build("/app/VIPMessageChannelActivity").withString(ReferTrack.REFERER_KEY,referer).navigation();
            }
        };
        // Handles clicks anywhere on the block that no child view consumes.
        holder.itemView.setOnClickListener(onClickListener);

        RecyclerView rv = (RecyclerView) holder.itemView.findViewById(R.id.rv);
        if (listAdapter == null) {
            listAdapter = new Adapter();
            // bindPush reads formatTime and referer through owner, so owner must be set before any
            // row binds.
            listAdapter.owner = this;
        }
        rv.setAdapter(listAdapter);
        // A new vertical LinearLayoutManager is attached on every bind.
        rv.setLayoutManager(new LinearLayoutManager(holder.itemView.getContext()));
    }

    /**
     * Picks a format by how recent the time is: a time from today shows only "HH:mm:ss", one from
     * this year adds "MM/dd", and an older one shows the full "yyyy/MM/dd HH:mm:ss".
     */
    private String formatTime(String time) {
        long t = DateUtils.parseDateTime(time);
        if (DateUtils.isToday(t)) {
            return DateUtils.convertDateFormat(time, "HH:mm:ss");
        }

        if (DateUtils.isThisYear(t)) {
            return DateUtils.convertDateFormat(time, "MM/dd HH:mm:ss");
        }
        return DateUtils.convertDateFormat(time, "yyyy/MM/dd HH:mm:ss");
    }

    /**
     * Every branch sends the same label with the referer, so each click logs one identical event
     * whatever the extras hold.
     */
    public static void logPushClick(Push item,String referer) {
        if (item.getExtras() != null && TextCheckUtils.isNotBlank(item.getExtras().getFlash_id())) {
            SessionModule.instance().sendLogSelectFunc("交易头条入口", Collections.singletonList(referer));
        } else if (item.getExtras() != null && TextCheckUtils.isNotBlank(item.getExtras().getUrl()) && TextCheckUtils.isNotBlank(item.getExtras().getPush_type())) {
            if (item.getExtras().getPush_type().equals("audio")) {
                SessionModule.instance().sendLogSelectFunc("交易头条入口", Collections.singletonList(referer));
            } else {
                SessionModule.instance().sendLogSelectFunc("交易头条入口", Collections.singletonList(referer));
            }
        } else {
            SessionModule.instance().sendLogSelectFunc("交易头条入口", Collections.singletonList(referer));
        }
    }

    public class Adapter extends BaseQuickAdapter {
        VIPMessageBlockAdapter owner;

        protected Adapter() {
            super(0);
        }

        @Override
        protected void convert(BaseViewHolder helper, Object item) {
            bindPush(helper, (Push) item);
        }

        /**
         * VIP status is checked when a row is clicked, not when it is bound, so a change in status
         * applies without rebinding.
         */
        protected void bindPush(BaseViewHolder holder, final Push item) {
            holder.setText(R.id.tv_time, owner.formatTime(item.getTime()));
            holder.setText(R.id.tv_content, item.getTitle());
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(VipManager.isVip()){
                        logPushClick(item,owner.referer);
                        PushAdapter.openPushWithReferer(item,owner.referer);
                    }else{
                        // 统计
                        SessionModule.instance().sendLogSelectFunc("点击交易头条", Collections.singletonList(owner.referer+"/交易头条板块"));

                        ARouter.getInstance().build("/app/VIPMessageChannelActivity").withString(ReferTrack.REFERER_KEY,owner.referer).navigation();
                    }

                }
            });
        }

        @Override
        public int getItemCount() {
            return super.getItemCount();
        }
    }
}
