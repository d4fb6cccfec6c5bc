/*
 * Defines the like feature's three roles: LikeApi returns one Status per like or unlike request,
 * the presenter triggers those requests, and the view receives loading state, results and
 * messages.
 */
package com.nordevan.lgd.quan.common;

import com.nordevan.lgd.common.lifecycle.DisposableOwner;
import com.nordevan.lgd.common.lifecycle.MessageView;
import com.nordevan.lgd.quan.bean.Status;

import io.reactivex.Observable;

public interface LikeContract {

    interface LikeApi {

        Observable<Status> postLike(String userId, String replyId);

        Observable<Status> postUnlike(String userId, String replyId);

    }

    interface LikeView extends MessageView {

        void setLoading(boolean loading);

        /**
         * LikePresenterImpl passes 1 after a successful like and 0 after a successful unlike.
         */
        void onLikeResult(String id, int liked);

        @Override
        void showToast(String message);

    }

    interface LikePresenter extends DisposableOwner {

        void like(String userId, String replyId);

        void unlike(String userId, String replyId);

    }

}
