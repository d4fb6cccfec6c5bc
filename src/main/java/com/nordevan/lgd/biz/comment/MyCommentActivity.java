/*
 * A routed entry activity that builds a LoginPresenterImpl with itself as the view and calls
 * navigateToAccount from onCreate. In showAccount it fetches the grouped message list for
 * "app_my_comment" on the IO scheduler and handles the result on the main thread. It then opens
 * FoldMsgActivity with the first group's name and category list. When the status is not 200 or the
 * request fails, it opens FoldMsgActivity with a fixed title and no categories instead. doFinally
 * closes this activity once the request ends, so it never stays on screen after the response. Both
 * the presenter's subscriptions and its own are cleared in onDestroy.
 */
package com.nordevan.lgd.biz.comment;

import android.os.Bundle;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.nordevan.lgd.biz.R;
import com.nordevan.lgd.biz.presenter.LoginPresenterImpl;
import com.nordevan.lgd.biz.presenter.UserContract;
import com.nordevan.lgd.biz.message.api.MessageApi;
import com.nordevan.lgd.biz.message.bean.GroupedMsg;
import com.nordevan.lgd.biz.message.bean.MsgItem;
import com.nordevan.lgd.biz.message.fold.FoldMsgActivity;
import com.nordevan.lgd.common.activity.BaseImmerseActivity;
import com.nordevan.lgd.common.http.RetrofitClient;
import com.orhanobut.logger.Logger;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Action;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

@Route(path = "/app/MyCommentActivity")
public class MyCommentActivity extends BaseImmerseActivity implements UserContract.LoginView {
    private UserContract.LoginPresenter presenter;
    private CompositeDisposable disposables = new CompositeDisposable();

    @Override
    protected int getLayoutId() {
        return R.layout.activity_my_comment;
    }

    // The night theme inverts the inherited status bar setting
    @Override
    protected boolean isStatusBarDark() {
        if (isNightTheme()) return !super.isStatusBarDark();
        return super.isStatusBarDark();
    }

    /**
     * Clearing both sets of disposables cancels a request still in flight, so its callbacks cannot
     * start FoldMsgActivity after this activity is gone.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        presenter.clearDisposables();
        disposables.clear();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        presenter = new LoginPresenterImpl(this);
        presenter.navigateToAccount();
    }

    @Override
    public void showAccount() {
        Disposable disposable = RetrofitClient.getInstance().create(MessageApi.class)
                .getGroupedList("app_my_comment")
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doFinally(new Action() {
                    @Override
                    public void run() throws Exception {
                        finish();
                    }
                })
                .subscribe(new Consumer<GroupedMsg>() {
                    @Override
                    public void accept(GroupedMsg groupedMsg) throws Exception {
                        // Only status 200 uses the server's group data. Any other status takes the
                        // same fallback as a network error.
                        if (groupedMsg.getStatus() == 200) {
                            List<MsgItem> items = groupedMsg.getData();
                            // With a null or empty list no screen is opened, but doFinally still
                            // finishes this activity.
                            if (items == null || items.size() == 0) return;
                            // Only the first group is used, for example the first of three
                            // returned groups. Later groups are ignored.
                            MsgItem item = items.get(0);
                            FoldMsgActivity.start(MyCommentActivity.this, item.getName(),
                                    (ArrayList) item.getCategory_list(), getStatisticPath());
                        } else {
                            FoldMsgActivity.start(MyCommentActivity.this, "评论", null, getStatisticPath());
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        // A failure is logged and then falls back to the same default screen as a
                        // non-200 status.
                        Logger.e(throwable, "获取列表失败");
                        FoldMsgActivity.start(MyCommentActivity.this, "评论", null, getStatisticPath());
                    }
                });
        // Tracked so that onDestroy can dispose it.
        disposables.add(disposable);
    }


}
