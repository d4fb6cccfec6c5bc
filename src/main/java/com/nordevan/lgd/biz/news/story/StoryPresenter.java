/*
 * Drives the story screen. loadStory fetches the first page and seeds the paging counters, and
 * loadTopics then walks further topic pages, wrapping back to page 1 once all are loaded.
 * recordPlay and loadSearch fetch an audio detail only when the item has none cached, store it on
 * the item and hand it to playAudio. Every subscription is added to the inherited disposables so
 * it can be cleared along with the view.
 */
package com.nordevan.lgd.biz.news.story;

import com.nordevan.lgd.audio.api.AudioApi;
import com.nordevan.lgd.audio.entity.AudioDetail;
import com.nordevan.lgd.bean.ReferTrack;
import com.nordevan.lgd.biz.framework.consumer.ErrorConsumer;
import com.nordevan.lgd.biz.framework.transformer.RefreshTransformer;
import com.nordevan.lgd.biz.framework.transformer.StatusTransformer;
import com.nordevan.lgd.biz.news.api.NewsApi;
import com.nordevan.lgd.biz.news.bean.NewsItem;
import com.nordevan.lgd.biz.news.bean.NewsList;
import com.nordevan.lgd.biz.search.bean.SearchNews;
import com.nordevan.lgd.biz.util.AudioPermissionChecker;
import com.nordevan.lgd.common.http.RetrofitClient;
import com.nordevan.lgd.common.lifecycle.DisposableHost;
import com.nordevan.lgd.fmplayer.FmPlayerManager;
import com.nordevan.lgd.fmplayer.FmPlayerService;
import com.nordevan.lgd.support.util.TextCheckUtils;
import com.nordevan.lgd.wealthstory.api.WealthStoryApi;
import com.nordevan.lgd.wealthstory.entity.WealthStoryDetail;
import com.orhanobut.logger.Logger;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

public class StoryPresenter extends DisposableHost implements StoryContract.StoryPresenter {
    private StoryContract.StoryView view;
    /**
     * Starts at 1, so the first loadTopics call made while items remain requests page 2.
     */
    private int pageIndex = 1;
    private int loadedCount = 0;   // 话题专栏已加载
    private int totalCount = 0;      // 话题专栏全部条数
    private int firstPageCount = 0;     // 第一页主题数

    private StoryContract.StoryApi dataSource = new StoryDataSource();

    public StoryPresenter(StoryContract.StoryView view) {
        this.view = view;
    }


    @Override
    public void loadStory(int id) {

        // Asks for the first 20 items with lastId 1. Each success resets the loaded and total
        // counts from the response, while pageIndex keeps its current value.
        Disposable disposable = dataSource.fetchNewsList(id, 1, 20)
                .compose(new RefreshTransformer<NewsList>(view))
                .subscribe(new Consumer<NewsList>() {
                    @Override
                    public void accept(NewsList newsList) throws Exception {
                        view.showStory(newsList.getData());
                        totalCount = newsList.getData().getStory().getVrsl_total();
                        firstPageCount = newsList.getData().getStory().getVrsl().size();
                        loadedCount = firstPageCount;
                    }
                }, new ErrorConsumer(view) {
                    @Override
                    public void handleError(Throwable throwable) throws Exception {
                        super.handleError(throwable);
                        Logger.e(throwable, "请求根据新闻参考栏id取列表失败");
                    }
                });

        disposables.add(disposable);

    }

    @Override
    public void loadTopics(String str) { // 话题专栏

        // Before loadStory succeeds totalCount is 0, so this always takes the else branch and
        // requests page 1. Example with total 20 and a first page of 10: the calls request page 2
        // (loaded 15), then page 3 (loaded 20), then page 1 again with loaded reset to 10.
        if (loadedCount < totalCount) {
            pageIndex++;
        } else {
            pageIndex = 1;
            loadedCount = firstPageCount;
        }

        Disposable disposable = RetrofitClient.getInstance().create(NewsApi.class)
                .categoryNews(str, pageIndex, 5, "audio", -1, 1)
                .subscribeOn(Schedulers.io())
                .compose(new StatusTransformer<NewsList>(view))
                .subscribe(new Consumer<NewsList>() {
                    @Override
                    public void accept(NewsList newsList) throws Exception {
                        // Only a 200 status advances loadedCount, but the list is passed to the
                        // view whatever the status.
                        if (newsList.getStatus() == 200) {
                            loadedCount += newsList.getData().getList().size();
                        }
                        // 返回的列表数据是下一页
                        view.showTopics(newsList.getData().getList());
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        Logger.e(throwable, "请求热门话题失败");
                    }
                });

        disposables.add(disposable);

    }

    @Override
    public void recordPlay(final NewsItem item, final String trackPath) { // 播放音频
        // A detail already attached to the item is reused. Otherwise it is fetched, stored on the
        // item so the next tap skips the request, and played on the main thread.
        AudioDetail audioDetail = item.getAudioDetail();
        if (audioDetail != null) {
            playAudio(audioDetail, trackPath);
        } else {
            // Long.parseLong throws NumberFormatException here, before any request is made, if the
            // item id is not a decimal number.
            Disposable disposable = AudioApi.getAudioDetail(Long.parseLong(item.getId()), "audio")
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Consumer<AudioDetail>() {
                        @Override
                        public void accept(AudioDetail audioDetail) throws Exception {
                            item.setAudioDetail(audioDetail);
                            playAudio(audioDetail, trackPath);
                        }
                    }, new Consumer<Throwable>() {
                        @Override
                        public void accept(Throwable throwable) throws Exception {
                            throwable.printStackTrace();
                        }
                    });
            disposables.add(disposable);
        }
    }

    @Override
    public void loadSearch(final SearchNews news) { // 组合搜索获取到音频的信息
        // Same lazy fetch-and-cache pattern as recordPlay, but for a search result and with no
        // extra track path.
        WealthStoryDetail storyDetail = news.getWealthStoryDetail();
        if (storyDetail != null) {
            playAudio(storyDetail, "");
        } else {
            Disposable disposable = WealthStoryApi.getDetail(Long.parseLong(news.getId()), "audio")
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Consumer<WealthStoryDetail>() {
                        @Override
                        public void accept(WealthStoryDetail wealthStoryDetail) throws Exception {
                            news.setWealthStoryDetail(wealthStoryDetail);
                            playAudio(wealthStoryDetail, "");
                        }
                    }, new Consumer<Throwable>() {
                        @Override
                        public void accept(Throwable throwable) throws Exception {
                            throwable.printStackTrace();
                        }
                    });
            disposables.add(disposable);
        }

    }

    private void playAudio(AudioDetail detail, String trackPath) {

        // Returns without playing when AudioPermissionChecker rejects this detail for the current
        // view.
        if (!AudioPermissionChecker.canPlayAudio(detail, view)) return;
        // Progress is a percentage of the duration, scaled by 1000. For example, a progress of
        // 50.0 and a duration of 120 give 0.5 * 120 * 1000 = 60000.
        int progress = (int) ((detail.getProgress() / 100) * detail.getAudio_duration() * 1000);
        FmPlayerService.Source source = buildSource(detail);

        // The track list starts with the ReferTrack paths and appends trackPath only when it is
        // not blank, so the empty string from loadSearch adds nothing.
        List<String> paths = new ArrayList<>();
        paths.addAll(ReferTrack.get());
        if (TextCheckUtils.isNotBlank(trackPath)) {
            paths.add(trackPath);
        }
        source.setPaths(paths);

        // A progress of exactly 100 plays from the start instead of seeking to the end; any other
        // value resumes at the computed offset.
        if (detail.getProgress() != 100.0) {
            FmPlayerManager.getInstance().playAt(source, progress);
        } else {
            FmPlayerManager.getInstance().play(source);
        }
    }


    /**
     * Maps the detail onto a player source; the last argument marks the source as VIP when
     * getVip() equals 1.
     */
    private FmPlayerService.Source buildSource(AudioDetail audioPlayDetail) {
        return new FmPlayerService.Source(audioPlayDetail.getBookNameAndPeriods(),
                audioPlayDetail.getAudio_url(),
                audioPlayDetail.getBook_img(),
                audioPlayDetail.getNarrator_name(),
                audioPlayDetail,
                audioPlayDetail.getVip() == 1);
    }
}
