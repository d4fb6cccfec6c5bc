/*
 * Loads investment news in pages of five from the repository on the io scheduler, passes each
 * result through a refresh or load-more transformer bound to the view, and hands the items to the
 * view. page holds the next page to request. loadFirstPage resets it to 1 and sets it to 2 on
 * success; loadNextPage requests it and increments only on success, so a failed load asks for the
 * same page again. Each subscription joins the inherited disposables so the host can cancel it.
 */
package com.nordevan.lgd.biz.news.investment;

import com.nordevan.lgd.biz.framework.consumer.LoadMoreConsumer;
import com.nordevan.lgd.biz.framework.consumer.PageConsumer;
import com.nordevan.lgd.biz.framework.transformer.LoadMoreTransformer;
import com.nordevan.lgd.biz.framework.transformer.RefreshTransformer;
import com.nordevan.lgd.biz.news.bean.NewsList;
import com.orhanobut.logger.Logger;

import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

public class InvestmentPresenterImpl extends com.nordevan.lgd.common.lifecycle.DisposableHost implements InvestmentContract.InvestmentPresenter {

  private InvestmentContract.InvestmentView view;

  private int page = 1;
  private Disposable disposable = null;
  private InvestmentRepository repository = new InvestmentRepository();

  public InvestmentPresenterImpl(InvestmentContract.InvestmentView view) {
    this.view = view;
  }

  public void loadFirstPage(final String category, final int type, final String lang) {
    // Reset before building the request so the first page is always page 1.
    page = 1;
    Disposable disposable =
        repository.loadNewsList(category, page, 5, type, lang)
            .subscribeOn(Schedulers.io())
            .compose(new RefreshTransformer<NewsList>(view))
            .subscribe(new PageConsumer(view) {
              @Override
              protected void handleData(Object data) {
                handleNews((NewsList) data);
              }

              @Override
              protected int countItems(Object data) {
                // Counts entries in data.list; the consumer gets this together with getPageSize.
                return countNews((NewsList) data);
              }

              protected int countNews(NewsList list) {
                return list.getData().getList().size();
              }

              protected void handleNews(NewsList newsList) {
                InvestmentPresenterImpl.this.page = 2;
                // Replaces the shown list and passes the response total, narrowed to int, as the
                // page total.
                InvestmentPresenterImpl.this.view.showNewsPaged(newsList.getData().getList(), (int) newsList.getData().getTotal());
              }

              @Override
              protected int getPageSize() {
                // Must match the page size of 5 in the request above.
                return 5;
              }
            }, new Consumer() {
              @Override
              public void accept(Object throwable) throws Exception {
                // Failures are only logged; page is left unchanged.
                logError((Throwable) throwable);
              }

              public void logError(Throwable throwable) throws Exception {
                Logger.e(throwable, "获取组合数据投行列表和收藏状态失败");
              }
            });
    // Registered so clearing the host's disposables cancels this request.
    disposables.add(disposable);
  }

  public void loadNextPage(final String category, final int type, final String lang) {
    Disposable disposable = repository.loadNewsList(category, page, 5, type, lang)
        .subscribeOn(Schedulers.io())
        .compose(new LoadMoreTransformer<NewsList>(view))
        .subscribe(new LoadMoreConsumer(view) {
          @Override
          protected void handleData(Object data) {
            handleNews((NewsList) data);
          }

          @Override
          protected int countItems(Object data) {
            return countNews((NewsList) data);
          }

          protected int countNews(NewsList list) {
            return list.getData().getList().size();
          }

          protected void handleNews(NewsList newsList) {
            // Advances only after a successful load: after the first page page is 2, this call
            // requests 2 and leaves it at 3.
            InvestmentPresenterImpl.this.page++;
            // Appends to what the view already shows, unlike showNewsPaged.
            InvestmentPresenterImpl.this.view.showNews(newsList.getData().getList());
          }

          @Override
          protected int getPageSize() {
            return 5;
          }
        }, new Consumer() {
          @Override
          public void accept(Object throwable) throws Exception {
            logError((Throwable) throwable);
          }

          public void logError(Throwable throwable) throws Exception {
            Logger.e(throwable, "获取组合数据投行列表和收藏状态失败");
          }
        });
    disposables.add(disposable);
  }

}
