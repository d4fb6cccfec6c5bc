/*
 * Loads one page of a book's chapters through FmApi on the shared schedulers and reports the
 * outcome to the callback. The subscription is disposed once the callback's lifecycle reaches
 * ON_DESTROY. An HTTP error is reported as an empty chapter list for that page, and any other
 * failure as onLoadError.
 */
package com.nordevan.lgd.fmtvlive.module.fm.detail;

import android.arch.lifecycle.Lifecycle;
import android.arch.lifecycle.LifecycleOwner;
import android.support.annotation.Nullable;

import com.nordevan.lgd.fmtvlive.api.FmApi;
import com.nordevan.lgd.fmtvlive.bean.fm.FmBookChapter;
import com.nordevan.lgd.httpsupport.http.DialogHttpObserver;
import com.nordevan.lgd.httpsupport.http.HttpTransformers;
import com.uber.autodispose.AutoDispose;
import com.uber.autodispose.android.lifecycle.AndroidLifecycleScopeProvider;

import java.util.ArrayList;
import java.util.List;

import retrofit2.adapter.rxjava2.HttpException;

class FmBookDetailPresenter {

  private final String tag = getClass().getSimpleName();

  private FmBookDetailContract.ChapterCallback callback;
  private AndroidLifecycleScopeProvider scope;

  private List<String> filterTags;

  FmBookDetailPresenter(FmBookDetailContract.ChapterCallback callback) {
    this.callback = callback;
    // The callback must also be a LifecycleOwner; otherwise this cast throws during construction.
    this.scope = AndroidLifecycleScopeProvider.from((LifecycleOwner) this.callback, Lifecycle.Event.ON_DESTROY);
  }

  public void setFilterTags(List<String> filterTags) {
    this.filterTags = filterTags;
  }

  /**
   * 加载指定page的图书章节
   *
   * @param bookId 图书id
   * @param page page参数
   */
  public void loadChapters(int bookId, int page) {
    FmApi.getBookChapters(bookId, page)
        .compose(HttpTransformers.applySchedulers())
        .as(AutoDispose.autoDisposable(scope))
        .subscribe(new DialogHttpObserver<List<FmBookChapter>>() {
          @Override
          protected void onSuccess(@Nullable List<FmBookChapter> chapters) throws Exception {
            // The requested page is passed back with the result, since results for every page
            // arrive through this same method.
            callback.onChaptersLoaded(page, chapters);
          }

          @Override
          protected void onFailure(Throwable e, String msg) {
            // The base observer's own failure handling runs first, before the callback hears of
            // the error.
            super.onFailure(e, msg);
            if (e instanceof HttpException) {
              // 发生HttpException的时候, 作为空章节处理
              callback.onChaptersLoaded(page, new ArrayList<>());
            } else {
              callback.onLoadError();
            }
          }
        });
  }

}
