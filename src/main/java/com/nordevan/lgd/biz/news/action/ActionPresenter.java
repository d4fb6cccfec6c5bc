/*
 * Reports a user action to the server through NewsApi and ignores the reply; only failures are
 * logged. The two annotations are retained in source only and declare no members, so they label
 * the parameters without any check at compile or run time.
 */
package com.nordevan.lgd.biz.news.action;

import com.nordevan.lgd.biz.bean.Status;
import com.nordevan.lgd.biz.news.api.NewsApi;
import com.nordevan.lgd.common.http.RetrofitClient;
import com.nordevan.lgd.common.lifecycle.DisposableHost;
import com.orhanobut.logger.Logger;

import io.reactivex.functions.Consumer;
import io.reactivex.disposables.Disposable;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class ActionPresenter extends DisposableHost {

  // 统计用户行为
  public void logAction(@EventType String event, @AcionType String action, String ext) {
    Disposable logAction = RetrofitClient.getInstance().create(NewsApi.class)
        .logAction(event, action, ext)
        .subscribeOn(io.reactivex.schedulers.Schedulers.io())
        .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
        .subscribe(new Consumer<Status>() {
          @Override public void accept(Status status) throws Exception {
          }
        }, new Consumer<Throwable>() {
          @Override public void accept(Throwable throwable) throws Exception {
            Logger.e(throwable, "参考行为统计出错");
          }
        });
    // Tracked in the inherited disposables so the request can be cancelled together with the host.
    disposables.add(logAction);
  }

  @Retention(RetentionPolicy.SOURCE)
  public @interface EventType {}

  @Retention(RetentionPolicy.SOURCE)
  public @interface AcionType {}
}
