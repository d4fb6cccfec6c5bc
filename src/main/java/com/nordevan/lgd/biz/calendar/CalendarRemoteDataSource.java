/*
 * Remote implementation of DataSource2 that builds a CalendarApi through RetrofitClient and sets
 * each request to run on the io scheduler. The detail, event and holiday methods pick an API
 * variant by a market string: "us" and "hk" share one endpoint, "qh" has its own, and any other
 * value goes to the default endpoint. fetchDetailUrl first trims the id to its first
 * space-separated token.
 */
package com.nordevan.lgd.biz.calendar;

import com.nordevan.lgd.biz.calendar.api.CalendarApi;
import com.nordevan.lgd.biz.calendar.bean.CategoryList;
import com.nordevan.lgd.biz.calendar.bean.DetaiDatalList;
import com.nordevan.lgd.biz.calendar.bean.DetailEventList;
import com.nordevan.lgd.biz.calendar.bean.DetailHolidayList;
import com.nordevan.lgd.biz.calendar.bean.DetailUrl;
import com.nordevan.lgd.common.http.RetrofitClient;

import io.reactivex.Observable;
import io.reactivex.schedulers.Schedulers;

import org.apache.commons.lang3.StringUtils;

public class CalendarRemoteDataSource implements CalendarContract2.DataSource2 {
    /**
     * A proxy is requested on every call rather than cached, so each fetch goes through
     * RetrofitClient.getInstance() again.
     */
    private CalendarApi create(){
        return  RetrofitClient.getInstance().create(CalendarApi.class);
    }

    @Override
    public Observable<CategoryList> fetchCategories() {
        return create().getCategories()
                .subscribeOn(Schedulers.io());
    }

    @Override
    public Observable<DetaiDatalList> fetchDetailData(String id,String version,String symbol) {
        if("us".equals(symbol)){
            return create().getDataUshk(id,version,"us")
                    .subscribeOn(Schedulers.io());
        }else if("hk".equals(symbol)){
            return create().getDataUshk(id,version,"hk")
                    .subscribeOn(Schedulers.io());
        }else if("qh".equals(symbol)) {
            return create().getDataQh(id, version, "qh")
                    .subscribeOn(Schedulers.io());
        }else {
            return create().getData(id,version,"cj")
                    .subscribeOn(Schedulers.io());
        }



    }

    @Override
    public Observable<DetailEventList> fetchEvents(String id, String version, String symbo) {
        if("us".equals(symbo)){
            return create().getEventUshk(id,version,"us")
                    .subscribeOn(Schedulers.io());
        }else if("hk".equals(symbo)){
            return create().getEventUshk(id,version,"hk")
                    .subscribeOn(Schedulers.io());
        }else if("qh".equals(symbo)){
            return create().getEventQh(id,version,"qh")
                    .subscribeOn(Schedulers.io());
        }else {
            // Unlike fetchDetailData, the fallback here passes the caller's symbol through
            // unchanged.
            return create().getEvent(id, version, symbo)
                    .subscribeOn(Schedulers.io());
        }

    }

    @Override
    public Observable<DetailHolidayList> fetchHolidays(String id, String version, int no) {
        if("us".equals(version)){
            return create().getHolidayUshk(id,version,no)
                    .subscribeOn(Schedulers.io());
        }else if("hk".equals(version)){
            return create().getHolidayUshk(id,version,no)
                    .subscribeOn(Schedulers.io());
        }else if("qh".equals(version)){
            return create().getHolidayQh(id,version,no)
                    .subscribeOn(Schedulers.io());
        }else {
            return create().getHoliday(id,version,no)
                    .subscribeOn(Schedulers.io());
        }

    }

    @Override
    public Observable<DetailUrl> fetchDetailUrl(String id, long time_analyse_id, long indicatorId) {
        // 只取空格前的部分
        if (id.contains(" ")){
            String s[] = StringUtils.split(id," ");
            if(s.length > 0)
                id = s[0];
        }
        return create().getDetailUrl(id,time_analyse_id,indicatorId)
                .subscribeOn(Schedulers.io());
    }


}
