/*
 * Declares the calendar detail screen's two sides: a Presenter that loads data, holiday or event
 * lists for dates and a category code, and a View that it answers through the show*List methods.
 * The Presenter is also a DisposableOwner, so its view can clear pending work.
 */
package com.nordevan.lgd.biz.calendar.detail;

import com.nordevan.lgd.biz.calendar.bean.DetailData;
import com.nordevan.lgd.biz.calendar.bean.DetailEvent;
import com.nordevan.lgd.biz.calendar.bean.DetailHoliday;
import com.nordevan.lgd.biz.framework.view.PageView;
import com.nordevan.lgd.biz.framework.view.RefreshView;
import com.nordevan.lgd.common.lifecycle.DisposableOwner;

import java.util.List;

public interface DetailContract {
    interface View extends PageView,RefreshView {
        void showDataList(List<DetailData> dates);

        void onCodeChanged(String code);

        void showEventList(List<DetailEvent> events);

        void showHolidayList(List<DetailHoliday> holidays);
    }

    interface Presenter extends DisposableOwner {
        void start();
        void loadData(String startDate, String endDate, String code);
        /**
         * overDay is a span in days. The only caller shown passes 30 and no end date.
         */
        void loadHolidays(String startDate, String code, int overDay);
        void loadEvents(String startDate, String endDate, String country_code);
    }
}
