/*
 * Declares the two sides of comment sending: a presenter that sends a SendComment or posts a
 * comment for an item with an optional reference, and a view that hides its input box and
 * dismisses progress.
 */
package com.nordevan.lgd.biz.message.comment;

import com.nordevan.lgd.biz.news.bean.SendComment;
import com.nordevan.lgd.common.lifecycle.DisposableOwner;
import com.nordevan.lgd.common.lifecycle.MessageView;

public class CommentContract {


    public interface CommentPresenter extends DisposableOwner {
        void sendComment(SendComment sendComment);

        void postQuanComment(Object itemId, String trim, String refer_type, Long refer_id);
    }


    public interface CommentView extends MessageView {
        void hideInputBox();
        void dismissProgress();
    }
}
