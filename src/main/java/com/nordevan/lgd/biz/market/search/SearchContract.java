/*
 * Groups the search screen's contract: the presenter only inherits DisposableOwner, while
 * SearchView adds two callbacks that display hot items and search results.
 */
package com.nordevan.lgd.biz.market.search;

import com.nordevan.lgd.biz.market.bean.MarketDetailItem;
import com.nordevan.lgd.common.lifecycle.DisposableOwner;
import com.nordevan.lgd.common.lifecycle.MessageView;

import java.util.List;

public class SearchContract {
    public interface Presenter extends DisposableOwner {

    }

    public interface SearchView extends MessageView {
        void showHotItems(List<MarketDetailItem> firstItems);
        void showSearchResults(List<MarketDetailItem> symbols);

    }
}
