/*
 * Binds each Remark into a list row showing the topic icon, title, separator and a subscribe
 * status area. Row colors come from two sets, chosen by vipMode; within each set, the item's
 * subscribe flag picks the row background, status icon, label and label color. Calling setVipMode
 * rebinds every visible row. Taps on the subscribe area go to the adapter's item-child click
 * listener, so the host decides what subscribing does.
 */
package com.nordevan.lgd.biz.flash.adapter;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.nordevan.lgd.biz.R;
import com.nordevan.lgd.biz.flash.bean.Remark;
import com.nordevan.lgd.image.ImageLoader2;
import com.nordevan.lgd.skinsupport.util.SkinUtils;

import java.util.List;

/**
 * Uses BaseQuickAdapter with a single row layout; the data list may be null at construction.
 */
public class FlashRemarkTopicAdapter extends BaseQuickAdapter<Remark, BaseViewHolder> {

    /**
     * Defaults to false, so rows use the normal color set until setVipMode(true) is called.
     */
    private boolean vipMode;

    public FlashRemarkTopicAdapter(@Nullable List<Remark> data) {
        super(R.layout.item_list_flash_remark_topic, data);
    }

    /**
     * A full refresh is needed because every row's colors depend on this flag, not on any single
     * item.
     */
    public void setVipMode(boolean vipMode) {
        this.vipMode = vipMode;
        notifyDataSetChanged();
    }

    @Override
    protected void convert(@NonNull BaseViewHolder helper, Remark item) {
        // convertRemark is protected, so a subclass can reuse or override the row binding apart
        // from convert.
        convertRemark(helper, item);
    }

    protected void convertRemark(@NonNull BaseViewHolder helper, Remark item) {
        ImageView icon = helper.getView(R.id.iv_icon);
        // The placeholder is taken from the active skin and shows until the topic icon loads.
        ImageLoader2.with(icon)
                .load(item.getTopicIcon())
                .placeholder(SkinUtils.getDrawable(R.drawable.placeholder_remark_topic_icon))
                .into(icon);
        helper.setText(R.id.tv_title, item.getTitle());

        // Each of the four branches sets all six properties, because recycled rows keep whatever a
        // previous item set; skipping one would leak another item's subscribed look into this row.
        if (vipMode) {
            // In VIP mode the title and separator colors are the same for both states; only the
            // background, status icon, label and label color differ.
            if (item.isSubscribe()) {
                helper.itemView.setBackgroundColor(SkinUtils.getColor(R.color.remark_topic_subscribe_vip_bg));
                helper.setTextColor(R.id.tv_title, SkinUtils.getColor(R.color.remark_topic_text_vip_color));
                helper.setBackgroundColor(R.id.separator_view,SkinUtils.getColor(R.color.remark_topic_separator_vip_color));
                helper.setImageDrawable(R.id.iv_status, SkinUtils.getDrawable(R.drawable.flash_remark_topic_done));
                // The label reads "subscribed" here and "subscribe" in the unsubscribed branch.
                helper.setText(R.id.tv_status, "已订阅");
                helper.setTextColor(R.id.tv_status, SkinUtils.getColor(R.color.remark_topic_subscribe_text_vip_color));
            } else {
                helper.itemView.setBackgroundColor(SkinUtils.getColor(R.color.remark_topic_un_subscribe_vip_bg));
                helper.setTextColor(R.id.tv_title, SkinUtils.getColor(R.color.remark_topic_text_vip_color));
                helper.setBackgroundColor(R.id.separator_view,SkinUtils.getColor(R.color.remark_topic_separator_vip_color));
                // The VIP unsubscribed state has its own add icon, while the done icon is shared
                // by both modes.
                helper.setImageDrawable(R.id.iv_status, SkinUtils.getDrawable(R.drawable.flash_remark_topic_add_vip));
                helper.setText(R.id.tv_status, "订阅");
                helper.setTextColor(R.id.tv_status, SkinUtils.getColor(R.color.remark_topic_un_subscribe_text_vip_color));
            }
        } else {
            // The normal mode mirrors the VIP branch with the non-VIP color resources.
            if (item.isSubscribe()) {
                helper.itemView.setBackgroundColor(SkinUtils.getColor(R.color.remark_topic_subscribe_bg));
                helper.setTextColor(R.id.tv_title, SkinUtils.getColor(R.color.remark_topic_text_color));
                helper.setBackgroundColor(R.id.separator_view,SkinUtils.getColor(R.color.remark_topic_separator_color));
                helper.setImageDrawable(R.id.iv_status, SkinUtils.getDrawable(R.drawable.flash_remark_topic_done));
                helper.setText(R.id.tv_status, "已订阅");
                helper.setTextColor(R.id.tv_status, SkinUtils.getColor(R.color.remark_topic_subscribe_text_color));
            } else {
                helper.itemView.setBackgroundColor(SkinUtils.getColor(R.color.remark_topic_un_subscribe_bg));
                helper.setTextColor(R.id.tv_title, SkinUtils.getColor(R.color.remark_topic_text_color));
                helper.setBackgroundColor(R.id.separator_view,SkinUtils.getColor(R.color.remark_topic_separator_color));
                helper.setImageDrawable(R.id.iv_status, SkinUtils.getDrawable(R.drawable.flash_remark_topic_add));
                helper.setText(R.id.tv_status, "订阅");
                helper.setTextColor(R.id.tv_status, SkinUtils.getColor(R.color.remark_topic_un_subscribe_text_color));
            }
        }

        // Registers the subscribe area as a child click target, so tapping it reaches the
        // item-child listener and not the whole-row click.
        helper.addOnClickListener(R.id.layout_subscribe);
    }

}
