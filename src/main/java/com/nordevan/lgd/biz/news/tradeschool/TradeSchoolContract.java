/*
 * Declares the trade school roles: a service that returns one page of a stock's data as an
 * Observable, a presenter that owns disposables, and a page view that either replaces or appends
 * data.
 */
package com.nordevan.lgd.biz.news.tradeschool;

import com.nordevan.lgd.biz.framework.view.PageView;
import com.nordevan.lgd.biz.news.bean.TradeSchoolData;
import com.nordevan.lgd.common.lifecycle.DisposableOwner;

import io.reactivex.Observable;

public interface TradeSchoolContract {

    interface TradeSchoolService {

        Observable<TradeSchoolData> fetchTradeSchoolPage(String stockId, long page, int pageSize);

    }

    interface TradeSchoolPresenter extends DisposableOwner {

    }

    interface TradeSchoolView extends PageView {

        //第一页
        void showTradeSchoolData(TradeSchoolData data);

        //下一页
        void appendTradeSchoolData(TradeSchoolData data);

    }

}
