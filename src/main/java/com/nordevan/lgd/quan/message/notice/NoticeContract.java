/*
 * Declares the presenter and view interfaces for the system-notice list. The presenter pages by
 * user id and cursor, and the view shows NoticeMsg items.
 */
package com.nordevan.lgd.quan.message.notice;

import com.nordevan.lgd.common.list.RefreshLoadView;
import com.nordevan.lgd.common.lifecycle.DisposableOwner;
import com.nordevan.lgd.quan.message.bean.NoticeMsg;

public class NoticeContract {

    /**
     * Implementers also supply clearDisposables from DisposableOwner, which NoticeFragment calls
     * when its view is destroyed.
     */
    interface NoticePresenterApi extends DisposableOwner {
        void refresh(String uid);
        void loadMore(String uid, String lastId);
    }

    interface NoticeView extends RefreshLoadView<NoticeMsg> {
    }

}
