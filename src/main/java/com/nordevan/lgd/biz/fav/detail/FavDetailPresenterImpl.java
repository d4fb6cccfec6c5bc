/*
 * Serves the favorites detail screen by loading favorites of one type from the remote data source
 * a page at a time, playing a favorited audio item and cancelling favorites. loadList and
 * loadMoreList pick the request by type: flash, news, audio or video, with news and audio sharing
 * one request. Each page goes to the view's show or append methods. playAudio fetches missing
 * audio details, caches them on the bean and hands a player source to FmPlayerManager. Every
 * subscription is added to the disposables inherited from DisposableHost.
 */
package com.nordevan.lgd.biz.fav.detail;

import com.nordevan.lgd.audio.api.AudioApi;
import com.nordevan.lgd.audio.entity.AudioDetail;
import com.nordevan.lgd.bean.ReferTrack;
import com.nordevan.lgd.biz.fav.FavContract;
import com.nordevan.lgd.biz.fav.FavRemoteDataSource;
import com.nordevan.lgd.biz.fav.bean.FavNewsList;
import com.nordevan.lgd.biz.fav.bean.FavVideoList;
import com.nordevan.lgd.biz.flash.bean.LiveList;
import com.nordevan.lgd.biz.framework.consumer.LoadMoreConsumer;
import com.nordevan.lgd.biz.framework.consumer.PageConsumer;
import com.nordevan.lgd.biz.framework.transformer.LoadMoreTransformer;
import com.nordevan.lgd.biz.framework.transformer.RefreshTransformer;
import com.nordevan.lgd.biz.news.bean.NewsDetail;
import com.nordevan.lgd.biz.util.AudioPermissionChecker;
import com.nordevan.lgd.common.lifecycle.DisposableHost;
import com.nordevan.lgd.fmplayer.FmPlayerManager;
import com.nordevan.lgd.fmplayer.FmPlayerService;
import com.nordevan.lgd.httpsupport.http.HttpTransformers;
import com.nordevan.lgd.support.util.TextCheckUtils;
import com.orhanobut.logger.Logger;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

public class FavDetailPresenterImpl extends DisposableHost implements FavDetailContract.FavDetailPresenter {
    /**
     * Created in the constructor as the remote data source, and every list and delete call goes
     * through it.
     */
    private FavContract.FavDataSource repository;
    private FavDetailContract.FavDetailView view;

    public FavDetailPresenterImpl(FavDetailContract.FavDetailView view) {
        this.repository = new FavRemoteDataSource();
        this.view = view;
    }

    @Override
    public void loadList(String type, Object token) {
        Disposable disposable = null;
        if (type.equals("flash")) {
            // RefreshTransformer and PageConsumer both receive the view. The consumer is given
            // PAGE_SIZE and the item count of each response, and its handleData sends the list on
            // to the view.
            disposable = repository.getFlashList(type, token, PAGE_SIZE)
                    .compose(new RefreshTransformer<>(view, true))
                    .subscribe(new PageConsumer<LiveList>(view) {
                        @Override
                        protected int getPageSize() {
                            return FavDetailPresenterImpl.PAGE_SIZE;
                        }

                        @Override
                        protected int countItems(LiveList data) {
                            return data.getData().size();
                        }

                        @Override
                        protected void handleData(LiveList data) {
                            view.showLives(data.getData());
                        }
                    }, new Consumer<Throwable>() {
                        @Override
                        public void accept(Throwable t) throws Exception {
                            Logger.e(t, "请求收藏列表失败");
                        }
                    });
        } else if (type.equals("news") || type.equals("audio")) {
            // news and audio share one request with type passed through. type is checked again
            // inside handleData to choose showNews or showAudio.
            disposable = repository.getNewsList(type, token, PAGE_SIZE)
                    .compose(new RefreshTransformer<>(view, true))
                    .subscribe(new PageConsumer<FavNewsList>(view) {
                        @Override
                        protected int getPageSize() {
                            return FavDetailPresenterImpl.PAGE_SIZE;
                        }

                        @Override
                        protected int countItems(FavNewsList data) {
                            return data.getData().size();
                        }

                        @Override
                        protected void handleData(FavNewsList data) {
                            if (type.equals("news")) {
                                FavDetailPresenterImpl.this.view.showNews(data.getData());
                            } else if (type.equals("audio")) {
                                FavDetailPresenterImpl.this.view.showAudio(data.getData());
                            }
                        }
                    }, new Consumer<Throwable>() {
                        @Override
                        public void accept(Throwable t) throws Exception {
                            Logger.e(t, "请求收藏列表失败");
                        }
                    });
        } else if (type.equals("video")) {
            // Video favorites use their own request, and the resulting list goes to showVideo.
            disposable = repository.getVideoList(type, token, PAGE_SIZE)
                    .compose(new RefreshTransformer<>(view, true))
                    .subscribe(new PageConsumer<FavVideoList>(view) {
                        @Override
                        protected int getPageSize() {
                            return FavDetailPresenterImpl.PAGE_SIZE;
                        }

                        @Override
                        protected int countItems(FavVideoList data) {
                            return data.getData().size();
                        }

                        @Override
                        protected void handleData(FavVideoList data) {
                            view.showVideo(data.getData());
                        }
                    }, new Consumer<Throwable>() {
                        @Override
                        public void accept(Throwable t) throws Exception {
                            Logger.e(t, "请求收藏列表失败");
                        }
                    });
        }
        // The disposable stays null when type matched no branch, so nothing is registered.
        if (disposable != null) {
            // Registered in the disposables inherited from DisposableHost so the subscription
            // belongs to this presenter's host.
            disposables.add(disposable);
        }
    }

    @Override
    public void loadMoreList(String type, Object token) {
        Disposable disposable = null;
        if (type.equals("flash")) {
            disposable = repository.getFlashList(type, token, PAGE_SIZE)
                    .compose(new LoadMoreTransformer<>(view, true))
                    .subscribe(new LoadMoreConsumer<LiveList>(view) {
                        @Override
                        protected int getPageSize() {
                            return FavDetailPresenterImpl.PAGE_SIZE;
                        }

                        @Override
                        protected int countItems(LiveList data) {
                            return data.getData().size();
                        }

                        @Override
                        protected void handleData(LiveList data) {
                            // A further page of flash items is handed to appendLives.
                            view.appendLives(data.getData());
                        }
                    }, new Consumer<Throwable>() {
                        @Override
                        public void accept(Throwable t) throws Exception {
                            Logger.e(t, "请求收藏列表失败");
                        }
                    });
        } else if (type.equals("news") || type.equals("audio")) {
            // As in loadList, type decides between appendNews and appendAudio for the shared news
            // request.
            disposable = repository.getNewsList(type, token, PAGE_SIZE)
                    .compose(new LoadMoreTransformer<>(view, true))
                    .subscribe(new LoadMoreConsumer<FavNewsList>(view) {
                        @Override
                        protected int getPageSize() {
                            return FavDetailPresenterImpl.PAGE_SIZE;
                        }

                        @Override
                        protected int countItems(FavNewsList data) {
                            return data.getData().size();
                        }

                        @Override
                        protected void handleData(FavNewsList data) {
                            if (type.equals("news")) {
                                FavDetailPresenterImpl.this.view.appendNews(data.getData());
                            } else if (type.equals("audio")) {
                                FavDetailPresenterImpl.this.view.appendAudio(data.getData());
                            }
                        }
                    }, new Consumer<Throwable>() {
                        @Override
                        public void accept(Throwable t) throws Exception {
                            Logger.e(t, "请求收藏列表失败");
                        }
                    });
        } else if (type.equals("video")) {
            disposable = repository.getVideoList(type, token, PAGE_SIZE)
                    .compose(new LoadMoreTransformer<>(view, true))
                    .subscribe(new LoadMoreConsumer<FavVideoList>(view) {
                        @Override
                        protected int getPageSize() {
                            return FavDetailPresenterImpl.PAGE_SIZE;
                        }

                        @Override
                        protected int countItems(FavVideoList data) {
                            return data.getData().size();
                        }

                        @Override
                        protected void handleData(FavVideoList data) {
                            view.appendVideo(data.getData());
                        }
                    }, new Consumer<Throwable>() {
                        @Override
                        public void accept(Throwable t) throws Exception {
                            Logger.e(t, "请求收藏列表失败");
                        }
                    });
        }
        if (disposable != null) {
            disposables.add(disposable);
        }
    }

    /**
     * Page size requested for every list type and reported to each page consumer.
     */
    private static final int PAGE_SIZE = 20;

    @Override
    public void playAudio(final NewsDetail.DataBean dataBean, final String playGroupToken) {
        final AudioDetail audioDetail = dataBean.getAudioDetail();
        if (audioDetail != null) {
            // Details already on the bean are played without a network request.
            playAudioDetail(audioDetail, playGroupToken);
        } else {
            // 查询音频
            Disposable disposable = AudioApi.getAudioDetail(dataBean.getId(), "audio")
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Consumer<AudioDetail>() {
                        @Override
                        public void accept(AudioDetail audioDetail) throws Exception {
                            // Caching the details on the bean lets a later playAudio for the same
                            // item skip the request.
                            dataBean.setAudioDetail(audioDetail);
                            playAudioDetail(audioDetail, playGroupToken);
                        }
                    }, new Consumer<Throwable>() {
                        @Override
                        public void accept(Throwable e) throws Exception {
                            // On failure nothing plays, and the error is only printed.
                            e.printStackTrace();
                        }
                    });
            disposables.add(disposable);
        }
    }

    private void playAudioDetail(AudioDetail audioDetail, String playGroupToken) {
        // Returns without playing when the permission checker refuses this audio for the view.
        if (!AudioPermissionChecker.canPlayAudio(audioDetail, view)) {
            return;
        }
        // The list is copied so that appending the group token leaves the list ReferTrack returns
        // unchanged.
        List<String> referTrack = new ArrayList<>(ReferTrack.get());
        // A blank token adds nothing, so the paths are then only the refer track.
        if (TextCheckUtils.isNotBlank(playGroupToken)) {
            referTrack.add(playGroupToken);
        }
        // progress is a percentage of the duration; convert it to a start position in milliseconds
        int progress = (int) (audioDetail.getProgress() / 100 * audioDetail.getAudio_duration() * 1000);
        FmPlayerService.Source source = buildSource(audioDetail);
        source.setPaths(referTrack);
        // A progress of exactly 100 starts playback from the beginning, and any other value starts
        // at the computed position.
        if (audioDetail.getProgress() != 100) {
            FmPlayerManager.getInstance().playAt(source, progress);
        } else {
            FmPlayerManager.getInstance().play(source);
        }
    }

    /**
     * Wraps the title, URL, cover image, narrator and the detail itself into a player source. The
     * final flag is true only when getVip() returns 1.
     */
    private FmPlayerService.Source buildSource(AudioDetail audio) {
        FmPlayerService.Source source = new FmPlayerService.Source(audio.getBookNameAndPeriods(), audio.getAudio_url(),
                audio.getBook_img(), audio.getNarrator_name(), audio, audio.getVip() == 1);
        return source;
    }

    @Override
    public void cancelFavorites(String ids) {
        Disposable disposable = repository.deleteFavs(ids)
                .compose(HttpTransformers.applySchedulers())
                .subscribe(new Consumer<Object>() {
                    @Override
                    public void accept(Object o) throws Exception {
                        view.onCancelSuccess(ids);
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable t) throws Exception {
                        Logger.e("取消多个收藏失败", t);
                    }
                });
        disposables.add(disposable);
    }
}
