/*
 * Binds rows of the subscription news list on top of BaseQNewsAdapter. For each bound row it sets
 * the membership tag and hides the VIP-type label. It then rebuilds the topic strip from the
 * item's article topic categories or, failing those, its video topic categories. The strip shows
 * up to two thumbnails and a line of clickable titles, and each title reports a statistic and
 * routes to the news topic screen. getItemViewType maps each NewsItem to an integer view type code
 * from its single ad, type string, thumbnail count and flags.
 */
package com.nordevan.lgd.biz.news.adapter;

import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.belvetix.superlayout.SuperTextView;
import com.nordevan.lgd.biz.R;
import com.nordevan.lgd.biz.device.subscribe.bean.VideoTopicCategory;
import com.nordevan.lgd.biz.news.bean.NewsItem;
import com.nordevan.lgd.biz.news.bean.TopicCategory;
import com.nordevan.lgd.biz.util.StatisticsReporter;
import com.nordevan.lgd.image.ImageLoader2;
import com.nordevan.lgd.skinsupport.util.SkinUtils;

import java.util.List;

import com.nordevan.lgd.biz.view.textview.StringUtils;

/**
 * 订阅新闻适配器
 */
public class SubNewsAdapter extends BaseQNewsAdapter {

    /**
     * All four values go straight to BaseQNewsAdapter; channel, pageType and fromPage are read
     * back in the topic click handlers below for statistics and routing.
     */
    public SubNewsAdapter(List<NewsItem> items, String fromPage, String pageType, String channel) {
        super(items, fromPage, pageType, channel);
    }

    /**
     * Runs once per bound row with the row's root view; top-level lookups are null-checked, so a
     * layout lacking a view just skips that part.
     */
    @Override
    protected void onItemBound(View parent, NewsItem item) {
        ImageView ivEliteVip = parent.findViewById(R.id.img_elite);
        if (ivEliteVip != null) {
            // Elite is checked first, so an item with both elite_vip and vip at 1 shows only the
            // elite tag; every branch sets visibility because a recycled row may have been hidden.
            if (item.getElite_vip() == 1) {//精选会员
                ivEliteVip.setVisibility(View.VISIBLE);
                ivEliteVip.setImageDrawable(SkinUtils.getDrawable(R.drawable.audio_ic_vip_lite_bevel_tag));
            } else if (item.getVip() == 1) {//会员标志
                ivEliteVip.setImageDrawable(SkinUtils.getDrawable(R.drawable.audio_ic_vip_bevel_tag));
                ivEliteVip.setVisibility(View.VISIBLE);
            } else {
                ivEliteVip.setVisibility(View.GONE);
            }
        }

        // The VIP-type label is hidden for every item bound by this adapter.
        SuperTextView stvVipType = parent.findViewById(R.id.tv_vip_type);
        if (stvVipType != null) {
            stvVipType.setVisibility(View.GONE);
        }

        LinearLayout llTopic = parent.findViewById(R.id.tv_variety);
        if (llTopic != null) {
            // Article topic categories win; video topic categories are used only when that list is
            // null or empty.
            if (item.getTopicCategories() != null && item.getTopicCategories().size() > 0) {
                // imgSub1 and imgSub2 are used without null checks, so any layout with tv_variety
                // must also hold both image views.
                ImageView imgSub1 = parent.findViewById(R.id.imgSub1);
                ImageView imgSub2 = parent.findViewById(R.id.imgSub2);

                // Only the first two categories get a thumbnail; with three or more, the rest
                // appear only as titles.
                if (item.getTopicCategories().size() >= 2) {
                    imgSub1.setVisibility(View.VISIBLE);
                    imgSub2.setVisibility(View.VISIBLE);

                    ImageLoader2.with(mContext).load(item.getTopicCategories().get(0).getMobile_thumb())
                            .diskCacheStrategy(DiskCacheStrategy.RESOURCE).placeholder(SkinUtils.getResId(R.drawable.placeholder_remark_topic_icon)).into(imgSub1);
                    ImageLoader2.with(mContext).load(item.getTopicCategories().get(1).getMobile_thumb())
                            .diskCacheStrategy(DiskCacheStrategy.RESOURCE).placeholder(SkinUtils.getResId(R.drawable.placeholder_remark_topic_icon)).into(imgSub2);
                } else {
                    // With exactly one category the second image is hidden, so a recycled row does
                    // not keep an older thumbnail.
                    imgSub1.setVisibility(View.VISIBLE);
                    imgSub2.setVisibility(View.GONE);

                    ImageLoader2.with(mContext).load(item.getTopicCategories().get(0).getMobile_thumb())
                            .diskCacheStrategy(DiskCacheStrategy.RESOURCE).placeholder(SkinUtils.getResId(R.drawable.placeholder_remark_topic_icon)).into(imgSub1);
                }


                // Titles are rebuilt on every bind; without clearing, a recycled row would append
                // to the previous item's titles.
                llTopic.removeAllViews();
                // tag holds the previous title and decides whether a separator goes before the
                // next one: titles A, B, C give A · B · C. TextUtils.isEmpty treats null as empty,
                // so an empty or null title suppresses the separator before the title after it.
                String tag = "";
                for (TopicCategory topicType : item.getTopicCategories()) {
                    if (!TextUtils.isEmpty(tag)) {
                        TextView tv = new TextView(mContext);
                        tv.setText(" · ");
                        tv.setTextColor(SkinUtils.getColor(R.color.base_text_color_dark));
                        tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
                        llTopic.addView(tv);
                    }

                    TextView tv = new TextView(mContext);
                    tv.setText(topicType.getTitle());
                    tv.setTextColor(SkinUtils.getColor(R.color.base_text_color_dark));
                    tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
                    tv.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // The report position is 1-based; if the item has left the data list,
                            // indexOf gives -1 and the report gets 0.
                            int position = getData().indexOf(item) + 1;
                            StatisticsReporter.reportNewsItemAction(position, channel, pageType, fromPage, item, "");

                            // Only the topic id and the channel, as JStatisticPath, are passed to
                            // the topic screen.
                            ARouter.getInstance().build("/app/NewsTopicActivity")
                                    .withString("id", topicType.getId())
                                    .withString("JStatisticPath", channel)
                                    .navigation();
                        }
                    });
                    tag = topicType.getTitle();
                    llTopic.addView(tv);
                }
            } else if (item.getVideoTopicCategories() != null && item.getVideoTopicCategories().size() > 0) {
                ImageView imgSub1 = parent.findViewById(R.id.imgSub1);
                ImageView imgSub2 = parent.findViewById(R.id.imgSub2);

                if (item.getVideoTopicCategories().size() >= 2) {
                    imgSub1.setVisibility(View.VISIBLE);
                    imgSub2.setVisibility(View.VISIBLE);

                    ImageLoader2.with(mContext).load(item.getVideoTopicCategories().get(0).getIcon_img())
                            .diskCacheStrategy(DiskCacheStrategy.RESOURCE).placeholder(SkinUtils.getResId(R.drawable.placeholder_remark_topic_icon)).into(imgSub1);
                    ImageLoader2.with(mContext).load(item.getVideoTopicCategories().get(1).getIcon_img())
                            .diskCacheStrategy(DiskCacheStrategy.RESOURCE).placeholder(SkinUtils.getResId(R.drawable.placeholder_remark_topic_icon)).into(imgSub2);
                } else {
                    imgSub1.setVisibility(View.VISIBLE);
                    imgSub2.setVisibility(View.GONE);

                    ImageLoader2.with(mContext).load(item.getVideoTopicCategories().get(0).getIcon_img())
                            .diskCacheStrategy(DiskCacheStrategy.RESOURCE).placeholder(SkinUtils.getResId(R.drawable.placeholder_remark_topic_icon)).into(imgSub1);
                }


                llTopic.removeAllViews();
                String tag = "";
                for (VideoTopicCategory topicType : item.getVideoTopicCategories()) {
                    if (!TextUtils.isEmpty(tag)) {
                        TextView tv = new TextView(mContext);
                        tv.setText(" · ");
                        tv.setTextColor(SkinUtils.getColor(R.color.base_text_color_dark));
                        tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
                        llTopic.addView(tv);
                    }

                    TextView tv = new TextView(mContext);
                    tv.setText(topicType.getName());
                    tv.setTextColor(SkinUtils.getColor(R.color.base_text_color_dark));
                    tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
                    tv.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            int position = getData().indexOf(item) + 1;
                            StatisticsReporter.reportNewsItemAction(position, channel, pageType, fromPage, item, "");

                            // Appending an empty string turns the id into a String for withString,
                            // whatever type getId returns.
                            ARouter.getInstance().build("/app/NewsTopicActivity")
                                    .withString("id", topicType.getId() + "")
                                    .withString("JStatisticPath", channel)
                                    .navigation();
                        }
                    });
                    tag = topicType.getName();
                    llTopic.addView(tv);
                }
            } else {
                // No topics: clear what a recycled row may still show.
                llTopic.removeAllViews();
                parent.findViewById(R.id.imgSub1).setVisibility(View.GONE);
                parent.findViewById(R.id.imgSub2).setVisibility(View.GONE);
            }
        }
    }

    /**
     * Returns the view type code for a position; positions at or past the end of the data list
     * defer to the superclass.
     */
    @Override
    public int getItemViewType(int position) {
        if (position >= getData().size()) {
            return super.getItemViewType(position);
        }

        NewsItem news = (NewsItem) getData().get(position);
        // A single ad outranks the type string, whatever that holds.
        if (news.getSingleAd() != null) {
            return 13;
        } else if (StringUtils.isNotEmpty(news.getType())) {
            // type is compared case-sensitively; any other value, or topic without is_big 1, falls
            // through to 0.
            if (news.getType().equals("video")) {
                return 12;
            } else if (news.getType().equals("topic") && news.getIs_big() == 1) {
                return 3;
            } else if (news.getType().equals("news") || "flash".equals(news.getType())) {
                // For news and flash items the thumbnail count decides: one gives 1, two or more
                // give 2, and a null or empty list gives 5.
                if (news.getMobile_thumbs() != null && news.getMobile_thumbs().size() != 0) {
                    if (news.getMobile_thumbs().size() == 1) {
                        return 1;
                    } else {
                        return 2;
                    }
                } else {
                    return 5;
                }
            } else if (news.getType().equals("audio")) {
                // Audio items with play_type 1 get 8; any other play_type gets 4.
                if (news.getPlay_type() == 1) {
                    return 8;
                }
                return 4;
            }
        }

        return 0;
    }
}
