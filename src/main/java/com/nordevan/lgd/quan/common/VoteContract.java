/*
 * Declares the vote feature: VoteApi submits a TakeVote for a user and returns its Status, the
 * presenter starts that call, and the view gets the same TakeVote back on success.
 */
package com.nordevan.lgd.quan.common;

import com.nordevan.lgd.common.lifecycle.DisposableOwner;
import com.nordevan.lgd.common.lifecycle.MessageView;
import com.nordevan.lgd.quan.bean.Status;
import com.nordevan.lgd.quan.bean.TakeVote;

import io.reactivex.Observable;

public interface VoteContract {

    interface VoteApi {

        Observable<Status> postVote(TakeVote postVote, String userId);

    }

    interface VoteView extends MessageView {

        void onVoteResult(TakeVote vote);

        @Override
        void showToast(String message);

    }

    interface VotePresenter extends DisposableOwner {

        void vote(TakeVote postVote, String userId);

    }

}
