/*
 * Loads an author's news in pages of 20 for the types news and flash_news and passes the results
 * to the view. loadNews resets the shared page counter to 1 and replaces the list; loadMoreNews
 * fetches whatever page the counter holds and appends the results. Each successful response
 * increments the counter. Every subscription goes into the inherited disposables so that
 * clearDisposables can cancel it.
 */
package com.nordevan.lgd.biz.news.author;

import com.nordevan.lgd.biz.framework.consumer.LoadMoreConsumer;
import com.nordevan.lgd.biz.framework.consumer.PageConsumer;
import com.nordevan.lgd.biz.framework.transformer.LoadMoreTransformer;
import com.nordevan.lgd.biz.framework.transformer.RefreshTransformer;
import com.nordevan.lgd.biz.news.NewsContract;
import com.nordevan.lgd.biz.news.NewsRepository;
import com.nordevan.lgd.biz.news.bean.NewsList;
import com.nordevan.lgd.common.lifecycle.DisposableHost;
import com.orhanobut.logger.Logger;

import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

public class AuthorPresenter extends DisposableHost implements AuthorContract.Presenter {
    private AuthorContract.View2 view;
    private NewsContract.Model newsRepository;
    /**
     * The next page to request. For example, loadNews asks for page 1 and leaves 2, then
     * loadMoreNews asks for 2 and leaves 3. The counter advances only inside handleData, so a
     * request that never reaches handleData leaves it unchanged and the same page is requested
     * again.
     */
    private int page;
    private String newsTypes = "news,flash_news";

    public AuthorPresenter(AuthorContract.View2 view) {
        this.newsRepository = new NewsRepository();
        this.view = view;
    }

    @Override
    public void loadNews(long authorId) {
        page = 1;
        Disposable disposable = newsRepository.fetchNewsById(authorId, newsTypes, page, 20)
                .compose(new RefreshTransformer<>(view))
                .subscribe(new PageConsumer<NewsList>(view) {
                    @Override
                    protected int getPageSize() {
                        // Returns the same 20 that is passed as the request size above.
                        return 20;
                    }


                    @Override
                    protected void handleData(NewsList newsList) {
                        page++;
                        // The total from the response goes to the view, which shows it as the
                        // header count.
                        view.showNews(newsList.getData().getList(), newsList.getData().getTotal());
                    }

                    @Override
                    protected int countItems(NewsList newsList) {
                        return newsList.getData().getList().size();
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        Logger.e(throwable, "根据作者id获取新闻列表失败");
                    }
                });
        // Kept so the subscription is disposed when the activity calls clearDisposables in
        // onDestroy.
        disposables.add(disposable);
    }

    @Override
    public void loadMoreNews(long authorId) {
        Disposable disposable = newsRepository.fetchNewsById(authorId, newsTypes, page, 20)
                .compose(new LoadMoreTransformer<>(view))
                .subscribe(new LoadMoreConsumer<NewsList>(view) {
                    @Override
                    protected int getPageSize() {
                        return 20;
                    }


                    @Override
                    protected void handleData(NewsList newsList) {
                        page++;
                        view.appendNews(newsList.getData().getList());
                    }

                    @Override
                    protected int countItems(NewsList newsList) {
                        return newsList.getData().getList().size();
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        // Failures are only logged in this callback, and page is not advanced.
                        Logger.e(throwable, "根据作者id加载新闻列表失败");
                    }
                });
        disposables.add(disposable);
    }
}
