/*
 * Shows keyword search results as a linear delegate-layout section, choosing one of four row
 * layouts by each result's source type. Binding copies a SearchKeyword into a Keyword so the card
 * holders can bind it, and a tap opens the knowledge detail route with that Keyword, the referer
 * and the statistics path. SearchTopicViewHolder extends the card's topic holder with a time and
 * description taken from the first timeline entry.
 */
package com.nordevan.lgd.biz.search.adapter;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindDimen;
import butterknife.BindView;
import butterknife.ButterKnife;

import com.alibaba.android.arouter.launcher.ARouter;
import com.alibaba.android.vlayout.DelegateAdapter;
import com.alibaba.android.vlayout.LayoutHelper;
import com.alibaba.android.vlayout.layout.LinearLayoutHelper;
import com.nordevan.lgd.bean.ReferTrack;
import com.nordevan.lgd.biz.R;
import com.nordevan.lgd.biz.keyword.adapter.CardStackAdapter;
import com.nordevan.lgd.biz.keyword.bean.Keyword;
import com.nordevan.lgd.biz.keyword.bean.Timeline;
import com.nordevan.lgd.biz.search.bean.SearchKeyword;
import com.nordevan.lgd.common.viewholder.AbsViewHolder;

import java.util.List;

public class SearchKeywordAdapter extends DelegateAdapter.Adapter {

    private List<SearchKeyword> keywords;
    private String referer;
    private String statisticPath;
    private String sourceLabel;
    private String extraTag;

    /**
     * Filled with the dimension in whole pixels each time bindItem binds this adapter to a row.
     */
    @BindDimen(R.dimen.search_keyword_pic_radius)
    int radius;

    public SearchKeywordAdapter(List<SearchKeyword> keywords, String referer, String statisticPath, String sourceLabel, String extraTag) {
        this.keywords = keywords;
        this.referer = referer;
        this.sourceLabel = sourceLabel;
        this.extraTag = extraTag;
        this.statisticPath = statisticPath;
    }

    @Override
    public LayoutHelper onCreateLayoutHelper() {
        return new LinearLayoutHelper();
    }

    /**
     * The source type doubles as the view type, so createItemHolder must handle every type value
     * that can arrive here.
     */
    @Override
    public int getItemViewType(int position) {
        return keywords.get(position).getSource_type();
    }

    @NonNull
    public AbsViewHolder
    createItemHolder(@NonNull ViewGroup parent, int viewType) {
        // Types 0, 1 and 2 get the baike, figure and topic layouts; every other value, negative or
        // larger, falls through to the web layout.
        if (viewType == 0){
            View itemView = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.view_search_keyword_baike, parent, false);
            return new CardStackAdapter.BaikeViewHolder(itemView);
        }

        if (viewType == 1){
            View itemView = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.view_search_keyword_figure, parent, false);
            return new CardStackAdapter.FigureViewHolder(itemView);
        }

        if (viewType == 2){
            View itemView = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.view_search_keyword_topic, parent, false);
            return new SearchTopicViewHolder(itemView);
        }else {
            View itemView = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.view_search_keyword_web, parent, false);
            return new CardStackAdapter.WebViewHolder(itemView);
        }
    }

    public void bindItem(@NonNull AbsViewHolder holder, int position) {
        // Runs on every bind and writes radius from this row's context.
        ButterKnife.bind(this, holder.itemView);
        SearchKeyword keyword = keywords.get(position);
        //做个脏转
        final Keyword knowledgeKeyword = new Keyword();
        knowledgeKeyword.setContent(keyword.getContent());
        knowledgeKeyword.setId(keyword.getId());
        knowledgeKeyword.setKeyword(keyword.getKeyword());
        knowledgeKeyword.setType(keyword.getSource_type());

        // Dynamic dispatch runs the override of the holder created for this row's type, e.g.
        // SearchTopicViewHolder.bind for type 2.
        holder.bind(knowledgeKeyword);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //进入详情页
                ARouter.getInstance()
                        .build("/app/KnowledgeDetailActivity")
                        .withParcelable("keyword", knowledgeKeyword)
                        .withString(ReferTrack.REFERER_KEY, referer)
                        .withString("JStatisticPath", statisticPath)
                        .navigation();
            }
        });
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        bindItem((AbsViewHolder) holder, position);
    }

    @Override
    public int getItemCount() {
        return keywords.size();
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return createItemHolder(parent,viewType);
    }

    /**
     * Adds two text views to the topic card holder; they are bound through ButterKnife once the
     * parent constructor has run.
     */
    public static class SearchTopicViewHolder extends CardStackAdapter.TopicViewHolder{
        //多一个时间
        @BindView(R.id.tv_time)
        TextView tvTime;

        @BindView(R.id.tv_desc)
        TextView tvDesc;


        public SearchTopicViewHolder(@NonNull View itemView) {
            super(itemView);
            // Fills tvTime and tvDesc from itemView, so a missing view throws when the holder is
            // created rather than when it is bound.
            ButterKnife.bind(this, itemView);
        }

        @Override
        public void bind(Keyword keyword) {
            // The parent fills the shared topic views before the extra fields are set.
            super.bind(keyword);
            // Time and description are set only when content has a non-empty timeline. Otherwise
            // both views are cleared.
            if (keyword.getContent() != null &&
                    keyword.getContent().getTimeline() != null &&
                    keyword.getContent().getTimeline().size() > 0){
                // Only the entry at index 0 is used, however many the timeline holds.
                Timeline timeline = keyword.getContent().getTimeline().get(0);
                tvTime.setText(timeline.getTime());
                tvDesc.setText(timeline.getDesc());

            } else {
                // Clearing is needed because holders are recycled; without it a row with no
                // timeline would show the previous row's time and text.
                tvTime.setText("");
                tvDesc.setText("");
            }
        }
    }

}
