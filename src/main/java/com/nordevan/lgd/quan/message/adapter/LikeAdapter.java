/*
 * Binds like notifications to quan_msg_like_item rows. convertLike loads the liker's avatar,
 * builds one styled line naming the liked post, the liker and the action, and sets a relative
 * time. Tapping a row opens the liked post's detail screen through this adapter's own click
 * listener.
 */
package com.nordevan.lgd.quan.message.adapter;

import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.ImageView;

import com.binaryfork.spanny.Spanny;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.nordevan.lgd.common.util.DateUtils;
import com.nordevan.lgd.image.ImageLoader3;
import com.nordevan.lgd.quan.R;
import com.nordevan.lgd.quan.feed.FeedDetailActivity;
import com.nordevan.lgd.quan.message.bean.LikeMsg;
import com.nordevan.lgd.quan.message.bean.MsgColors;

/**
 * 点赞Adapter
 */
public class LikeAdapter extends BaseQuickAdapter<LikeMsg, BaseViewHolder> implements BaseQuickAdapter.OnItemClickListener {

    public LikeAdapter() {
        super(R.layout.quan_msg_like_item);
        setOnItemClickListener(this);
    }

    @Override
    protected void convert(BaseViewHolder helper, LikeMsg item) {
        convertLike(helper, item);
    }

    protected void convertLike(BaseViewHolder helper, LikeMsg item) {
        //头像
        ImageLoader3.loadPlaceholder(item.getFrom_avatar(), (ImageView) helper.getView(R.id.iv_avater),
                R.drawable.quan_people);

        // The whole post content is quoted with no truncation, unlike the reply adapters. getFeed
        // must be non-null here, and again in onItemClick.
        Spanny sourceContent = new Spanny("您的帖子\"" + item.getFeed().getContent() + "\"",
                new ForegroundColorSpan(MsgColors.sourceColor))
                .append(" " + item.getFrom_nick() + " ", new ForegroundColorSpan(MsgColors.nickColor))
                .append("点赞啦", new ForegroundColorSpan(MsgColors.replyColor));
        helper.setText(R.id.tv_source, sourceContent);

        helper.setText(R.id.tv_time, DateUtils.relativeTimeFromEpoch(item.getCreated_at()));
        // Clicks on the avatar are reported as item child clicks, separately from onItemClick.
        helper.addOnClickListener(R.id.iv_avater);
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        LikeMsg msg = (LikeMsg) adapter.getItem(position);
        // Only the feed id identifies the target, with null and an empty string for the other two
        // arguments.
        FeedDetailActivity.startWithItem(mContext, msg.getFeed().getId(), null, "");
    }

}
