/*
 * Binds a news row with one picture: title, source, relative date, an optional VIP label and a
 * cover image. The label follows the same elite-before-VIP rule as the default row, with text and
 * stroke sharing one skin colour. The cover is the first thumbnail, with the news placeholder
 * shown when there is none.
 */
package com.nordevan.lgd.biz.history.holder.news;

import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseViewHolder;
import com.belvetix.superlayout.SuperTextView;
import com.nordevan.lgd.biz.R;
import com.nordevan.lgd.biz.vip.fxpanel.adapter.NewsAdapter;
import com.nordevan.lgd.biz.vip.fxpanel.entity.News;
import com.nordevan.lgd.image.GlideRequestOptions;
import com.nordevan.lgd.skinsupport.util.SkinUtils;

public class NewsSinglePicHolder extends NewsHolder {
    public NewsSinglePicHolder(View itemView) {
        super(itemView);
    }

    @Override
    public void bind(BaseViewHolder helper, final News news) {
        super.bind(helper, news);
        helper.setText(R.id.tv_title, NewsAdapter.formatTitle(news, news.getTitle()));
        // The source name fills tv_from; this is the only holder in the group that shows it.
        helper.setText(R.id.tv_from, news.getSource());

        SuperTextView tvVipType = itemView.findViewById(R.id.tv_vip_type);
        // Layouts without the label view skip styling. When both flags are set, elite wins. With
        // neither flag, the label is removed from the layout.
        if (tvVipType != null) {
            if (news.getElite_vip() == 1) {
                tvVipType.setVisibility(View.VISIBLE);
                tvVipType.setText("精英");
                tvVipType.setTextColor(SkinUtils.getColor(R.color.vip_elite_color));
                tvVipType.getSuperHelper().setStrokeColor(SkinUtils.getColor(R.color.vip_elite_color));
            } else if (news.getVip() == 1) {
                tvVipType.setVisibility(View.VISIBLE);
                tvVipType.setText("VIP");
                tvVipType.setTextColor(SkinUtils.getColor(R.color.vip_color));
                tvVipType.getSuperHelper().setStrokeColor(SkinUtils.getColor(R.color.vip_color));
            } else {
                tvVipType.setVisibility(View.GONE);
            }
        }

        String coverUrl;
        // A null or empty list gives an empty URL, so only the news placeholder appears.
        if (news.getMobile_thumbs() == null || news.getMobile_thumbs().isEmpty()) {
            coverUrl = "";
        } else {
            coverUrl = news.getMobile_thumbs().get(0);
        }
        Glide.with(itemView.getContext()).load(coverUrl).apply(new GlideRequestOptions().placeholder(SkinUtils.getDrawable(R.drawable.placeholder_news))).into((ImageView) helper.getView(R.id.iv_pic));

        helper.setText(R.id.tv_date, NewsAdapter.formatRelativeTimeString(news.getDisplay_datetime(),isShowDatetime()));
    }
}
