/*
 * Binds a topic row with a title, a cover and a relative date. The cover is the first thumbnail,
 * and the video placeholder shows when the list is null or empty.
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

public class NewsTopicHolder extends NewsHolder {
    public NewsTopicHolder(View itemView) {
        super(itemView);
    }

    @Override
    public void bind(BaseViewHolder helper, final News news) {
        super.bind(helper, news);
        helper.setText(R.id.tv_title, NewsAdapter.formatTitle(news, news.getTitle()));

        String coverUrl;
        // An empty URL leaves Glide showing just the placeholder drawable.
        if (news.getMobile_thumbs() == null || news.getMobile_thumbs().isEmpty()) {
            coverUrl = "";
        } else {
            coverUrl = news.getMobile_thumbs().get(0);
        }
        Glide.with(itemView.getContext()).load(coverUrl).apply(new GlideRequestOptions().placeholder(SkinUtils.getDrawable(R.drawable.placeholder_video))).into((ImageView) helper.getView(R.id.iv_cover));
        helper.setText(R.id.tv_date, NewsAdapter.formatRelativeTimeString(news.getDisplay_datetime(),isShowDatetime()));
    }
}
