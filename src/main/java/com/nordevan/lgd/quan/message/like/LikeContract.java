/*
 * Declares the contract between the like-message screen and its presenter. It covers paged loading
 * by session id and an after-id cursor, ownership of disposables, and a view that receives LikeMsg
 * pages.
 */
package com.nordevan.lgd.quan.message.like;

import com.nordevan.lgd.common.list.RefreshLoadView;
import com.nordevan.lgd.common.lifecycle.DisposableOwner;
import com.nordevan.lgd.quan.message.bean.LikeMsg;

public class LikeContract {
    interface LikePresenter extends DisposableOwner {
        void refresh(String sid);

        void loadMore(String sid, String lastId);
    }

    interface LikeView extends RefreshLoadView<LikeMsg> {

    }
}
