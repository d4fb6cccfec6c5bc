/*
 * Declares the view and presenter pair for the reply-message list: the presenter fetches latest or
 * older pages by session token, and the view shows CommentMsg rows.
 */
package com.nordevan.lgd.quan.message.reply;

import com.nordevan.lgd.common.list.RefreshLoadView;
import com.nordevan.lgd.common.lifecycle.DisposableOwner;
import com.nordevan.lgd.quan.message.bean.CommentMsg;

public class ReplyContract {

    interface ReplyPresenter extends DisposableOwner {
        void loadLatest(String token);

        void loadMore(String token, String since);

    }

    interface ReplyView extends RefreshLoadView<CommentMsg> {
    }
}
