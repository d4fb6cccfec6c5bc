package com.nordevan.lgd.quan.message;

import com.nordevan.lgd.quan.bean.Setting;
import com.nordevan.lgd.quan.message.bean.CommentMsgList;
import com.nordevan.lgd.quan.message.bean.FollowMsgList;
import com.nordevan.lgd.quan.message.bean.LikeMsgList;
import com.nordevan.lgd.quan.message.bean.MsgStatistics;
import com.nordevan.lgd.quan.message.bean.MsgSummary;
import com.nordevan.lgd.quan.message.bean.MyReplyMsgList;
import com.nordevan.lgd.quan.message.bean.NoticeMsgList;

import io.reactivex.Observable;

/**
 * The community's messages: the unread counts and summary shown on the community home and the
 * message menu, and the message lists of its tabs.
 */
public interface MessageContract {

    interface MessageView {
        void showStatistics(MsgStatistics statistics);

        void showSummary(MsgSummary summary);

        void showSetting(Setting setting);
    }

    interface MessagePresenter {
        /** Loads the signed-in user's community profile and stores its user id and official flag. */
        void loadUserInfo(String sid);

        void loadSetting();

        void loadSummary(String sid);

        /** Loads the unread counts now and then every while, until stopPolling. */
        void startPolling();

        void stopPolling();

        void clearDisposables();
    }

    /** The message lists, each a page after maxId ("0" for the first page). */
    interface MessageDataSource {
        Observable<CommentMsgList> fetchComments(String maxId, int limit, String sid);

        Observable<FollowMsgList> fetchFollows(String maxId, int limit, String sid);

        Observable<LikeMsgList> fetchLikes(String maxId, int limit, String sid);

        Observable<NoticeMsgList> fetchNotices(String maxId, int limit, String sid);

        Observable<MyReplyMsgList> fetchMyReplies(String maxId, int limit, String sid);
    }
}
