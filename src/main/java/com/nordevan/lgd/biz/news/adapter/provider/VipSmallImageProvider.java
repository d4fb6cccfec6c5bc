/*
 * Fills one NewsItem into the small-image video row of VipNewsAdapter's list. convert casts the
 * row data and hands it to bindItem, which first resets the card. It then sets an optional elite
 * type label, title, source, time text, play icon and member badge. Last, it loads a cover picked
 * from the thumbnails, with a news placeholder.
 */
package com.nordevan.lgd.biz.news.adapter.provider;

import android.support.annotation.NonNull;
import android.view.View;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.provider.BaseItemProvider;
import com.belvetix.superlayout.SuperTextView;
import com.nordevan.lgd.biz.R;
import com.nordevan.lgd.biz.news.bean.NewsItem;
import com.nordevan.lgd.biz.util.DateFormatUtils;
import com.nordevan.lgd.common.util.DateUtils;
import com.nordevan.lgd.image.ImageLoader3;
import com.nordevan.lgd.skinsupport.util.SkinUtils;

public class VipSmallImageProvider extends BaseItemProvider {

    private final String referer;
    private final String type;
    private final String title;

    public VipSmallImageProvider(String type, String referer, String title) {
        this.referer = referer;
        this.type = type;
        this.title = title;
    }

    @Override
    public int viewType() {
        // Items whose getItemType() returns 12 are routed to this layout by VipNewsAdapter.
        return 12;
    }

    @Override
    public int layout() {
        return R.layout.item_vip_video_small_img;
    }

    public void bindItem(@NonNull BaseViewHolder helper, NewsItem item, int position) {

        float paddingLeft = mContext.getResources().getDimension(R.dimen.vip_padding_left);
        float paddingRight = mContext.getResources().getDimension(R.dimen.vip_padding_right);
        float paddingTop = mContext.getResources().getDimension(R.dimen.vip_padding_top);
        float paddingBottom = mContext.getResources().getDimension(R.dimen.vip_padding_bottom);
        helper.setBackgroundRes(R.id.cl, SkinUtils.getResId(R.color.base_white));
        helper.getView(R.id.cl).setPadding(0, 0, 0, 0);

        helper.setVisible(R.id.v_dividing, true);

        // This view is looked up through itemView and null-checked, so layouts without tv_vip_type
        // still bind. When present, elite_vip 1 shows it with fixed text and the elite color on
        // both text and stroke; any other value hides it.
        SuperTextView tvType = helper.itemView.findViewById(R.id.tv_vip_type);
        if (tvType != null) {
            if (item.getElite_vip() == 1) {
                tvType.setVisibility(View.VISIBLE);
                tvType.setText("精英");
                tvType.setTextColor(SkinUtils.getColor(R.color.vip_elite_color));
                tvType.getSuperHelper().setStrokeColor(SkinUtils.getColor(R.color.vip_elite_color));
            } else {
                tvType.setVisibility(View.GONE);
            }
        }
        helper.setText(R.id.tv_title, item.getTitle());

        // A null source writes an empty string instead of skipping, so a reused row never keeps
        // the previous item's source.
        if (item.getSource() != null) {

            helper.setText(R.id.tv_source, item.getSource());
        } else {
            helper.setText(R.id.tv_source, "");
        }


        // Same precedence as the big-image row: showTime first, then date_format 1 via
        // formatInGmt8, then 0 via formatTime. Other date_format values leave tv_time unchanged.
        if (item.getShowTime() != null) {
            helper.setText(R.id.tv_time, item.getShowTime());
        } else if (item.getDate_format() == 1) {
            helper.setText(R.id.tv_time, DateUtils.formatInGmt8(item.getDisplay_datetime()));
        } else if (item.getDate_format() == 0) {
            helper.setText(R.id.tv_time, DateFormatUtils.formatTime(item.getDisplay_datetime()));
        }
        // Both play and vip are optional here. vip == 1 picks the member play icon and anything
        // else the plain one; a missing iv_play skips both.
        ImageView play = helper.itemView.findViewById(R.id.iv_play);
        if (play != null && item.getVip() == 1) {
            play.setImageResource(SkinUtils.getResId(R.drawable.news_vip_video_play_small));
        } else if (play != null) {
            play.setImageResource(SkinUtils.getResId(R.drawable.news_video_play_small));
        }

        ImageView vip = helper.getView(R.id.iv_vip);
        if (vip != null) {
            if (item.getVip() == 1) {
                vip.setVisibility(View.VISIBLE);
            } else {
                vip.setVisibility(View.GONE);
            }
        }

        ImageView ivCover = helper.getView(R.id.iv_cover);
        String cover = null;

        // Index 1 is preferred over index 0. Two or more thumbnails give the second, exactly one
        // gives the first, and none or null leaves cover null.
        if (item.getMobile_thumbs() != null && item.getMobile_thumbs().size() > 1) {
            cover = item.getMobile_thumbs().get(1);
        } else if (item.getMobile_thumbs() != null && item.getMobile_thumbs().size() > 0) {
            cover = item.getMobile_thumbs().get(0);
        }

        ImageLoader3.loadWithPlaceholder(cover, ivCover, SkinUtils.getResId(R.drawable.placeholder_news));
    }

    @Override
    public void convert(@NonNull BaseViewHolder helper, Object data, int position) {
        // This casts without a check, so non-NewsItem data throws ClassCastException.
        bindItem(helper, (NewsItem) data, position);
    }

}
