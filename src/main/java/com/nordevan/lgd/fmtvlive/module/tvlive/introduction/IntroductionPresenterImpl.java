/*
 * Fetches a TvIntroduction from TvApi and hands it to the view. The request runs through the
 * shared HTTP scheduler transformer and is tied to the view's lifecycle, so it is disposed when
 * the view reaches ON_DESTROY. A result reaches the view through onComplete and then
 * showIntroduction, and a failure ends in onEmpty.
 */
package com.nordevan.lgd.fmtvlive.module.tvlive.introduction;

import android.arch.lifecycle.Lifecycle;
import android.arch.lifecycle.LifecycleOwner;
import android.support.annotation.Nullable;

import com.nordevan.lgd.fmtvlive.api.TvApi;
import com.nordevan.lgd.fmtvlive.bean.tv.TvIntroduction;
import com.nordevan.lgd.httpsupport.http.DialogHttpObserver;
import com.nordevan.lgd.httpsupport.http.HttpTransformers;
import com.uber.autodispose.AutoDispose;
import com.uber.autodispose.android.lifecycle.AndroidLifecycleScopeProvider;

class IntroductionPresenterImpl implements IntroductionContract.IntroductionPresenter {
    private IntroductionContract.IntroductionView view;
    private AndroidLifecycleScopeProvider scopeProvider;

    IntroductionPresenterImpl(IntroductionContract.IntroductionView view) {
        this.view = view;
        // The view must also be a LifecycleOwner, otherwise this cast throws ClassCastException at
        // construction.
        scopeProvider = AndroidLifecycleScopeProvider.from((LifecycleOwner) this.view, Lifecycle.Event.ON_DESTROY);
    }

    @Override
    public void loadIntroduction(String tvId) {
        // Each call starts a new request and nothing here cancels an earlier one, so overlapping
        // calls each deliver their own result to the view.
        TvApi.fetchIntroduction(tvId)
                .compose(HttpTransformers.applySchedulers())
                .as(AutoDispose.autoDisposable(scopeProvider))
                .subscribe(new DialogHttpObserver<TvIntroduction>() {
                    @Override
                    protected void onSuccess(@Nullable TvIntroduction entity) throws Exception {
                        view.onComplete();
                        view.showIntroduction(entity);
                    }

                    @Override
                    protected void onFailure(Throwable e, String msg) {
                        // The base failure handling runs first, then the view is switched back
                        // through onEmpty.
                        super.onFailure(e, msg);
                        view.onEmpty();
                    }
                });
    }
}
