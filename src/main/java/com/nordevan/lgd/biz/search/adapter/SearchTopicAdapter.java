/*
 * Renders each SearchTopic in a list as one row of a vlayout linear section. createTopicHolder
 * inflates view_search_topic, and bindTopicItem fills in the title, the intro and a rounded
 * thumbnail. It then sets a click that opens a topic screen through ARouter. The RecyclerView
 * overrides just forward to these two methods, and the count is the list size. The referer and
 * statisticPath given at construction go with every navigation, so all rows of one adapter share
 * them.
 */
package com.nordevan.lgd.biz.search.adapter;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import butterknife.BindDimen;
import butterknife.ButterKnife;

import com.alibaba.android.arouter.launcher.ARouter;
import com.alibaba.android.vlayout.DelegateAdapter;
import com.alibaba.android.vlayout.LayoutHelper;
import com.alibaba.android.vlayout.layout.LinearLayoutHelper;
import com.nordevan.lgd.bean.ReferTrack;
import com.nordevan.lgd.biz.R;
import com.nordevan.lgd.biz.search.bean.SearchTopic;
import com.nordevan.lgd.common.viewholder.AbsViewHolder;
import com.nordevan.lgd.common.viewholder.ViewHolderAdapter;
import com.nordevan.lgd.image.ImageLoader3;

import org.apache.commons.lang3.StringUtils;

import java.util.List;

public class SearchTopicAdapter extends DelegateAdapter.Adapter {

    /**
     * Pixel radius for the thumbnail corners; it stays 0 until ButterKnife.bind runs in
     * bindTopicItem.
     */
    @BindDimen(R.dimen.search_keyword_pic_radius)
    int radius;

    private List<SearchTopic> topics;

    private String referer;
    private String statisticPath;

    /**
     * The list is kept as passed, so it must not be null, because getItemCount calls size on it.
     */
    public SearchTopicAdapter(List<SearchTopic> topics, String referer, String statisticPath) {
        this.topics = topics;
        this.referer = referer;
        this.statisticPath = statisticPath;
    }

    @Override
    public LayoutHelper onCreateLayoutHelper() {
        return new LinearLayoutHelper();
    }

    @NonNull
    public AbsViewHolder createTopicHolder(@NonNull ViewGroup parent, int viewType) {
        View root = LayoutInflater.from(parent.getContext()).inflate(R.layout.view_search_topic, parent, false);
        return new ViewHolderAdapter<>(root);
    }

    public void bindTopicItem(@NonNull AbsViewHolder absViewHolder, int position) {
        // The binding fills radius from the item view's context, so it must run before loadRounded
        // reads radius below.
        ButterKnife.bind(this, absViewHolder.itemView);
        final SearchTopic topic = topics.get(position);
        ImageView imageView = (ImageView) absViewHolder.findView(R.id.iv_pic);
        absViewHolder.setTextById(R.id.tv_name, topic.getTitle());
        // A null or empty intro writes an empty string, clearing any intro left in a reused
        // holder.
        if(StringUtils.isNotEmpty((CharSequence) topic.getIntroduction())) {
            absViewHolder.setTextById(R.id.tv_intro, topic.getIntroduction());
        } else {
            absViewHolder.setTextById(R.id.tv_intro, "");
        }

        ImageLoader3.loadRounded(topic.getMobile_thumb(), imageView, R.drawable.placeholder_topic, radius);
        absViewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only is_video equal to 1 opens the video route; 0 or any other value opens the
                // news route, with the same four extras.
                if (topic.getIs_video() == 1) {
                    ARouter.getInstance().build("/app/VideoTopicActivity").withString("id", topic.getId())
                            .withString("title", topic.getTitle())
                            .withString(ReferTrack.REFERER_KEY, referer)
                            .withString("JStatisticPath", statisticPath)
                            .navigation();
                } else {
                    ARouter.getInstance().build("/app/NewsTopicActivity").withString("title", topic.getTitle())
                            .withString("id", topic.getId())
                            .withString(ReferTrack.REFERER_KEY, referer)
                            .withString("JStatisticPath", statisticPath)
                            .navigation();
                }
            }
        });
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return createTopicHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        bindTopicItem((AbsViewHolder) holder, position);
    }

    @Override
    public int getItemCount() {
        // Each position from 0 to size minus 1 maps to topics.get(position) in bindTopicItem.
        return this.topics.size();
    }
}
