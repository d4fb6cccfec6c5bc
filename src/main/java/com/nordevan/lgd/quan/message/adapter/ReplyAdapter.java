/*
 * Binds reply notifications to quan_msg_reply_item rows. convertReply shows the commented post's
 * first image when there is one, the commenter's avatar, a styled line of who replied to whose
 * post, the reply text and a relative time. The signed-in user id is read once in the constructor
 * and compared with each post's author, so the user's own posts read as 您. A later session change
 * does not reach an existing adapter. Tapping a row opens the post's detail screen with the
 * comment id.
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
import com.nordevan.lgd.quan.session.UserSession;
import com.nordevan.lgd.quan.feed.FeedDetailActivity;
import com.nordevan.lgd.quan.message.bean.CommentMsg;
import com.nordevan.lgd.quan.message.bean.MsgColors;

/**
 * 回复Adapter
 */
public class ReplyAdapter extends BaseQuickAdapter<CommentMsg, BaseViewHolder> implements BaseQuickAdapter.OnItemClickListener {

    private String selfUid;

    public ReplyAdapter() {
        super(R.layout.quan_msg_reply_item);
        setOnItemClickListener(this);
        selfUid = UserSession.getInstance().getUserId();
    }

    @Override
    protected void convert(BaseViewHolder helper, CommentMsg item) {
        convertReply(helper, item);
    }

    protected void convertReply(BaseViewHolder helper, CommentMsg item) {
        //被评论帖子的第一张图
        if (item.getComment() != null && item.getComment().getFeed() != null
                && item.getComment().getFeed().getImages() != null && item.getComment().getFeed().getImages().size() > 0) {
            // setGone with true keeps the thumbnail visible, and false hides it without reserving
            // space. Both branches must run because rows are recycled and would otherwise keep a
            // previous item's image.
            helper.setGone(R.id.iv_contentPic, true);
            ImageLoader3.load(item.getComment().getFeed().getImages().get(0), (ImageView) helper.getView(R.id.iv_contentPic));
        } else {
            helper.setGone(R.id.iv_contentPic, false);
        }

        //头像
        ImageLoader3.loadPlaceholder(item.getFrom_avatar(), (ImageView) helper.getView(R.id.iv_avater),
                R.drawable.quan_people);

        // Without a comment or feed, both nick and content fall back to empty strings, so the line
        // still renders with an empty author and an empty quote.
        boolean hasFeed = item.getComment() != null && item.getComment().getFeed() != null;
        String nick = hasFeed ? item.getComment().getFeed().getNick() : "";
        // A present feed must have a non-null uid, since equals is called on it.
        if (hasFeed && item.getComment().getFeed().getUid().equals(selfUid)) {
            nick = "您";
        }
        String content = hasFeed ? item.getComment().getFeed().getContent() : "";
        // Same 30-character cut as MyReplyAdapter: a 40-character post becomes 30 characters plus
        // "...".
        if (content.length() > 30) {
            content = content.substring(0, 30).concat("...");
        }
        Spanny sourceContent = new Spanny(item.getComment() != null ? item.getComment().getNick() : "", new ForegroundColorSpan(MsgColors.nickColor))
                .append(" 回复了 ", new ForegroundColorSpan(MsgColors.replyColor))
                .append(nick + "的帖子\"" + content + "\"", new ForegroundColorSpan(MsgColors.sourceColor));
        helper.setText(R.id.tv_reply, sourceContent);

        helper.setText(R.id.tv_content, item.getContent());

        helper.setText(R.id.tv_time, DateUtils.relativeTimeFromEpoch(item.getCreated_at()));

        helper.addOnClickListener(R.id.iv_avater);
        helper.addOnClickListener(R.id.iv_contentPic);
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        CommentMsg msg = (CommentMsg) adapter.getItem(position);
        // Unlike the binding code, this assumes getComment is non-null. item_id is converted with
        // String.valueOf before being passed.
        FeedDetailActivity.startWithItem(mContext, String.valueOf(msg.getComment().getItem_id()), msg.getComment().getId(), "");
    }

}
