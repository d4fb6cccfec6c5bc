/*
 * Pairs the friends screen with its presenter. The view takes a pending count and a friend list,
 * and it also serves as the lifecycle binder and the HTTP page-status callback.
 */
package com.nordevan.lgd.biz.quan.friends;

import com.nordevan.lgd.common.lifecycle.FragmentLifecycle;
import com.nordevan.lgd.httpsupport.callback.HttpCallback;
import com.nordevan.lgd.login.bean.ResultBean;

import java.util.List;

public interface FriendsContract {
    interface FriendsView extends FragmentLifecycle, HttpCallback {
        void updateCount(int count);

        void showFriends(List<ResultBean.DataBean> friends);
    }

    interface FriendPresenter {
        void loadFriends();
    }
}
