/*
 * Fills one NewsItem into the big-image video row of VipNewsAdapter's list. The
 * MultipleItemRvAdapter base calls convert for each row whose item type matches viewType. convert
 * casts the data and passes it to bindItem. bindItem then sets the card background, divider, elite
 * badge, title, time text, play icon, member badge and cover image from the item's fields.
 */
package com.nordevan.lgd.biz.news.adapter.provider;

import android.support.annotation.NonNull;
import android.view.View;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.provider.BaseItemProvider;
import com.nordevan.lgd.biz.R;
import com.nordevan.lgd.biz.news.bean.NewsItem;
import com.nordevan.lgd.biz.util.DateFormatUtils;
import com.nordevan.lgd.common.util.DateUtils;
import com.nordevan.lgd.image.ImageLoader3;
import com.nordevan.lgd.skinsupport.util.SkinUtils;

public class VipBigImageProvider extends BaseItemProvider {

    private final String type;
    private String referer;
    private final String title;

    public VipBigImageProvider(String type, String referer, String title) {
        this.referer = referer;
        this.type = type;
        this.title = title;
    }

    @Override
    public int viewType() {
        // VipNewsAdapter routes an item here when its getItemType() returns this value, so the two
        // must stay equal.
        return 3;
    }

    @Override
    public int layout() {
        return R.layout.item_vip_news_big_image;
    }

    public void bindItem(@NonNull BaseViewHolder helper, NewsItem item, int position) {
        float paddingLeft = mContext.getResources().getDimension(R.dimen.vip_padding_left);
        float paddingRight = mContext.getResources().getDimension(R.dimen.vip_padding_right);
        float paddingTop = mContext.getResources().getDimension(R.dimen.vip_padding_top);
        float paddingBottom = mContext.getResources().getDimension(R.dimen.vip_padding_bottom);
        // These are set on every bind, so a row view reused for another item of this type ends in
        // the same state.
        helper.setBackgroundRes(R.id.cl, SkinUtils.getResId(R.color.base_white));
        helper.getView(R.id.cl).setPadding(0, 0, 0, 0);

        helper.setVisible(R.id.v_dividing, true);

        // Only an elite_vip of exactly 1 shows the badge. 0 or any other value hides it with GONE,
        // so it takes no space.
        if (item.getElite_vip() == 1) {
            helper.getView(R.id.img_elite).setVisibility(View.VISIBLE);
        } else {
            helper.getView(R.id.img_elite).setVisibility(View.GONE);
        }

        helper.setText(R.id.tv_title, item.getTitle());
        // A non-null showTime wins. Otherwise date_format 1 formats display_datetime with
        // DateUtils.formatInGmt8 and 0 with DateFormatUtils.formatTime. Any other date_format
        // leaves tv_time as it was.
        if (item.getShowTime() != null) {
            helper.setText(R.id.tv_time, item.getShowTime());
        } else if (item.getDate_format() == 1) {
            helper.setText(R.id.tv_time, DateUtils.formatInGmt8(item.getDisplay_datetime()));
        } else if (item.getDate_format() == 0) {
            helper.setText(R.id.tv_time, DateFormatUtils.formatTime(item.getDisplay_datetime()));
        }

        // iv_play is used without a null check, so this layout must contain it. iv_vip below is
        // checked and may be absent.
        ImageView play = helper.getView(R.id.iv_play);
        if (item.getVip() == 1) {
            play.setImageResource(SkinUtils.getResId(R.drawable.biz_vip_play));
        } else {
            play.setImageResource(SkinUtils.getResId(R.drawable.news_video_play_big));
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

        // The second thumbnail is preferred: [a, b, c] gives b, [a] gives a, and a null or empty
        // list leaves cover null.
        if (item.getMobile_thumbs() != null && item.getMobile_thumbs().size() > 1) {
            cover = item.getMobile_thumbs().get(1);
        } else if (item.getMobile_thumbs() != null && item.getMobile_thumbs().size() > 0) {
            cover = item.getMobile_thumbs().get(0);
        }

        ImageLoader3.loadWithPlaceholder(cover, ivCover, SkinUtils.getResId(R.drawable.placeholder_video));
    }

    @Override
    public void convert(@NonNull BaseViewHolder helper, Object data, int position) {
        // Any data that is not a NewsItem throws ClassCastException here.
        bindItem(helper, (NewsItem) data, position);
    }

}
