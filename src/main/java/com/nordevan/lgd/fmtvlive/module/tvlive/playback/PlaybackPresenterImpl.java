/*
 * Requests a page of TvVideo items from TvApi and passes the list to the view together with the
 * page it asked for. The request uses the shared scheduler transformer and is disposed when the
 * view's lifecycle reaches ON_DESTROY. Failures are left to DialogHttpObserver's own handling.
 */
package com.nordevan.lgd.fmtvlive.module.tvlive.playback;

import android.arch.lifecycle.Lifecycle;
import android.arch.lifecycle.LifecycleOwner;
import android.support.annotation.Nullable;

import com.nordevan.lgd.fmtvlive.api.TvApi;
import com.nordevan.lgd.biz.bean.ListData;
import com.nordevan.lgd.fmtvlive.bean.tv.TvVideo;
import com.nordevan.lgd.httpsupport.http.DialogHttpObserver;
import com.nordevan.lgd.httpsupport.http.HttpTransformers;
import com.uber.autodispose.AutoDispose;
import com.uber.autodispose.android.lifecycle.AndroidLifecycleScopeProvider;

public class PlaybackPresenterImpl implements PlaybackContract.PlaybackPresenter {
    private PlaybackContract.PlaybackView view;
    private AndroidLifecycleScopeProvider scopeProvider;

    PlaybackPresenterImpl(PlaybackContract.PlaybackView view) {
        this.view = view;
        // The view has to be a LifecycleOwner as well, or this cast fails at construction.
        scopeProvider = AndroidLifecycleScopeProvider.from((LifecycleOwner) this.view, Lifecycle.Event.ON_DESTROY);
    }

    @Override
    public void loadVideos(final int page, int pageSize, String relation, String vid) {
        TvApi.fetchVideoList(page, pageSize, relation, vid)
                .compose(HttpTransformers.applySchedulers())
                .as(AutoDispose.autoDisposable(scopeProvider))
                .subscribe(new DialogHttpObserver<ListData<TvVideo>>() {
                    @Override
                    protected void onSuccess(@Nullable ListData<TvVideo> entity) throws Exception {
                        // page is final and captured by the observer, so onVideosLoaded gets the
                        // requested page number; the fragment uses it to clear its list on page 1.
                        view.onVideosLoaded(page, entity.getList());
                    }
                });
    }
}
