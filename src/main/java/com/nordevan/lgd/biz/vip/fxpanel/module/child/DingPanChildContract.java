/*
 * Declares the view and presenter contract for the child panel. The presenter selects a category
 * by name, or by name and code, loads futures, starts or cancels polling and refreshes. The view
 * renders calendar, firm offer, expectation, chart, price, increase, futures and K-line data, plus
 * an empty state.
 */
package com.nordevan.lgd.biz.vip.fxpanel.module.child;

import com.nordevan.lgd.biz.calendar.bean.DetailData;
import com.nordevan.lgd.biz.vip.fxpanel.entity.ExpectationGroup;
import com.nordevan.lgd.biz.vip.fxpanel.entity.FirmOffer;
import com.nordevan.lgd.biz.vip.fxpanel.entity.Futures;
import com.nordevan.lgd.biz.vip.fxpanel.widget.chart.BarChart;
import com.nordevan.lgd.biz.vip.fxpanel.widget.chart.LineChart;
import com.nordevan.lgd.common.lifecycle.FragmentLifecycle;
import com.nordevan.lgd.kline.bean.OHLCEntity;
import com.nordevan.lgd.net.socket.bean.AdvancedQuote;

import java.util.List;

public interface DingPanChildContract {

    interface View extends FragmentLifecycle {
        void showCalendar(List<DetailData> lists);

        void showFirmOffer(FirmOffer firmOffer, String type);

        void showExpectations(List<ExpectationGroup> list);

        void showBarChartData(List<BarChart.BarData> list);

        void showBarChart(BarChart.BarData barData);

        void showLineChart(LineChart.DataPoint dataPoint, int index);

        void showFutures(Futures futures, AdvancedQuote quote, OHLCEntity entity, int priceDigit);

        void showCategoryPrice(float price, String code);

        void showIncreasePercent(float incPercent, String incAmount);

        /**
         * Lets the view show its empty state, separate from all the data-rendering calls above.
         */
        void showEmptyState();

        void showKline(List<OHLCEntity> data);
    }

    interface Presenter {
        void selectCategory(String categoryName);

        void selectCategoryWithCode(String categoryName, String realcode);

        void loadFutures();

        void onShow();
        /**
         * Declared void here, unlike the boolean connection check named cancelPolling in
         * FuturesPresenter, which implements a different contract.
         */
        void cancelPolling();

        void refresh();
    }
}
