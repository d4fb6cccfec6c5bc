/*
 * Loads one video's detail for the VideoInfoContract view: loadVideo requests it by name and
 * after, applies the shared schedulers, binds the call to the view's lifecycle and passes the
 * result to showVideo. It repeats the request that VideoDetailPresenter.requestVideosAfter makes.
 */
package com.nordevan.lgd.vsplay.module.detail;

import android.arch.lifecycle.Lifecycle;
import android.arch.lifecycle.LifecycleOwner;
import android.support.annotation.Nullable;

import com.nordevan.lgd.httpsupport.callback.HttpCallback;
import com.nordevan.lgd.httpsupport.http.HttpTransformers;
import com.nordevan.lgd.httpsupport.http.PageHttpObserver;
import com.nordevan.lgd.vsplay.api.VideoApi;
import com.nordevan.lgd.vsplay.entity.SmallVideo;
import com.uber.autodispose.AutoDispose;
import com.uber.autodispose.android.lifecycle.AndroidLifecycleScopeProvider;

/**
 * @name 视频详情页
 */
class VideoInfoPresenterImpl implements VideoInfoContract.VideoInfoPresenter {

    private VideoInfoContract.VideoInfoView view;
    private AndroidLifecycleScopeProvider scopeProvider;
    private final String tag = getClass().getSimpleName();


    VideoInfoPresenterImpl(VideoInfoContract.VideoInfoView videoInfoView) {
        this.view = videoInfoView;
        // The view must also be a LifecycleOwner or the cast throws; the request is disposed at
        // its ON_DESTROY.
        scopeProvider = AndroidLifecycleScopeProvider.from((LifecycleOwner) view, Lifecycle.Event.ON_DESTROY);
    }

    /**
     * 获取视频
     */
    @Override
    public void loadVideo(String name, long after) {
        // Page status callbacks go to the view itself through getPageStatus, and the video handed
        // to showVideo may be null.
        VideoApi.getVideoDetail(name, after)
                .compose(HttpTransformers.applySchedulers())
                .as(AutoDispose.autoDisposable(scopeProvider))
                .subscribe(new PageHttpObserver<SmallVideo>() {
                    @Override
                    protected void onSuccess(@Nullable SmallVideo smallVideo) throws Exception {
                        view.showVideo(smallVideo);
                    }

                    @Override
                    public HttpCallback getPageStatus() {
                        return view;
                    }
                });
    }

}
