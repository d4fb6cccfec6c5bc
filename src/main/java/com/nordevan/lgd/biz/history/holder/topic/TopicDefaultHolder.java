/*
 * Binds a topic entry in the editable history list. The title text and background image are set. A
 * click either goes to the edit-mode handling or opens the topic page, passing the topic's title,
 * background, id, sub id and the page path as extras.
 */
package com.nordevan.lgd.biz.history.holder.topic;

import android.view.View;
import android.widget.ImageView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseViewHolder;
import com.nordevan.lgd.biz.R;
import com.nordevan.lgd.biz.history.holder.EditHolder;
import com.nordevan.lgd.biz.news.topic.Topic;
import com.nordevan.lgd.image.GlideRequestOptions;

public class TopicDefaultHolder extends EditHolder<Topic> {

    public TopicDefaultHolder(View view) {
        super(view);
    }

    @Override
    public void bind(BaseViewHolder holder, final Topic topic) {
        holder.setText(R.id.tv_name, topic.getTitle());

        // Loads the topic background into iv_pic with Glide and shows the rectangle video
        // placeholder until the image arrives.
        Glide.with(itemView.getContext())
                .load(topic.getBg())
                .apply(new GlideRequestOptions().placeholder(R.drawable.bg_placeholder_rect_video))
                .into((ImageView) holder.getView(R.id.iv_pic));

        // A new listener replaces the old one on each bind, so a recycled row navigates with the
        // topic it currently shows.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // In edit mode the click goes to performItemClick from EditHolder and no
                // navigation happens.
                if (isEditMode()) {
                    performItemClick();
                } else {
                    // 跳转话题页
                    ARouter.getInstance().build("/app/NewsTopicActivity")
                            .withString("title", topic.getTitle())
                            .withString("bg", topic.getBg())
                            .withString("id", topic.getId())
                            .withString("subId", topic.getSubId())
                            .withString("JStatisticPath", pagePath)
                            .navigation();
                }
            }
        });
    }
}
