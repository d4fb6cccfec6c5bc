/*
 * Binds the current user's own replies to quan_msg_reply_item rows, sharing that layout with
 * ReplyAdapter. convertMyReply writes the reply text, a styled summary of the post replied to, a
 * relative time and the avatar. Tapping a row opens that post's detail screen with the reply's id.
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
import com.nordevan.lgd.quan.message.bean.MsgColors;
import com.nordevan.lgd.quan.message.bean.MyReplyMsgList;

/**
 * 我的回复Adapter
 */
public class MyReplyAdapter extends BaseQuickAdapter<MyReplyMsgList.DataBean, BaseViewHolder> implements BaseQuickAdapter.OnItemClickListener {

    public MyReplyAdapter() {
        super(R.layout.quan_msg_reply_item);
        setOnItemClickListener(this);
    }

    @Override
    protected void convert(BaseViewHolder helper, MyReplyMsgList.DataBean item) {
        convertMyReply(helper, item);
    }

    protected void convertMyReply(BaseViewHolder helper, MyReplyMsgList.DataBean item) {
        helper.setText(R.id.tv_content, item.getContent());

        // Requires a non-null feed with non-null content. Content over 30 characters is cut to its
        // first 30 plus an ellipsis, so 45 characters become 33, while exactly 30 is kept whole.
        String content = item.getFeed().getContent();
        if (content.length() > 30) {
            content = content.substring(0, 30).concat("...");
        }
        // The line reads as "you", then "replied to", then the post author's nick and the quoted
        // excerpt, each part in its own colour.
        Spanny sourceContent = new Spanny("你", new ForegroundColorSpan(MsgColors.nickColor))
                .append(" 回复了 ", new ForegroundColorSpan(MsgColors.replyColor))
                .append(item.getFeed().getNick() + "的帖子\"" + content + "\"",
                        new ForegroundColorSpan(MsgColors.sourceColor));
        helper.setText(R.id.tv_reply, sourceContent);

        helper.setText(R.id.tv_time, DateUtils.relativeTimeFromEpoch(item.getCreated_at()));

        ImageLoader3.loadPlaceholder(item.getAvatar(), (ImageView) helper.getView(R.id.iv_avater),
                R.drawable.quan_people);

    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        MyReplyMsgList.DataBean msg = (MyReplyMsgList.DataBean) adapter.getItem(position);
        // item_id selects the post and id the reply itself, passed as the first two arguments
        // after the context.
        FeedDetailActivity.startWithItem(mContext, msg.getItem_id(), msg.getId(), "");
    }

}
