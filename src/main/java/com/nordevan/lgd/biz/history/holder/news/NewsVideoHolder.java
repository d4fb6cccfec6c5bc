/*
 * Binds a video news row: title, cover, VIP badge, play icon and relative date. Which thumbnail
 * becomes the cover depends on the play type. The badge follows the elite-before-VIP rule. The
 * play icon is resolved through the skin so it matches the current theme.
 */
package com.nordevan.lgd.biz.history.holder.news;

import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseViewHolder;
import com.nordevan.lgd.biz.R;
import com.nordevan.lgd.biz.vip.fxpanel.adapter.NewsAdapter;
import com.nordevan.lgd.biz.vip.fxpanel.entity.News;
import com.nordevan.lgd.image.GlideRequestOptions;
import com.nordevan.lgd.skinsupport.util.SkinUtils;

public class NewsVideoHolder extends NewsHolder {
    public NewsVideoHolder(View itemView) {
        super(itemView);
    }

    @Override
    public void bind(BaseViewHolder helper, final News news) {
        super.bind(helper, news);
        helper.setText(R.id.tv_title, NewsAdapter.formatTitle(news, news.getTitle()));

        // Starts empty, so an item with no usable thumbnail shows only the video placeholder.
        String coverUrl = "";
        // Play type 1 prefers the second thumbnail and falls back to the first. Two thumbnails
        // give index 1, and one gives index 0. Any other play type always uses the first
        // thumbnail.
        if (news.getPlay_type() == 1) {
            if (news.getMobile_thumbs() != null && news.getMobile_thumbs().size() > 1) {
                coverUrl = news.getMobile_thumbs().get(1);
            } else if (news.getMobile_thumbs() != null && !news.getMobile_thumbs().isEmpty()) {
                coverUrl = news.getMobile_thumbs().get(0);
            }
        } else if (news.getMobile_thumbs() != null && news.getMobile_thumbs().size() > 0) {
            coverUrl = news.getMobile_thumbs().get(0);
        }
        ImageView ivVipType = itemView.findViewById(R.id.iv_badge);
        // Layouts without the badge view skip it. Elite takes precedence, and with neither flag
        // the badge is removed from the layout.
        if (ivVipType != null) {
            if (news.getElite_vip() == 1) {
                ivVipType.setImageResource(R.drawable.audio_ic_vip_lite_bevel_tag);
                ivVipType.setVisibility(View.VISIBLE);
            } else if (news.getVip() == 1) {
                ivVipType.setImageResource(R.drawable.audio_ic_vip_bevel_tag);
                ivVipType.setVisibility(View.VISIBLE);
            } else {
                ivVipType.setVisibility(View.GONE);
            }
        }

        ImageView ivVipPlay = helper.getView(R.id.iv_play);
        // Only the plain VIP flag picks the VIP play icon. SkinUtils.getResId maps each drawable
        // to the current skin's version.
        if (ivVipPlay != null) {
            if (news.getVip() == 1) {
                ivVipPlay.setImageResource(SkinUtils.getResId(R.drawable.biz_vip_play));
            } else {
                ivVipPlay.setImageResource(SkinUtils.getResId(R.drawable.news_video_play_big));
            }
        }

        // The cover is loaded after the badge and icon are set. It uses the URL chosen above, with
        // the video placeholder while loading or when the URL is empty.
        Glide.with(itemView.getContext()).load(coverUrl).apply(new GlideRequestOptions().placeholder(SkinUtils.getDrawable(R.drawable.placeholder_video))).into((ImageView) helper.getView(R.id.iv_cover));
        helper.setText(R.id.tv_date, NewsAdapter.formatRelativeTimeString(news.getDisplay_datetime(),isShowDatetime()));
    }
}
