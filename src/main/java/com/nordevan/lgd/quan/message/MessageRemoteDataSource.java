/*
 * Fetches the message screen's pages over Retrofit. Comment, follow, like and notice lists call
 * MessageApi with the fixed path part "messages" and the kind's name, and pass maxId, limit and
 * sid through unchanged. The user's own replies first take the current server from ServerPicker,
 * then ask ForumApi's getMyReplies on that server. Each method returns an Observable subscribed on
 * the io scheduler, so the caller chooses the thread that observes the results.
 */
package com.nordevan.lgd.quan.message;

import com.nordevan.lgd.common.http.RetrofitClient;
import com.nordevan.lgd.quan.api.ForumApi;
import com.nordevan.lgd.quan.api.ServerPicker;
import com.nordevan.lgd.quan.message.api.MessageApi;
import com.nordevan.lgd.quan.message.bean.CommentMsgList;
import com.nordevan.lgd.quan.message.bean.FollowMsgList;
import com.nordevan.lgd.quan.message.bean.LikeMsgList;
import com.nordevan.lgd.quan.message.bean.MyReplyMsgList;
import com.nordevan.lgd.quan.message.bean.NoticeMsgList;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

/**
 * The message lists from the message service; the user's own replies from the current community
 * server.
 */
public class MessageRemoteDataSource implements MessageContract.MessageDataSource {

    /**
     * Builds the MessageApi proxy from the shared RetrofitClient on every call instead of keeping
     * one.
     */
    private MessageApi api() {
        return RetrofitClient.getInstance().create(MessageApi.class);
    }

    @Override
    public Observable<CommentMsgList> fetchComments(String maxId, int limit, String sid) {
        // subscribeOn moves the request off the caller's thread, and results arrive off the main
        // thread, so UI code must switch threads itself.
        return api().getCommentMsgs("messages", "comment", maxId, limit, sid).subscribeOn(Schedulers.io());
    }

    @Override
    public Observable<FollowMsgList> fetchFollows(String maxId, int limit, String sid) {
        return api().getFollowMsgs("messages", "follow", maxId, limit, sid).subscribeOn(Schedulers.io());
    }

    @Override
    public Observable<LikeMsgList> fetchLikes(String maxId, int limit, String sid) {
        return api().getLikeMsgs("messages", "like", maxId, limit, sid).subscribeOn(Schedulers.io());
    }

    @Override
    public Observable<NoticeMsgList> fetchNotices(String maxId, int limit, String sid) {
        return api().getNoticeMsgs("messages", "notice", maxId, limit, sid).subscribeOn(Schedulers.io());
    }

    @Override
    public Observable<MyReplyMsgList> fetchMyReplies(final String maxId, final int limit, final String sid) {
        // The server lookup comes first because getMyReplies takes it as its first argument.
        // flatMap sends one reply request for each server value emitted, using the captured paging
        // arguments.
        return ServerPicker.getCurrentServer()
                .subscribeOn(Schedulers.io())
                .flatMap(new Function<String, ObservableSource<MyReplyMsgList>>() {
                    @Override
                    public ObservableSource<MyReplyMsgList> apply(String server) throws Exception {
                        return RetrofitClient.getInstance().create(ForumApi.class)
                                .getMyReplies(server, "myReplies", maxId, limit, sid);
                    }
                });
    }
}
