/*
 * Renders one block of selected books: a single holder whose layout_topics container holds one row
 * per NewsItem, bound from the adapter's own copy of the list. setItems replaces that copy and
 * refreshes position 0. bindItem grows the row count to fit, sets the fixed header, tag and
 * change-button text, then fills each row with cover, title and an optional badge, and hides spare
 * rows. A row tap reports a statistic, logs the selection through SessionModule and opens the item
 * via NewsRouter. The badge depends on pageType from setPageType and on whether enableNewBadge was
 * called.
 */
package com.nordevan.lgd.biz.news.adapter;

import android.annotation.SuppressLint;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindDimen;
import butterknife.ButterKnife;

import com.nordevan.lgd.biz.R;
import com.nordevan.lgd.biz.adapter.SingleViewAdapter;
import com.nordevan.lgd.biz.news.bean.NewsItem;
import com.nordevan.lgd.biz.news.route.NewsRouter;
import com.nordevan.lgd.biz.util.StatisticsReporter;
import com.nordevan.lgd.biz.view.textview.StringUtils;
import com.nordevan.lgd.image.ImageLoader3;
import com.nordevan.lgd.net.socket.SessionModule;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

/**
 * 精选好书适配器
 */
public class TopicAudioAdapter extends SingleViewAdapter {
    @BindDimen(R.dimen.news_small_image_radius)
    int radius;
    /**
     * Owned list; setItems copies elements into it.
     */
    private List<NewsItem> topics = new ArrayList<>();

    /**
     * Sent in the selection log and passed to NewsRouter as the source of each opened item.
     */
    private String sourceId = "";
    private String pageType = "";
    private String subBlock;
    private String contentBlock;

    public TopicAudioAdapter() {
        super("topic");
    }

    /**
     * subBlock and contentBlock only shape statistics and the route path; when null or empty,
     * their segment is dropped.
     */
    public TopicAudioAdapter(String sourceId, String title, String subtitle, String subBlock, String contentBlock) {
        super();
        this.sourceId = sourceId;
        this.title = title;
        this.subtitle = subtitle;
        this.subBlock = subBlock;
        this.contentBlock = contentBlock;
    }

    /**
     * Returns this so the call can be chained after the constructor.
     */
    public TopicAudioAdapter setPageType(String pageType) {
        this.pageType = pageType;
        return this;
    }

    /**
     * One row is inflated for each item held right now. Rows missing for a longer list are added
     * when binding.
     */
    @Override
    public SingleViewHolder createSingleViewHolder(ViewGroup parent, int viewType) {
        SingleViewHolder vh = super.createSingleViewHolder(parent, viewType);

        LinearLayout llTopicParent = vh.itemView.findViewById(R.id.layout_topics);
        for (int i = 0; i < topics.size(); i++) {
            LayoutInflater.from(parent.getContext()).inflate(R.layout.view_topic_audio_item, llTopicParent, true);
        }
        ButterKnife.bind(this, vh.itemView);

        return vh;
    }

    @Override
    public void bindItem(SingleViewHolder holder, @SuppressLint("RecyclerView") int position) {
        holder.setChildClickListener(R.id.tv_change_topics);

        LinearLayout llTopicParent = (LinearLayout) holder.findView(R.id.layout_topics);
        // Rows grow to fit the list but are never removed; surplus rows are hidden in the loop
        // below.
        while (llTopicParent.getChildCount() < topics.size()) {
            LayoutInflater.from(llTopicParent.getContext()).inflate(R.layout.view_topic_audio_item, llTopicParent, true);
        }
        int count = llTopicParent.getChildCount();

        // 标题
        TextView tvHeaderTitle = (TextView) holder.findView(R.id.tv_header_title);
        tvHeaderTitle.setText("精选好书");

        final ImageView tagTV = (ImageView) holder.findView(R.id.iv_tag);
        tagTV.setImageResource(R.drawable.rect_vip);

        // 换一换
        TextView tvChange = (TextView) holder.findView(R.id.tv_change_topics);
        tvChange.setText("换一换");

        for (int index = 0; index < count; index++) {
            View item = llTopicParent.getChildAt(index);
            if (index < topics.size()) {
                item.setVisibility(View.VISIBLE);
                final NewsItem topicItem = topics.get(index);

                item.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // position is the holder's adapter position, so every book in this block
                        // reports the same 1-based value. The content block part is empty when
                        // contentBlock is null or empty, otherwise it is 内容块| followed by
                        // contentBlock.
                        StatisticsReporter.reportNewsItemDetailClick(
                                position + 1,
                                subtitle,
                                title,
                                StringUtils.isEmpty(contentBlock) ? "" : "内容块|" + contentBlock,
                                topicItem,
                                subBlock,
                                topicItem.getBookNameAndPeriods(),
                                "内容"
                        );
                        SessionModule.instance().sendLogSelectFuncId(
                                "点击书籍图片",
                                String.valueOf(topicItem.getId()),
                                "audio",
                                Collections.singletonList(sourceId)
                        );
                        // The route path adds subBlock after a bar: subtitle A and subBlock B give
                        // A|B, while an empty subBlock leaves A.
                        NewsRouter.openNewsItemWithPath(sourceId, topicItem, subtitle + (StringUtils.isEmpty(subBlock) ? "" : "|" + subBlock));
                    }
                });

                ImageView ivThumb = item.findViewById(R.id.iv_topic_cover);
                TextView tvTitle = item.findViewById(R.id.tv_topic_title);

                // Only the first thumbnail is loaded.
                boolean hasThumb = topicItem.getMobile_thumbs() != null && topicItem.getMobile_thumbs().size() != 0;
                // With no thumbnails, the cover view is cleared.
                if (hasThumb) {
                    ImageLoader3.load(topicItem.getMobile_thumbs().get(0), ivThumb);
                } else {
                    ivThumb.setImageDrawable(null);
                }
                tvTitle.setText(topicItem.getBookNameAndPeriods());

                // 新闻标记
                ImageView ivBadgeNew = item.findViewById(R.id.iv_badge_new);
                if (ivBadgeNew != null) {
                    // Badges are set only on these two page types; on any other page the view
                    // keeps whatever the last bind left.
                    if ("参考页".equals(pageType) || "会员页".equals(pageType)) {
                        // Priority is new, then elite, then plain VIP. Plain VIP is skipped on the
                        // 会员页 page, so there an item with only vip 1 gets no badge.
                        if (isRecent(topicItem.getDisplay_datetime())) {
                            ivBadgeNew.setImageResource(R.drawable.audio_badge_new);
                            ivBadgeNew.setVisibility(View.VISIBLE);
                        } else if (topicItem.getElite_vip() == 1) {//精选会员
                            ivBadgeNew.setImageResource(R.drawable.audio_ic_vip_lite_bevel_tag);
                            ivBadgeNew.setVisibility(View.VISIBLE);
                        } else if (topicItem.getVip() == 1 && !"会员页".equals(pageType)) {//会员标志
                            ivBadgeNew.setImageResource(R.drawable.audio_ic_vip_bevel_tag);
                            ivBadgeNew.setVisibility(View.VISIBLE);
                        } else {
                            ivBadgeNew.setVisibility(View.GONE);
                        }
                    }
                }
            } else {
                item.setVisibility(View.GONE);
            }
        }
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.layout_fragment_news_topics;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, @SuppressLint("RecyclerView") int position) {
        bindItem((SingleViewHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createSingleViewHolder(parent, viewType);
    }

    /**
     * topics must be non-null; its elements are copied in and position 0 is refreshed so bindItem
     * runs again.
     */
    public void setItems(List<NewsItem> topics) {
        this.topics.clear();
        this.topics.addAll(topics);
        notifyItemChanged(0);
    }

    /**
     * Stays false unless enableNewBadge is called; nothing shown resets it.
     */
    private boolean newBadgeEnabled = false;

    public void enableNewBadge() {
        newBadgeEnabled = true;
    }

    /**
     * Parses yyyy-MM-dd HH:mm:ss in the default locale; a null or unparsable time lands in the
     * catch and gives false. When enabled, it is true only for times strictly within the past five
     * days: 5 * 24 * 3600 * 1000 is 432,000,000 ms, so a time two days back (delta 172,800,000)
     * passes and a future time (negative delta) fails.
     */
    private boolean isRecent(String time) {
        try {
            long current = System.currentTimeMillis();
            SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
            long target = format.parse(time).getTime();
            if (newBadgeEnabled) {
                long delta = current - target;
                return delta > 0 && delta < 5 * 24 * 3600 * 1000;
            }
        } catch (Exception ignore) {
            ignore.printStackTrace();
        }
        return false;
    }
}
