/*
 * Loads one page of books and routes the result to the view. Successes and HTTP errors both reach
 * onBooksLoaded, the latter as an empty page. Other failures go to onError for the first page, or
 * to onLoadFailed for later pages. The request is disposed when the view's lifecycle reaches
 * ON_DESTROY.
 */
package com.nordevan.lgd.fmtvlive.module.fm.book;

import android.arch.lifecycle.Lifecycle;
import android.arch.lifecycle.LifecycleOwner;
import android.support.annotation.Nullable;

import com.nordevan.lgd.fmtvlive.api.FmApi;
import com.nordevan.lgd.fmtvlive.bean.fm.FmBook;
import com.nordevan.lgd.httpsupport.http.DialogHttpObserver;
import com.nordevan.lgd.httpsupport.http.HttpTransformers;
import com.uber.autodispose.AutoDispose;
import com.uber.autodispose.android.lifecycle.AndroidLifecycleScopeProvider;

import java.util.ArrayList;
import java.util.List;

import retrofit2.HttpException;

class FmBookPresenter implements FmBookContract.Presenter {
    private final String TAG = getClass().getSimpleName();
    private FmBookContract.View2 view;
    private AndroidLifecycleScopeProvider lifecycleProvider;

    FmBookPresenter(FmBookContract.View2 view) {
        this.view = view;
        // The view must also be a LifecycleOwner, or this cast throws when the presenter is built.
        lifecycleProvider = AndroidLifecycleScopeProvider.from((LifecycleOwner) this.view, Lifecycle.Event.ON_DESTROY);
    }

    /**
     * 分页加载书籍
     */
    @Override
    public void loadBooks(final int page) {
        FmApi.getBooks(page)
                .compose(HttpTransformers.applySchedulers())
                .as(AutoDispose.autoDisposable(lifecycleProvider)).subscribe(new DialogHttpObserver<List<FmBook>>() {
            @Override
            protected void onSuccess(@Nullable List<FmBook> books) throws Exception {
                // The view is told the request finished before it gets the books, which may be
                // null.
                view.onComplete();
                view.onBooksLoaded(page, books);
            }

            @Override
            protected void onFailure(Throwable e, String showMsg) {
                // The base handling runs first, then the view is told based on the error type and
                // the page.
                super.onFailure(e, showMsg);
                // HTTP 错误按空页处理
                if (e instanceof HttpException) {
                    view.onBooksLoaded(page, new ArrayList<FmBook>());
                } else {
                    // A first-page failure switches the whole screen to its error state. A later
                    // page only marks load-more as failed, so the rows already shown stay.
                    if (page == 1) {
                        view.onError();
                    } else {
                        view.onLoadFailed();
                    }
                }
            }
        });
    }
}
