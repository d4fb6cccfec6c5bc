/*
 * Loads a tag's news and video items 20 per page and passes them to the view. loadNews resets the
 * page counter and replaces the list; loadMoreNews requests the current counter and appends. Each
 * successful page advances the counter, and each subscription is stored in disposables.
 */
package com.nordevan.lgd.biz.news.tag;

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

public class TagPresenter extends DisposableHost implements TagContract.TagContractPresenter {

  private NewsContract.Model newsRepository;
  private TagContract.TagContractView view;

  /**
   * Next page to request. loadNews sets it to 1, and it is raised only after a page arrives, so a
   * failed load-more asks for the same page again.
   */
  private int page;
  /**
   * Category filter sent with every request.
   */
  private String categories = "news,video";

  public TagPresenter(TagContract.TagContractView view) {
    this.newsRepository = new NewsRepository();
    this.view = view;
  }

  @Override public void loadNews(long tagId) {
    // Trace: a refresh requests page 1 and, on success, sets page to 2; the next load-more
    // requests page 2 and leaves 3.
    page = 1;
    Disposable disposable = newsRepository.fetchNewsByKey(tagId, categories, page, 20)
        .compose(new RefreshTransformer<NewsList>(view))
        .subscribe(new PageConsumer<NewsList>(view) {
          @Override protected void handleData(NewsList newsList) {
            handleNews(newsList);
          }

          // The item count and a page size of 20 are given to PageConsumer; the same 20 is passed
          // as the request size.
          @Override protected int countItems(NewsList newsList) {
            return countNewsItems(newsList);
          }

          @Override protected int getPageSize() {
            return 20;
          }

          protected void handleNews(NewsList newsList) {
            page++;
            view.showNews(newsList.getData().getList());
          }

          protected int countNewsItems(NewsList newsList) {
            return newsList.getData().getList().size();
          }

        }, new Consumer<Throwable>() {
          // Failures are only logged, and page is left unchanged.
          @Override public void accept(Throwable throwable) throws Exception {
            Logger.e(throwable, "根据标签id获取新闻列表失败");
          }
        });
    // Stored so that it is disposed along with the other subscriptions.
    disposables.add(disposable);
  }

  @Override public void loadMoreNews(long tagId) {
    // Unlike loadNews, page is not reset here, and results are appended instead of replacing the
    // list.
    Disposable disposable = newsRepository.fetchNewsByKey(tagId, categories, page, 20)
        .compose(new LoadMoreTransformer<NewsList>(view))
        .subscribe(new LoadMoreConsumer<NewsList>(view) {
          @Override protected void handleData(NewsList newsList) {
            handleNews(newsList);
          }

          @Override protected int countItems(NewsList newsList) {
            return countNewsItems(newsList);
          }

          @Override protected int getPageSize() {
            return 20;
          }

          protected void handleNews(NewsList newsList) {
            page++;
            view.appendNews(newsList.getData().getList());
          }

          protected int countNewsItems(NewsList newsList) {
            return newsList.getData().getList().size();
          }
        }, new Consumer<Throwable>() {
          @Override public void accept(Throwable throwable) throws Exception {
            Logger.e(throwable, "根据标签id获取新闻列表失败");
          }
        });
    disposables.add(disposable);
  }
}
