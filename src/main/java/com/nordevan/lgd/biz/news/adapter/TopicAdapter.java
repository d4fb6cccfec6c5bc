/*
 * Renders a single topic block in a RecyclerView: one holder whose layout_topics container holds
 * one inflated row per topic, bound from the adapter's own copy of the list. setTopics replaces
 * that copy and refreshes position 0. bindItem then fills each row with cover, title, VIP flag and
 * subscribe state, and hides rows beyond the list. A row tap routes to a video or news topic
 * screen; a subscribe tap reports a statistic and hands the topic to a SubPushListener through
 * TopicListAdapter.requireLogin. The statistic path, title and subtitle set by the constructors
 * feed every report and route.
 */
package com.nordevan.lgd.biz.news.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindDimen;
import butterknife.ButterKnife;

import com.alibaba.android.arouter.launcher.ARouter;
import com.belvetix.superlayout.SuperImageView;
import com.nordevan.lgd.biz.R;
import com.nordevan.lgd.biz.adapter.SingleViewAdapter;
import com.nordevan.lgd.biz.device.adapter.TopicListAdapter;
import com.nordevan.lgd.biz.news.bean.TopicCategoryItem;
import com.nordevan.lgd.biz.news.bean.TopicItem;
import com.nordevan.lgd.biz.util.StatisticsReporter;
import com.nordevan.lgd.image.ImageLoader3;
import com.nordevan.lgd.skinsupport.util.SkinUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 专题适配器
 */
public class TopicAdapter extends SingleViewAdapter {
    /**
     * Filled by ButterKnife.bind in createSingleViewHolder from the news_small_image_radius
     * dimension, in pixels.
     */
    @BindDimen(R.dimen.news_small_image_radius)
    int radius;
    /**
     * Owned list; setTopics copies elements into it rather than keeping the caller's list.
     */
    private List<TopicItem> topics = new ArrayList<>();
    private List<TopicCategoryItem> topicCategories = new ArrayList<>();
    private String statisticPath;
    /**
     * Null until setOnSubPushListener is called; subscribe taps still report statistics but notify
     * no one.
     */
    private SubPushListener subPushListener;


    /**
     * Passes "topic" to SingleViewAdapter and leaves statisticPath, title and subtitle unset.
     */
    public TopicAdapter() {
        super("topic");
    }

    @Deprecated
    public TopicAdapter(String statisticPath) {
        super();
        this.statisticPath = statisticPath;
    }

    /**
     * subtitle later serves as JStatisticPath: name News and channel home give News|内容块|home|热门专题.
     */
    public TopicAdapter(String channelArticleList, String name) {
        super();
        statisticPath = channelArticleList;
        title = name;
        subtitle = title + "|" + "内容块" + "|" + channelArticleList + "|" + "热门专题"; /* JStatisticPath */
    }

    @Override
    public SingleViewHolder createSingleViewHolder(ViewGroup parent, int viewType) {
        // Rows are inflated once, from the topic count at creation time; bindItem never adds rows,
        // so topics set before the holder exists decide how many can show.
        SingleViewHolder vh = super.createSingleViewHolder(parent, viewType);

        LinearLayout llTopicParent = vh.itemView.findViewById(R.id.layout_topics);
        for (int i = 0; i < topics.size(); i++) {
            LayoutInflater.from(parent.getContext()).inflate(R.layout.view_topic_item, llTopicParent, true);
        }
        // Binding runs after inflation and fills radius from the holder view's resources.
        ButterKnife.bind(this, vh.itemView);

        return vh;
    }

    @Override
    public void bindItem(SingleViewHolder holder, int position) {
        holder.setChildClickListener(R.id.tv_change_topics);

        LinearLayout llTopicParent = (LinearLayout) holder.findView(R.id.layout_topics);

        int count = llTopicParent.getChildCount();
        // Walks the rows that exist rather than the topics: rows past the list are hidden, and
        // topics past the row count are not shown.
        for (int index = 0; index < count; index++) {
            View item = llTopicParent.getChildAt(index);
            if (index < topics.size()) {
                item.setVisibility(View.VISIBLE);

                TopicItem topicItem = topics.get(index);

                ImageView ivVip = item.findViewById(R.id.iv_vip);
                if (topicItem.getShow_vip_flag() == 1) {
                    ivVip.setVisibility(View.VISIBLE);
                } else {
                    ivVip.setVisibility(View.GONE);
                }

                TextView tvSub = item.findViewById(R.id.tv_sub);
                // Label and background follow isSub as it stands at bind time.
                if (topicItem.isSub()) {
                    tvSub.setText("已订阅");
                    tvSub.setBackgroundResource(SkinUtils.getResId(R.drawable.biz_topic_no_bg));
                } else {
                    tvSub.setText("+ 订阅");
                    tvSub.setBackgroundResource(SkinUtils.getResId(R.drawable.biz_topic_bg));
                }
                tvSub.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // The listener call is the action handed to TopicListAdapter.requireLogin,
                        // so whether and when it runs is decided there.
                        TopicListAdapter.requireLogin(new io.reactivex.functions.Action() {
                            @Override
                            public void run() throws Exception {
                                if (null != subPushListener) {
                                    subPushListener.onSubPush(topicItem);
                                }
                            }
                        });
                        // The report runs on every tap, outside that action, and is labelled by
                        // isSub at tap time: an already subscribed topic reports cancel, otherwise
                        // subscribe. Position is the topic's 1-based index in the current list.
                        if (topicItem.isSub()) {
                            StatisticsReporter.reportTopicItemEventWithAction(getTopics().indexOf(topicItem) + 1, subtitle, title, statisticPath, topicItem, "热门专题", "取消订阅");
                        } else {
                            StatisticsReporter.reportTopicItemEventWithAction(getTopics().indexOf(topicItem) + 1, subtitle, title, statisticPath, topicItem, "热门专题", "订阅");
                        }
                    }
                });

                item.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        StatisticsReporter.reportTopicItemEvent(getTopics().indexOf(topicItem) + 1, subtitle, title, statisticPath, topicItem, "热门专题");

                        // is_video 1 opens the video topic screen; any other value opens the news
                        // topic screen. Both pass subtitle as JStatisticPath.
                        if (topicItem.getIs_video() == 1) {//跳转视频专题
                            ARouter.getInstance().build("/app/VideoTopicActivity")
                                    .withString("bg", topicItem.getMobile_nav_bg_img())
                                    .withString("id", topicItem.getId())
                                    .withString("title", topicItem.getTitle())
                                    .withString("JStatisticPath", subtitle)
                                    .navigation();
                        } else {// 跳转资讯专题
                            ARouter.getInstance().build("/app/NewsTopicActivity")
                                    .withString("title", topicItem.getTitle())
                                    .withString("bg", topicItem.getMobile_nav_bg_img())
                                    .withString("id", topicItem.getId())
                                    .withString("JStatisticPath", subtitle)
                                    .navigation();
                        }
                    }
                });

                SuperImageView ivThumb = item.findViewById(R.id.iv_topic_cover);
                TextView tvTitle = item.findViewById(R.id.tv_topic_title);

                ImageLoader3.loadWithPlaceholder(topicItem.getMobile_thumb(), ivThumb, SkinUtils.getResId(R.drawable.placeholder_topic));
                tvTitle.setText(topicItem.getTitle());
            } else {
                // Spare rows are hidden, not removed, so a later longer list can reuse them.
                item.setVisibility(View.GONE);
            }
        }
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.layout_fragment_news_topics;
    }

    /**
     * Receives the topic whose subscribe button was tapped, by way of the requireLogin action.
     */
    public interface SubPushListener {
        // 订阅/取消订阅回调
        void onSubPush(TopicItem topicItem);
    }

    /**
     * Holders come from onCreateViewHolder below, which builds them with createSingleViewHolder,
     * so the cast holds.
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindItem((SingleViewHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createSingleViewHolder(parent, viewType);
    }

    public List<TopicItem> getTopics() {
        return topics;
    }

    /**
     * topics must be non-null; its elements are copied in and position 0 is refreshed so bindItem
     * runs again.
     */
    public void setTopics(List<TopicItem> topics) {
        this.topics.clear();
        this.topics.addAll(topics);
        notifyItemChanged(0);
    }

    public void setOnSubPushListener(SubPushListener listener) {
        this.subPushListener = listener;
    }
}
