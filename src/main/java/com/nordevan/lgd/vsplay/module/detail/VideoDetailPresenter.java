/*
 * Drives the video detail screen: each method sends one request through VideoApi, or runs one
 * local task, and on success pushes the result into the view, such as the video, the collect
 * state, the like state, the comment count, a cover bitmap or an ad. Most chains apply the shared
 * HttpTransformers schedulers and are bound through AutoDispose to the view's lifecycle, so they
 * are disposed when it reaches ON_DESTROY. The two report calls and the play-record write are not
 * bound this way. The view is the only shared state, and it must also be a LifecycleOwner, since
 * the constructor casts it to build the scope.
 */
package com.nordevan.lgd.vsplay.module.detail;

import android.arch.lifecycle.Lifecycle;
import android.arch.lifecycle.LifecycleOwner;
import android.content.ContentValues;
import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.support.annotation.Nullable;
import android.util.Log;

import com.nordevan.lgd.common.util.SpHelper;
import com.nordevan.lgd.db.bean.BrowseHistory;
import com.nordevan.lgd.db.manager.DatabaseManager;
import com.nordevan.lgd.httpsupport.callback.HttpCallback;
import com.nordevan.lgd.httpsupport.http.DialogHttpObserver;
import com.nordevan.lgd.httpsupport.http.HttpTransformers;
import com.nordevan.lgd.httpsupport.http.PageHttpObserver;
import com.nordevan.lgd.support.util.JsonUtils;
import com.nordevan.lgd.support.util.TextCheckUtils;
import com.nordevan.lgd.vsplay.api.VideoApi;
import com.nordevan.lgd.vsplay.cache.BitmapCacheHelper;
import com.nordevan.lgd.vsplay.entity.CollectReq;
import com.nordevan.lgd.vsplay.entity.SmallVideo;
import com.nordevan.lgd.vsplay.entity.VideoAd;
import com.uber.autodispose.AutoDispose;
import com.uber.autodispose.android.lifecycle.AndroidLifecycleScopeProvider;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.functions.Consumer;

import java.util.HashMap;

/**
 * @name 视频详情页
 */
public class VideoDetailPresenter implements VideoDetailContract.Presenter {

    /**
     * Receives every result, supplies the lifecycle for the scope, and is returned by
     * getPageStatus so page requests report their status to it.
     */
    private VideoDetailContract.View2 view;
    /**
     * Ends at ON_DESTROY; chains passed through AutoDispose.autoDisposable with it are disposed
     * then, so their callbacks do not reach a destroyed view.
     */
    private AndroidLifecycleScopeProvider scopeProvider;
    /**
     * Log tag, used only by requestLike.
     */
    private final String tag = getClass().getSimpleName();


    VideoDetailPresenter(VideoDetailContract.View2 videoInfoView) {
        this.view = videoInfoView;
        // Throws ClassCastException unless the view also implements LifecycleOwner; the scope ends
        // on that owner's ON_DESTROY event.
        scopeProvider = AndroidLifecycleScopeProvider.from((LifecycleOwner) view, Lifecycle.Event.ON_DESTROY);
    }

    /**
     * 获取视频
     */
    @Override
    public void requestVideosAfter(String name, long after) {
        // Fetches one video's detail by name and after; a PageHttpObserver reports page status to
        // the view itself and hands the video, possibly null, to showVideo.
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

    @Override
    public void submitCollect(CollectReq collectReq) {
        // Posts the collect request and, on success, only clears the view's loading state; the
        // response body is ignored.
        VideoApi.collectVideo(collectReq)
                .compose(HttpTransformers.applySchedulers())
                .as(AutoDispose.autoDisposable(scopeProvider))
                .subscribe(new DialogHttpObserver<Object>() {
                    @Override
                    protected void onSuccess(@Nullable Object o) throws Exception {
                        view.hideLoading();
                    }
                });
    }

    @Override
    public void requestVideoById(long id, String type) {
        // Asks whether this id and type is collected; the Integer answer is unboxed, and only 1
        // means collected, e.g. 1 gives true while 0 or 2 give false.
        VideoApi.checkCollected(id, type)
                .compose(HttpTransformers.applySchedulers())
                .as(AutoDispose.autoDisposable(scopeProvider))
                .subscribe(new DialogHttpObserver<Integer>() {
                    @Override
                    protected void onSuccess(@Nullable Integer integer) throws Exception {
                        view.setCollected(1 == integer);
                    }
                });
    }

    @Override
    public void requestVideoAround(long id, String type) {
        // Cancels the collection of this id and type, then calls refreshVideo on the view; the
        // response body is ignored.
        VideoApi.cancelCollect(id, type)
                .compose(HttpTransformers.applySchedulers())
                .as(AutoDispose.autoDisposable(scopeProvider))
                .subscribe(new DialogHttpObserver<Object>() {
                    @Override
                    protected void onSuccess(@Nullable Object o) throws Exception {
                        view.refreshVideo();
                    }
                });
    }

    @Override
    public void requestPage(int userId) {
        // Asks whether tags were pushed for this user and passes the Boolean answer straight to
        // setLiked.
        VideoApi.checkTagPushed(userId)
                .compose(HttpTransformers.applySchedulers())
                .as(AutoDispose.autoDisposable(scopeProvider))
                .subscribe(new DialogHttpObserver<Boolean>() {
                    @Override
                    protected void onSuccess(@Nullable Boolean flag) throws Exception {
                        view.setLiked(flag);
                    }
                });
    }

    @Override
    public void requestPageRange(int id, final int type) {
        // Updates tags for this id and type; on success the liked state comes from the request,
        // not the response: type 1 sets liked and any other value clears it, which is why type is
        // final for the anonymous observer to capture.
        VideoApi.updateTags(id, type)
                .compose(HttpTransformers.applySchedulers())
                .as(AutoDispose.autoDisposable(scopeProvider))
                .subscribe(new DialogHttpObserver<Object>() {
                    @Override
                    protected void onSuccess(@Nullable Object o) throws Exception {
                        view.setLiked(type == 1);
                    }
                });
    }

    @Override
    public void requestCategoryPage(int type, String articleId) {
        // Fetches the comment count for this type and article and shows it through setPraiseCount.
        VideoApi.getCommentCount(type, articleId)
                .compose(HttpTransformers.applySchedulers())
                .as(AutoDispose.autoDisposable(scopeProvider))
                .subscribe(new DialogHttpObserver<Integer>() {
                    @Override
                    protected void onSuccess(Integer count) throws Exception {
                        view.setPraiseCount(count);
                    }
                });
    }

    @Override
    public void requestVideosFrom(String type, long id, String videoUserId) {
        // Report with an empty success handler; it has no AutoDispose binding, so it is not
        // disposed when the view is destroyed.
        VideoApi.reportProgress(type, id, videoUserId)
                .compose(HttpTransformers.applySchedulers())
                .subscribe(new DialogHttpObserver<Object>() {
                    @Override
                    protected void onSuccess(@Nullable Object o) throws Exception {

                    }
                });
    }

    @Override
    public void requestRelatedVideos(String type, long id, String videoUserId) {
        // Same pattern as requestVideosFrom, sending reportAction instead of reportProgress.
        VideoApi.reportAction(type, id, videoUserId)
                .compose(HttpTransformers.applySchedulers())
                .subscribe(new DialogHttpObserver<Object>() {
                    @Override
                    protected void onSuccess(@Nullable Object o) throws Exception {

                    }
                });
    }

    @Override
    public void submitPlayRecord(final SmallVideo video) {
        // Empty success handler, since the history write has nothing to show in the view.
        DialogHttpObserver observer = new DialogHttpObserver<Object>() {
            @Override
            protected void onSuccess(Object ignore) throws Exception {

            }
        };
        // Upserts a browse-history row for this video on the io scheduler, keyed by the video id
        // and type video; with no observeOn, the observer's callbacks run on that io thread too.
        Observable
                .create(new ObservableOnSubscribe<Object>() {
                    @Override
                    public void subscribe(ObservableEmitter<Object> emitter) throws Exception {
                        // Selects the existing history row whose _id is this video's id and whose
                        // type is video.
                        String historySql = String.format("SELECT * FROM %s WHERE %s = '%s' AND %s = '%s'", "tb_browse_history", "_id", String.valueOf(video.getId()), "type", "video");
                        // blockingFirst waits on the io thread for the query's first result; when
                        // no row matches, the default empty BrowseHistory is returned, so history
                        // is not null here.
                        BrowseHistory history = DatabaseManager.getInstance().query("tb_browse_history", historySql).mapToOneOrDefault(BrowseHistory.MAPPER, new BrowseHistory()).blockingFirst();
                        // Logged-in user id from shared preferences, or -1 when none is stored.
                        int userId = SpHelper.getInstance().getInt("loginUid", -1);
                        // The row holds the whole video as JSON and the current time, so an update
                        // also refreshes the saved data and createTime.
                        ContentValues contentValues = new BrowseHistory.Builder()
                                .id(String.valueOf(video.getId()))
                                .type("video")
                                .data(JsonUtils.toJson(video))
                                .createTime(System.currentTimeMillis())
                                .userId(userId)
                                .build();
                        // A blank id means the default object came back, so there is no row yet
                        // and it is inserted; otherwise the row with the same _id and type is
                        // updated.
                        if (TextCheckUtils.isBlank(history.getId())) {
                            DatabaseManager.getInstance().insert("tb_browse_history", contentValues);
                        } else {
                            DatabaseManager.getInstance().update("tb_browse_history", contentValues, "_id = ? AND type = ?", String.valueOf(history.getId()), "video");
                        }
                        // One placeholder item then completion, so the observer reports success
                        // once the write is done.
                        emitter.onNext(new Object());
                        emitter.onComplete();
                    }
                })
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .subscribe(observer);
    }

    @Override
    public void requestLike(final SmallVideo video) {
        // Produces the cover: the bitmap cached under key video-<id>, or else the frame at time 0
        // of the video URL, which is then cached under that same key.
        Observable
                .create(new ObservableOnSubscribe<Bitmap>() {
                    @Override
                    public void subscribe(ObservableEmitter<Bitmap> emitter) throws Exception {
                        Log.i(tag, "subscribe: " + video.getId());
                        Bitmap bitmap;
                        try {
                            // Any failure reading the cache is logged and treated as a miss, so
                            // the code falls through to frame extraction.
                            bitmap = BitmapCacheHelper.loadBitmap("video-" + video.getId(), null).get();
                        } catch (Exception e) {
                            com.orhanobut.logger.Logger.e("加载视频封面图失败", e);
                            bitmap = null;
                        }
                        if (null == bitmap) {
                            // Released in finally so the retriever's native resources are freed
                            // even if setDataSource or getFrameAtTime throws; that exception then
                            // fails the stream and reaches the error consumer.
                            MediaMetadataRetriever media = new MediaMetadataRetriever();
                            try {
                                media.setDataSource(video.getVideo_url(), new HashMap<String, String>());
                                // The time is in microseconds, so 0 asks for the frame at the very
                                // start of the video.
                                bitmap = media.getFrameAtTime(0);
                            } finally {
                                media.release();
                            }
                            BitmapCacheHelper.saveBitmap(bitmap, "video-" + video.getId(), null);
                        }
                        // The cover reaches showCover only when a bitmap was obtained from the
                        // cache or the video.
                        if (bitmap != null) {
                            emitter.onNext(bitmap);
                            emitter.onComplete();
                        }
                    }
                })
                .compose(HttpTransformers.applySchedulers())
                .as(AutoDispose.autoDisposable(scopeProvider))
                .subscribe(new Consumer<Bitmap>() {
                    @Override
                    public void accept(Bitmap bitmap) throws Exception {
                        view.showCover(bitmap);
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        // Errors are only printed; the view is not told.
                        throwable.printStackTrace();
                    }
                });
    }

    @Override
    public void requestCategory(String pos) {
        // Loads the ad for this position and passes it to showAd; failures are only printed.
        VideoApi.getVideoAd(pos)
                .compose(HttpTransformers.applySchedulers())
                .as(AutoDispose.autoDisposable(scopeProvider))
                .subscribe(new Consumer<VideoAd>() {
                    @Override
                    public void accept(VideoAd videoAd) throws Exception {
                        view.showAd(videoAd);
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        throwable.printStackTrace();
                    }
                });
    }

    @Override
    public void cancelCollect(String adId) {
        // Reports that the ad with this id was closed; the result is ignored and failures are only
        // printed, yet the call is still disposed with the view.
        VideoApi.reportAdClosed(adId)
                .compose(HttpTransformers.applySchedulers())
                .as(AutoDispose.autoDisposable(scopeProvider))
                .subscribe(new Consumer<Object>() {
                    @Override
                    public void accept(Object o) throws Exception {

                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        throwable.printStackTrace();
                    }
                });
    }

}
