/*
 * Declares the two sides of the optional screen: a presenter that fetches, refreshes and saves
 * MarketDetailItem lists and owns disposables, and a view that receives those lists through
 * showOptional.
 */
package com.nordevan.lgd.biz.market.optional;

import com.nordevan.lgd.biz.market.bean.MarketDetailItem;
import com.nordevan.lgd.common.lifecycle.DisposableOwner;
import com.nordevan.lgd.common.lifecycle.MessageView;

import java.util.List;

public interface OptionalContract {

    interface OptionalPresenterContract extends DisposableOwner {
        void fetchOptional();

        void saveOptional(List<MarketDetailItem> detailItems);

        void refreshOptional();
    }

    interface OptionalView extends MessageView {
        void showOptional(List<MarketDetailItem> detailItems);
    }
}
