/*
 * Declares the three roles of the search feature. The view presents details, loading state,
 * messages and search pages. The model reaches the network and the local history table. The
 * presenter connects the two and owns their subscriptions.
 */
package com.nordevan.lgd.biz.search;

import com.nordevan.lgd.biz.framework.view.PageView;
import com.nordevan.lgd.biz.market.bean.MarketDetailItem;
import com.nordevan.lgd.biz.search.bean.Hotword;
import com.nordevan.lgd.biz.search.bean.HotwordList;
import com.nordevan.lgd.biz.search.bean.SearchData;
import com.nordevan.lgd.biz.search.bean.SearchList;
import com.nordevan.lgd.biz.search.bean.SearchPlaceholder;
import com.nordevan.lgd.common.lifecycle.DisposableOwner;

import io.reactivex.Observable;

import java.util.List;

public interface SearchContract {

    /**
     * Implemented by SearchActivity; first pages are meant for showSearchResults and later pages
     * for showMoreSearchResults.
     */
    interface SearchView extends PageView {

        void showDetail(MarketDetailItem detail);

        void showLoading(boolean isLoading);

        void showMessage(String message);

        void showSearchResults(SearchData data, String keyword);

        void showMoreSearchResults(SearchData data, String keyword);
    }

    /**
     * Every model method returns an Observable, so no request or database work starts until a
     * subscriber attaches.
     */
    interface SearchModel {
        //历史搜索词
        Observable<List<Hotword>> loadHistory();

        //保存搜索词
        Observable<Long> insertHistory(String keyword);

        //清空历史搜索词
        Observable<Long> clearHistory();

        //热搜
        Observable<HotwordList> fetchHotwords();

        //按类型搜索
        Observable<SearchList> searchWithType(String keyword, String type, int market, int page, int top, Integer vipType,String flashTag);

        //全局搜索
        Observable<SearchList> searchGlobal(String market, String keyword, Integer vipType, int top, long actionTime);

        Observable<SearchPlaceholder> fetchPlaceholder();

    }

    /**
     * As a DisposableOwner, its subscriptions are cleared by the activity's onDestroy through
     * clearDisposables.
     */
    interface SearchPresenter extends DisposableOwner {
        void loadMarketDetail(String type, String code);

        void loadCalendarUrl(String argument, long start, long end);

        void loadSearchPage(String market, String keyword, Integer vipType, long actionTime);

        void loadMoreSearchPage(String market, String keyword, Integer vipType, long actionTime);

        void loadSearchPageByType(String market, String keyword, int market1, Integer vipType,String type);

        void loadMoreSearchPageByType(String market, String keyword, int market1, Integer vipType,String type);

        void saveHistory(String keyword);
    }
}
