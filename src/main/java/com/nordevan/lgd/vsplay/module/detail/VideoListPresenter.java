/*
 * Loads video lists for the list view and matches them back to the videos it already holds. Single
 * requests fetch a category page, a category list, or a video's detail followed by its category
 * list. loadPages and loadInBatches instead build several requests, which mergeAndSubscribe zips
 * into one list, filters and orders by the given videos, and delivers with showList. Every chain
 * applies the shared schedulers and is disposed at the view's ON_DESTROY; the merge dialog takes
 * its context from the view when that view is a Fragment or an Activity.
 */
package com.nordevan.lgd.vsplay.module.detail;

import android.app.Activity;
import android.arch.lifecycle.Lifecycle;
import android.arch.lifecycle.LifecycleOwner;
import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;

import com.nordevan.lgd.httpsupport.callback.HttpCallback;
import com.nordevan.lgd.httpsupport.http.DialogHttpObserver;
import com.nordevan.lgd.httpsupport.http.HttpTransformers;
import com.nordevan.lgd.httpsupport.http.PageHttpObserver;
import com.nordevan.lgd.support.util.TextCheckUtils;
import com.nordevan.lgd.vsplay.api.VideoApi;
import com.nordevan.lgd.vsplay.entity.ListData;
import com.nordevan.lgd.vsplay.entity.SmallVideo;
import com.uber.autodispose.AutoDispose;
import com.uber.autodispose.android.lifecycle.AndroidLifecycleScopeProvider;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.functions.Function;

import java.util.ArrayList;
import java.util.List;

public class VideoListPresenter implements VideoListContract.DetailPresenter {

    private VideoListContract.DetailView view;
    private AndroidLifecycleScopeProvider scopeProvider;
    private final String tag = getClass().getSimpleName();
    /**
     * Set when the detail request of loadRelatedVideos returns. It holds the latest detail loaded.
     */
    private SmallVideo currentVideo;


    public VideoListPresenter(VideoListContract.DetailView view) {
        this.view = view;
        // Throws ClassCastException unless the view is also a LifecycleOwner.
        scopeProvider = AndroidLifecycleScopeProvider.from((LifecycleOwner) view, Lifecycle.Event.ON_DESTROY);
    }

    @Override
    public void loadVideoPage(String categoryId, final int page, final int pageSize) {
        // Requests one page of type video in the category; page is passed back with the list to
        // showPage.
        VideoApi.getVideoPage(categoryId, "video", page, pageSize)
                .compose(HttpTransformers.applySchedulers())
                .as(AutoDispose.autoDisposable(scopeProvider))
                .subscribe(new PageHttpObserver<ListData<SmallVideo>>() {
                    @Override
                    protected void onSuccess(ListData<SmallVideo> listData) throws Exception {
                        view.showPage(page, listData.getList());
                    }

                    @Override
                    public HttpCallback getPageStatus() {
                        return view;
                    }
                });
    }

    @Override
    public void loadVideoList(String id, final Long id1) {
        // Passes the id it was called with back alongside the list, so the view can tie the
        // response to that request.
        VideoApi.getVideosByCategory(id, id1)
                .compose(HttpTransformers.applySchedulers())
                .as(AutoDispose.autoDisposable(scopeProvider))
                .subscribe(new PageHttpObserver<List<SmallVideo>>() {
                    @Override
                    protected void onSuccess(@Nullable List<SmallVideo> smallVideos) throws Exception {
                        view.showListWithId(smallVideos, id1);
                    }

                    @Override
                    public HttpCallback getPageStatus() {
                        return view;
                    }
                });
    }

    @Override
    public void loadRelatedVideos(long videoId, final boolean requestMoreOld) {
        // Single-element array: the anonymous flatMap function stores the detailed video here and
        // the observer reads it, since captured locals must be final.
        final SmallVideo[] requestVideo = new SmallVideo[1];
        VideoApi.getVideoDetail("video", videoId)
                .flatMap(new Function<SmallVideo, ObservableSource<List<SmallVideo>>>() {
                    @Override
                    public ObservableSource<List<SmallVideo>> apply(SmallVideo originVideo) throws Exception {
                        currentVideo = originVideo;
                        requestVideo[0] = originVideo;
                        // With category ids, that category's list is requested with a null id;
                        // without them an empty list is used, so the view still gets
                        // showVideoPosition.
                        if (TextCheckUtils.isNotBlank(originVideo.getFormatCategoryIds())) {
                            return VideoApi.getVideosByCategory(originVideo.getFormatCategoryIds(), null);
                        }
                        return Observable.just(new ArrayList<SmallVideo>());
                    }
                })
                .compose(HttpTransformers.applySchedulers())
                .as(AutoDispose.autoDisposable(scopeProvider))
                .subscribe(new PageHttpObserver<List<SmallVideo>>() {
                    @Override
                    protected void onSuccess(List<SmallVideo> smallVideos) throws Exception {
                        // Stays -1 when the detailed video is not in the list, e.g. whenever the
                        // list is empty; with several id matches the last wins, and its position
                        // comes from indexOf, which uses equals.
                        int videoPosition = -1;
                        for (SmallVideo video : smallVideos) {
                            if (video.getId() == requestVideo[0].getId()) {
                                videoPosition = smallVideos.indexOf(video);
                            }
                        }
                        // The first argument is fixed at 1; requestMoreOld is passed through from
                        // the call.
                        view.showVideoPosition(1, smallVideos, videoPosition, requestVideo[0], requestMoreOld);
                    }

                    @Override
                    public HttpCallback getPageStatus() {
                        return view;
                    }
                });
    }

    @Override
    public void loadPages(final List<SmallVideo> list, String category, int page, int pageSize) {
        // A null or empty list sends nothing, as there would be nothing to match the results to.
        if (list != null && list.size() > 0) {
            List<Observable<List<SmallVideo>>> requests = new ArrayList<>();
            // One request per page from 1 through page inclusive, e.g. page 3 with pageSize 20
            // requests pages 1, 2 and 3 of 20 each, each mapped to its bare list.
            for (int i = 1; i <= page; i++) {
                Observable<List<SmallVideo>> request =
                        VideoApi
                                .getVideoPage(category, "video", i, pageSize)
                                .map(new Function<ListData<SmallVideo>, List<SmallVideo>>() {
                                    @Override
                                    public List<SmallVideo> apply(ListData<SmallVideo> listData) throws Exception {
                                        return listData.getList();
                                    }
                                });
                requests.add(request);
            }
            mergeAndSubscribe(requests, list);
        }
    }

    /**
     * 合拼列表，更新详细数据
     */
    private void mergeAndSubscribe(List<Observable<List<SmallVideo>>> requests, final List<SmallVideo> originVideos) {
        // zip waits for one list from every request and concatenates them in request order; an
        // error in any request fails the whole merge, and showList is not called.
        Observable
                .zip(
                        requests,
                        new Function<Object[], List<SmallVideo>>() {
                            @Override
                            public List<SmallVideo> apply(Object[] lists) throws Exception {
                                List<SmallVideo> videos = new ArrayList<>();
                                for (Object videoList : lists) {
                                    videos.addAll((List<SmallVideo>) videoList);
                                }
                                return videos;
                            }
                        })
                .map(new Function<List<SmallVideo>, List<SmallVideo>>() {
                    @Override
                    public List<SmallVideo> apply(List<SmallVideo> videos) throws Exception {
                        // The result follows originVideos' order, not the response order: for each
                        // original, the first equal fetched video is kept, marked fromOne and
                        // given the original's readyPlay and insertToDb flags. Originals with no
                        // match are dropped, e.g. originals A, B, C with fetched C, A give A, C.
                        List<SmallVideo> finalList = new ArrayList<>();
                        for (SmallVideo originVideo : originVideos) {
                            for (SmallVideo video : videos) {
                                if (originVideo.equals(video)) {
                                    video.setFromOne(true);
                                    video.setReadyPlay(originVideo.isReadyPlay());
                                    video.setInsertToDb(originVideo.isInsertToDb());
                                    finalList.add(video);
                                    break;
                                }
                            }
                        }
                        return finalList;
                    }
                })
                .compose(HttpTransformers.applySchedulers())
                .as(AutoDispose.autoDisposable(scopeProvider))
                .subscribe(new DialogHttpObserver<List<SmallVideo>>() {
                    @Override
                    protected void onSuccess(@Nullable List<SmallVideo> smallVideos) throws Exception {
                        view.showList(smallVideos);
                    }

                    @Override
                    protected Context getContext() {
                        // The dialog observer's Context is the hosting activity, or null when
                        // getActivity finds none.
                        return getActivity();
                    }
                });
    }

    /**
     * A Fragment's getActivity returns null when it is not attached, and a view that is neither a
     * Fragment nor an Activity also yields null.
     */
    private Activity getActivity() {
        if (view instanceof Fragment) {
            return ((Fragment) view).getActivity();
        }

        if (view instanceof Activity) {
            return (Activity) view;
        }

        return null;
    }

    @Override
    public void loadInBatches(List<SmallVideo> list) {
        if (list != null && list.size() > 0) {
            // Batches of at most 50, e.g. 120 videos give ceil(2.4) = 3 batches.
            int loadCount = (int) Math.ceil(list.size() * 1.0 / 50);
            List<Observable<List<SmallVideo>>> requests = new ArrayList<>();
            for (int i = 0; i < loadCount; i++) {
                List<SmallVideo> videos;
                // A full batch while more than (i + 1) * 50 items exist, else the tail; for 120
                // items, i = 2 takes 100 to 120, and for exactly 100, i = 1 takes 50 to 100.
                if (list.size() > (i + 1) * 50) {
                    // subList returns views backed by list, so list must not be structurally
                    // changed before the batches are read.
                    videos = list.subList(i * 50, (i + 1) * 50);
                } else {
                    videos = list.subList(i * 50, list.size());
                }
                Observable<List<SmallVideo>> request = VideoApi.fetchVideoDetails(videos);
                requests.add(request);
            }
            // The whole list, not one batch, is the reference for matching and ordering the merged
            // results.
            mergeAndSubscribe(requests, list);
        }
    }
}
