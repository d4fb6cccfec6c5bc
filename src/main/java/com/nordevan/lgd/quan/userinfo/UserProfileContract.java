/*
 * Defines the contract for a user profile screen: the presenter loads profile info, medals,
 * counters and follow status for a user, handles the follow toggle and ignore actions, and stops
 * its work on detach, while the view receives each result through its own show method.
 */
package com.nordevan.lgd.quan.userinfo;

import com.nordevan.lgd.quan.bean.Medal;
import com.nordevan.lgd.quan.bean.UserCounter;
import com.nordevan.lgd.quan.bean.UserItem;

import java.util.List;

public interface UserProfileContract {
    interface UserProfilePresenter {
        void loadUserInfo(String userId);

        void loadMedals(String userId);

        void loadCounter(String userId);

        void loadFollowStatus(String key, String userId);

        void toggleFollow(String userId);

        void ignoreUser(long userId);

        void detach();
    }

    interface UserProfileView {
        void showUserInfo(UserItem userInfo);

        void showMedals(List<Medal.DataBean> medals);

        void showCounter(UserCounter.DataBean counters);

        void showFollowStatus(int status, Integer mutualFollow);

        void showFollowResult(boolean hasBlocked);

        void showIgnoreResult(boolean isIgnore);
    }
}
