/*
 * Carries out chat settings actions for one user (blocking, shielding, removing a friend, checking
 * ignore and block status, starting a chat) and reports the outcomes back. Each action is a single
 * request to ChatApi, ReportRepository, HomeModel or ForumApi. Results come back as view calls,
 * toasts or an optional caller callback. blockUser and deleteFriend take their dialog Context by
 * casting the view to Activity, so for those two the view must be an Activity.
 */
package com.nordevan.lgd.biz.chat;

import android.app.Activity;
import android.content.Context;
import android.support.annotation.Nullable;

import com.nordevan.lgd.biz.chat.bean.ChatStartInfo;
import com.nordevan.lgd.common.ToastUtil;
import com.nordevan.lgd.common.http.RetrofitClient;
import com.nordevan.lgd.httpsupport.http.DialogHttpObserver;
import com.nordevan.lgd.httpsupport.http.HttpTransformers;
import com.nordevan.lgd.httpsupport.http.PageHttpObserver;
import com.nordevan.lgd.quan.api.ForumApi;
import com.nordevan.lgd.quan.bean.IgnoredStatus;
import com.nordevan.lgd.quan.bean.Status;
import com.nordevan.lgd.quan.common.ReportContract;
import com.nordevan.lgd.quan.common.ReportRepository;
import com.nordevan.lgd.quan.home.HomeModel;
import com.nordevan.lgd.quan.session.UserSession;
import com.orhanobut.logger.Logger;
import com.trello.rxlifecycle2.android.ActivityEvent;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;

public class ChatSettingsPresenterImpl implements ChatSettingsContract.ChatSettingsPresenter {

    /**
     * Used both for result calls and as the lifecycle source for bindActivityEvent.
     */
    private ChatSettingsContract.ChatSettingsView view;

    /**
     * Used only by setUserShielded. Its calls carry the session sid from UserSession and the uid
     * as a string.
     */
    private ReportContract.ReportApi friendRepository = new ReportRepository();

    public ChatSettingsPresenterImpl(ChatSettingsContract.ChatSettingsView view) {
        this.view = view;
    }

    @Override
    public void blockUser(final int uid, final int blockType, final Consumer<Object> callback) {

        new ChatApi()
                .setUserBlocked(uid, blockType)
                .compose(HttpTransformers.<Object>applySchedulers())
                .compose(view.<Object>bindActivityEvent(ActivityEvent.DESTROY))
                .subscribe(new DialogHttpObserver<Object>() {
                    @Override
                    protected void onSuccess(@Nullable Object o) throws Exception {
                        if(callback != null){
                            callback.accept(o);
                        }
                    }

                    @Override
                    protected void onFailure(Throwable throwable, String errorMsg) {
                        super.onFailure(throwable, errorMsg);
                        throwable.printStackTrace();
                        // blockType selects the failure text: 1 shows the block-failed toast and
                        // any other value shows the unblock-failed toast. The optional callback
                        // runs only on success.
                        if(blockType == 1){
                            ToastUtil.show("拉黑用户失败");
                        } else {
                            ToastUtil.show("取消拉黑用户失败");
                        }
                    }

                    @Override
                    protected Context getContext() {
                        // The cast throws ClassCastException when the view is not an Activity.
                        return (Activity)view;
                    }
                });
    }

    /**
     * Unlike ChatHistoryPresenterImpl.loadChatStartInfo, the result goes only to the optional
     * callback and the view is not updated.
     */
    @Override
    public void startChat(String channelId, final Consumer<ChatStartInfo> callback) {

        new ChatApi().fetchChatStartInfo(channelId)
                .compose(HttpTransformers.<ChatStartInfo>applySchedulers())
                .compose(view.<ChatStartInfo>bindActivityEvent(ActivityEvent.DESTROY))
                .subscribe(new PageHttpObserver<ChatStartInfo>() {

                    @Override
                    protected void onSuccess(@Nullable ChatStartInfo o) throws Exception {
                        if(callback != null){
                            callback.accept(o);
                        }
                    }

                    @Override
                    protected void onFailure(Throwable throwable, String errorMsg) {
                        super.onFailure(throwable, errorMsg);
                        Logger.e(throwable, "请求startChat接口失败");
                    }
                });

    }

    @Override
    public void setUserShielded(boolean isBlocked, int uid) {
        // isBlocked picks postBlock or postUnblock for the same sid and uid. observeOn moves the
        // result onto the main thread, where the toasts are shown.
        if (isBlocked) {
            friendRepository.postBlock(UserSession.getInstance().getSid(), uid + "")
                    .observeOn(AndroidSchedulers.mainThread())
                    .compose(view.<Status>bindActivityEvent(ActivityEvent.DESTROY))
                    .subscribe(new Consumer<Status>() {
                        @Override
                        public void accept(Status status) throws Exception {
                            // Only a status_code other than 200 is reported, with a toast. Success
                            // is silent.
                            if (status.getStatus_code() != 200) {
                                ToastUtil.show("屏蔽用户失败");
                            }
                        }
                    }, new Consumer<Throwable>() {
                        @Override
                        public void accept(Throwable throwable) throws Exception {
                            // Transport errors show the same toast as a non-200 reply.
                            throwable.printStackTrace();
                            ToastUtil.show("屏蔽用户失败");
                        }
                    });
        } else {
            friendRepository.postUnblock(UserSession.getInstance().getSid(), uid + "")
                    .observeOn(AndroidSchedulers.mainThread())
                    .compose(view.<Status>bindActivityEvent(ActivityEvent.DESTROY))
                    .subscribe(new Consumer<Status>() {
                        @Override
                        public void accept(Status status) throws Exception {
                            if (status.getStatus_code() != 200) {
                                ToastUtil.show("取消屏蔽用户失败");
                            }
                        }
                    }, new Consumer<Throwable>() {
                        @Override
                        public void accept(Throwable throwable) throws Exception {
                            throwable.printStackTrace();
                            ToastUtil.show("取消屏蔽用户失败");
                        }
                    });
        }
    }

    @Override
    public void deleteFriend(int uid) {
        new ChatApi()
                .removeFriend(uid)
                .compose(HttpTransformers.<Object>applySchedulers())
                .compose(view.<Object>bindActivityEvent(ActivityEvent.DESTROY))
                .subscribe(new DialogHttpObserver<Object>() {

                    @Override
                    protected void onSuccess(@Nullable Object o) throws Exception {
                        // Success is handed to the view through onFriendDeleted. Failure only
                        // shows a toast.
                        view.onFriendDeleted();
                    }

                    @Override
                    protected void onFailure(Throwable throwable, String errorMsg) {
                        super.onFailure(throwable, errorMsg);
                        ToastUtil.show("删除好友失败");
                    }

                    @Override
                    protected Context getContext() {
                        return (Activity) view;
                    }
                });
    }

    /**
     * Reads the ignore status from HomeModel.hasIgnored and passes true to showIgnored for status
     * 1 and false for any other status. A null result leaves the view unchanged.
     */
    @Override
    public void ignoreUser(long uid) {
        new HomeModel()
                .hasIgnored(uid)
                .compose(HttpTransformers.<IgnoredStatus>applySchedulers())
                .compose(view.<IgnoredStatus>bindActivityEvent(ActivityEvent.DESTROY))
                .subscribe(new DialogHttpObserver<IgnoredStatus>() {
                    @Override
                    protected void onSuccess(@Nullable IgnoredStatus ignoredStatus) throws Exception {
                        if(ignoredStatus != null)
                            view.showIgnored(ignoredStatus.getStatus() == 1);
                    }
                });
    }

    @Override
    public void checkBlocked(int uid) {
        // handleApiResult is applied before the schedulers transformer. A non-null Boolean is
        // passed straight to showBlocked.
        RetrofitClient.getInstance().create(ForumApi.class)
                .hasBlocked(String.valueOf(uid))
                .compose(HttpTransformers.<Boolean>handleApiResult())
                .compose(HttpTransformers.<Boolean>applySchedulers())
                .subscribe(new DialogHttpObserver<Boolean>() {

                    @Override
                    protected void onSuccess(@Nullable Boolean result) throws Exception {
                        if (result != null)
                            view.showBlocked(result);
                    }
                });
    }
}
