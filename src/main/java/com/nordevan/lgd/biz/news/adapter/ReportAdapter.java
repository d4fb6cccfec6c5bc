/*
 * Binds news items into rows showing a title, a relative publish time and a rounded cover, and
 * opens the item through NewsRouter when a row is tapped. convert forwards each item to bindNews,
 * which is protected so subclasses can override the row binding.
 */
package com.nordevan.lgd.biz.news.adapter;

import android.view.View;
import android.widget.ImageView;

import butterknife.BindDimen;
import butterknife.ButterKnife;

import com.chad.library.adapter.base.BaseViewHolder;
import com.nordevan.lgd.biz.R;
import com.nordevan.lgd.biz.base.Jin10LoadQuickAdapter;
import com.nordevan.lgd.biz.news.bean.NewsItem;
import com.nordevan.lgd.biz.news.route.NewsRouter;
import com.nordevan.lgd.common.util.DateUtils;
import com.nordevan.lgd.image.ImageLoader3;

public class ReportAdapter extends Jin10LoadQuickAdapter<NewsItem, BaseViewHolder> {
    /**
     * Set in pixels by the ButterKnife.bind call at the start of every bindNews, before the cover
     * is loaded.
     */
    @BindDimen(R.dimen.news_small_image_radius)
    int smallRadius;

    public ReportAdapter() {
        super(R.layout.view_news_normal_single_img_item);
    }

    @Override
    protected void convert(final BaseViewHolder holder, NewsItem data) {
        bindNews(holder, data);
    }

    protected void bindNews(final BaseViewHolder holder, final NewsItem item) {
        ButterKnife.bind(this, holder.itemView);

        holder.setText(R.id.tv_title, item.getTitle());
        holder.setText(R.id.tv_time, DateUtils.relativeTimeGmt8(item.getDisplay_datetime()));
        ImageView imageView = holder.getView(R.id.iv_cover);
        // Uses the first thumbnail only. The list must hold at least one entry, or get(0) throws.
        ImageLoader3.loadRounded(item.getMobile_thumbs().get(0), imageView, R.drawable.placeholder_news, smallRadius);

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Passes the fixed label "报告" together with the tapped item to the router.
                NewsRouter.openNewsItem("报告", item);
            }
        });
    }

}
