/*
 * Presenter for audio news that loads paged lists from NewsApi, fetches detail records before
 * handing playable sources to FmPlayerManager, requests share links and looks up the last played
 * record in the local database. The page counter is shared by the plain and the type-filtered
 * lists: a refresh resets it to 1 and each delivered page advances it, so a load-more call
 * continues from whatever the last refresh or load-more left behind. Details fetched over the
 * network are cached on the NewsItem, so a second play or share of the same item skips that
 * request. Every subscription is added to the inherited disposables.
 */
package com.nordevan.lgd.biz.news.audio;

import com.nordevan.lgd.audio.api.AudioApi;
import com.nordevan.lgd.audio.entity.AudioDetail;
import com.nordevan.lgd.bean.ReferTrack;
import com.nordevan.lgd.biz.framework.consumer.ErrorConsumer;
import com.nordevan.lgd.biz.framework.consumer.LoadMoreConsumer;
import com.nordevan.lgd.biz.framework.consumer.PageConsumer;
import com.nordevan.lgd.biz.framework.transformer.LoadMoreTransformer;
import com.nordevan.lgd.biz.framework.transformer.RefreshTransformer;
import com.nordevan.lgd.biz.news.api.NewsApi;
import com.nordevan.lgd.biz.news.bean.NewsItem;
import com.nordevan.lgd.biz.news.bean.NewsList;
import com.nordevan.lgd.biz.util.AudioPermissionChecker;
import com.nordevan.lgd.common.http.RetrofitClient;
import com.nordevan.lgd.common.lifecycle.DisposableHost;
import com.nordevan.lgd.db.manager.DatabaseManager;
import com.nordevan.lgd.fmplayer.FmPlayerManager;
import com.nordevan.lgd.fmplayer.FmPlayerService;
import com.nordevan.lgd.support.util.StringUtil;
import com.nordevan.lgd.wealthstory.api.WealthStoryApi;
import com.nordevan.lgd.wealthstory.entity.ShareReq;
import com.nordevan.lgd.wealthstory.entity.WealthStoryDetail;
import com.orhanobut.logger.Logger;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

public class AudioPresenter extends DisposableHost implements AudioContract.Presenter {

    /**
     * Every list, playback-permission and database result is delivered to this view.
     */
    private AudioContract.AudioCollectionView view;

    public AudioPresenter(AudioContract.AudioCollectionView view) {
        this.view = view;
    }
    /**
     * Number of the next page to request, not of the last one loaded; it starts at 1 and is
     * advanced only inside the success callbacks.
     */
    private int page=1;
    @Override
    public void loadPage(String channel, int categoryId, Integer isReaded) {
        // Reset before the request so the first page is fetched; e.g. after three delivered pages
        // page is 4, a refresh requests page 1 and leaves page at 2 once it succeeds.
        page=1;
        Disposable disposable = RetrofitClient.getInstance().create(NewsApi.class)
                .categoryNews(channel, page, 20, "audio", categoryId, isReaded)
                .subscribeOn(Schedulers.io())
                .compose(new RefreshTransformer<>(view))
                .subscribe(new PageConsumer<NewsList>(view) {
                    @Override
                    protected void handleData(NewsList newsList) {
                        appendPage(newsList);
                    }

                    // The item count and the page size of 20 returned below are handed to
                    // PageConsumer; the size matches the 20 passed in the request.
                    @Override
                    protected int countItems(NewsList newsList) {
                        return newsList.getData().getList().size();
                    }

                    protected void appendPage(NewsList newsList) {
                        // Incremented only when a page arrives, so after a failed request the next
                        // loadMore asks for the same page again.
                        page++;
                        view.showNews(newsList.getData().getList());
                    }

                    @Override
                    protected int getPageSize() {
                        return 20;
                    }
                }, new Consumer() {
                    // Failures here are only logged; unlike refreshAudioListByType, no
                    // ErrorConsumer reports them to the view.
                    @Override
                    public void accept(Object o) throws Exception {
                        Logger.e((Throwable) o, "获取音频失败");
                    }
                });

        disposables.add(disposable);
    }


    @Override
    public void loadMore(String channel, int categoryId, Integer isReaded) {

        // Uses the current counter without resetting it, so it expects a prior loadPage: after a
        // successful refresh page is 2, this requests page 2 and moves the counter to 3 on
        // success.
        Disposable disposable = RetrofitClient.getInstance().create(NewsApi.class)
                .categoryNews(channel, page, 20, "audio", categoryId, isReaded)
                .subscribeOn(Schedulers.io())
                .compose(new LoadMoreTransformer<>(view))
                .subscribe(new LoadMoreConsumer<NewsList>(view) {
                    @Override
                    protected void handleData(NewsList newsList) {
                        appendPage(newsList);
                    }

                    @Override
                    protected int countItems(NewsList newsList) {
                        return newsList.getData().getList().size();
                    }

                    protected void appendPage(NewsList newsList) {
                        page++;
                        // Appends to the list already shown, where the refresh path replaces it
                        // through showNews.
                        view.appendNews(newsList.getData().getList());
                    }

                    @Override
                    protected int getPageSize() {
                        return 20;
                    }
                }, new Consumer() {
                    @Override
                    public void accept(Object o) throws Exception {
                        Logger.e((Throwable) o, "获取音频失败");
                    }
                });

        disposables.add(disposable);
    }

    /**
     * Returns the next page to request, so it is one more than the number of pages delivered since
     * the last refresh.
     */
    public int getPage() {
        return page;
    }

    public void refreshAudioListByType(String channel, int categoryId, Integer isReaded, String type) {
        page=1;
        // Same paging as loadPage, but the caller's type replaces the fixed "audio" value and the
        // filtered endpoint is used.
        Disposable disposable = RetrofitClient.getInstance().create(NewsApi.class)
                .categoryNewsFiltered(
                        channel,
                        page,
                        20,
                        type,
                        categoryId,
                        isReaded,
                        1,
                        -1

                )
                .subscribeOn(Schedulers.io())
                .compose(new RefreshTransformer<>(view))
                .subscribe(new PageConsumer<NewsList>(view) {
                    @Override
                    protected void handleData(NewsList newsList) {
                        appendPage(newsList);
                    }

                    @Override
                    protected int countItems(NewsList newsList) {
                        return newsList.getData().getList().size();
                    }

                    protected void appendPage(NewsList newsList) {
                        page++;
                        // Also passes the server's total, narrowed to int, so the view can show
                        // the overall count with the first page.
                        view.showNewsPage(newsList.getData().getList(), (int) newsList.getData().getTotal());
                    }

                    @Override
                    protected int getPageSize() {
                        return 20;
                    }
                }, new ErrorConsumer(view) {
                    @Override
                    public void handleError(Throwable throwable) throws Exception {
                        super.handleError(throwable);
                        Logger.e(throwable, "获取音频失败");
                    }
                });

        disposables.add(disposable);
    }

    /**
     * Shares the page counter with loadMore, so it should follow refreshAudioListByType rather
     * than loadPage for the counter to match this filter.
     */
    public void loadMoreAudioListByType(String channel, int categoryId, Integer isReaded, String type) {
        Disposable disposable = RetrofitClient.getInstance().create(NewsApi.class)
                .categoryNewsFiltered(channel,
                        page,
                        20,
                        type, categoryId, isReaded, 1, -1)
                .subscribeOn(Schedulers.io())
                .compose(new LoadMoreTransformer<>(view))
                .subscribe(new LoadMoreConsumer<NewsList>(view) {
                    @Override
                    protected void handleData(NewsList newsList) {
                        appendPage(newsList);
                    }

                    @Override
                    protected int countItems(NewsList newsList) {
                        return newsList.getData().getList().size();
                    }

                    protected void appendPage(NewsList newsList) {
                        page++;
                        view.appendNews(newsList.getData().getList());
                    }

                    @Override
                    protected int getPageSize() {
                        return 20;
                    }
                }, new Consumer() {
                    @Override
                    public void accept(Object o) throws Exception {
                        Logger.e((Throwable) o, "获取音频失败");
                    }
                });

        disposables.add(disposable);
    }

    /**
     * Chains two requests: the detail is fetched and cached on the item, then a share request
     * built from that item and the detail's audio URL is sent, and the returned link reaches the
     * view through showPlayState.
     */
    public void fetchShareLink(NewsItem item) {
        Disposable disposable = WealthStoryApi.getDetail(Long.parseLong(item.getId()), "audio")
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnNext(new Consumer<WealthStoryDetail>() {
                    @Override
                    public void accept(WealthStoryDetail wealthStoryDetail) throws Exception {
                        // Caching the detail here lets a later play() of the same item skip its
                        // own detail request.
                        item.setWealthStoryDetail(wealthStoryDetail);
                    }
                }).doOnError(new Consumer() {
                    @Override
                    public void accept(Object o) throws Exception {
                        Logger.e((Throwable) o, "获取音频详情失败");
                    }
                })
                .subscribeOn(Schedulers.io())
                .flatMap(new Function<WealthStoryDetail, Observable<String>>() {
                    @Override
                    public Observable<String> apply(WealthStoryDetail detail) throws Exception {
                        // item.getWealthStoryDetail() is the detail stored in doOnNext just
                        // before, so it equals the detail argument.
                        return WealthStoryApi
                                .share(buildShareReq(item,
                                        item.getWealthStoryDetail().getAudio_url()));
                    }
                })
                .subscribe(new Consumer<Object>() {
                    @Override
                    public void accept(Object o) throws Exception {
                        // The share endpoint's result is passed on as a string together with the
                        // item it belongs to.
                        view.showPlayState(o.toString(), item);
                    }
                }, new Consumer() {
                    @Override
                    public void accept(Object o) throws Exception {
                        Logger.e((Throwable) o, "获取分享链接失败");
                    }
                });

        disposables.add(disposable);
    }

    @Override
    public void play(NewsItem item, String path) {
        // A cached detail plays at once; otherwise it is fetched, cached on the item and then
        // played, and a fetch failure only prints its stack trace, so nothing plays.
        if (item.getWealthStoryDetail() != null) {
            playWealthStoryDetail(item.getWealthStoryDetail(), path);
        } else {
            Disposable disposable = WealthStoryApi.getDetail(Long.parseLong(item.getId()), "audio")
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Consumer<WealthStoryDetail>() {
                        @Override
                        public void accept(WealthStoryDetail detail) throws Exception {
                            item.setWealthStoryDetail(detail);
                            playWealthStoryDetail(detail, path);
                        }
                    }, new Consumer() {
                        @Override
                        public void accept(Object o) throws Exception {
                            ((Throwable) o).printStackTrace();
                        }
                    });

            disposables.add(disposable);
        }
    }

    /**
     * Playback stops early when AudioPermissionChecker rejects the detail for this view.
     */
    private void playWealthStoryDetail(WealthStoryDetail detail, String path) {
        if (!AudioPermissionChecker.canPlayAudio(detail, view)) {
            return;
        }
        FmPlayerService.Source source = buildSource(detail);
        // A new list is built from ReferTrack's tracks so that appending the caller's path does
        // not alter the list ReferTrack returned; the path, if non-empty, goes last.
        List<String> paths = new ArrayList<>(ReferTrack.get());
        if (StringUtil.isNotEmpty(path)) {
            paths.add(path);
        }
        source.setPaths(paths);
        FmPlayerManager.getInstance().play(source);
    }

    /**
     * Same cache-or-fetch flow as play(), but for AudioDetail from AudioApi and with an option to
     * resume from saved progress.
     */
    public void playAudio(NewsItem item, boolean needResume, String path) {
        if (item.getAudioDetail() != null) {
            playAudioDetail(item.getAudioDetail(), needResume, path);
        } else {
            Disposable disposable = AudioApi.getAudioDetail(Long.parseLong(item.getId()), "audio")
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Consumer<AudioDetail>() {
                        @Override
                        public void accept(AudioDetail audioDetail) throws Exception {
                            item.setAudioDetail(audioDetail);
                            playAudioDetail(audioDetail, needResume, path);
                        }
                    }, new Consumer() {
                        @Override
                        public void accept(Object o) throws Exception {
                            ((Throwable) o).printStackTrace();
                        }
                    });

            disposables.add(disposable);
        }
    }

    /**
     * Holds the newest last-played query so it can be disposed when another query starts.
     */
    private Disposable dbSubscription = null;

    // The result is delivered to the view asynchronously; the return value is always null.
    public AudioDetail queryLastPlayed(String bookId) {
        // Doubles single quotes so the id fits inside the quoted SQL literal, e.g. O'Neil becomes
        // O''Neil; a null id is concatenated as the text null.
        String safeBookId = bookId == null ? null : bookId.replace("'", "''");
        // Sorting by play_Time descending with limit 1 keeps only the most recently played row for
        // that book.
        String sql = "SELECT * FROM tb_audio_detail WHERE book_name ='" + safeBookId + "' order by +play_Time desc limit 1";
        // Only the newest query is kept in this field. The previous one is disposed before a new
        // query starts.
        if (dbSubscription != null) {
            dbSubscription.dispose();
        }
        dbSubscription = DatabaseManager
                .getInstance()
                .query("tb_audio_detail", sql)
                .mapToOneOrDefault(AudioDetail.MAPPER, new AudioDetail(-1L))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<AudioDetail>() {
                    @Override
                    public void accept(AudioDetail audioDetail) throws Exception {
                        view.showAudioDetail(audioDetail);
                    }
                }, new Consumer() {
                    // Query errors are ignored; the view gets no callback in that case.
                    @Override
                    public void accept(Object o) throws Exception {

                    }
                });

        disposables.add(dbSubscription);
        return null;
    }

    private void playAudioDetail(AudioDetail detail, boolean needResume, String path) {
        if (!AudioPermissionChecker.canPlayAudio(detail, view)) {
            return;
        }

        FmPlayerService.Source source = buildSource(detail);

        List<String> paths = new ArrayList<>(ReferTrack.get());
        if (StringUtil.isNotEmpty(path)) {
            paths.add(path);
        }
        source.setPaths(paths);

        // Resumes only when asked and the progress is not 100; the offset is progress/100 of the
        // duration, cast to long before being multiplied by 1000, so any fraction is dropped
        // before scaling.
        if (needResume && detail.getProgress() != 100) {
            // Logs the duration and the computed start offset.
            Logger.d("播放进度" + detail.getAudio_duration() + "///" + detail.getProgress() / 100 * detail.getAudio_duration()*1000);
            FmPlayerManager.getInstance().playAt(source, (long) (detail.getProgress() / 100 * detail.getAudio_duration())*1000);
        } else {
            // Without resume, or when progress is 100, playback starts from the beginning.
            FmPlayerManager.getInstance().play(source);
        }
    }

    /**
     * Maps the detail into a player source: display name, audio URL, cover image, narrator, the
     * detail itself, and a VIP flag that is true only when getVip() returns 1.
     */
    private FmPlayerService.Source buildSource(WealthStoryDetail detail) {
        FmPlayerService.Source source;
        source = new FmPlayerService.Source(
                detail.getBookNameAndPeriods(),
                detail.getAudio_url(),
                detail.getBook_img(),
                detail.getNarrator_name(),
                detail,
                detail.getVip() == 1
        );
        return source;
    }

    /**
     * Same mapping as the WealthStoryDetail overload, for AudioDetail records.
     */
    private FmPlayerService.Source buildSource(AudioDetail audioDetail) {
        FmPlayerService.Source source;
        source = new FmPlayerService.Source(
                audioDetail.getBookNameAndPeriods(),
                audioDetail.getAudio_url(),
                audioDetail.getBook_img(),
                audioDetail.getNarrator_name(),
                audioDetail,
                audioDetail.getVip() == 1
        );
        return source;
    }


    /**
     * The request redirects to the audio URL, carries the given object as metadata (the NewsItem
     * in fetchShareLink) and is typed "audio".
     */
    private ShareReq buildShareReq(Object meta, String audioUrl) {
        ShareReq req = new ShareReq();
        //设置接受音频的路径
        req.setRedirect(audioUrl);
        //设置音频的详情
        req.setMeta(meta);
        req.setType("audio");
        return req;
    }
}
