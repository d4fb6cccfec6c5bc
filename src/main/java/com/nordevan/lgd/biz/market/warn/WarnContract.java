/*
 * Pairs the add-warning view with its presenter; AddWarnPresenterImpl implements the presenter
 * side.
 */
package com.nordevan.lgd.biz.market.warn;

import com.nordevan.lgd.biz.market.bean.MarketDetailItem;
import com.nordevan.lgd.common.lifecycle.ActivityLifecycle;
import com.nordevan.lgd.net.socket.bean.AdvancedQuote;
import com.nordevan.lgd.net.socket.bean.STWarn;

public interface WarnContract {
    /**
     * bindActivityEvent, which the presenter uses to end its stock lookup at DESTROY, comes from
     * ActivityLifecycle.
     */
    interface AddWarnView extends ActivityLifecycle {
        void showQuote(MarketDetailItem item, AdvancedQuote quote);

        void showWarn(STWarn warn);
    }

    interface AddWarnPresenter {
        void loadQuote(String code, String market);

        void addWarn(STWarn warn);

        void setWarn(STWarn warn);

        void deleteWarn(STWarn warn);

        void detach();
    }

}
