/*
 * Turns keyword items into stacked cards, choosing a layout and holder from each item's type. Each
 * holder fills its own views from the item's content, hiding the picture when no image URL is
 * present. Every bound card, and its "more" view, opens the detail route with the item and reports
 * the click first. Holders are reused by RecyclerView, so every bind resets the views and
 * listeners it touches.
 */
package com.nordevan.lgd.biz.keyword.adapter;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.nordevan.lgd.biz.R;
import com.nordevan.lgd.biz.keyword.bean.Keyword;
import com.nordevan.lgd.biz.keyword.bean.KeywordContent;
import com.nordevan.lgd.biz.util.StatisticsReporter;
import com.nordevan.lgd.common.viewholder.AbsViewHolder;
import com.nordevan.lgd.image.ImageLoader3;
import com.nordevan.lgd.skinsupport.util.SkinUtils;
import com.nordevan.statistics.EventReporter;

import java.util.HashMap;
import java.util.List;

import org.apache.commons.lang3.StringUtils;

public class CardStackAdapter extends RecyclerView.Adapter<AbsViewHolder> {

    private List<Keyword> keywords;
    private String statisticPath;
    private String sourceTag;
    private String packageName;

    public CardStackAdapter(List<Keyword> keywords, String statisticPath, String sourceTag, String packageName) {
        this.keywords = keywords;
        this.statisticPath = statisticPath;
        this.sourceTag = sourceTag;
        this.packageName = packageName;
    }

    @Override
    public int getItemViewType(int position) {
        // The item's type is passed straight through as the view type that onCreateViewHolder
        // switches on.
        return keywords.get(position).getType();
    }

    @NonNull
    @Override
    public AbsViewHolder<Keyword> onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // view types: 0 baike, 1 figure, 2 topic, anything else web
        if (viewType == 0) {
            View view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.view_knowledge_baike, parent, false);
            return new BaikeViewHolder(view);
        } else if (viewType == 1) {
            View view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.view_knowledge_figure, parent, false);
            return new FigureViewHolder(view);
        } else if (viewType == 2) {
            View view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.view_knowledge_topic, parent, false);
            return new TopicViewHolder(view);
        } else {
            View view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.view_knowledge_web, parent, false);
            return new WebViewHolder(view);
        }
    }

    @Override
    public void onBindViewHolder(@NonNull AbsViewHolder holder, int position) {
        final Keyword item = keywords.get(position);
        holder.bind(item);
        // Every card layout must contain a tv_more view; findViewById returning null here would
        // throw on bind.
        holder.itemView.findViewById(R.id.tv_more).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                reportClick(item);
                // Both click targets open the same route; sType is "topic" for type 2 and "flash"
                // for every other type.
                ARouter.getInstance().build("/app/KnowledgeDetailActivity")
                        .withParcelable("keyword", item)
                        .withString("sType", 2 == item.getType() ? "topic" : "flash")
                        .withString("JStatisticPath", statisticPath)
                        .navigation();
            }
        });
        // Listeners are set again on each bind so a reused holder captures the current item rather
        // than an earlier one.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                reportClick(item);
                ARouter.getInstance().build("/app/KnowledgeDetailActivity")
                        .withParcelable("keyword", item)
                        .withString("sType", 2 == item.getType() ? "topic" : "flash")
                        .withString("JStatisticPath", statisticPath)
                        .navigation();
            }
        });
    }

    private void reportClick(Keyword item) {
        // The clicked item's id is the only extra; filter and path both come from the statistic
        // path given to the constructor.
        HashMap<String, Object> extra = new HashMap<>();
        extra.put("id", item.getId());
        new EventReporter.EventBuilder()
                .setFilter(StatisticsReporter.toPageKey(statisticPath))
                .setPath(StatisticsReporter.appendSuffix(statisticPath, ""))
                .setPageName("涨知识页")
                .setModuleName(null)
                .setOperateName(1)
                .setOperateObject("知识的标题")
                .setExtras(extra)
                .send();
    }

    @Override
    public int getItemCount() {
        return keywords.size();
    }

    public static class WebViewHolder extends AbsViewHolder<Keyword> {
        public WebViewHolder(@NonNull View itemView) {
            super(itemView);
        }

        @Override
        public void bind(Keyword keyword) {

        }
    }

    public static class TopicViewHolder extends AbsViewHolder<Keyword> {
        public TopicViewHolder(@NonNull View itemView) {
            super(itemView);
        }

        @Override
        public void bind(Keyword keyword) {
            // getContent and getTimeline are dereferenced without checks, so topic items need both
            // present.
            KeywordContent content = keyword.getContent();
            setTextById(R.id.tv_title, content.getTitle());
            setTextById(R.id.tv_intro, content.getIntro());
            ImageView iv = (ImageView) findView(R.id.iv_pic);
            // Both branches set visibility because a reused holder may still be hidden from an
            // earlier item without an image.
            if (StringUtils.isNotEmpty(content.getImg())) {
                iv.setVisibility(View.VISIBLE);
                ImageLoader3.loadWithPlaceholder(content.getImg(), iv, SkinUtils.getResId(R.drawable.placeholder_news));
            } else {
                iv.setVisibility(View.GONE);
            }
            LinearLayout layoutTimeline = (LinearLayout) findView(R.id.layout_timeline);
            // The timeline container is optional in the layout; when absent, the timeline is
            // skipped.
            if (layoutTimeline != null){
                // Shows at most three timeline entries: 5 entries show 3, 1 entry shows 1.
                int count = Math.min(3, content.getTimeline().size());
                // Rows from an earlier bind are removed first, otherwise reused holders would pile
                // up rows.
                layoutTimeline.removeAllViews();
                for (int i=0; i < count; i++) {
                    View timelineView = LayoutInflater.from(layoutTimeline.getContext())
                            .inflate(R.layout.view_knowledge_timeline, layoutTimeline, false);
                    ((TextView) timelineView.findViewById(R.id.tv_time))
                            .setText(content.getTimeline().get(i).getTime());
                    ((TextView) timelineView.findViewById(R.id.tv_desc))
                            .setText(content.getTimeline().get(i).getDesc());
                    layoutTimeline.addView(timelineView);
                }

            }
        }
    }

    public static class BaikeViewHolder extends AbsViewHolder<Keyword> {
        public BaikeViewHolder(@NonNull View itemView) {
            super(itemView);
        }

        @Override
        public void bind(Keyword keyword) {
            KeywordContent content = keyword.getContent();
            // The title comes from the keyword itself, while the body text comes from its content.
            setTextById(R.id.tv_title, keyword.getKeyword());
            ImageView iv = (ImageView) findView(R.id.iv_pic);
            setTextById(R.id.tv_content, content.getDetail());
            if (StringUtils.isNotEmpty(content.getImg())) {
                iv.setVisibility(View.VISIBLE);
                ImageLoader3.loadWithPlaceholder(content.getImg(), iv, SkinUtils.getResId(R.drawable.placeholder_news));
            } else {
                iv.setVisibility(View.GONE);
            }
        }
    }

    public static class FigureViewHolder extends AbsViewHolder<Keyword> {
        public FigureViewHolder(@NonNull View itemView) {
            super(itemView);
        }

        @Override
        public void bind(Keyword keyword) {
            KeywordContent content = keyword.getContent();
            // Figure cards show name, job and intro from the content.
            setTextById(R.id.tv_name, content.getName());
            setTextById(R.id.tv_job, content.getJob());
            setTextById(R.id.tv_intro, content.getIntro());
            ImageView iv = (ImageView) findView(R.id.iv_pic);
            if (StringUtils.isNotEmpty(content.getImg())) {
                iv.setVisibility(View.VISIBLE);
                ImageLoader3.loadWithPlaceholder(content.getImg(), iv, SkinUtils.getResId(R.drawable.placeholder_news));
            } else {
                iv.setVisibility(View.GONE);
            }
        }
    }
}
