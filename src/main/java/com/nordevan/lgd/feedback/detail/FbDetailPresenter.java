/*
 * Drives the feedback detail screen: it asks the model for a ticket's detail or to post a comment,
 * then routes each reply to the view by its status code. Every subscription goes into one
 * composite, so clearDisposables cancels any request still in flight. Successful replies become
 * view calls, while stream errors are only logged and leave the view unchanged.
 */
package com.nordevan.lgd.feedback.detail;

import com.nordevan.lgd.feedback.BaseResponse;
import com.orhanobut.logger.Logger;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.functions.Consumer;

public class FbDetailPresenter implements FbDetailContract.Presenter {

    private FbDetailContract.View view;
    private CompositeDisposable disposables;
    private FbDetailModel model;

    FbDetailPresenter(FbDetailContract.View view) {
        this.view = view;
        this.disposables = new CompositeDisposable();
        this.model = new FbDetailModel();
    }

    public void loadDetail(int id) {
        // The raw Consumer types take Object, so accept casts to the expected response class
        // before handling it.
        disposables.add(model.fetchDetail(id).subscribe(new Consumer() {
            @Override
            public void accept(Object o) throws Exception {
                handleDetail(((FbDetailResultBean) o));
            }

            public void handleDetail(FbDetailResultBean response) {
                // Status 200 shows the detail, 404 asks the user to log in again, and any other
                // status shows the server's message.
                if (response.getStatus() == 200) {
                    FbDetailPresenter.this.view.showDetail(response);
                } else if (response.getStatus() == 404) {
                    FbDetailPresenter.this.view.showToast("请重新登录");
                } else {
                    FbDetailPresenter.this.view.showToast(response.getMessage());
                }
            }
        }, new Consumer() {
            @Override
            public void accept(Object o) throws Exception {
                handleError((Throwable)o);
            }
            public void handleError(Throwable t) {
                Logger.e(t, "请求获取指定工单对话信息api出错");
            }
        }));
    }

    /**
     * Uses the same status routing as loadDetail, but a 200 only shows a fixed confirmation toast
     * and does not reload the detail.
     */
    public void sendComment(int id, String comment, String commType) {
        disposables.add(model.sendComment(id, comment, commType).subscribe(new Consumer() {
            @Override
            public void accept(Object o) throws Exception {
                handleCommentResult((BaseResponse) o);
            }

            public void handleCommentResult(BaseResponse response) {
                if (response.getStatus() == 200) {
                    FbDetailPresenter.this.view.showToast("comment_send_success");
                } else if (response.getStatus() == 404) {
                    FbDetailPresenter.this.view.showToast("请重新登录");
                } else {
                    FbDetailPresenter.this.view.showToast(response.getMessage());
                }
            }
        }, new Consumer() {
            @Override
            public void accept(Object o) throws Exception {
                handleError((Throwable)o);
            }
            public void handleError(Throwable t) {
                Logger.e(t, "请求工单回复提交api出错");
            }
        }));
    }

    @Override
    public void clearDisposables() {
        // clear disposes each held subscription but keeps the composite usable, so the presenter
        // can still start new requests afterwards.
        disposables.clear();
    }
}
