/*
 * Declares the presenter and view interfaces for the reply-message list. The presenter loads pages
 * by user id and cursor, and the view shows MyReplyMsgList.DataBean items.
 */
package com.nordevan.lgd.quan.message.myreply;

import com.nordevan.lgd.common.list.RefreshLoadView;
import com.nordevan.lgd.common.lifecycle.DisposableOwner;
import com.nordevan.lgd.quan.message.bean.MyReplyMsgList;

public class MyReplyContract {

    /**
     * Besides refresh and loadMore, implementers must supply clearDisposables from
     * DisposableOwner, which the fragment calls when its view is destroyed.
     */
    interface MyReplyPresenterApi extends DisposableOwner {
        void refresh(String uid);
        void loadMore(String uid, String lastId);
    }

    interface MyReplyView extends RefreshLoadView<MyReplyMsgList.DataBean> {
    }

}
