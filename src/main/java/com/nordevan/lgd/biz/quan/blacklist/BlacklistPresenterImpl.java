/*
 * Runs the blacklist network calls through ChatApi on the app's schedulers, each tied to the
 * view's destroy event. Results go back to the view.
 */
package com.nordevan.lgd.biz.quan.blacklist;

import android.support.annotation.Nullable;

import com.nordevan.lgd.biz.chat.ChatApi;
import com.nordevan.lgd.httpsupport.http.DialogHttpObserver;
import com.nordevan.lgd.httpsupport.http.HttpTransformers;
import com.nordevan.lgd.httpsupport.http.PageHttpObserver;
import com.nordevan.lgd.httpsupport.callback.HttpCallback;
import com.nordevan.lgd.login.bean.ResultBean;
import com.trello.rxlifecycle2.android.ActivityEvent;

import java.util.List;

public class BlacklistPresenterImpl implements BlacklistContract.BlacklistPresenter {

  private BlacklistContract.BlacklistView view;

  public BlacklistPresenterImpl(BlacklistContract.BlacklistView view) {
    this.view = view;
  }

  @Override
  public void loadBlacklist() {
    // The list comes from fetchUnreadList. Binding to DESTROY ends the subscription once the
    // activity is destroyed, so no result reaches a dead view. PageHttpObserver reports page
    // status to whatever getPageStatus returns, here the view.
    new ChatApi().fetchUnreadList()
        .compose(HttpTransformers.applySchedulers())
        .compose(view.bindActivityEvent(ActivityEvent.DESTROY))
        .subscribe(new PageHttpObserver<List<ResultBean.DataBean>>() {
          @Override
          protected void onSuccess(@Nullable List<ResultBean.DataBean> blacklist) throws Exception {
            view.showBlacklist(blacklist);
          }
          @Override
          public HttpCallback getPageStatus() {
            return view;
          }
        });
  }

  @Override
  public void unblacklist(final ResultBean.DataBean bean, final int position) {

    // bean and position are captured as final so the success callback hands the same values to
    // onUnblacklisted. This request uses DialogHttpObserver rather than the page observer.
    new ChatApi().setUserBlocked(bean.getId(), position)
        .compose(HttpTransformers.applySchedulers())
        .compose(view.bindActivityEvent(ActivityEvent.DESTROY))
        .subscribe(new DialogHttpObserver<Object>() {
          @Override
          protected void onSuccess(@Nullable Object o) throws Exception {
            view.onUnblacklisted(bean, position);
          }
        });
  }
}
