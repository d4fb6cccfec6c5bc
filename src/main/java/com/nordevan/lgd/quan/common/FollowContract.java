/*
 * Declares the follow feature's view callbacks and the presenter operations, each taking the
 * acting user id and the target id.
 */
package com.nordevan.lgd.quan.common;

import com.nordevan.lgd.common.lifecycle.DisposableOwner;
import com.nordevan.lgd.common.lifecycle.MessageView;

public interface FollowContract {


    interface FollowView extends MessageView {

        /**
         * FollowPresenterImpl passes 0 with a null isMutual, or 1 with the mutual flag from the
         * relation lookup.
         */
        void onFollowResult(String id, int followStatus, Integer isMutual);

        @Override
        void showToast(String message);

    }

    interface FollowPresenter extends DisposableOwner {

        void followUser(String userId, String targetId);

        void unfollowUser(String userId, String targetId);

    }

}
