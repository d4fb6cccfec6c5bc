/*
 * Contract for the calendar screen's three roles. DataSource2 returns RxJava Observables of remote
 * calendar data. Presenter loads categories and saves or restores a DataFilter. View2 receives the
 * categories and the filter. Presenter extends DisposableOwner, so the subscriptions it starts
 * belong to it. View2 extends MessageView, which is what CalendarPresenterImpl passes to its
 * StatusTransformer.
 */
package com.nordevan.lgd.biz.calendar;

import com.nordevan.lgd.bean.DataFilter;
import com.nordevan.lgd.biz.calendar.bean.Category;
import com.nordevan.lgd.biz.calendar.bean.CategoryList;
import com.nordevan.lgd.biz.calendar.bean.DetaiDatalList;
import com.nordevan.lgd.biz.calendar.bean.DetailEventList;
import com.nordevan.lgd.biz.calendar.bean.DetailHolidayList;
import com.nordevan.lgd.biz.calendar.bean.DetailUrl;
import com.nordevan.lgd.common.lifecycle.DisposableOwner;
import com.nordevan.lgd.common.lifecycle.MessageView;

import io.reactivex.Observable;

import java.util.List;

/**
 * 日历的契约
 */
public interface CalendarContract2 {
    /**
     * Each method returns a cold Observable. In CalendarRemoteDataSource the request runs on the
     * io scheduler only once it is subscribed.
     */
    interface DataSource2{
        Observable<CategoryList> fetchCategories();
        Observable<DetailUrl> fetchDetailUrl(String id,long start,long end);
        Observable<DetailHolidayList> fetchHolidays(String from,String id,int no);
        Observable<DetaiDatalList> fetchDetailData(String from,String id,String symbol);
        Observable<DetailEventList> fetchEvents(String from,String id,String symbol);
    }

    /**
     * The calls are independent. restoreFilter reads back what saveFilter stored under the same
     * preferences key.
     */
    interface Presenter extends DisposableOwner {
        void loadCategories();
        /**
         * 保存过滤配置
         */
        void saveFilter(DataFilter filter);
        /**
         * 获取过滤配置
         */
        void restoreFilter();
    }
    interface View2 extends MessageView {

        void showFilter(DataFilter filter);

        void showCategories(List<Category> categories);
    }

}
