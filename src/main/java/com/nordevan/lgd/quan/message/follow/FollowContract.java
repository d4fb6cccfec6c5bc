/*
 * Declares the contract between the follow-message screen and its presenter. The presenter loads
 * pages by session id and an after-id cursor and owns the disposables, and the view receives
 * FollowMsg pages.
 */
package com.nordevan.lgd.quan.message.follow;

import com.nordevan.lgd.common.list.RefreshLoadView;
import com.nordevan.lgd.common.lifecycle.DisposableOwner;
import com.nordevan.lgd.quan.message.bean.FollowMsg;

public class FollowContract {
    interface FollowPresenter extends DisposableOwner {
        void refresh(String sid);

        void loadMore(String sid, String lastId);
    }

    interface FollowView extends RefreshLoadView<FollowMsg> {

    }
}
