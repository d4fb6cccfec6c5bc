/*
 * Binds each item of a comment list into a row. The row shows the commenter's avatar and nick, a
 * label that tells a comment from a reply, the comment text, a preview of what it answers and a
 * relative time. Tapping the row opens the detail screen for the comment's feed. The row layout is
 * fixed in the constructor, and convert casts every item to Comment.DataBean, so the list must
 * hold only that type.
 */
package com.nordevan.lgd.quan.userinfo.adapter;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.nordevan.lgd.common.util.DateUtils;
import com.nordevan.lgd.image.ImageLoader2;
import com.nordevan.lgd.quan.R;
import com.nordevan.lgd.quan.bean.Comment;
import com.nordevan.lgd.quan.bean.Feed;
import com.nordevan.lgd.quan.feed.FeedDetailActivity;
import com.nordevan.lgd.skinsupport.util.SkinUtils;

import java.util.List;

public class QuanHomeCommentAdapter extends BaseQuickAdapter {
    @Override
    protected void convert(@NonNull BaseViewHolder helper, Object item) {
        bindComment(helper, (Comment.DataBean) item);
    }

    public QuanHomeCommentAdapter(@Nullable List data) {
        super(R.layout.quan_fragment_home_comment, data);
    }


    protected void bindComment(@NonNull BaseViewHolder holder, Comment.DataBean comment) {

        final Feed.DataBean feed = comment.getFeed();

        ImageView ivAvater = holder.getView(R.id.iv_avater);
        ImageLoader2.with(ivAvater)
                .load(comment.getAvatar())
                .placeholder(SkinUtils.getDrawable(R.drawable.quan_new_common_avatar))
                .into(ivAvater);

        holder.setText(R.id.tv_nick, comment.getNick());

        // A comment counts as top-level when its refer id is zero or negative, as
        // isTopLevelComment checks; a positive refer id gets the reply label.
        if (isTopLevelComment(comment)) {
            holder.setText(R.id.tv_type, "发表了评论");
        } else {
            holder.setText(R.id.tv_type, "发表了回复");
        }

        holder.setText(R.id.tv_content, comment.getContent());


        ImageView ivCover = holder.getView(R.id.iv_cover);
        // Top-level comments preview the feed's text and its first image, while replies preview
        // the referenced content. Cover visibility is set on every branch, so a recycled row never
        // keeps an older cover.
        if (isTopLevelComment(comment)) {
            TextView textView = holder.getView(R.id.tv_feed_content);
            textView.setText(comment.getFeed().getQuanTextContent());
            if (feed.getImages() != null && feed.getImages().size() > 0) {
                ivCover.setVisibility(View.VISIBLE);
                ImageLoader2.with(ivCover).load(feed.getImages().get(0)).into(ivCover);
            } else {
                ivCover.setVisibility(View.GONE);
            }
        } else {
            holder.setText(R.id.tv_feed_content, comment.getRefer_content());
            ivCover.setVisibility(View.GONE);
        }

        holder.setText(R.id.tv_time, DateUtils.relativeTimeFromEpoch(comment.getCreated_at()));

        // A new listener is set on each bind, replacing any left by a recycled row, and it
        // captures this row's feed.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                FeedDetailActivity.startWithFeed(view.getContext(), feed);
            }
        });

    }


    private boolean isTopLevelComment(Comment.DataBean comment) {
        return comment.getRefer_id() <= 0;
    }
}
