package com.nordevan.lgd.biz.news.action;

import com.nordevan.lgd.biz.bean.Status;
import com.nordevan.lgd.biz.news.api.NewsApi;
import com.nordevan.lgd.common.http.RetrofitClient;
import com.nordevan.lgd.common.lifecycle.DisposableHost;
import com.orhanobut.logger.e;

import io.reactivex.a.g;
import io.reactivex.disposables.b;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * Sends user action logs. The response is ignored and errors are only logged, so a failed log
 * never reaches the caller.
 */
public class ActionPresenter extends DisposableHost {

  // 统计用户行为
  public void logAction(@EventType String event, @AcionType String action, String ext) {
    b logAction = RetrofitClient.getInstance().create(NewsApi.class)
        .logAction(event, action, ext)
        .subscribeOn(io.reactivex.d.a_2.b())
        .observeOn(io.reactivex.android.b.a_2.a())
        .subscribe(new g<Status>() {
          @Override public void accept(Status status) throws Exception {
          }
        }, new g<Throwable>() {
          @Override public void accept(Throwable throwable) throws Exception {
            e.a(throwable, "参考行为统计出错");
          }
        });
    disposables.a(logAction);
  }

  /**
   * Source-only markers for logAction's parameters. They list no allowed values, so nothing is
   * checked at compile time.
   */
  @Retention(RetentionPolicy.SOURCE)
  public @interface EventType {}

  @Retention(RetentionPolicy.SOURCE)
  public @interface AcionType {}
}
