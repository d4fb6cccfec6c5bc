/*
 * Loads one page of short videos over HTTP and passes the result back to the list view. Each
 * request goes through the shared schedulers and is disposed when the view's lifecycle reaches
 * ON_DESTROY. It reports back with the page number it was started for, which is how the view spots
 * and drops outdated replies.
 */
package com.nordevan.lgd.vsplay.module.list;

import android.arch.lifecycle.Lifecycle;
import android.arch.lifecycle.LifecycleOwner;
import android.support.annotation.Nullable;

import com.nordevan.lgd.httpsupport.http.DialogHttpObserver;
import com.nordevan.lgd.httpsupport.http.HttpTransformers;
import com.nordevan.lgd.vsplay.api.VideoApi;
import com.nordevan.lgd.vsplay.entity.ListData;
import com.nordevan.lgd.vsplay.entity.SmallVideo;
import com.uber.autodispose.AutoDispose;
import com.uber.autodispose.android.lifecycle.AndroidLifecycleScopeProvider;

import java.util.ArrayList;

class VideoListPresenter implements VSVideoListContract.VideoLoader {
    private final String tag = getClass().getSimpleName();

    private VSVideoListContract.VideoListView view;
    private AndroidLifecycleScopeProvider scope;

    VideoListPresenter(VSVideoListContract.VideoListView view) {
        this.view = view;
        // The view must also be a LifecycleOwner, or this cast throws. Requests still running at
        // ON_DESTROY are disposed, so no callback reaches a destroyed view.
        scope = AndroidLifecycleScopeProvider.from((LifecycleOwner) view, Lifecycle.Event.ON_DESTROY);
    }

    @Override
    public void loadVideos(String navBarId,final int page, int pageSize) {
        VideoApi.getVideoPage(navBarId,"video",page, pageSize)
                .compose(HttpTransformers.applySchedulers())
                .as(AutoDispose.autoDisposable(scope))
                .subscribe(new DialogHttpObserver<ListData<SmallVideo>>() {
                    @Override
                    protected void onSuccess(@Nullable ListData<SmallVideo> data) throws Exception {
                        // A null body is passed on as an empty list, which the view treats as the
                        // end of paging.
                        view.onVideosLoaded(page, data == null ? new ArrayList<SmallVideo>() : data.getList());
                    }

                    @Override
                    protected void onFailure(Throwable e, String errorMessage) {
                        // The error itself is not passed on; the view only learns which page
                        // failed.
                        view.onVideosLoadFailed(page);
                    }
                });
    }



}
