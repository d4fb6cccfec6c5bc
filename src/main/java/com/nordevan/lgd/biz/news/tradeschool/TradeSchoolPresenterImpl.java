/*
 * Loads a stock's trade school items page by page and pushes them to the view. loadFirstPage
 * resets the page counter to 1 and shows the result, and loadNextPage requests whatever page the
 * counter holds and appends it. Both use a fixed size of 20, and both advance the shared page2
 * counter only after a full page. So loadNextPage asks for page 1 again unless a full page has
 * already arrived. Each subscription is added to the inherited disposables so the host can cancel
 * it.
 */
package com.nordevan.lgd.biz.news.tradeschool;

import com.nordevan.lgd.biz.framework.transformer.StatusTransformer;
import com.nordevan.lgd.biz.news.bean.TradeSchoolData;
import com.nordevan.lgd.common.lifecycle.DisposableHost;
import com.orhanobut.logger.Logger;

import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import java.util.HashSet;
import java.util.Set;

public class TradeSchoolPresenterImpl extends DisposableHost implements TradeSchoolContract.TradeSchoolPresenter {

    private TradeSchoolContract.TradeSchoolService service;

    private TradeSchoolContract.TradeSchoolView page;

    /**
     * Next page number to request; it starts at 1 and moves up by one for each full page received.
     */
    private long page2 = 1;

    private int defaultPage = 1;

    private int unreadCount = 0;

    private long lastTimestamp = 0;


    private Set<String> requestTags;

    public TradeSchoolPresenterImpl(TradeSchoolContract.TradeSchoolView page) {
        this.service = new TradeSchoolRepository();
        this.requestTags = new HashSet<>();
        this.page = page;
    }

    public void loadFirstPage(String stockId) {
        page2 = 1;
        Disposable disposable = service.fetchTradeSchoolPage(stockId, page2, 20)
                .compose(new StatusTransformer<>(page))
                .subscribe(new Consumer<TradeSchoolData>() {
                    @Override
                    public void accept(TradeSchoolData o) throws Exception {
                        handleRefreshedData(o);
                    }

                    private void handleRefreshedData(TradeSchoolData data) throws Exception {
                        page.onNetworkStateChanged(true);
                        page.showTradeSchoolData(data);
                        if (data.getData() != null && data.getData().getList() != null) {
                            // A short page ends paging: 12 items shows no-more and leaves page2 at
                            // 1, while 20 items finishes the load-more state and moves page2 to 2.
                            // A null data or list changes neither the view state nor the counter.
                            if (data.getData().getList().size() < 20) {
                                page.showNoMoreData();
                            } else {
                                page.finishLoadMore();
                                page2++;
                            }
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable o) throws Exception {
                        handleError(o);
                    }

                    private void handleError(Throwable throwable) throws Exception {
                        // Only a failed first page reports the network as down; next-page failures
                        // are just logged.
                        page.onNetworkStateChanged(false);
                        Logger.e(throwable, "请求type取视频列表失败");
                    }
                });

        // Registered with the host so that clearing its disposables cancels a request still in
        // flight.
        disposables.add(disposable);
    }

    public void loadNextPage(String stockId) {
        Disposable disposable = service.fetchTradeSchoolPage(stockId, page2, 20)
                .compose(new StatusTransformer<>(page))
                .subscribe(new Consumer<TradeSchoolData>() {
                    @Override
                    public void accept(TradeSchoolData o) throws Exception {
                        handleNextPageData(o);
                    }

                    private void handleNextPageData(TradeSchoolData data) throws Exception {
                        // Appends before the size check, so a short final page is still shown.
                        page.appendTradeSchoolData(data);
                        if (data.getData() != null && data.getData().getList() != null) {
                            if (data.getData().getList().size() < 20) {
                                page.showNoMoreData();
                            } else {
                                page.finishLoadMore();
                                page2++;
                            }
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable o) throws Exception {
                        handleError(o);
                    }

                    private void handleError(Throwable throwable) throws Exception {
                        Logger.e(throwable, "请求type取视频列表失败");
                    }
                });

        disposables.add(disposable);
    }

}
