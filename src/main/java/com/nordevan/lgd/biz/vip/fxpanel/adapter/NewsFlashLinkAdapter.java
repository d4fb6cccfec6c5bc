/*
 * Binds each NewsFlashRemark to a row with an icon and a title, choosing the icon from the
 * remark's type string. The layout resource given to the constructor selects the behaviour: the
 * VIP history layout uses one drawable set, every other layout uses a second set, and the plain
 * day/night history layout also restyles rows whose VIP level is above zero. The base adapter
 * calls convert for each row it binds, and convert hands the work to bindRemark.
 */
package com.nordevan.lgd.biz.vip.fxpanel.adapter;

import android.content.res.ColorStateList;
import android.graphics.Color;
import android.support.annotation.Nullable;
import android.support.v4.widget.ImageViewCompat;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.nordevan.lgd.biz.R;
import com.nordevan.lgd.biz.vip.fxpanel.entity.NewsFlashRemark;
import com.nordevan.lgd.image.ImageLoader2;
import com.nordevan.lgd.skinsupport.util.SkinUtils;

import java.util.List;

public class NewsFlashLinkAdapter extends BaseQuickAdapter<NewsFlashRemark, BaseViewHolder> {

    /**
     * Kept so bindRemark can compare it against known layout ids; it is the same id passed to the
     * base adapter.
     */
    private int layoutResId;

    public NewsFlashLinkAdapter(int layoutResId, @Nullable List<NewsFlashRemark> data) {
        super(layoutResId, data);
        this.layoutResId = layoutResId;
    }

    @Override
    protected void convert(BaseViewHolder helper, NewsFlashRemark item) {
        bindRemark(helper, item);
    }

    protected void bindRemark(BaseViewHolder helper, NewsFlashRemark item) {
        // Both views are looked up on every bind rather than cached, so each layout used with this
        // adapter must contain R.id.iv_icon and R.id.tv.
        ImageView iconView = (helper.itemView).findViewById(R.id.iv_icon);
        TextView titleView = (helper.itemView).findViewById(R.id.tv);
        if (layoutResId == R.layout.fxpanel_item_list_newsflash_link_daynight_history_vip) {
            // Type strings are compared literal-first, so a null type skips every named branch and
            // falls to the default icon instead of throwing.
            if ("content".equals(item.getType())) {
                iconView.setImageDrawable(SkinUtils.getDrawable(R.drawable.remark_vip_text));
            } else if ("market".equals(item.getType())) {
                iconView.setImageDrawable(SkinUtils.getDrawable(R.drawable.remark_vip_market));
            } else if ("video".equals(item.getType())) {
                iconView.setImageDrawable(SkinUtils.getDrawable(R.drawable.remark_vip_video));
            } else if ("image-text".equals(item.getType())) {
                iconView.setImageDrawable(SkinUtils.getDrawable(R.drawable.remark_vip_image_text));
            } else if ("topic".equals(item.getType())) {
                // Topic remarks carry their own remote icon, and the skin placeholder is shown
                // while it loads.
                ImageLoader2.with(iconView)
                        .load(item.getTopicIcon())
                        .placeholder(SkinUtils.getDrawable(R.drawable.placeholder_remark_topic_icon))
                        .into(iconView);
            } else {
                // Any unrecognised type gets the same icon as "content".
                iconView.setImageDrawable(SkinUtils.getDrawable(R.drawable.remark_vip_text));

            }
            titleView.setText(item.getTitle());
        } else {
            if ("content".equals(item.getType())) {
                iconView.setImageDrawable(SkinUtils.getDrawable(R.drawable.fxpanel_ic_remark_content));
            } else if ("market".equals(item.getType())) {
                iconView.setImageDrawable(SkinUtils.getDrawable(R.drawable.fxpanel_ic_remark_market));
            } else if ("video".equals(item.getType())) {
                iconView.setImageDrawable(SkinUtils.getDrawable(R.drawable.fxpanel_ic_remark_video));
            } else if ("image-text".equals(item.getType())) {
                iconView.setImageDrawable(SkinUtils.getDrawable(R.drawable.fxpanel_ic_remark_image));
            } else if ("topic".equals(item.getType())) {
                ImageLoader2.with(iconView)
                        .load(item.getTopicIcon())
                        .placeholder(SkinUtils.getDrawable(R.drawable.placeholder_remark_topic_icon))
                        .into(iconView);
            } else {
                iconView.setImageDrawable(SkinUtils.getDrawable(R.drawable.fxpanel_ic_remark_content));
            }

            titleView.setText(item.getTitle());

            // Only the non-VIP day/night history layout gets this highlight; the VIP history
            // layout is handled in the other branch, and any other layout keeps its default
            // colours.
            if (layoutResId == R.layout.fxpanel_item_list_newsflash_link_daynight_history &&
                    item.getVip_level() > 0) {
                View backgroundView = (helper.itemView).findViewById(R.id.background_view);
                // The background view is optional in the layout, so a missing one is skipped while
                // the icon tint and text colour are still applied.
                if (backgroundView != null) {
                    backgroundView.setBackgroundColor(SkinUtils.getColor(R.color.vip_flash_bg_color));
                }
                ImageViewCompat.setImageTintList(iconView, ColorStateList.valueOf(Color.parseColor("#bd9358")));
                titleView.setTextColor(SkinUtils.getColor(R.color.vip_flash_text_color));
            }
        }
    }

}
