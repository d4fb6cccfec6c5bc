/*
 * Holds a message-summary response. The status fields come from Status, and the payload sits in a
 * nested DataBean. That bean groups one entry for each message kind (notice, follow, like and
 * comment) plus a reply entry.
 */
package com.nordevan.lgd.quan.message.bean;

import com.nordevan.lgd.quan.bean.Status;

public class MsgSummary extends Status{

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    /**
     * Every field may stay null when the response leaves that kind out, so callers need to check
     * each getter's result.
     */
    public static class DataBean {

        private NoticeMsg notice;

        private FollowMsg follow;

        private LikeMsg like;

        private CommentMsg comment;

        /**
         * This field reuses the reply list response's own DataBean type instead of a message class
         * of its own.
         */
        private MyReplyMsgList.DataBean reply;

        public NoticeMsg getNotice() {
            return notice;
        }

        public void setNotice(NoticeMsg notice) {
            this.notice = notice;
        }

        public FollowMsg getFollow() {
            return follow;
        }

        public void setFollow(FollowMsg follow) {
            this.follow = follow;
        }

        public LikeMsg getLike() {
            return like;
        }

        public void setLike(LikeMsg like) {
            this.like = like;
        }

        public CommentMsg getComment() {
            return comment;
        }

        public void setComment(CommentMsg comment) {
            this.comment = comment;
        }

        public MyReplyMsgList.DataBean getReply() {
            return reply;
        }

        public void setReply(MyReplyMsgList.DataBean reply) {
            this.reply = reply;
        }
    }
}
