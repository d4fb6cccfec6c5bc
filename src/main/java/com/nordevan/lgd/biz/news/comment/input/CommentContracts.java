/*
 * Groups the two interfaces that link the comment input to its data layer: the presenter loads a
 * comment count or submits a comment, and reports back through the view's count, sent and finished
 * callbacks.
 */
package com.nordevan.lgd.biz.news.comment.input;

import com.nordevan.lgd.biz.news.bean.SendComment;
import com.nordevan.lgd.common.lifecycle.DisposableOwner;
import com.nordevan.lgd.common.lifecycle.MessageView;

/****************************************
 * 功能说明:评论框相关的mvp接口
 ****************************************/
public class CommentContracts {
    public interface CommentView extends MessageView{
        void setCommentCnt(long total);
        void onCommentSent();
        void onSubmitFinished();
    }

    public interface CommentPresenter extends DisposableOwner{
        void loadCommentCount(Object id,String objectType);
        void submitComment(SendComment comment);
    }
}
