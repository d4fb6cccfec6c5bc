/*
 * Binds subscribable topic rows: the title, the cover image, a subscribed or unsubscribed status
 * icon, a one-time guide on the first row, and a recency badge. BaseQuickAdapter calls convert for
 * each row, and convert delegates to bindItem. The status icon is registered as a child click
 * target, so taps on it go to the adapter's item-child click listener instead of being handled
 * here.
 */
package com.nordevan.lgd.biz.device.adapter;

import android.widget.ImageView;

import butterknife.BindDimen;
import butterknife.ButterKnife;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.nordevan.lgd.biz.R;
import com.nordevan.lgd.biz.news.bean.TopicCategory;
import com.nordevan.lgd.guide.GuideDisplay;
import com.nordevan.lgd.guide.GuideUtil;
import com.nordevan.lgd.image.ImageLoader2;
import com.nordevan.lgd.skinsupport.util.SkinUtils;
import com.nordevan.lgd.support.util.DateUtils;

public class SubscribeAdapter extends BaseQuickAdapter<TopicCategory, BaseViewHolder> {
    @BindDimen(R.dimen.topic_image_radius)
    int radius;

    /**
     * Cleared the first time row 0 is bound, so the guide appears once per adapter instance even
     * when row 0 is rebound.
     */
    private boolean isShow = true;

    public SubscribeAdapter() {
        super(R.layout.subscribe_content_item);
    }

    @Override
    protected void convert(BaseViewHolder helper, TopicCategory item) {
        bindItem(helper, item);
    }


    protected void bindItem(BaseViewHolder helper, TopicCategory item) {
        // Fills the radius field through the generated binding on every bind.
        ButterKnife.bind(this, helper.itemView);

        helper.setText(R.id.tv_name, item.getTitle());

        ImageView ivCover = (ImageView) helper.getView(R.id.iv_cover);
        ImageView status = (ImageView) helper.getView(R.id.iv_status);

        ImageLoader2.with(ivCover)
                .load(item.getMobile_subscription_thumb())
                .placeholder(SkinUtils.getResId(R.drawable.placeholder_news))
                .into(ivCover);

        if (item.getStatus() == 1) {//1 代表已订阅
            helper.setImageResource(R.id.iv_status, R.drawable.subscribe_added);
            // The string tag mirrors the status on the view itself: 1 for subscribed, 0 for any
            // other value.
            status.setTag("1");
        } else {//0 代表未订阅
            helper.setImageResource(R.id.iv_status, R.drawable.subscribe_to_add);
            status.setTag("0");
        }

        if (helper.getAdapterPosition() == 0 && isShow) {
            isShow = false;
            GuideDisplay.showMySubscribe(helper.getView(R.id.iv_status), GuideUtil.dp2px(-10), GuideUtil.dp2px(-10),
                    GuideUtil.dp2px(0), GuideUtil.dp2px(20), false);
        }

        // marked as new when displayed within the last 46 hours
        boolean isUpdateToday = System.currentTimeMillis() - DateUtils.parseDateTime(item.getDisplay_datetime()) < 46 * 60 * 60 * 1000;

        // 46 * 60 * 60 * 1000 is 165,600,000 ms and fits in an int; a date 10 hours old gives
        // 36,000,000 ms, so tv_news is made visible.
        helper.setGone(R.id.tv_news, isUpdateToday);

        helper.addOnClickListener(R.id.iv_status);

    }

}
