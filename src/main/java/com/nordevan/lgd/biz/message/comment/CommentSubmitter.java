/*
 * Sends comments for a CommentView through two RxJava pipelines: one sends a SendComment through
 * the remote comment service, and the other posts a forum comment built from a parameter map. Both
 * handle results on the Android main thread and dismiss the view's progress in doFinally. Status
 * 200 shows a success toast and hides the input box, any other status shows the server's message,
 * and an error shows a failure toast. Each subscription goes into the inherited disposables
 * collection.
 */
package com.nordevan.lgd.biz.message.comment;

import com.nordevan.lgd.bean.DeviceUid;
import com.nordevan.lgd.biz.bean.Status;
import com.nordevan.lgd.biz.framework.filter.ResponseFilter;
import com.nordevan.lgd.biz.news.bean.SendComment;
import com.nordevan.lgd.biz.news.comment.CommentRemoteSource;
import com.nordevan.lgd.common.AppContext;
import com.nordevan.lgd.common.http.RetrofitClient;
import com.nordevan.lgd.common.lifecycle.DisposableHost;
import com.nordevan.lgd.quan.api.ForumApi;
import com.nordevan.lgd.quan.api.ServerPicker;
import com.nordevan.lgd.quan.bean.PostComment;
import com.nordevan.lgd.quan.rx.ErrorConsumer;
import com.nordevan.lgd.quan.session.UserSession;
import com.orhanobut.logger.Logger;

import org.apache.commons.lang3.StringUtils;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Action;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.ObservableSource;

import java.util.HashMap;
import java.util.Map;

public class CommentSubmitter extends DisposableHost implements CommentContract.CommentPresenter {

    private CommentContract.CommentView view;
    private com.nordevan.lgd.biz.news.comment.CommentContract.CommentService commentService;

    /**
     * Each submitter creates its own remote comment service.
     */
    public CommentSubmitter(CommentContract.CommentView view) {
        commentService = new CommentRemoteSource();
        this.view = view;
    }

    @Override
    public void sendComment(SendComment sendComment) {

        // Items that the ResponseFilter rejects reach neither handler, yet doFinally still
        // dismisses the progress after completion, error or disposal.
        Disposable disposable = commentService.sendComment(sendComment).observeOn(AndroidSchedulers.mainThread())
                .filter(new ResponseFilter<>(view))
                .doFinally(new Action() {
                    @Override
                    public void run() throws Exception {
                        view.dismissProgress();
                    }
                })

                .subscribe(new Consumer() {

                    // A raw Consumer is used, so the emitted item must be a Status for this cast
                    // to succeed.
                    public void accept(Object o) throws Exception {
                        handleStatus((Status) o);
                    }

                    public void handleStatus(Status status) throws Exception {
                        // Only 200 counts as success; any other code, such as 403, shows
                        // status.getMessage() and leaves the input box open.
                        if (status.getStatus() == 200) {
                            view.showToast("评论成功");
                            view.hideInputBox();
                        } else {
                            view.showToast(status.getMessage());
                        }
                    }

                }, new Consumer() {
                    @Override
                    public void accept(Object o) throws Exception {
                        handleError((Throwable) o);
                    }

                    public void handleError(Throwable throwable) throws Exception {
                        // Logs the throwable with its stack before showing the generic failure
                        // toast.
                        Logger.e(throwable, "发送评论失败");
                        view.showToast("评论失败");
                    }
                });
        disposables.add(disposable);
    }


    @Override
    public void postQuanComment(Object itemId, String content, String refer_type, final Long refer_id) {
        final Map<String, Object> map = new HashMap<>();
        map.put("item_id", itemId);
        map.put("content", content);
        // refer_id is sent only when refer_type is non-empty and refer_id is non-null; refer_type
        // itself is never put into the map.
        if (StringUtils.isNotEmpty((CharSequence) refer_type) && refer_id != null) {
            map.put("refer_id", refer_id);
        }
        final String deviceId = DeviceUid.getId(AppContext.getInstance().getApplication());
        map.put("device_token", deviceId);
        // The lowercase hex MD5 of the device id, the content and a fixed string, joined in that
        // order, so any change to the content text changes the token.
        map.put("access_token", org.apache.commons.codec.digest.DigestUtils.md5Hex(deviceId + content + "www.newsapp.example"));

        // The current server is resolved first, and observeOn(Schedulers.io()) runs the flatMap,
        // which creates the Retrofit call for that server, on an io thread.
        Disposable disposable = ServerPicker.getCurrentServer().observeOn(Schedulers.io())
                .flatMap(new Function() {
                    @Override
                    public Object apply(Object o) throws Exception {
                        return postWithToken((String) o);
                    }

                    // The session id from UserSession is read when the call is built, after the
                    // server has been chosen, rather than when postQuanComment is called.
                    ObservableSource<PostComment> postWithToken(final String server) throws Exception {
                        return RetrofitClient.getInstance()
                                .create(ForumApi.class)
                                .postComment(server, "postComment", UserSession.getInstance().getSid(), map);
                    }

                })
                .doOnError(new ErrorConsumer())
                .observeOn(AndroidSchedulers.mainThread())
                .doFinally(new Action() {
                    @Override
                    public void run() throws Exception {
                        view.dismissProgress();
                    }
                })
                .subscribe(new Consumer() {
                    @Override
                    public void accept(Object o) throws Exception {
                        handleComment((PostComment) o);
                    }

                    public void handleComment(PostComment postComment) throws Exception {
                        // Success is judged by status_code here, while sendComment uses getStatus;
                        // in both, only 200 hides the input box.
                        if (postComment.getStatus_code() == 200) {
                            view.showToast("评论成功");
                            view.hideInputBox();
                        } else {
                            view.showToast(postComment.getMessage());
                        }
                    }
                }, new Consumer() {
                    @Override
                    public void accept(Object o) throws Exception {
                        handleError((Throwable) o);
                    }

                    // Unlike sendComment, this handler does not log; the error has already passed
                    // through ErrorConsumer in doOnError.
                    public void handleError(Throwable throwable) throws Exception {
                        view.showToast("评论失败");
                    }
                });
        disposables.add(disposable);
    }
}
