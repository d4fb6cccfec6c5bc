/*
 * Feeds the search screen. Each load method subscribes to a repository Observable, hands the
 * result to the view and adds the subscription to the inherited disposables set so the owner can
 * clear it. Searches come in pairs: a refresh that resets the page counter and a load-more that
 * continues from it. Each pair uses framework consumers that compare an item count with a page
 * size of 20. Global search pages by an action time, while typed search pages by the counter,
 * which both kinds share.
 */
package com.nordevan.lgd.biz.search;

import com.nordevan.lgd.biz.calendar.CalendarContract2;
import com.nordevan.lgd.biz.calendar.CalendarRemoteDataSource;
import com.nordevan.lgd.biz.calendar.bean.DetailUrl;
import com.nordevan.lgd.biz.framework.consumer.LoadMoreConsumer;
import com.nordevan.lgd.biz.framework.consumer.PageConsumer;
import com.nordevan.lgd.biz.framework.transformer.LoadMoreTransformer;
import com.nordevan.lgd.biz.framework.transformer.RefreshTransformer;
import com.nordevan.lgd.biz.framework.transformer.StatusTransformer;
import com.nordevan.lgd.biz.market.MarketContract;
import com.nordevan.lgd.biz.market.MarketRepositoryImpl;
import com.nordevan.lgd.biz.market.bean.MarketDetailItem;
import com.nordevan.lgd.biz.search.bean.SearchHeader;
import com.nordevan.lgd.biz.search.bean.SearchList;
import com.nordevan.lgd.common.lifecycle.DisposableHost;
import com.orhanobut.logger.Logger;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

public class SearchPresenterImpl extends DisposableHost implements SearchContract.SearchPresenter {

    private SearchContract.SearchModel model;
    private SearchContract.SearchView view;
    private CalendarContract2.DataSource2 calendarModel;
    private MarketContract.MarketRepository marketModel;

    /**
     * Shared by all four search methods: each refresh resets it to 1 and each shown page adds one,
     * but only typed search sends it. For example, loadSearchPageByType requests page 1 and leaves
     * 2, then loadMoreSearchPageByType requests page 2 and leaves 3.
     */
    private int page = 1;

    /**
     * The model and both other data sources are constructed here, so each presenter holds its own
     * instances.
     */
    public SearchPresenterImpl(SearchContract.SearchView view) {
        model = new SearchRepository();
        calendarModel = new CalendarRemoteDataSource();
        marketModel = new MarketRepositoryImpl();
        this.view = view;
    }

    @Override
    public void loadMarketDetail(String type, String code) {
        // Results move to the main thread before showDetail; a failure is only logged and the view
        // gets no callback.
        Disposable disposable = marketModel.findStock(type, code)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<MarketDetailItem>() {
                    @Override
                    public void accept(MarketDetailItem marketDetailItem) throws Exception {
                        view.showDetail(marketDetailItem);
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        Logger.e(throwable, "数据库查找数据失败");
                    }
                });
        disposables.add(disposable);
    }

    @Override
    public void loadCalendarUrl(String type, long start, long end) {
        // The view goes to StatusTransformer, and the returned URL string is passed to
        // showMessage.
        Disposable disposable = calendarModel.fetchDetailUrl(type, start, end)
                .compose(new StatusTransformer<>(view))
                .subscribe(new Consumer<DetailUrl>() {
                    @Override
                    public void accept(DetailUrl detailUrl) throws Exception {
                        view.showMessage(detailUrl.getData());
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        Logger.e(throwable, "获取日历地址出错");
                    }
                });
        disposables.add(disposable);
    }

    @Override
    public void loadSearchPage(String market, final String keyword, Integer vipType, long actionTime) {
        page = 1;// reset page
        // The refresh sends a fixed action time of 0 and a size of 20; only loadMoreSearchPage
        // forwards its actionTime argument.
        Disposable disposable = model.searchGlobal(market, keyword, vipType, 20, 0)
                .compose(new RefreshTransformer<>(view))
                .subscribe(new PageConsumer<SearchList>(view) {
                    @Override
                    protected int getPageSize() {
                        return 20;
                    }

                    @Override
                    protected int countItems(SearchList data) {
                        return countResults(data);
                    }

                    // Header entries from all five categories count toward the total that
                    // PageConsumer compares with getPageSize. For instance, 3 market and 2 topic
                    // headers plus 15 list items give 20, equal to the page size.
                    protected int countResults(SearchList data) {
                        // 头部各分类的条目也计入条目总数
                        int headerSize = 0;
                        SearchHeader header = data.getData().getHeaders();
                        if (header != null) {
                            headerSize += header.getMarket().getList().size();
                            headerSize += header.getRili().getList().size();
                            headerSize += header.getDatacenter().getList().size();
                            headerSize += header.getKeyword().getList().size();
                            headerSize += header.getTopic().getList().size();
                        }
                        return headerSize + data.getData().getList().size();
                    }

                    // page is incremented here as well, although global requests page by action
                    // time.
                    protected void showPage(SearchList data) {
                        view.showSearchResults(data.getData(), keyword);
                        page++;
                    }

                    @Override
                    protected void handleData(SearchList data) {
                        showPage(data);
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        // On failure the refresh path also switches the loading indicator off; the
                        // load-more paths only log.
                        Logger.e(throwable, "全局搜索api失败");
                        view.showLoading(false);
                    }
                });
        // Tracked so that clearDisposables can dispose it and stop callbacks into the view after
        // the activity is destroyed.
        disposables.add(disposable);
    }

    @Override
    public void loadMoreSearchPage(String market, final String keyword, Integer vipType, long actionTime) {
        // Continues from the caller's actionTime and counts list items only, without headers.
        Disposable disposable = model.searchGlobal(market, keyword, vipType, 20, actionTime)
                .compose(new LoadMoreTransformer<>(view))
                .subscribe(new LoadMoreConsumer<SearchList>(view) {
                    @Override
                    protected int getPageSize() {
                        return 20;
                    }

                    @Override
                    protected int countItems(SearchList data) {
                        return countResults(data);
                    }

                    protected int countResults(SearchList data) {
                        return data.getData().getList().size();
                    }

                    protected void showPage(SearchList data) {
                        view.showMoreSearchResults(data.getData(), keyword);
                        page++;
                    }

                    @Override
                    protected void handleData(SearchList data) {
                        showPage(data);
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        Logger.e(throwable, "全局搜索api失败");
                    }
                });
        disposables.add(disposable);
    }

    @Override
    public void loadSearchPageByType(String market, final String keyword, int type, Integer vipType,String flashTag) {
        page = 1;// reset page
        // page has just been reset, so this request always asks for page 1.
        Disposable disposable = model.searchWithType(keyword, market, type, page, 20, vipType,flashTag)
                .compose(new RefreshTransformer<>(view))
                .subscribe(new PageConsumer<SearchList>(view) {
                    @Override
                    protected int getPageSize() {
                        return 20;
                    }

                    protected void showPage(SearchList data) {
                        view.showSearchResults(data.getData(), keyword);
                        page++;
                    }

                    @Override
                    protected void handleData(SearchList data) {
                        showPage(data);
                    }

                    @Override
                    protected int countItems(SearchList data) {
                        return countResults(data);
                    }

                    // Same header-plus-list count as the global refresh, so header entries also
                    // fill the first typed page.
                    protected int countResults(SearchList data) {
                        int headerSize = 0;
                        SearchHeader header = data.getData().getHeaders();
                        if (header != null) {
                            headerSize += header.getMarket().getList().size();
                            headerSize += header.getRili().getList().size();
                            headerSize += header.getDatacenter().getList().size();
                            headerSize += header.getKeyword().getList().size();
                            headerSize += header.getTopic().getList().size();
                        }
                        return headerSize + data.getData().getList().size();
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        Logger.e(throwable, "全局搜索api失败");
                        view.showLoading(false);
                    }
                });
        disposables.add(disposable);
    }

    @Override
    public void loadMoreSearchPageByType(String market, final String keyword, int type, Integer vipType,String flashTag) {
        // Requests whatever page the counter holds; with no refresh since construction it is still
        // 1.
        Disposable disposable = model.searchWithType(keyword, market, type, page, 20, vipType,flashTag)
                .compose(new LoadMoreTransformer<>(view))
                .subscribe(new LoadMoreConsumer<SearchList>(view) {
                    @Override
                    protected int getPageSize() {
                        return 20;
                    }

                    protected void showPage(SearchList data) {
                        view.showMoreSearchResults(data.getData(), keyword);
                        page++;
                    }

                    @Override
                    protected void handleData(SearchList data) {
                        showPage(data);
                    }

                    @Override
                    protected int countItems(SearchList data) {
                        return countResults(data);
                    }

                    protected int countResults(SearchList data) {
                        return data.getData().getList().size();
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        // showPage is skipped on failure, so page stays unchanged and the next
                        // load-more asks for the same page again.
                        Logger.e(throwable, "全局搜索api失败");
                    }
                });
        disposables.add(disposable);
    }

    @Override
    public void saveHistory(String keyword) {
        // The value returned by the insert is ignored and errors are only logged, but the
        // subscription still joins disposables so it is cleared with the rest.
        Disposable disposable = model.insertHistory(keyword)
                .subscribe(new Consumer<Long>() {
                    @Override
                    public void accept(Long result) throws Exception {
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        Logger.e(throwable, "添加历史搜索词失败");
                    }
                });
        disposables.add(disposable);
    }
}
