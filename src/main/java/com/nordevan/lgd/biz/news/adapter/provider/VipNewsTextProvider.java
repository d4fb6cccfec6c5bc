/*
 * Binds a text-only news article into the item_vip_news_no_img row, view type 5, from a NewsItem.
 * bindNews resets the row's background, padding and divider, then sets the elite label, title,
 * source, time and VIP mark. It matches the single-image VIP row except that it has no cover.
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
import com.nordevan.lgd.skinsupport.util.SkinUtils;

public class VipNewsTextProvider extends BaseItemProvider {

    private final String pageName;
    private final String tagName;
    private final String extra;

    @Override
    public void convert(@NonNull BaseViewHolder helper, Object data, int position) {
        // Any item routed here that is not a NewsItem throws ClassCastException.
        NewsItem newsItem = (NewsItem) data;
        bindNews(helper, newsItem, position);
    }

    public VipNewsTextProvider(String tagName, String pageName, String extra) {
        this.pageName = pageName;
        this.tagName = tagName;
        this.extra = extra;
    }

    @Override
    public int layout() {
        return R.layout.item_vip_news_no_img;
    }

    public void bindNews(@NonNull BaseViewHolder helper, NewsItem newsItem, int position) {
        float paddingLeft = mContext.getResources().getDimension(R.dimen.vip_padding_left);
        float paddingRight = mContext.getResources().getDimension(R.dimen.vip_padding_right);
        float paddingTop = mContext.getResources().getDimension(R.dimen.vip_padding_top);
        float paddingBottom = mContext.getResources().getDimension(R.dimen.vip_padding_bottom);
        // A skin-resolved white background, zero padding on cl and a visible divider replace any
        // state left from a recycled row.
        helper.setBackgroundRes(R.id.cl, SkinUtils.getResId(R.color.base_white));
        helper.getView(R.id.cl).setPadding(0, 0, 0, 0);
        helper.setVisible(R.id.v_dividing, true);

        // Only elite value 1 shows tv_type; every other value hides it.
        if (newsItem.getElite_vip() == 1) {
            //精解
            helper.getView(R.id.tv_type).setVisibility(View.VISIBLE);
        } else {
            helper.getView(R.id.tv_type).setVisibility(View.GONE);
        }
        helper.setText(R.id.tv_title, newsItem.getTitle());
        // A null source is shown as an empty string rather than leaving the old text.
        if (newsItem.getSource() != null) {
            helper.setText(R.id.tv_source, newsItem.getSource());
        } else {
            helper.setText(R.id.tv_source, "");
        }
        // If show time is null and date_format is neither 0 nor 1, no branch runs and tv_time
        // keeps its existing text.
        if (newsItem.getShowTime() != null) {
            //时间优先级最高
            helper.setText(R.id.tv_time, newsItem.getShowTime());
        } else if (newsItem.getDate_format() == 1) {//1表示是绝对时间
            helper.setText(R.id.tv_time, DateUtils.formatInGmt8(newsItem.getDisplay_datetime()));
        } else if (newsItem.getDate_format() == 0) {//0表示是相对时间
            helper.setText(R.id.tv_time, DateFormatUtils.relativeTimeGmt8(newsItem.getDisplay_datetime()));
        }
        ImageView ivVip = (ImageView) helper.getView(R.id.iv_vip);
        // iv_vip is optional in the layout. vip 1 shows it and any other value hides it.
        if (ivVip != null) {
            if (newsItem.getVip() == 1) {//Vip专享新闻
                ivVip.setVisibility(View.VISIBLE);
            } else {
                ivVip.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public int viewType() {
        // Routing key for these rows; the single-image VIP row uses 1.
        return 5;
    }

}
