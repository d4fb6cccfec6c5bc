/*
 * Loads report news for the fragment in pages of 20 from NewsApi.categoryNews on the io scheduler
 * and hands the results to the ReportView. One page counter is shared by both requests. refresh
 * sets it to 1 and its result replaces the list; loadMore asks for the current counter and
 * appends. Each success moves the counter forward by one. Every subscription is added to the
 * inherited disposables, so the fragment can cancel them all when its view goes away.
 */
package com.nordevan.lgd.biz.news.report;

import com.nordevan.lgd.biz.framework.consumer.ErrorConsumer;
import com.nordevan.lgd.biz.framework.consumer.LoadMoreConsumer;
import com.nordevan.lgd.biz.framework.consumer.PageConsumer;
import com.nordevan.lgd.biz.framework.transformer.LoadMoreTransformer;
import com.nordevan.lgd.biz.framework.transformer.RefreshTransformer;
import com.nordevan.lgd.biz.news.api.NewsApi;
import com.nordevan.lgd.biz.news.bean.NewsList;
import com.nordevan.lgd.common.http.RetrofitClient;
import com.nordevan.lgd.common.lifecycle.DisposableHost;

import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

/**
 * 研报处理类
 */
public class ReportPresenterImpl extends DisposableHost implements ReportContract.ReportPresenter {
    private ReportContract.ReportView view;
    /**
     * Next page number to request, counting from 1. Example: after a successful refresh it is 2,
     * so loadMore asks for page 2 and then moves it to 3. A failed request leaves it unchanged, so
     * the same page is asked for again.
     */
    private int page = 1;

    public ReportPresenterImpl(ReportContract.ReportView view) {
        this.view = view;
    }

    public void refresh(String id, int categoryId, Integer kind, String type) {
        // Reset before the request is built, so page 1 is fetched even after load more has moved
        // the counter forward.
        page = 1;
        Disposable d = RetrofitClient.getInstance().create(NewsApi.class).categoryNews(id,
                page, 20, type, categoryId, kind).subscribeOn(Schedulers.io())
                .compose(new RefreshTransformer<NewsList>(view))
                .subscribe(new PageConsumer<NewsList>(view) {
                    @Override
                    protected void handleData(NewsList response) {
                        this.showPage(response);
                    }

                    @Override
                    protected int countItems(NewsList response) {
                        // The item count of the response is handed to the base consumer together
                        // with the page size from getPageSize.
                        return this.sizeOf(response);
                    }

                    protected int sizeOf(NewsList response) {
                        return response.getData().getList().size();
                    }

                    protected void showPage(NewsList response) {
                        // Advances only after a successful response, before the list is replaced.
                        ReportPresenterImpl.this.page++;
                        ReportPresenterImpl.this.view.showNews(response.getData().getList());
                    }

                    @Override
                    protected int getPageSize() {
                        // Matches the 20 sent as the page size in the request above.
                        return 20;
                    }
                }, new ErrorConsumer(this.view) {
                    @Override
                    public void handleError(Throwable e) throws Exception {
                        super.handleError(e);
                        com.orhanobut.logger.Logger.e(e, "获取报告失败");
                    }
                });
        this.disposables.add(d);
    }


    public void loadMore(String id, int categoryId, Integer kind, String type) {
        // Uses the counter as left by the last successful refresh or load more.
        Disposable d = RetrofitClient.getInstance().create(NewsApi.class).categoryNews(id,
                page, 20, type, categoryId, kind).subscribeOn(Schedulers.io())
                .compose(new LoadMoreTransformer<NewsList>(view))
                .subscribe(new LoadMoreConsumer<NewsList>(view) {
                    @Override
                    protected void handleData(NewsList response) {
                        this.appendPage(response);
                    }

                    @Override
                    protected int countItems(NewsList response) {
                        return this.sizeOf(response);
                    }

                    protected int sizeOf(NewsList response) {
                        return response.getData().getList().size();
                    }

                    protected void appendPage(NewsList response) {
                        ReportPresenterImpl.this.page++;
                        ReportPresenterImpl.this.view.appendNews(response.getData().getList());
                    }

                    @Override
                    protected int getPageSize() {
                        return 20;
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable e) throws Exception {
                        this.handleError(e);
                    }

                    public void handleError(Throwable e) throws Exception {
                        com.orhanobut.logger.Logger.e(e, "获取报告失败");
                    }
                });
        this.disposables.add(d);
    }

}
