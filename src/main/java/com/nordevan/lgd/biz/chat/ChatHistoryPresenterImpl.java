/*
 * Loads and shows a chat screen's data through ChatApi: the start info, the message history and
 * the friend-apply statuses. It also sends a friend request and removes a locally stored message
 * row. Every subscription here runs through HttpTransformers.applySchedulers and is bound to the
 * view's DESTROY event, so results stop reaching the view once it is destroyed. Message history
 * can come from two sources: the server list from fetchChatMessages and, for a channel-only load,
 * local tb_private_chat rows plus pending outgoing requests from PrivateChatManager, gathered in
 * loadLocalMessages. The view passed to the constructor is the only shared state.
 */
package com.nordevan.lgd.biz.chat;

import android.database.DatabaseUtils;
import android.support.annotation.Nullable;
import android.util.Log;

import com.nordevan.lgd.biz.chat.bean.ApplyStatus;
import com.nordevan.lgd.biz.chat.bean.ChatList;
import com.nordevan.lgd.biz.chat.bean.ChatMessage;
import com.nordevan.lgd.biz.chat.bean.ChatStartInfo;
import com.nordevan.lgd.biz.chat.bean.SendMessageReq;
import com.nordevan.lgd.biz.chat.privatechat.PrivateChatManager;
import com.nordevan.lgd.common.util.SpHelper;
import com.nordevan.lgd.db.manager.DatabaseManager;
import com.nordevan.lgd.httpsupport.callback.HttpCallback;
import com.nordevan.lgd.httpsupport.http.DialogHttpObserver;
import com.nordevan.lgd.httpsupport.http.HttpTransformers;
import com.nordevan.lgd.httpsupport.http.PageHttpObserver;
import com.nordevan.lgd.support.util.DateUtils;
import com.orhanobut.logger.Logger;
import com.trello.rxlifecycle2.android.ActivityEvent;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.ObservableSource;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;

import java.util.List;

public class ChatHistoryPresenterImpl implements ChatContract.ChatPresenter {

    /**
     * Set once in the constructor. The page observers also return it from getPageStatus, so it is
     * the HttpCallback those observers report page status to.
     */
    private ChatContract.ChatView view;

    public ChatHistoryPresenterImpl(ChatContract.ChatView view) {
        this.view = view;
    }


    @Override
    public void loadChatStartInfo(final String channelId, final Consumer<ChatStartInfo> callback) {
        new ChatApi()
                .fetchChatStartInfo(channelId)
                .compose(HttpTransformers.<ChatStartInfo>applySchedulers())
                .compose(view.<ChatStartInfo>bindActivityEvent(ActivityEvent.DESTROY))
                .subscribe(new PageHttpObserver<ChatStartInfo>() {

                    // The view always gets the start info through showChatStartInfo, and then the
                    // optional callback receives the same object. A null result is passed on
                    // unchanged to both.
                    @Override
                    protected void onSuccess(@Nullable ChatStartInfo o) throws Exception {
                        view.showChatStartInfo(o);
                        if(callback != null){
                            callback.accept(o);
                        }
                    }

                    @Override
                    protected void onFailure(Throwable throwable, String errorMsg) {
                        // super.onFailure runs first, so the base observer's own failure handling
                        // happens before the log line.
                        super.onFailure(throwable, errorMsg);
                        Logger.e(throwable, "请求startChat接口失败");
                    }

                    @Override
                    public HttpCallback getPageStatus() {
                        return view;
                    }

                });
    }

    /**
     * Uses a dialog observer rather than a page observer. Success does nothing beyond completing,
     * and only failures are logged.
     */
    @Override
    public void applyFriendRequest(String uid, String info, String remark) {
        // The request goes to uid with info as its text; the server takes no remark.
        new ChatApi()
                .sendTextMessage(uid, info)
                .compose(HttpTransformers.<Object>applySchedulers())
                .compose(view.<Object>bindActivityEvent(ActivityEvent.DESTROY))
                .subscribe(new DialogHttpObserver<Object>() {

                    @Override
                    protected void onSuccess(@Nullable Object o) throws Exception {

                    }

                    @Override
                    protected void onFailure(Throwable throwable, String errorMsg) {
                        super.onFailure(throwable, errorMsg);
                        Logger.e(throwable, "申请好友失败");
                    }
                });
    }

    @Override
    public void loadChatMessages(final String channelId, final String uid, final String extra, final Consumer<List<ChatMessage>> callback) {

        new ChatApi()
                .fetchChatMessages(channelId, uid, extra)
                .flatMap(new Function<List<ChatMessage>, ObservableSource<List<ChatMessage>>>() {

                    @Override
                    public ObservableSource<List<ChatMessage>> apply(List<ChatMessage> list) throws Exception {

                        // With either uid or extra set, the server list is returned as it is and
                        // the local table is not read. Only when both are null is the list merged
                        // with loadLocalMessages(channelId).
                        if(uid != null || extra != null){
                            return Observable.just(list);
                        }

                        return loadLocalMessages(channelId)
                                .flatMap(new Function<List<ChatMessage>, ObservableSource<List<ChatMessage>>>() {

                                    @Override
                                    public ObservableSource<List<ChatMessage>> apply(List<ChatMessage> chatMessages) throws Exception {

                                        // With no server messages there is no reference time, so
                                        // the local list (stored rows plus pending requests) is
                                        // returned on its own.
                                        if(list.isEmpty()){
                                            return Observable.just(chatMessages);
                                        }

                                        ChatList result = new ChatList();
                                        result.addAll(list);

                                        // append local messages created after the first fetched one
                                        ChatMessage oldestMessage = list.get(0);
                                        for(ChatMessage message : chatMessages){
                                            // Parsed create_time values are compared strictly.
                                            // With list.get(0) at 10:00:00 and local messages at
                                            // 09:59:00, 10:00:00 and 10:05:00, only the 10:05:00
                                            // message is added and an equal time is dropped.
                                            // Pending requests converted in loadLocalMessages go
                                            // through the same test.
                                            if(DateUtils.parseDateTime(message.getCreate_time()) > DateUtils.parseDateTime(oldestMessage.getCreate_time())){
                                                result.add(message);
                                            }
                                        }
                                        return Observable.just(result.toList());
                                    }
                                });
                    }
                })
                .compose(HttpTransformers.<List<ChatMessage>>applySchedulers())
                .compose(view.<List<ChatMessage>>bindActivityEvent(ActivityEvent.DESTROY))
                .subscribe(new PageHttpObserver<List<ChatMessage>>() {

                    @Override
                    protected void onSuccess(@Nullable List<ChatMessage> messages) throws Exception {

                        // A supplied callback replaces the view update: showChatMessages is called
                        // with the query arguments only when callback is null.
                        if(callback != null){
                            callback.accept(messages);
                        } else {
                            view.showChatMessages(messages, channelId, uid, extra);
                        }

                        Log.i(LOG_TAG, "获取聊天记录成功: ");
                        // Disposing after the first delivered list ends the subscription, so any
                        // later emission from the chained local query cannot reach the callback or
                        // the view a second time. The failure path disposes the same way.
                        dispose();
                    }

                    @Override
                    protected void onFailure(Throwable throwable, String errorMsg) {
                        super.onFailure(throwable, errorMsg);
                        Logger.e(throwable, "获取聊天记录失败");
                        dispose();
                    }

                    @Override
                    public HttpCallback getPageStatus() {
                        return view;
                    }
                });
    }

    @Override
    public void loadApplyStatuses(final String channelId, final Consumer<List<ApplyStatus>> callback) {
        new ChatApi()
                .fetchApplyStatuses(channelId)
                .compose(HttpTransformers.<List<ApplyStatus>>applySchedulers())
                .compose(view.<List<ApplyStatus>>bindActivityEvent(ActivityEvent.DESTROY))
                .subscribe(new PageHttpObserver<List<ApplyStatus>>() {

                    @Override
                    protected void onSuccess(@Nullable List<ApplyStatus> applyStatuses) throws Exception {

                        // Same order as loadChatStartInfo: the view is updated first, then the
                        // optional callback gets the same list.
                        view.showApplyStatuses(applyStatuses);
                        if(callback != null){
                            callback.accept(applyStatuses);
                        }
                    }

                    @Override
                    protected void onFailure(Throwable throwable, String errorMsg) {
                        super.onFailure(throwable, errorMsg);
                        Logger.e(throwable, "获取申请好友状态失败");
                    }

                    @Override
                    public HttpCallback getPageStatus() {
                        return view;
                    }
                });
    }

    /**
     * Queries at most ten of the logged-in user's rows in this channel, newest create_time first,
     * then adds every pending send from PrivateChatManager. The user id is read from the SpHelper
     * key loginUid and defaults to -1 when unset.
     */
    private Observable<List<ChatMessage>> loadLocalMessages(String channelId){
        // channelId is quoted and escaped with DatabaseUtils.sqlEscapeString before it is put into
        // the SQL text. A null channelId becomes the literal null, and because channel_id = null
        // is never true in SQL, that query returns no stored rows.
        String sql = "SELECT * FROM tb_private_chat where channel_id = "
                + (channelId == null ? "null" : DatabaseUtils.sqlEscapeString(channelId))
                + " and user_id = " + SpHelper.getInstance().getInt("loginUid", -1) + " order by create_time desc limit 10";

        return DatabaseManager.getInstance()
                .query("tb_private_chat", sql)
                .mapToList(ChatMessage.MAPPER)
                .flatMap(new Function<List<ChatMessage>, ObservableSource<List<ChatMessage>>>() {

                    @Override
                    public ObservableSource<List<ChatMessage>> apply(List<ChatMessage> list) throws Exception {

                        ChatList messages = new ChatList();
                        messages.addAll(list);

                        List<SendMessageReq> requests = PrivateChatManager.getInstance().getPendingMessages();
                        Log.i(LOG_TAG, "getLocalNotSuccessMessageApi: " + requests.size());
                        // Each pending request is converted to a ChatMessage and given status 1
                        // before it joins the same ChatList as the stored rows.
                        for(SendMessageReq request : requests){
                            ChatMessage message = request.toChatMessage();
                            message.setStatus(1);
                            messages.add(message);
                        }
                        return Observable.just(messages.toList());
                    }
                });
    }


    @Override
    public void sendChatMessage(final ChatMessage message, final Consumer<Object> callback) {
        // On subscribe, deletes the tb_private_chat rows whose unique_id equals
        // message.getUniqueId(). Nothing is sent over the network in this method.
        Observable.create(new ObservableOnSubscribe<Object>() {
            @Override
            public void subscribe(ObservableEmitter<Object> e) throws Exception {
                long l = DatabaseManager.getInstance()
                        .delete("tb_private_chat", "unique_id=?", message.getUniqueId());

                Log.i(LOG_TAG, "subscribe: " + l);
                // A delete count of zero or more emits, so a message with no stored row still
                // reaches the callback. A negative count neither emits nor completes, so the
                // callback is not called.
                if(l >= 0){
                    e.onNext(new Object());
                    e.onComplete();
                }
            }
        })
                .compose(HttpTransformers.<Object>applySchedulers())
                .compose(view.<Object>bindActivityEvent(ActivityEvent.DESTROY))
                .subscribe(new Consumer<Object>() {
                    @Override
                    public void accept(Object o) throws Exception {
                        if(callback != null){
                            callback.accept(o);
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        // Errors are only printed, including those thrown by delete and those
                        // thrown by the callback inside the success consumer.
                        throwable.printStackTrace();
                    }
                });

    }

    /**
     * Tag for the Log.i calls in loadChatMessages, loadLocalMessages and sendChatMessage.
     */
    private static final String LOG_TAG = "c";
}
