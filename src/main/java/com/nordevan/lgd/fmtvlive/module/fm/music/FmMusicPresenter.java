/*
 * Requests one page of FM items for a column code and routes the result to the item callback,
 * disposing the request once the callback's lifecycle reaches ON_DESTROY. On success it signals
 * onComplete and then delivers the items. A failure is routed three ways, by error type and by
 * page.
 */
package com.nordevan.lgd.fmtvlive.module.fm.music;

import android.arch.lifecycle.Lifecycle;
import android.arch.lifecycle.LifecycleOwner;
import android.support.annotation.Nullable;

import com.nordevan.lgd.fmtvlive.api.FmApi;
import com.nordevan.lgd.fmtvlive.bean.fm.FmItem;
import com.nordevan.lgd.httpsupport.http.DialogHttpObserver;
import com.nordevan.lgd.httpsupport.http.HttpTransformers;
import com.uber.autodispose.AutoDispose;
import com.uber.autodispose.android.lifecycle.AndroidLifecycleScopeProvider;

import java.util.ArrayList;
import java.util.List;

import retrofit2.HttpException;

class FmMusicPresenter {

  private final String tag = getClass().getSimpleName();

  private FmMusicContract.ItemCallback callback;
  private AndroidLifecycleScopeProvider scope;

  FmMusicPresenter(FmMusicContract.ItemCallback callback) {
    this.callback = callback;
    // The callback must also be a LifecycleOwner, as the fragment is; otherwise this cast fails.
    this.scope = AndroidLifecycleScopeProvider.from((LifecycleOwner) this.callback, Lifecycle.Event.ON_DESTROY);
  }

  /**
   * 根据请求code和页数请求数据
   *
   * @param code 栏目code
   * @param page 请求页数
   */
  public void loadItems(String code, int page) {
    FmApi.getFmItems(code, page)
        .compose(HttpTransformers.applySchedulers())
        .as(AutoDispose.autoDisposable(scope))
        .subscribe(new DialogHttpObserver<List<FmItem>>() {
          @Override
          protected void onSuccess(@Nullable List<FmItem> items) throws Exception {
            callback.onComplete();
            callback.onItemsLoaded(page, items);
          }

          @Override
          protected void onFailure(Throwable e, String msg) {
            super.onFailure(e, msg);
            if (e instanceof HttpException) {
              // 发生HttpException则作为空列表处理
              callback.onItemsLoaded(page, new ArrayList<>());
            } else {
              // For example, a non-HTTP failure on page 3 goes to onLoadError, which the fragment
              // turns into a load-more failure, while the same failure on page 1 goes to onError.
              if (page == 1) {
                // 第一页请求, 错误状态做错误页面处理
                callback.onError();
              } else {
                // 后面页面的请求错误, 做加载更多失败处理
                callback.onLoadError();
              }
            }
          }
        });
  }

}
